/*
 * Shows the promotion screen: it loads its layout, shows both top-bar buttons, sets the title and
 * puts a QR-code icon on the right button.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconDrawable;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.BaseActivity;

public class MyPromotionActivity extends BaseActivity {
	private TextView tv_promotion_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_promotion);
		AppSetting.getInstance(this);
		topbar.setIsLeftVisable(true);
		topbar.setIsRightVisable(true);
		topbar.getTitleView().setText(R.string.title_activity_my_promotion);
		// The icon is built from an XML font-icon description and not from a bitmap resource.
		Drawable drawable = FontIconDrawable.inflate(this, R.xml.ic_qrcode);
		topbar.setRightDrawable(drawable);
	}

}
