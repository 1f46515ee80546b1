package com.melvano.wyEhome;

/**
 * The app's Application for tests and the start: a fresh process and the server replacement
 * before the app's own onCreate runs; after a test, its app's pending answers are dropped and its
 * screens end.
 */
public class TestApp extends WyEHomeApplication implements org.robolectric.TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            Host.startProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(java.lang.reflect.Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(java.lang.reflect.Method method) {
        try {
            Host.endProcess();
            Host.endScreens();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
