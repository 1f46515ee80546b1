/* Stand-in for the Umeng share and sign-in SDK (service, not served), older API: a platform's sign-in and share settings. */
package com.umeng.socialize.sso;

public class UMSsoHandler {
    private String targetUrl, title;

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addToSocialSDK() {
    }
}
