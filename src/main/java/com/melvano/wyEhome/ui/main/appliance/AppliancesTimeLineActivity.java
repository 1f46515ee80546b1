/*
 * Only inflates activity_appliances_time_line on creation; any content comes from the layout and
 * BaseActivity.
 */
package com.melvano.wyEhome.ui.main.appliance;

import android.os.Bundle;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 家电精修时间轴
 */
public class AppliancesTimeLineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliances_time_line);
    }
}
