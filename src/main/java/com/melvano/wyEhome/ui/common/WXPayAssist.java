/*
 * Checks whether the package named by WECHAT_PACKAGE is installed, and takes a pay request that
 * reports back through PayResultCallback. In this code the pay call always ends in payError.
 */
package com.melvano.wyEhome.ui.common;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 微信支付：需要手机上装有微信。这里没有微信支付的 SDK，所以装了微信也只能报告支付失败
 */
public class WXPayAssist {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Activity activity;
    private final PayResultCallback callback;

    public WXPayAssist(Activity activity, String payType, PayResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, so the result
     * is true for any installed copy whatever its version.
     */
    public boolean isWXAppInstalledAndSupported() {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The order arguments are not read. The callback's payError runs at once, on the caller's
     * thread, before this method returns.
     */
    public void wechatpay(String orderContent, String outTradeNo, String totalFee) {
        callback.payError();
    }
}
