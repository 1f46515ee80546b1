/*
 * A vertical LinearLayout that stacks a centered title TextView above a thin Button used as an
 * underline bar, and shows whether it is selected by switching the text color and showing or
 * hiding that bar. The attribute constructor reads colors, text, id and the initial state from the
 * SelectableView styleable. A click first tells a parent TopTextViewGroup this layout's id, then
 * calls an optional listener.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.widget.TopTextViewGroup;
import com.melvano.wyEhome.R;

public class SelectableTopTextView extends LinearLayout implements View.OnClickListener {
    private TextView textView;
    private Button button;
    private boolean selectedDefault = false;
    private int selectedColor;
    private int unselectedColor;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private String text_title;
    private OnSelectableTextViewClickedListener listener;
    private int textId;
    public SelectableTopTextView(Context context) {
        super(context);
    }

    public SelectableTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();
        textView = new TextView(context);
        button = new Button(context);
        setOrientation(LinearLayout.VERTICAL);
        // The bar spans the full width and has a fixed height of 3, which LayoutParams reads as
        // pixels.
        LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,3);
        button.setLayoutParams(params_btn);

        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params_text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,5,0,5);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableView);

        // Indices into R.styleable.SelectableView
        selectedColor = typedArray.getColor(3, ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        // When an attribute is absent, the unselected color falls back to R.color.black, and the
        // selected color above falls back to holo blue dark.
        unselectedColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.black));
        selectedDefault = typedArray.getBoolean(4, selectedDefault);
        selectedIcon = typedArray.getDrawable(0);
        unselectedIcon = typedArray.getDrawable(1);
        text_title = typedArray.getString(7);
        textId = typedArray.getInt(6,0);

        // This must run after the colors are read, because it applies either selectedColor or
        // unselectedColor to the text.
        setTextViewSelected(selectedDefault);

        // The bar is always painted in the selected color, so only its visibility shows the state.
        button.setBackgroundColor(selectedColor);
        textView.setText(text_title);
        textView.setTextSize(28);
        // The id from index 6 (default 0) goes on the inner TextView, not on this layout, whose
        // own getId() is what onClick reports.
        textView.setId(textId);

        addView(textView);
        addView(button);
        setOnClickListener(this);

        typedArray.recycle();
    }

    /**
     * Stores the new state, then repaints the text color and bar visibility to match it.
     */
    public void setTextViewSelected(boolean selected) {
        selectedDefault = selected;
        setTextViewSelected();
    }

    public void setOnTextViewClickedListener(OnSelectableTextViewClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The parent group is told before the listener runs, and only when the direct parent is a
        // TopTextViewGroup.
        ViewParent parent = getParent();
        if (parent instanceof TopTextViewGroup) {
            TopTextViewGroup group = (TopTextViewGroup) parent;
            group.onTextViewSelectedChanged(group, getId());
        }

        if (listener != null) {
            listener.onTextViewClicked(view);
        }
    }

    private void setTextViewSelected() {
        if (selectedDefault) {
            textView.setTextColor(selectedColor);
            button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's 3-pixel space, so the height stays the
            // same in both states.
            button.setVisibility(View.INVISIBLE);
            textView.setTextColor(unselectedColor);
        }
    }
}
