/* Stand-in for the jockeyjs library (not served): a handler that runs after the page's event has been taken. */
package com.jockeyjs;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class JockeyAsyncHandler extends JockeyHandler {
    @Override
    public void perform(final Map<Object, Object> payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doPerform(payload);
            }
        });
    }
}
