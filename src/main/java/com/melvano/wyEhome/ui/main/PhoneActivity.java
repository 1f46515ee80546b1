/*
 * Hosts the contact-us screen: the top bar shows only the back control and the contact title, and
 * the body is a PhoneFragment.
 */
package com.melvano.wyEhome.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

public class PhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText(getString(R.string.contact_us));

        // When the activity is recreated, the fragment manager restores the existing
        // PhoneFragment, so it is added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transation = getSupportFragmentManager()
                    .beginTransaction();
            transation.add(R.id.fragment_contact_us, new PhoneFragment());
            transation.commit();
        }
    }
}
