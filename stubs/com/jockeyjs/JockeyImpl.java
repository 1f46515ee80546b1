/*
 * Stand-in for the jockeyjs library (not served): the one Jockey of the app. configure() puts a WebViewClient
 * on the WebView that takes the page's jockey:// loads as events and hands every other call to the client
 * given with setWebViewClient.
 */
package com.jockeyjs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JockeyImpl implements Jockey {
    private static JockeyImpl instance;
    private final Map<String, JockeyHandler> handlers = new HashMap<String, JockeyHandler>();
    private WebViewClient client = new WebViewClient();
    private int messageId;

    public static Jockey getDefault() {
        if (instance == null) instance = new JockeyImpl();
        return instance;
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("jockey://")) {
                    receive(Uri.parse(url));
                    return true;
                }
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void off(String type) {
        handlers.remove(type);
    }

    @Override
    public void send(String type, WebView webView, Object payload) {
        // A payload other than a Map goes to the page as its toString() inside a JSON string, and
        // null as an empty object, whereas the jockeyjs library turns any payload into JSON with
        // Gson.
        Object json = payload instanceof Map ? new JSONObject((Map) payload) : payload == null ? "{}" : JSONObject.quote(payload.toString());
        webView.loadUrl("javascript:Jockey.trigger(" + JSONObject.quote(type) + "," + (++messageId) + "," + json + ")");
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    /**
     * Only the host of the URL, the event type, is used here; the id in its path is ignored and
     * nothing goes back to the page, whereas the library calls the page's Jockey.triggerCallback
     * for that id once the handler is done, so the page's callback runs.
     */
    private void receive(Uri uri) {
        JockeyHandler handler = handlers.get(uri.getHost());
        if (handler == null) return;
        Map<Object, Object> payload = new HashMap<Object, Object>();
        String query = uri.getEncodedQuery();
        if (query != null && query.length() > 0) {
            try {
                payload = toMap(new JSONObject(Uri.decode(query)));
            } catch (JSONException e) {
                payload.put("data", Uri.decode(query));
            }
        }
        handler.perform(payload);
    }

    private static Map<Object, Object> toMap(JSONObject json) throws JSONException {
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(toValue(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
