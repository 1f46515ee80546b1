/*
 * Hosts the registration steps as fragments in one container and tracks which step is shown.
 * onCreate wires every step fragment to report back through onGo and adds the community picker
 * first. onGo(1) copies the chosen house and community ids into the identity fragment and pushes
 * it onto the back stack, while onGo(2) ends the activity with RESULT_OK. The left top-bar button
 * steps back through the stack and updates the step image, and it leaves the activity from the
 * first step.
 */
package com.melvano.wyEhome.ui.register;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

public class RegisterActivity extends
        BaseActivity implements
        BaseFragment.OnFragmentInteractionListener,
        FragmentOptionListener {

    private FragmentManager fm;

    private CommunityFragment selectAddressFragment;
    private IdentifierFragment identityFragment;
    private SubmitInfoFragment submitInfoFragment;

    private ImageView ivStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        topbar.getTitleView().setText("身份验证");
        topbar.setIsLeftVisable(true);
        ivStep = (ImageView) findViewById(R.id.iv_register_step);
        selectAddressFragment = new CommunityFragment();
        identityFragment = new IdentifierFragment();
        submitInfoFragment = new SubmitInfoFragment();

        selectAddressFragment.setOptionListener(RegisterActivity.this);
        identityFragment.setOptionListener(RegisterActivity.this);
        submitInfoFragment.setOptionListener(RegisterActivity.this);

        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_fragments_container, selectAddressFragment);
        ft.commit();
    }


    /**
     * Index of the visible step, starting at 0 for the picker. onLeftClick uses it to choose
     * between popping a step and leaving; it maps 2 to 1 and 1 to 0.
     */
    private int currentIndex;

    @Override
    public void onLeftClick(View v) {
        if (currentIndex != 0) {

            if (currentIndex == 2) {
                currentIndex = 1;
                ivStep.setImageResource(R.mipmap.countinfo);
            } else {
                currentIndex = 0;
                ivStep.setImageResource(R.mipmap.choosehouse);
            }

            // Reverses the last transaction added with addToBackStack, so hiding the picker and
            // adding the identity fragment are undone together.
            fm.popBackStack();

        } else {
            super.onLeftClick(v);
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Toast.makeText(this, "this is：" + uri,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGo(int targetIndex) {

        if (targetIndex == 1) {

            House house = selectAddressFragment.getCurrentHouse();
            Community community = selectAddressFragment.getCurrentCommunity();

            // Both ids must be present. If either is missing, nothing happens and the user stays
            // on the picker.
            if (null != house && house.getHouseId() != null) {

                identityFragment.setHouseId(house.getHouseId());

                if (null != community && community.getCumId() != null) {

                    identityFragment.setCommunityId(community.getCumId());

                    currentIndex = 1;

                    ivStep.setImageResource(R.mipmap.countinfo);

                    FragmentTransaction ft = fm.beginTransaction();

                    // Hiding rather than replacing keeps the picker's state, and the back-stack
                    // entry lets popBackStack show it again.
                    ft.hide(selectAddressFragment);

                    ft.add(R.id.rl_fragments_container, identityFragment);

                    ft.addToBackStack(null).commit();
                }

            }


        } else if (targetIndex == 2) {
            // Reached through IdentifierFragment.dismiss after a successful identity submit.
            setResult(RESULT_OK);
            finish();

        }

    }
}
