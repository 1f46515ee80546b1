/*
 * Opens a group order detail screen. It hides the action bar, copies the G_ID and Business_ID
 * extras from the starting intent into a PintuanFragment's arguments, and adds that fragment to
 * the container. The back key goes to the fragment's history method, with this activity's class
 * name, instead of the default handling.
 */
package com.melvano.wyEhome.ui.main.pindan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.PintuanFragment;

/**
 * 拼单详情Activity
 */
public class PinDanDetailActivity extends BaseActivity {


    public static final String ARG_PARAM1 = "G_ID";
    public static final String ARG_PARAM2 = "Business_ID";

    private FragmentManager fm;//fragment管理者
    private PintuanFragment pintuanFragment;//拼单fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_dan_detail);

        //隐藏actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        Intent intent = getIntent();

        // If the caller didn't set an extra, it comes back null and is passed on to the fragment
        // as null.
        String gid = intent.getStringExtra(ARG_PARAM1);
        String bussiness_id = intent.getStringExtra(ARG_PARAM2);

        pintuanFragment = new PintuanFragment();
        //设置参数
        Bundle bundle = new Bundle();
        // These keys are the same strings as ARG_PARAM1 and ARG_PARAM2 above.
        bundle.putString("G_ID", gid);
        bundle.putString("Business_ID", bussiness_id);
        pintuanFragment.setArguments(bundle);

        fm = getSupportFragmentManager();

        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_fragments_container, pintuanFragment);
        ft.commit();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键交给拼单fragment处理
        boolean flag=false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // On back the method returns false without calling super, so the activity doesn't run
            // its default back handling. What happens next depends on history.
            pintuanFragment.history(PinDanDetailActivity.class.getName());
        } else {
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
