/*
 * Shows the notice screen by hosting an AllFragment that receives "Communitys" under "param1",
 * with a top bar title and a back arrow. The fragment is added only on first creation, and on
 * recreation the fragment manager restores the one it already holds.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.home.AllFragment;

public class CommonNoticeActivity extends BaseActivity {

    private AllFragment messageFragment;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_notice);

        topbar.getTitleView().setText("物业通知");
        topbar.setIsLeftVisable(true);
        messageFragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", "Communitys");
        messageFragment.setArguments(bundle);
        fm = getSupportFragmentManager();

        // Skipping this step when there is saved state prevents a second fragment from being
        // stacked over the restored one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();//开启一个事务
            ft.add(R.id.rl_fragments_container, messageFragment);
            ft.commit();//提交事务
        }
    }
}
