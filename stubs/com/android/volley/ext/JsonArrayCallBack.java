/* Stand-in for the unpublished com.android.volley.ext library: the callback of a request whose answer is a JSON array. */
package com.android.volley.ext;

import org.json.JSONArray;

public interface JsonArrayCallBack {
    void onStart();

    void onFinish();

    void onResult(JSONArray result);

    void onError(Exception e);

    void onCancelled();

    void onLoading(long count, long current);
}
