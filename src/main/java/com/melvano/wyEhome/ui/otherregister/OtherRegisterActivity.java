/*
 * Hosts a two-step registration, starting with OtherCommunityFragment in the container. When that
 * fragment calls onGo(1), the activity hides it, adds OtherSubmitInfoFragment with the chosen
 * community id on the back stack, and switches the step image. The top bar's left button pops back
 * to step 0 from step 1, and otherwise does the default action.
 */
package com.melvano.wyEhome.ui.otherregister;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;

public class OtherRegisterActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, FragmentOptionListener {

    private OtherCommunityFragment selectAddressFragment;
    private OtherSubmitInfoFragment submitInfoFragment;
    private FragmentManager fm;
    /**
     * 0 while the community step shows and 1 on the info step; it decides what the left button
     * does.
     */
    private int currentIndex;
    private ImageView ivStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_register);
        topbar.getTitleView().setText(R.string.register);
        topbar.setIsLeftVisable(true);
        ivStep= (ImageView) findViewById(R.id.iv_register_step);
        selectAddressFragment = new OtherCommunityFragment();
        submitInfoFragment = new OtherSubmitInfoFragment();
        selectAddressFragment.setOptionListener(this);
        submitInfoFragment.setOptionListener(this);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_fragments_container, selectAddressFragment);
        ft.commit();
    }

    @Override
    public void onLeftClick(View view) {
        if (currentIndex != 0) {
            currentIndex = 0;
            ivStep.setImageResource(R.mipmap.choosehouse);
            // Popping reverses the back-stack transaction from onGo, which removes the info
            // fragment and shows the hidden community fragment with its picks intact.
            fm.popBackStack();

        } else {
            super.onLeftClick(view);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onGo(int targetIndex) {
        if (targetIndex == 1) {
            // Not null here, because the fragment calls onGo(1) only with its agreement box
            // checked, which it allows only once a community is set.
            Community community = selectAddressFragment.getCurrentCommunity();
            currentIndex = 1;
            ivStep.setImageResource(R.mipmap.countinfo);
            submitInfoFragment.setHouseId("");
            submitInfoFragment.setComId(community.getCumId());
            FragmentTransaction ft1 = fm.beginTransaction();
            // The first fragment is hidden rather than replaced, so its selections survive a
            // return by popping the back stack.
            ft1.hide(selectAddressFragment);
            ft1.add(R.id.rl_fragments_container, submitInfoFragment);
            ft1.addToBackStack(null).commit();
        }
    }
}
