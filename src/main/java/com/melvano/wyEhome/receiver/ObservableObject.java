/*
 * Process-wide notifier: there is one shared instance, and updateValue marks it changed and then
 * pushes the value to every registered observer.
 */
package com.melvano.wyEhome.receiver;

import java.util.Observable;

/**
 * 登录状态、下载结果等的通知：updateValue 把值交给所有观察者
 */
public class ObservableObject extends Observable {
    private static final ObservableObject instance = new ObservableObject();

    public static ObservableObject getInstance() {
        return instance;
    }

    public void updateValue(Object data) {
        synchronized (this) {
            // Without setChanged, notifyObservers does nothing; holding the lock keeps concurrent
            // calls from interleaving, and observers run on the calling thread.
            setChanged();
            notifyObservers(data);
        }
    }
}
