/*
 * Main-looper Handler that forwards each message to a weakly held Handler.Callback. Once the
 * target has been garbage-collected, messages are dropped.
 */
package com.melvano.wyEhome.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用它的目标，消息交给目标的 handleMessage
 */
public class SafeHandler<T extends Handler.Callback> extends Handler {
    private final WeakReference<T> target;

    public SafeHandler(T target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        // If the target is already collected, the message is ignored.
        if (t != null) {
            t.handleMessage(msg);
        }
    }
}
