/*
 * Builds a horizontal row of equal-width step columns, each holding top text, a 32 dp image and
 * small bottom text. setDatasSize rebuilds the row and hands each step's views to the
 * StepInfoLoader to fill. The loader must be set before setDatasSize, because it is only consulted
 * during the rebuild.
 */
package com.melvano.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单进度：一排等宽的步骤，每步有图标、上方和下方的文字，由 StepInfoLoader 填入；
 * 当前步以后的步骤变淡
 */
public class ImageStepView extends LinearLayout {
    private StepInfoLoader loader;

    public interface StepInfoLoader {
        void setUpInfo(ImageView imageView, TextView topText, TextView bottomText, int position);
    }

    public ImageStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLoader(StepInfoLoader loader) {
        this.loader = loader;
    }

    /**
     * Example: size 4 with current 1 leaves steps 0 and 1 at full strength and fades steps 2 and
     * 3. Current -1 fades every step, and size 0 leaves the row empty.
     */
    public void setDatasSize(int size, int current) {
        // Clears earlier steps so that repeated calls do not stack rows.
        removeAllViews();
        int icon = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            LinearLayout step = new LinearLayout(getContext());
            step.setOrientation(VERTICAL);
            step.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView top = new TextView(getContext());
            ImageView image = new ImageView(getContext());
            TextView bottom = new TextView(getContext());
            bottom.setTextSize(10);
            bottom.setGravity(Gravity.CENTER);
            step.addView(top);
            step.addView(image, new LayoutParams(icon, icon));
            step.addView(bottom);
            if (i > current) {
                step.setAlpha(0.4f);
                top.setTextColor(Color.GRAY);
            }
            // Zero width with weight 1 splits the available width evenly among all steps.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (loader != null) {
                // Runs after the step's defaults are set, so the loader can override them, such as
                // the gray top text.
                loader.setUpInfo(image, top, bottom, i);
            }
        }
    }
}
