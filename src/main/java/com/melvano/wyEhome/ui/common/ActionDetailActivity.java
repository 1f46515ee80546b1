/*
 * Shows a web page in an embedded WebView. The top bar title is taken from the "Title" extra, or
 * from "title" when that is absent, and the address comes from the "info_url" extra.
 */
package com.melvano.wyEhome.ui.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 网页：标题（Title 或 title）和地址（info_url）由调用方给出
 */
public class ActionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        String title = getIntent().getStringExtra("Title");
        // The capitalised key wins. The lower-case key is read only when "Title" is null, so
        // callers may use either spelling.
        topbar.getTitleView().setText(title != null ? title : getIntent().getStringExtra("title"));
        topbar.setIsLeftVisable(true);
        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on because loaded pages may need scripts to render.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links tapped inside the page load in this WebView instead of
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("info_url"));
    }
}
