/*
 * Wraps the Umeng social share SDK. A static setup registers WeChat, QQ Zone and Sina Weibo keys
 * read from string resources. Each instance builds one ShareAction for its activity. A mode must
 * be chosen with initDefaultModel or initCustomModel before any setter or share call, since all of
 * them dereference the action those methods create. Setters chain onto that action, and share()
 * then either opens a share board (default mode) or shares directly (custom mode). The listener
 * field is shared by both modes: it starts as a toast-showing default and can be swapped at any
 * time.
 */
package com.melvano.wyEhome.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.melvano.wyEhome.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareUtil {
    private UMShareListener shareListener;
    private ShareAction mShareAction;
    private Activity mActivity;

    private static final int DEFAULT_MODEL = 0;
    private static final int CUSTOM_STYLE = 1;

    private int modelStyle;

    /**
     * Registers each platform's keys from resources and then obtains the UMShareAPI instance for
     * the context, so it belongs in start-up code before any share.
     */
    public static void initShareApi(Context context) {
        Config.DEBUG = true;
        Config.REDIRECT_URL = "http://test-server.example:8022/mobile/api/oauth/sinaAuthorize";
        PlatformConfig.setWeixin(context.getString(R.string.app_id), context.getString(R.string.wx_app_secret));
        PlatformConfig.setQQZone(context.getString(R.string.qq_app_id), context.getString(R.string.qq_app_key));
        PlatformConfig.setSinaWeibo(context.getString(R.string.sina_app_key), context.getString(R.string.sina_app_secret));
        UMShareAPI.get(context);
    }

    public ShareUtil(Activity activity) {
        this.mActivity = activity;
        // The default listener uses the activity as the Toast context and shows one short toast
        // per success, error or cancel.
        shareListener = new DefaultShareListener(activity);
    }

    /**
     * The init methods read shareListener only when they build the action, so an action that
     * already exists must be rebound here or it would keep the old callback.
     */
    public void setShareListener(UMShareListener listener) {
        this.shareListener = listener;
        if(mShareAction != null) {
            mShareAction.setCallback(listener);
        }
    }

    /**
     * Each call replaces the previous ShareAction and drops any title, text, media or URL already
     * set, so setters must come after it; the given platforms become the share board's entries.
     */
    public ShareUtil initDefaultModel(SHARE_MEDIA... platforms) {
        modelStyle = DEFAULT_MODEL;
        mShareAction = new ShareAction(mActivity)
                .setDisplayList(platforms)
                .setCallback(shareListener);
        return this;
    }

    /**
     * The default board lists WeChat, WeChat Moments, QQ and QZone, in that order.
     */
    public ShareUtil initDefaultModel() {
        return initDefaultModel(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE);
    }

    /**
     * No display list is set, so the caller is expected to choose a target with setPlatform before
     * calling share().
     */
    public ShareUtil initCustomModel() {
        modelStyle = CUSTOM_STYLE;
        mShareAction = new ShareAction(mActivity)
                .setCallback(shareListener);
        return this;
    }

    public ShareUtil setTitle(int resId) {
        mShareAction.withTitle(mActivity.getString(resId));
        return this;
    }

    public ShareUtil setTitle(String title) {
        mShareAction.withTitle(title);
        return this;
    }

    public ShareUtil setText(int resId) {
        mShareAction.withText(mActivity.getString(resId));
        return this;
    }

    public ShareUtil setText(String title) {
        mShareAction.withText(title);
        return this;
    }

    /**
     * Image loaded from a URL or path string, as opposed to the resource-id overload below.
     */
    public ShareUtil setImage(String imageUrl) {
        UMImage imageurl = new UMImage(mActivity, imageUrl);
        mShareAction.withMedia(imageurl);
        return this;
    }

    public ShareUtil setImage(int imageId) {
        UMImage imagelocal = new UMImage(mActivity, imageId);
        mShareAction.withMedia(imagelocal);
        return this;
    }

    public ShareUtil setTargetUrl(String url) {
        mShareAction.withTargetUrl(url);
        return this;
    }

    public ShareUtil setPlatform(SHARE_MEDIA platform) {
        mShareAction.setPlatform(platform);
        return this;
    }

    /**
     * Opens the board with the caller's config whatever the mode, bypassing the mode check in
     * share().
     */
    public void share(ShareBoardConfig config) {
        mShareAction.open(config);
    }

    /**
     * For example, after initDefaultModel() this opens a board with no item background shape, no
     * title and no cancel button; after initCustomModel() it shares straight away without a board.
     */
    public void share() {
        if(modelStyle == DEFAULT_MODEL) {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            config.setTitleVisibility(false);
            config.setCancelButtonVisibility(false);
            share(config);
        } else {
            mShareAction.share();
        }
    }


    private static class DefaultShareListener implements UMShareListener {
        private Context context;

        public DefaultShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
