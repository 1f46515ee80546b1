/*
 * Shows the About screen: a back button in the top bar, and one text holding the app name, the
 * version name from UpdateManager, a blank line and the app description.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.UpdateManager;

/**
 * 关于：应用名称、版本和介绍
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("关于");
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " "
                + new UpdateManager(this).getVersionName(this) + "\n\n" + getString(R.string.app_content));
    }
}
