/*
 * Process-wide singleton. Once registered as an Application's lifecycle callback, it keeps the
 * live activities in creation order, and it carries a homeExit flag that callers set and read.
 * Only create and destroy events change the list; the other callbacks do nothing.
 */
package com.melvano.wyEhome.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用退出管理：homeExit 记录首页是否已退出；作为 Application 的回调记下打开着的界面
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    private boolean homeExit;
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public boolean getHomeExit() {
        return homeExit;
    }

    public void setHomeExit(boolean homeExit) {
        this.homeExit = homeExit;
    }

    /** 退出应用：结束首页所在的任务 */
    public void AppExit(Activity activity) {
        // finishAffinity finishes this activity and those below it in the current task that share
        // its affinity.
        activity.finishAffinity();
    }

    public int getActivityNums() {
        return activities.size();
    }

    /** 结束最上面的界面 */
    public void killTopActivity() {
        // The most recently created live activity is treated as the top. With an empty list,
        // get(-1) throws IndexOutOfBoundsException.
        activities.get(activities.size() - 1).finish();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
