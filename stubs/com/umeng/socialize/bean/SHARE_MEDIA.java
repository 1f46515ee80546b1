/* Stand-in for the Umeng share and sign-in SDK (service, not served): the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, ALIPAY
}
