/* Stand-in for the unpublished com.android.volley.ext library: the callback of a request whose answer is read as text. */
package com.android.volley.ext;

public interface HttpCallback {
    void onStart();

    void onFinish();

    void onResult(String result);

    void onError(Exception e);

    void onCancelled();

    void onLoading(long count, long current);
}
