/*
 * Shows the user's promotion screen, with a top bar that has a back button and a QR-code icon on
 * the right, plus a tip line built from a font icon and a fixed label. A click on the view with id
 * btn_take_out starts TakeOutActivity.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconDrawable;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;

public class MyPromotionActivity extends BaseActivity {
    private FontIconTextView tv_promotion_tip;
    private TextView tv_promotion_code;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_promotion);
        AppSetting appSetting = AppSetting.getInstance(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_my_promotion);
        // The right-hand top bar icon is a font-icon drawable loaded from an XML resource rather
        // than a bitmap.
        Drawable drawable = FontIconDrawable.inflate(this, R.xml.ic_qrcode);
        topbar.setRightDrawable(drawable);
        tv_promotion_tip = (FontIconTextView) findViewById(R.id.tv_promotion_tip);
        tv_promotion_tip.setText(Html.fromHtml(StringUtil.getString(this, R.string.ui_promotion_tip, getString(R.string.icon_tip), "推广说明")));
    }

    /**
     * Dispatches clicks by view id; ids other than btn_take_out are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_take_out:
                Intent intent = new Intent(this, TakeOutActivity.class);
                startActivity(intent);
                break;
        }
    }

}
