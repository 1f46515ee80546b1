/* Stand-in for the Umeng share and sign-in SDK (service, not served), older API: the UMQQ platform. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
