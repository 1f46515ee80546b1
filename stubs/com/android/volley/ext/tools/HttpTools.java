/*
 * Stand-in for the unpublished com.android.volley.ext library (HttpTools), built on the served Volley 1.2.1.
 * Real HTTP: get sends the parameters as a query, post as a form, upload as multipart with its files,
 * the JSON calls a JSON body. Every request carries the static headers. The callbacks run on the main
 * thread: onStart when the request is sent, then onResult or onError, then onFinish.
 */
package com.android.volley.ext.tools;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpTools {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static Map<String, String> headers;
    private static RequestQueue queue;

    public HttpTools(Context context) {
        init(context);
    }

    public static void init(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void get(String url, Map<String, String> params, HttpCallback callback) {
        send(Request.Method.GET, new RequestInfo(url, params).getFullUrl(), null, null, text(callback));
    }

    public void post(String url, Map<String, String> params, HttpCallback callback) {
        post(new RequestInfo(url, params), callback);
    }

    public void post(RequestInfo info, HttpCallback callback) {
        send(Request.Method.POST, info.url, "application/x-www-form-urlencoded; charset=UTF-8",
                info.encodeParams().getBytes(UTF8), text(callback));
    }

    public void upload(RequestInfo info, HttpCallback callback) {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : info.getParams().entrySet()) {
                part(body, boundary, "name=\"" + e.getKey() + "\"", null);
                body.write((e.getValue() == null ? "" : e.getValue()).getBytes(UTF8));
                body.write("\r\n".getBytes(UTF8));
            }
            for (Map.Entry<String, File> e : info.getFiles().entrySet()) {
                part(body, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName() + "\"",
                        "application/octet-stream");
                InputStream in = new FileInputStream(e.getValue());
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                } finally {
                    in.close();
                }
                body.write("\r\n".getBytes(UTF8));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            callback.onStart();
            callback.onError(new VolleyError(e));
            callback.onFinish();
            return;
        }
        send(Request.Method.POST, info.url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), text(callback));
    }

    public void sendJsonRequest(RequestInfo info, JSONObject body, JsonCallBack callback) {
        JSONObject json = body != null ? body : new JSONObject(info.getParams());
        send(Request.Method.POST, info.url, "application/json; charset=UTF-8", json.toString().getBytes(UTF8), object(callback));
    }

    public void sendJsonRequest(RequestInfo info, JsonCallBack callback) {
        sendJsonRequest(info, null, callback);
    }

    public void sendJsonRequest(RequestInfo info, JsonCallBack callback, int method) {
        if (method == Request.Method.GET) {
            send(method, info.getFullUrl(), null, null, object(callback));
        } else {
            sendJsonRequest(info, null, callback);
        }
    }

    public void sendJsonArrayRequest(RequestInfo info, JSONObject body, JsonArrayCallBack callback) {
        JSONObject json = body != null ? body : new JSONObject(info.getParams());
        send(Request.Method.POST, info.url, "application/json; charset=UTF-8", json.toString().getBytes(UTF8), array(callback));
    }

    private static void part(ByteArrayOutputStream body, String boundary, String disposition, String type) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n").getBytes(UTF8));
    }

    private void send(int method, String url, final String contentType, final byte[] body, final Listener listener) {
        listener.onStart();
        TextRequest request = new TextRequest(method, url, contentType, body, listener);
        request.setShouldCache(false);
        // sent once: a slow answer is waited for, not asked for again (a second order or comment)
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 0, 1f));
        queue.add(request);
    }

    /** What a request reports, whichever callback type its caller gave. */
    private abstract static class Listener {
        abstract void onStart();

        abstract void onResult(String text) throws JSONException;

        abstract void onError(Exception e);

        abstract void onFinish();
    }

    private static Listener text(final HttpCallback cb) {
        return new Listener() {
            void onStart() { cb.onStart(); }
            void onResult(String text) { cb.onResult(text); }
            void onError(Exception e) { cb.onError(e); }
            void onFinish() { cb.onFinish(); }
        };
    }

    private static Listener object(final JsonCallBack cb) {
        return new Listener() {
            void onStart() { cb.onStart(); }
            void onResult(String text) throws JSONException { cb.onResult(new JSONObject(text)); }
            void onError(Exception e) { cb.onError(e); }
            void onFinish() { cb.onFinish(); }
        };
    }

    private static Listener array(final JsonArrayCallBack cb) {
        return new Listener() {
            void onStart() { cb.onStart(); }
            void onResult(String text) throws JSONException { cb.onResult(new JSONArray(text)); }
            void onError(Exception e) { cb.onError(e); }
            void onFinish() { cb.onFinish(); }
        };
    }

    private static class TextRequest extends Request<String> {
        private final String contentType;
        private final byte[] body;
        private final Listener listener;

        TextRequest(int method, String url, String contentType, byte[] body, final Listener listener) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);
                    listener.onFinish();
                }
            });
            this.contentType = contentType;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : new HashMap<String, String>();
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String text) {
            try {
                listener.onResult(text);
            } catch (JSONException e) {
                listener.onError(new ParseError(e));
            }
            listener.onFinish();
        }
    }
}
