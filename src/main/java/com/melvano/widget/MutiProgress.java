/*
 * Draws a row of filled circles joined by lines from the values given to setStep, redrawing after
 * each call. Nothing is drawn while total is not positive.
 */
package com.melvano.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 步骤进度条：total 个节点等分排开，到 current 为止（含）的节点和连线着色
 */
public class MutiProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    /**
     * -1 means no node is colored before setStep is called.
     */
    private int current = -1;

    public MutiProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setStep(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (total <= 0) {
            return;
        }
        float cell = getWidth() / (float) total;
        float y = getHeight() / 2f;
        // Example: width 300, height 48 and total 3 give cell 100, radius 12, stroke 6 and centers
        // at x 50, 150 and 250.
        float r = Math.min(cell, getHeight()) / 4f;
        paint.setStrokeWidth(r / 2);
        for (int i = 0; i < total; i++) {
            float x = cell * i + cell / 2;
            paint.setColor(i <= current ? Color.rgb(46, 158, 79) : Color.LTGRAY);
            if (i > 0) {
                // The line leading into node i takes node i's color and is drawn before its
                // circle, so the circle covers the line's end.
                canvas.drawLine(x - cell, y, x, y, paint);
            }
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
