/* Stand-in for the Umeng share and sign-in SDK (service, not served), older API: a share with its content and platforms.
 * No platform's client app is installed here, so opening the share shows nothing. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String content;
    private UMImage media;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage media) {
        this.media = media;
    }

    public void openShare(Activity activity, boolean forceStatic) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public static class SocializeConfig {
        private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
        private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

        public void removePlatform(SHARE_MEDIA... platforms) {
            removed.addAll(Arrays.asList(platforms));
        }

        public void setSsoHandler(UMSsoHandler handler) {
            handlers.add(handler);
        }
    }
}
