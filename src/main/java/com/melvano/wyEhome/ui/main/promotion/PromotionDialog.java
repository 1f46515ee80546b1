/*
 * Builds a dialog with a title, a close icon and a FrameLayout slot whose content the caller
 * replaces through setView. Setters return the dialog so that title and content can be chained.
 * After the content view is set, the constructor sizes the window to 90% of the screen width and
 * centers it.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvano.wyEhome.R;

public class PromotionDialog extends Dialog {
    private TextView title;
    private FrameLayout dialogContentView;
    private ImageView closeBtn;
    private View contentView;

    /**
     * The order matters: setContentView must run before initViews so that findViewById finds the
     * title, slot and close icon, and the window attributes are applied last.
     */
    public PromotionDialog(Context context) {
        super(context, R.style.list_dialog);
        setContentView(R.layout.promotion_dialog);
        initViews();
        setSizeAndPosition();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        dialogContentView = (FrameLayout) findViewById(R.id.ll_content);
        closeBtn = (ImageView) findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Removes any earlier content first, so the slot holds at most one caller view, and that same
     * view is returned by getView.
     */
    public PromotionDialog setView(View view) {
        contentView = view;
        dialogContentView.removeAllViews();
        dialogContentView.addView(view);
        return this;
    }

    /**
     * Exposed so that callers can pass it as the inflation parent and get FrameLayout params for
     * their content.
     */
    public FrameLayout getDialogContentView(){
        return dialogContentView;
    }
    public View getView() {
        return contentView;
    }


    public PromotionDialog setTitle(String titleText) {
        title.setText(titleText);
        return this;
    }

    /**
     * A width of 0 means 90% of the display width; for example, a 1080 px wide screen gives
     * (int)(1080 * 0.9) = 972. A height, x or y of zero or less leaves the window's current value
     * unchanged.
     */
    public void setSizeAndPosition(int width, int height, int x, int y, float aplha, int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        window.setGravity(gravity);
        if(width == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = (int) (dm.widthPixels * 0.9);
        }
        layout.width = width;
        if (height > 0) {
            layout.height = height;
        }
        if (x > 0)
        {
            layout.x = x;
        }
        if (y>0){
            layout.y = y;
        }
        if(aplha > 0)
        {
            layout.alpha = aplha;
        }
        window.setAttributes(layout);

    }

    public void setSizeAndPosition()
    {
        setSizeAndPosition(0,0,0,0,10,Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }
}
