/*
 * Runs a two-step authentication flow in one container. The address fragment is added at creation.
 * When it calls onGo(1), the phone fragment is added over it on the back stack. currentIndex and
 * the step image record which step is showing, and the top-bar back button either returns to the
 * address step or, on the first step, falls back to the base behaviour. The phone step is given
 * its house and community ids at the moment of switching.
 */
package com.melvano.wyEhome.ui.main.profile.authenticate;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;

public class AuthenticateActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, FragmentOptionListener
{

    private ValidateAddressFragment selectAddressFragment;
    private ValidatePhoneFragment validatePhoneFragment;
    private FragmentManager fm;
    /**
     * 0 while the address step shows and 1 after onGo(1) adds the phone step; onLeftClick sets it
     * back to 0 when popping.
     */
    private int currentIndex;
    private ImageView ivStep;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        //  init views
        topbar.getTitleView().setText(R.string.title_activity_authenticate);
        topbar.setIsLeftVisable(true);
        ivStep = (ImageView) findViewById(R.id.iv_register_step);


        // init fragments
        selectAddressFragment = new ValidateAddressFragment();
        validatePhoneFragment = new ValidatePhoneFragment();
        // Registering this activity lets each fragment call onGo to advance the flow.
        selectAddressFragment.setOptionListener(this);
        validatePhoneFragment.setOptionListener(this);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The first step is added without addToBackStack, so popBackStack can only undo the phone
        // step.
        ft.add(R.id.rl_fragments_container, selectAddressFragment);
        ft.commit();
    }


    @Override
    public void onLeftClick(View view)
    {
        if (currentIndex != 0)
        {
            currentIndex = 0;
            ivStep.setImageResource(R.mipmap.perfectaddress);
            // Popping reverses the onGo transaction, removing the phone fragment and showing the
            // hidden address fragment again.
            fm.popBackStack();
        } else
        {
            super.onLeftClick(view);
        }
    }

    @Override
    public void onGo(int targerIndex)
    {
        if (targerIndex == 1)
        {
            // Read at switch time, so the ids reflect the latest picks in the address fragment.
            House house = selectAddressFragment.getCurrentHouse();
            Community community = selectAddressFragment.getCurrentCommunity();

            currentIndex = 1;
            ivStep.setImageResource(R.mipmap.validatephone);

            validatePhoneFragment.setHouseId(house.getHouseId());
            validatePhoneFragment.setCommunityId(community.getCumId());
            FragmentTransaction ft = fm.beginTransaction();
            // Hiding rather than replacing keeps the address fragment and its selections alive for
            // when the user goes back.
            ft.hide(selectAddressFragment);
            ft.add(R.id.rl_fragments_container, validatePhoneFragment);
            ft.addToBackStack(null).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri)
    {

    }
}
