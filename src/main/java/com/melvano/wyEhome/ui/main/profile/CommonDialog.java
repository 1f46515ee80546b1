/*
 * Builds a reusable dialog with a title, an optional content row and two buttons, configured
 * through setters that each return the same dialog so calls can be chained. The constructor
 * inflates the layout, looks up the views and then sizes the window, so every setter works on
 * views that already exist. The left button dismisses the dialog until a caller replaces its
 * listener. The right button does nothing until a listener is set.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;

/**
 * A dialog displays infomations.
 *
 */
public class CommonDialog extends Dialog {

    /**
     * Content row that setContent makes visible only when it receives non-empty text.
     */
    private LinearLayout llContent;
    private Button left, right;
    private TextView title, content;

    public CommonDialog(Context context) {
        super(context, R.style.list_dialog);
        setContentView(R.layout.list_dialog);
        initViews();
        setSizeAndPosition();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initViews() {
        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);

        left = (Button)findViewById(R.id.btn_left);
        left.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                CommonDialog.this.dismiss();
            }
        });
        right = (Button)findViewById(R.id.btn_right);
        llContent = (LinearLayout)findViewById(R.id.ll_content);
    }

    public CommonDialog setTitle(String str){
        title.setText(str);
        return this;
    }

    /**
     * Null or empty text leaves the content row at the visibility its layout declares, so
     * setContent("") does not reveal an empty row.
     */
    public CommonDialog setContent(String str){
        if(!TextUtils.isEmpty(str)) {
            llContent.setVisibility(View.VISIBLE);
            content.setText(str);
        }
        return this;
    }

    public CommonDialog setLeftBtnText(String str){
        left.setText(str);
        return this;
    }

    public CommonDialog setRightBtnText(String str){
        right.setText(str);
        return this;
    }

    /**
     * Replaces the default dismiss listener, so the caller's listener must dismiss the dialog
     * itself if it should close.
     */
    public CommonDialog setLeftOnclick(View.OnClickListener yesclick){
        left.setOnClickListener(yesclick);
        return this;
    }

    public CommonDialog setRightOnclick(View.OnClickListener yesclick){
        right.setOnClickListener(yesclick);
        return this;
    }

    /**
     * A width of 0 means 90% of the screen width. A height, x, y or alpha that is not positive
     * keeps the window's current value, so zero can never be written into them.
     */
    public void setSizeAndPosition(int width, int height, int x, int y, float alpha, int gravity) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(gravity);
        if(width==0) {
            // 获取屏幕大小
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = win.getWindowManager();
            Display dis = wm.getDefaultDisplay();
            dis.getMetrics(dm);
            // Example: a 1080 px wide screen gives (int)(1080 * 0.9) = 972 px.
            width = (int)(dm.widthPixels * 0.9); // 屏幕宽度的90%
        }
        lp.width = width;
        if(height>0) {
            lp.height = height; // 高度
        }
        if(x>0) {
            lp.x = x; // x坐标
        }
        if(y>0) {
            lp.y = y; // y坐标
        }
        if(alpha>0) {
            lp.alpha = alpha; // 透明度
        }
        // The edited attributes take effect on the window only once they are passed back here.
        win.setAttributes(lp);
    }

    /**
     * Default layout: 90% of the screen width and centred, with height and offsets left unchanged.
     * The alpha of 10 is positive, so it is written into the attributes.
     */
    public void setSizeAndPosition() {
        setSizeAndPosition(0,0,0,0,10,Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

}
