/* Stand-in for the unpublished com.android.volley.ext library: a request's address, its string parameters and its file parts. */
package com.android.volley.ext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestInfo {
    public String url;
    private Map<String, String> params;
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public RequestInfo() {
        this(null, null);
    }

    public RequestInfo(String url, Map<String, String> params) {
        this.url = url;
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    /** The parameters as an url-encoded form ({@code a=1&b=2}); a null value is sent empty. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** The address with the parameters as its query. */
    public String getFullUrl() {
        String query = encodeParams();
        if (query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
