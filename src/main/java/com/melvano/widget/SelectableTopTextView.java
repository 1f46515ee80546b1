/*
 * A tab-like item: a centered text label over a 3-pixel bar, styled from XML attributes. It
 * recolours the text and shows or hides the bar according to a selected flag. Clicking the whole
 * layout reports its id to its parent when that parent is a TopTextViewGroup, then notifies an
 * optional listener.
 */
package com.melvano.widget;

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

public class SelectableTopTextView extends LinearLayout implements View.OnClickListener {

    private TextView textView;
    private Button button;
    private String text_title;
    private int selectedColor;
    private int unselectedColor;
    private int textId;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private boolean selectedDefault = false;
    private OnSelectableTextViewClickedListener listener;

    public SelectableTopTextView(Context context) {
        this(context, null);
    }

    public SelectableTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears any children so construction starts from an empty layout before the text-then-bar
        // pair is added.
        this.removeAllViews();
        textView = new TextView(context);
        button = new Button(context);
        setOrientation(LinearLayout.VERTICAL);

        // thin underline bar shown below the text when selected
        LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
        // Height 3 is in raw pixels, not dp, so the bar looks thinner on denser screens.
        button.setLayoutParams(params_btn);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params_text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 5, 0, 5);

        // Unset attributes fall back to holo blue dark for selected text, black for unselected
        // text, false for the default selection and 0 for the text id; a missing title leaves the
        // text null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableView);
        selectedColor = a.getColor(R.styleable.SelectableView_text_selected_color, ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        unselectedColor = a.getColor(R.styleable.SelectableView_text_unselected_color, ContextCompat.getColor(context, R.color.black));
        selectedDefault = a.getBoolean(R.styleable.SelectableView_default_selected, selectedDefault);
        selectedIcon = a.getDrawable(R.styleable.SelectableView_selected_icon);
        unselectedIcon = a.getDrawable(R.styleable.SelectableView_unselected_icon);
        text_title = a.getString(R.styleable.SelectableView_text_title);
        textId = a.getInt(R.styleable.SelectableView_textId, 0);
        // Applies colours and bar visibility before the children are attached, which works because
        // it only changes properties of the already created views.
        setTextViewSelected(selectedDefault);
        // The bar is always painted selectedColor; selection only toggles its visibility.
        button.setBackgroundColor(selectedColor);
        textView.setText(text_title);
        textView.setTextSize(28);
        // The id goes on the inner TextView, not on this layout, so getId() in onClick returns the
        // layout's own id.
        textView.setId(textId);
        addView(textView);
        addView(button);

        setOnClickListener(this);
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }


    /**
     * Stores the flag and restyles; it notifies neither the parent group nor the listener.
     */
    public void setTextViewSelected(boolean isSelected) {
        selectedDefault = isSelected;
        setTextViewSelected();
    }

    public void setOnTextViewClickedListener(OnSelectableTextViewClickedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = getParent();
        // The group is told first, then the listener with the clicked view; with any other parent
        // type only the listener runs.
        if (parent instanceof TopTextViewGroup) {
            TopTextViewGroup viewGroup = (TopTextViewGroup) parent;
            viewGroup.onTextViewSelectedChanged(viewGroup, getId());
        }
        if (listener != null) {
            listener.onTextViewClicked(v);
        }

    }

    private void setTextViewSelected() {
        if (selectedDefault) {
            textView.setTextColor(selectedColor);
            button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's 3-pixel space, so the text does not shift
            // when selection changes.
            button.setVisibility(View.INVISIBLE);
            textView.setTextColor(unselectedColor);
        }
    }

}
