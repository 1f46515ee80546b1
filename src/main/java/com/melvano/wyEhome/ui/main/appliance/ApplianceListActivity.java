/*
 * Only inflates activity_appliance_list on creation, on top of BaseActivity; no data or listeners
 * are attached here.
 */
package com.melvano.wyEhome.ui.main.appliance;

import android.os.Bundle;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 精修家电列表
 */
public class ApplianceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_list);
    }
}
