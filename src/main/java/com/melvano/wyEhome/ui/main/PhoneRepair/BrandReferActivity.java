/*
 * A static help screen showing this device's manufacturer and model, with a note on where other
 * phones list their model in system settings.
 */
package com.melvano.wyEhome.ui.main.PhoneRepair;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 怎样查看手机型号：给出本机的品牌和型号，以及在系统设置里查看的位置
 */
public class BrandReferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the about-page layout. Its tv_version text view receives the model text
        // instead of a version.
        setContentView(R.layout.activity_about);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("查看手机型号");
        ((TextView) findViewById(R.id.tv_version)).setText("本机型号：" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n\n其他手机可在“设置 > 关于手机”中查看型号。");
    }
}
