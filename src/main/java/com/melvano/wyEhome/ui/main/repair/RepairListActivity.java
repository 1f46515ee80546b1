/*
 * Hosts the repair list screen. It sets up the topbar, places a RepairFragment with the argument
 * type "D" in the container view, and closes with a slide-out animation when the topbar's left
 * action is pressed.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvano.widget.OnActionTopBarClick;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

public class RepairListActivity extends BaseActivity implements OnActionTopBarClick,BaseFragment.OnFragmentInteractionListener {
    private FragmentManager fm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_list);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_repair_list));
        fm = getSupportFragmentManager();
        RepairFragment repairFragment;
        // Adds the fragment only on a fresh start, because after recreation the FragmentManager
        // restores the fragment it already had and adding another would stack a duplicate.
        if (savedInstanceState == null) {
        FragmentTransaction ft = fm.beginTransaction();
        repairFragment = new RepairFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "D");
        repairFragment.setArguments(bundle);
        ft.add(R.id.container, repairFragment);
        ft.commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onLeftClick(View view) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
