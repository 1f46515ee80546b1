/* Stand-in for the unpublished com.android.volley.ext library: the callback of a request whose answer is a JSON object. */
package com.android.volley.ext;

import org.json.JSONObject;

public interface JsonCallBack {
    void onStart();

    void onFinish();

    void onResult(JSONObject result);

    void onError(Exception e);

    void onCancelled();

    void onLoading(long count, long current);
}
