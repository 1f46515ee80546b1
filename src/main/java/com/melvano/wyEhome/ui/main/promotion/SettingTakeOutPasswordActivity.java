/*
 * Opens the screen for setting the withdrawal password, with a back button and an empty title.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.os.Bundle;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

public class SettingTakeOutPasswordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_take_out_password);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("");
    }
}
