/*
 * Sets up process-wide state at app start. onCreate restores the user's account, community and
 * house IDs from stored settings, then initialises HTTP, push, map and sharing. It also builds the
 * default request headers and configures the Cube caches and nine-grid image loader. The static
 * context and user fields are shared app-wide, and setHeader depends on context already being
 * assigned. MultiDex is installed in attachBaseContext so that classes in secondary dex files can
 * be loaded afterwards.
 */
package com.melvano.wyEhome;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.widget.ImageView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.ext.tools.HttpTools;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.ninegrid.NineGridView;
import com.melvano.widget.fonticon.FontIconTypefaceHolder;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.util.DeviceTools;
import com.melvano.wyEhome.util.DeviceUuidFactory;
import com.melvano.wyEhome.util.ShareUtil;
import com.melvano.wyEhome.util.UpdateManager;

import in.srain.cube.Cube;
import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.diskcache.lru.SimpleDiskLruCache;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.util.CLog;
import in.srain.cube.util.CubeDebug;

import java.util.HashMap;

public class WyEHomeApplication extends Application {
    public static Context context;
    private static WyEHomeApplication mInstance;
    /**
     * Built only when still null, so a user set elsewhere in the process is kept across onCreate.
     */
    public static User user = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppManager receives every activity's lifecycle events from here on.
        registerActivityLifecycleCallbacks(com.melvano.wyEhome.util.AppManager.getInstance());

        ShareUtil.initShareApi(this);
        FontIconTypefaceHolder.init(getAssets(), "fonts/iconfont.ttf");

        if(user == null){
            user = new User();
            user.setAccount((String) AppSetting.getValueFromAppSetting("PHONE"));
            user.setCommunityID((String) AppSetting.getValueFromAppSetting("communityID"));
            user.setHouseID((String) AppSetting.getValueFromAppSetting("houseID"));
        }

        mInstance = this;
        // Must be assigned before setHeader, which reads this static field rather than taking a
        // parameter.
        context = getApplicationContext();
        //初始化网络请求框架
        HttpTools.init(context);
        //初始化配置类
        AppSetting.getInstance(context);
        //配置请求HEADER参数
        setHeader();
        //初始化极光推送
        JPushInterface.init(this);
        //初始化配置项
        AppSetting.getInstance(context);
        //初始化百度地图SDK
        SDKInitializer.initialize(context);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        // Push notifications posted with the default builder show this icon in the status bar.
        builder.statusBarDrawable = R.mipmap.ic_stat_ic_push;
        JPushInterface.setDefaultPushNotificationBuilder(builder);

        initCache();
        initNineImageLoader();
    }

    private void initNineImageLoader() {
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    /**
     * Glide fetches each grid image, caching it on disk and showing the default image while
     * loading or on error.
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url)
                    .placeholder(R.mipmap.default_blog)
                    .error(R.mipmap.default_blog)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returning null means no cached bitmap is ever offered to the grid view.
            return null;
        }

    }

    public static WyEHomeApplication getInstance() {
        // Returns the instance recorded in onCreate, and constructs one directly only if none has
        // been recorded yet.
        if(mInstance==null){
            mInstance=new WyEHomeApplication();
        }
        return mInstance;
    }

    public void initCache() {
        CLog.setLogLevel(4);

        SimpleDiskLruCache.DEBUG = true;
        CubeDebug.DEBUG_LIFE_CYCLE = false;
        CubeDebug.DEBUG_CACHE = true;
        CubeDebug.DEBUG_IMAGE = true;
        CubeDebug.DEBUG_REQUEST = true;
        // Cube initialize
        Cube.onCreate(this);

        //init Request cache
        initRequestCache();

        // Cache manager initialize
        CacheManagerFactory.initDefaultCache(this, null, -1, -1);

    }

    public static void setHeader() {
        // Fills the shared header map sent with HTTP requests, creating the map on first use. Each
        // put replaces the earlier value, so calling this again refreshes the headers. Nothing is
        // written when the stored token equals the empty string.
        UpdateManager updateManager = new UpdateManager(context);
        String tss = (String) AppSetting.getValueFromAppSetting("token"); // 获取存储的TOKEN
        String cityCode = (String) AppSetting.getValueFromAppSetting("city_code");// 获取存储的城市代码
        if (!"".equals(tss)) {
            if (HttpTools.headers == null)
                HttpTools.headers = new HashMap<String, String>();
            HttpTools.headers.put("Authorization", tss);
            HttpTools.headers.put("APPversion", updateManager.getVersionName(context));
            HttpTools.headers.put("APPplatform", "android");// 设备平台
            // Falls back to the fixed code "288" when no city code has been stored.
            HttpTools.headers.put("CityCode", cityCode == null ? "288" : cityCode);
            HttpTools.headers.put("PhoneModel", DeviceTools.getPhoneMode());//手机型号
            HttpTools.headers.put("OperatingSystem", DeviceTools.getOperatingSystem());//操作系统版本
            HttpTools.headers.put("ResolutionRatio", DeviceTools.metrics(context));//分辨率
            DeviceUuidFactory factory = new DeviceUuidFactory(context);
            HttpTools.headers.put("PhoneUuid", factory.getDeviceUuid());
            // The bundle label depends only on which package name the app runs under.
            if ("com.andrid.yuantai".equals(context.getPackageName())) {
                HttpTools.headers.put("APPbundle", "YuanTai");
            } else {
                HttpTools.headers.put("APPbundle", "wyEhome");
            }
        }
    }

    private void initRequestCache() {

        // Failures here are printed and swallowed so that the rest of startup still runs.
        try {
            String dir = "request-cache";
            // Init request cache
            RequestCacheManager.init(this, dir, 10 * 1024, 10 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here, before onCreate, so that classes in secondary dex files can be loaded when
        // onCreate runs.
        MultiDex.install(this);
    }
}
