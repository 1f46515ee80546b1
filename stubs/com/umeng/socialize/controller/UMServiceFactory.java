/* Stand-in for the Umeng share and sign-in SDK (service, not served), older API: the share service of a descriptor. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
