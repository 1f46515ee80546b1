/*
 * Hosts the two-step withdrawal flow in one container. TakeOutFragment is added first, and its
 * onGo callback hides it and adds ConfirmTakeOutFragment on the back stack. The field current
 * records whether the confirm step is showing. The top bar back button pops that step or finishes
 * the activity, and the right button opens TakeOutRecordActivity.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;

public class TakeOutActivity extends BaseActivity implements FragmentOptionListener {

    private TakeOutFragment takeOutFragment;
    private ConfirmTakeOutFragment confirmTakeOutFragment;
    private FragmentManager fm;
    /**
     * Holds 0 while the first step is showing; otherwise it holds the index passed to onGo, or the
     * back stack count after a restore.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_take_out);
        topbar.getRightButton().setText(getString(R.string.title_activity_take_out_record));
        takeOutFragment = new TakeOutFragment();
        takeOutFragment.setOptionListener(this);
        confirmTakeOutFragment = new ConfirmTakeOutFragment();
        confirmTakeOutFragment.setOptionListener(this);
        fm = getSupportFragmentManager();
        current = 0;
        // Resets current when the back stack empties by any route, such as the system back key, so
        // that onGo and onLeftClick stay in step with what is shown.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() == 0) {
                    current = 0;
                }
            }
        });
        // The first step is added only on a fresh start; after recreation the FragmentManager has
        // already restored the fragments, and adding again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rl_fragments_container, takeOutFragment, "takeOut");
            ft.commit();
        } else {
            // Restored fragments lose the listener, because it is a plain field, so it is
            // reattached to the instances found by tag.
            TakeOutFragment restoredTakeOut = (TakeOutFragment) fm.findFragmentByTag("takeOut");
            if (restoredTakeOut != null) {
                takeOutFragment = restoredTakeOut;
                takeOutFragment.setOptionListener(this);
            }
            ConfirmTakeOutFragment restoredConfirm = (ConfirmTakeOutFragment) fm.findFragmentByTag("confirmTakeOut");
            if (restoredConfirm != null) {
                confirmTakeOutFragment = restoredConfirm;
                confirmTakeOutFragment.setOptionListener(this);
            }
            // The back stack holds at most one entry, so this gives 0 for the first step and 1 for
            // the confirm step.
            current = fm.getBackStackEntryCount();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(this, TakeOutRecordActivity.class);
        startActivity(intent);
    }

    /**
     * On the first step this finishes the activity; on the confirm step it pops the back stack,
     * which brings the hidden first step back.
     */
    @Override
    public void onLeftClick(View v) {
        if(current ==0){
            finish();
        }else{
            current = 0;
            fm.popBackStack();
        }
    }

    /**
     * Acts only from the first step, so repeated calls cannot add the confirm fragment twice. The
     * transaction is added to the back stack so that popping reverses both the hide and the add.
     */
    @Override
    public void onGo(int targetIndex) {
        if(current == 0){
            current = targetIndex;
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(takeOutFragment);
            ft.add(R.id.rl_fragments_container,confirmTakeOutFragment, "confirmTakeOut");
            ft.addToBackStack(null).commit();
        }

    }
}
