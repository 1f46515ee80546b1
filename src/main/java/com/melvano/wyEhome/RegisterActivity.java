/*
 * Hosts a three-step registration wizard: address selection, identity, then information
 * submission, each shown as a fragment in one container. currentIndex (0, 1 or 2) tracks the step.
 * onGo copies values gathered in one step into the next fragment, hides the current one and adds
 * the next on the back stack, while onBack and the back buttons pop that stack. The step image
 * follows currentIndex, and the index is saved across recreation so the image and back navigation
 * stay in step with the restored fragments.
 */
package com.melvano.wyEhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melvano.wyEhome.ui.register.SubmitInfoFragment;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.FragmentOptionListener;
import com.melvano.wyEhome.entity.House;

/**
 * The fragments report step changes through FragmentOptionListener by calling onGo and onBack on
 * this activity.
 */
public class RegisterActivity extends FragmentActivity implements FragmentOptionListener{
	private ImageView ivStep;
	private Button btnBack;
	
	private SelectAddressFragment selectAddressFragment;
	private IdentityFragment identityFragment;
	private SubmitInfoFragment submitInfoFragment;
	
	private FragmentManager fm;
	
	/**
	 * 0 is address, 1 is identity, 2 is submit; after each onGo it also equals the number of
	 * back-stack entries this activity has added.
	 */
	private int currentIndex;
	
	private static final String KEY_CURRENT_INDEX = "currentIndex";
	private static final String TAG_SELECT_ADDRESS = "selectAddressFragment";
	private static final String TAG_IDENTITY = "identityFragment";
	private static final String TAG_SUBMIT_INFO = "submitInfoFragment";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		ivStep = (ImageView) findViewById(R.id.iv_register_step);
		btnBack = (Button) findViewById(R.id.btn_back);
		
		
		fm = getSupportFragmentManager();
		// After recreation the fragment manager restores fragments under these tags, so they are
		// looked up first and listeners attach to the instances actually shown.
		selectAddressFragment = (SelectAddressFragment) fm.findFragmentByTag(TAG_SELECT_ADDRESS);
		if(selectAddressFragment == null) selectAddressFragment = new SelectAddressFragment();
		identityFragment = (IdentityFragment) fm.findFragmentByTag(TAG_IDENTITY);
		if(identityFragment == null) identityFragment = new IdentityFragment();
		submitInfoFragment = (SubmitInfoFragment) fm.findFragmentByTag(TAG_SUBMIT_INFO);
		if(submitInfoFragment == null) submitInfoFragment = new SubmitInfoFragment();
		
		// Listeners are set on every creation, whether the fragment was restored or newly built.
		selectAddressFragment.setFoListener(this);
		identityFragment.setFoListener(this);
		submitInfoFragment.setOptionListener(this);
		
		// Only a first creation adds the first step; on restore the manager re-adds the saved
		// fragments itself, and adding again would duplicate it.
		if(savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.rl_fragments_container, selectAddressFragment, TAG_SELECT_ADDRESS);
			ft.commit();
		} else {
			// Any stored value other than 1 or 2 shows the step-one image.
			currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
			if(currentIndex == 2) {
				ivStep.setImageResource(R.mipmap.register_three);
			} else if(currentIndex == 1) {
				ivStep.setImageResource(R.mipmap.register_two);
			} else {
				ivStep.setImageResource(R.mipmap.register_one);
			}
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At step 0 the button closes the whole activity with a slide-out animation;
				// otherwise it goes back exactly one step.
				if(currentIndex != 0) {
					onBack(currentIndex-1);
				} else {
					finish();
					overridePendingTransition(0, R.anim.slide_out_right);
				}
			}
		});
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_INDEX, currentIndex);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the on-screen back button, but at step 0 the default back handling finishes
		// the activity.
		if(currentIndex != 0) {
			onBack(currentIndex-1);
		} else {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}
	
	@Override 
	public void onBack(int targetIndex) {
		System.out.println("onBack--------------->"+targetIndex);
		currentIndex = targetIndex;
		// Only step 1 has its own image here; a target of 0 shows step one.
		if(targetIndex == 1) {
			ivStep.setImageResource(R.mipmap.register_two);
		}
		else {
			ivStep.setImageResource(R.mipmap.register_one);
		}
		// Popping undoes the last onGo transaction, which also re-shows the fragment it hid. From
		// step 2, onBack(1) removes the submit fragment and shows identity again.
		fm.popBackStack();
	}

	@Override
	public void onGo(int targetIndex) {
		System.out.println("go----------------->tagertIndex:"+targetIndex);
		currentIndex = targetIndex;
		switch (targetIndex) {
		case 1:
			// Moving to step 1 needs the address fragment to already hold a selected house and
			// community, whose IDs are handed to the identity fragment before it is shown.
			House house = selectAddressFragment.getCurrentHouse();
			Community community = selectAddressFragment.getCurrentCommunity();
			
			identityFragment.setHouseId(house.getHouseId());
			identityFragment.setCommunityId(community.getCumId());
			
			FragmentTransaction ft1 = fm.beginTransaction();
			// Hiding instead of replacing keeps the previous step's fragment and its input alive
			// for when the user returns.
			ft1.hide(selectAddressFragment);
			ft1.add(R.id.rl_fragments_container, identityFragment, TAG_IDENTITY);
			ft1.addToBackStack(null).commit();
			ivStep.setImageResource(R.mipmap.register_two);
			break;
		case 2:
			// The phone number entered at step 1 becomes the account for submission, along with
			// the house and community IDs carried forward.
			String phoneNum = identityFragment.getPhoneNum();
			String houseId = identityFragment.getHouseId();
			String comID = identityFragment.getCom();
			submitInfoFragment.setAccount(phoneNum);
			submitInfoFragment.setHouseId(houseId);
			submitInfoFragment.setComId(comID);

			FragmentTransaction ft2 = fm.beginTransaction();
			ft2.hide(identityFragment);
			ft2.add(R.id.rl_fragments_container, submitInfoFragment, TAG_SUBMIT_INFO);
			ft2.addToBackStack(null).commit();
			ivStep.setImageResource(R.mipmap.register_three);
			break;
		// For any other index only currentIndex changes; no fragment or image is switched.
		default:
			break;
		}
	}
}
