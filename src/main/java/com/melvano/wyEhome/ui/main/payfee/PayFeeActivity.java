/*
 * Shows the online payment screen: it sets up the shared top bar with a back button and the
 * pay-fee title, then adds one payment list fragment to the container and passes it the payment
 * type under the "PayType" key.
 */
package com.melvano.wyEhome.ui.main.payfee;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 在线缴费activity
 */
public class PayFeeActivity extends BaseActivity {


    private FragmentManager fm;//fragment管理者


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fee);
        //展示topbar
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);

        topbar.getTitleView().setText(getString(R.string.title_activity_pay_fee));

        fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        PayFeeActivityFragment payFeeActivityFragmentFragment = new PayFeeActivityFragment();

        Bundle bundle = new Bundle();
        // This key must match the fragment's ARG_PARAM1. If the arguments are missing, the
        // fragment falls back to the same "001".
        bundle.putString("PayType", "001");

        payFeeActivityFragmentFragment.setArguments(bundle);

        ft.add(R.id.container, payFeeActivityFragmentFragment);
        ft.commit();
    }



}
