/*
 * Empty subclass, so all share-callback handling comes from its library base class.
 */
package com.melvano.wyEhome;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
