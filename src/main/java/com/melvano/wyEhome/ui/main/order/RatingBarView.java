/*
 * A row of five tappable text stars. Tapping the n-th star fills stars 1 to n through setStar,
 * then reports n to the listener, passing the view itself as the bound object. setStar clamps the
 * value and redraws by child index, so it relies on the five TextViews added in the constructor
 * being the view's first children.
 */
package com.melvano.wyEhome.ui.main.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五颗星的评分：点第 n 颗星得 n 分，交给 OnRatingListener
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingListener listener;
    private int stars;

    public interface OnRatingListener {
        void onRating(Object bindObject, int starsScore);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Captured separately for each star, so the click handler reports 1 for the first star
            // and 5 for the last.
            final int score = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(22);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(score, true);
                    if (listener != null) {
                        // This runs after setStar, so the listener sees the new stars already
                        // drawn. With no listener set, a tap only redraws.
                        listener.onRating(RatingBarView.this, score);
                    }
                }
            });
            addView(star);
        }
        // At start, all five are drawn as empty grey stars.
        setStar(0, false);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.listener = listener;
    }

    public void setStar(int stars, boolean animate) {
        // Clamp to 0..5: setStar(7, …) fills all five stars and setStar(-1, …) fills none.
        this.stars = Math.max(0, Math.min(STAR_COUNT, stars));
        for (int i = 0; i < STAR_COUNT; i++) {
            // Children 0..4 are the stars. Star i is filled when i < stars, so stars = 3 fills
            // indices 0, 1 and 2 in orange.
            TextView star = (TextView) getChildAt(i);
            star.setText(i < this.stars ? "★" : "☆");
            star.setTextColor(i < this.stars ? Color.rgb(255, 152, 0) : Color.GRAY);
        }
    }
}
