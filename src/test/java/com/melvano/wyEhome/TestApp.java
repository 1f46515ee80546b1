package com.melvano.wyEhome;

/**
 * The app's Application for tests and the start: a fresh process and the server replacement
 * before the app's own onCreate runs.
 */
public class TestApp extends WyEHomeApplication {
    @Override
    public void onCreate() {
        try {
            Host.startProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
