/* Stand-in for the Umeng share and sign-in SDK (service, not served), older API: the QZone platform. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
