/*
 * Draws one dot per page of a linked ViewPager and fills the current page's dot in white, the rest
 * in gray. setViewPager attaches a page listener that redraws on each page change.
 */
package com.melvano.wyEhome.ui.main.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页圆点：当前页的点实心
 */
public class PageIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public PageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels gives the view a minimum height, and the dot size is derived
        // from the height.
        setMinimumHeight((int) (12 * getResources().getDisplayMetrics().density));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // This draws straight away with the pager's current item, without waiting for a page
        // change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is set.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and centres are 3r apart, leaving a gap of one
        // radius. Example: height 48 gives r = 12. With 3 pages, start = width/2 − 36, so the dots
        // sit at width/2 − 36, width/2 and width/2 + 36, centred.
        float r = getHeight() / 4f;
        float start = getWidth() / 2f - (count - 1) * 1.5f * r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * 3 * r, getHeight() / 2f, r, paint);
        }
    }
}
