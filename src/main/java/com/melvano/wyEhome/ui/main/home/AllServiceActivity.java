/*
 * Hosts a `HomeFuncFragment` in `R.id.recycle_all` under a top bar with a back button and the
 * all-services title. It forwards the launching intent's "function_list" string together with
 * function_type 1.
 */
package com.melvano.wyEhome.ui.main.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.HomeFuncFragment;

public class AllServiceActivity extends BaseActivity implements BaseActivity.DismissClickListener {
    private String funcStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        // Null if the caller left out the extra. It is passed on to the fragment unchanged.
        funcStr = getIntent().getStringExtra("function_list");
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_all_service));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        HomeFuncFragment funcFragment = new HomeFuncFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function_type", 1);
        bundle.putString("function_list", funcStr);
        funcFragment.setArguments(bundle);
        // `replace` keeps exactly one fresh `HomeFuncFragment` in the container each time
        // `onCreate` runs.
        fragmentTransaction.replace(R.id.recycle_all, funcFragment);
        fragmentTransaction.commit();
        setDismissClickListener(this);
    }

    @Override
    public void dismiss(int type) {

    }
}
