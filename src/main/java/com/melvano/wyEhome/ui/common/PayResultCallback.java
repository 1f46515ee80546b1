package com.melvano.wyEhome.ui.common;

/**
 * 第三方支付（支付宝、微信、通联）支付结果回调
 */
public interface PayResultCallback {
    /**
     * 支付成功回调
     */
    void paySuccess();
    /**
     * 支付失败回调
     */
    void payError();

    /**
     * 支付取消回调
     */
    void payCancel();
    /**
     * 处理中回调
     */
    void processing();

}
