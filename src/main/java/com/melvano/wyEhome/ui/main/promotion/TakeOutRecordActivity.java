/*
 * Shows the withdrawal record screen, with a back button, no right button and the record title.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.os.Bundle;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

public class TakeOutRecordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_record);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText(R.string.title_activity_take_out_record);
    }
}
