/*
 * Shows a step indicator inflated from steps_view: a MutiProgress view over two rows of
 * equal-width labels, one naming each state and one holding a time under it. setProgress rebuilds
 * both rows and updates the progress view from two string lists.
 */
package com.melvano.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StepsView extends LinearLayout {
    private MutiProgress progress;
    private LinearLayout states;
    private LinearLayout times;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.steps_view, this);
        progress = (MutiProgress) view.findViewById(R.id.mutiProgress);
        states = (LinearLayout) view.findViewById(R.id.ll_state);
        times = (LinearLayout) view.findViewById(R.id.ll_state_time);

    }

    /**
     * If either list is empty it returns at once, leaving the previous labels and progress
     * untouched.
     */
    public void setProgress(List<String> statess, List<String> timess) {
        int lengthStates = statess.size();
        int lengthTimes = timess.size();
        if (lengthStates == 0 || lengthTimes == 0) {
            return;
        }
        // Passes the state count and the index of the last time, e.g. 4 states and 2 times give
        // (4, 1).
        progress.setStep(lengthStates, lengthTimes - 1);
        states.removeAllViews();
        times.removeAllViews();

        TextView ts1;
        TextView tt1;
        for (int i = 0; i < lengthStates; i++) {
            ts1 = new TextView(getContext());
            // Width 0 with weight 1 gives every label an equal share of the row.
            ts1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            ts1.setGravity(Gravity.CENTER_HORIZONTAL);
            ts1.setTextSize(16);
            ts1.setTextColor(Color.BLACK);
            ts1.setText(statess.get(i));
            states.addView(ts1);

            tt1 = new TextView(getContext());
            tt1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tt1.setGravity(Gravity.CENTER_HORIZONTAL);
            tt1.setTextSize(14);
            tt1.setTextColor(Color.GRAY);
            // States past the end of the time list get an empty time label; extra times beyond the
            // state count are never shown.
            if (i < lengthTimes) {
                tt1.setText(timess.get(i));
            }
            // highlight the current (last reached) state
            if (i == lengthTimes - 1) {
                // With 2 times the state at index 1 turns green; if there are more times than
                // states, no state is highlighted.
                ts1.setTextColor(Color.parseColor("#30c99d"));
            }
            times.addView(tt1);
        }
        invalidate();

    }
}
