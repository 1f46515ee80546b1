/*
 * Static wrapper around one shared loopj AsyncHttpClient. Headers added through addHeader apply to
 * every later request on that client. post sends form parameters to the given url and reports to
 * the handler.
 */
package com.melvano.wyEhome.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 旧版的 HTTP 工具：一个共用的 loopj AsyncHttpClient，表单 POST
 */
public class HttpClientUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(context, url, params, handler);
    }
}
