/* Stand-in for the Umeng share and sign-in SDK (service, not served): the content of one share.
 * No platform's client app is installed here, so opening the board or sharing answers "cancelled". */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {SHARE_MEDIA.WEIXIN};
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title, text, targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The config is ignored and no board is shown, whereas the SDK shows its share board styled by
     * it; here the callback just gets onCancel for the first platform of the display list, or null
     * when that list is empty.
     */
    public void open(ShareBoardConfig config) {
        answer(displayList.length > 0 ? displayList[0] : null);
    }

    public void share() {
        answer(platform);
    }

    private void answer(final SHARE_MEDIA chosen) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(chosen);
            }
        });
    }
}
