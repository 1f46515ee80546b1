/*
 * Activity that inherits all WeChat callback handling from Umeng's WXCallbackActivity.
 */
package com.melvano.wyEhome.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
