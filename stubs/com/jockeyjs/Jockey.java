/*
 * Stand-in for the jockeyjs library (not served): events between a WebView page and the app. The page sends
 * an event by loading jockey://<type>/<id>?<JSON payload>; the app sends one by calling the page's
 * Jockey.trigger(type, id, payload).
 */
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {
    void configure(WebView webView);

    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView webView, Object payload);

    void setWebViewClient(WebViewClient client);
}
