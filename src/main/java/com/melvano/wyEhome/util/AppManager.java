package com.melvano.wyEhome.util;

import android.app.Activity;

/**
 * 应用退出管理：homeExit 记录首页是否已退出
 */
public class AppManager {
    private static AppManager instance;
    private boolean homeExit;

    public static AppManager getInstance() {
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
        activity.finishAffinity();
    }
}
