/*
 * Top bar with a left Button, a centred title and a right FontIconButton, inflated from
 * action_bar_layout. Only the XML constructor inflates the layout and applies the styleable
 * attributes (text, color, size, icons), so view-touching methods such as setRightDrawable and the
 * visibility setters need an instance built that way. Button taps go to the OnActionTopBarClick
 * set through its setter. Plain setters such as setTitle or setTop_bar_color only store values and
 * don't restyle views after construction; change the views through getTitleView and the button
 * getters instead.
 */
package com.melvano.wyEhome.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconButton;
import com.melvano.wyEhome.R;

/**
 * Top bar with a left button, a title and a right button, configured from XML attributes.
 */
public class ActionTopBar extends RelativeLayout {
    /**
     * Both click handlers call this without a null check, so it must be set before the user can
     * tap a button.
     */
    private OnActionTopBarClick onActionTopBarClick;
    private FontIconButton rightButton;
    private Button leftButton;
    private TextView titleView;
    private Drawable leftButtonIcon, rightButtonIcon;
    /**
     * The color applies to the title and both button texts. The size applies to the title and the
     * left button, while the right button uses size minus 3.
     */
    private int top_bar_color, top_bar_title_size;
    private String title, rightButtonTitle, leftButtonTitle;
    private boolean isRightVisable,isLeftVisable;
    /**
     * Does not inflate the layout, so leftButton, titleView and rightButton stay null.
     */
    public ActionTopBar(Context context) {
        super(context);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the value only; the shown title changes via getTitleView().setText.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getLeftButtonIcon() {
        return leftButtonIcon;
    }

    public void setLeftButtonIcon(Drawable leftButtonIcon) {
        this.leftButtonIcon = leftButtonIcon;
    }

    public Drawable getRightButtonIcon() {
        return rightButtonIcon;
    }

    public void setRightButtonIcon(Drawable rightButtonIcon) {
        this.rightButtonIcon = rightButtonIcon;
    }

    public int getTop_bar_color() {
        return top_bar_color;
    }

    public void setTop_bar_color(int top_bar_color) {
        this.top_bar_color = top_bar_color;
    }

    public int getTop_bar_title_size() {
        return top_bar_title_size;
    }

    public void setTop_bar_title_size(int top_bar_title_size) {
        this.top_bar_title_size = top_bar_title_size;
    }

    public String getRightButtonTitle() {
        return rightButtonTitle;
    }

    public void setRightButtonTitle(String rightButtonTitle) {
        this.rightButtonTitle = rightButtonTitle;
    }

    public String getLeftButtonTitle() {
        return leftButtonTitle;
    }

    public void setLeftButtonTitle(String leftButtonTitle) {
        this.leftButtonTitle = leftButtonTitle;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(Button leftButton) {
        this.leftButton = leftButton;
    }

    public FontIconButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(FontIconButton rightButton) {
        this.rightButton = rightButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public OnActionTopBarClick getOnActionTopBarClick() {
        return onActionTopBarClick;
    }

    public void setOnActionTopBarClick(OnActionTopBarClick onActionTopBarClick) {
        this.onActionTopBarClick = onActionTopBarClick;
    }

    /** 右键的图标（显示在文字右侧） */
    public void setRightDrawable(Drawable drawable) {
        rightButtonIcon = drawable;
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its intrinsic size first. The icon goes at the right of the text.
        rightButtonIcon.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightButton.setCompoundDrawables(null, null, rightButtonIcon, null);
    }

    public boolean isRightVisable() {
        return isRightVisable;
    }

    public void setIsRightVisable(boolean isRightVisable) {
        this.isRightVisable = isRightVisable;
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        int visable=isRightVisable?VISIBLE:INVISIBLE;
        rightButton.setVisibility(visable);

    }

    public boolean isLeftVisable() {
        return isLeftVisable;
    }

    public void setIsLeftVisable(boolean isLeftVisable) {
        this.isLeftVisable = isLeftVisable;
        int visable=isLeftVisable?VISIBLE:INVISIBLE;
        leftButton.setVisibility(visable);
    }

    @TargetApi(23)
    public ActionTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.action_bar_layout, this);
        leftButton = (Button) view.findViewById(R.id.left_btn);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        rightButton = (FontIconButton) view.findViewById(R.id.right_btn);
        // The numeric indexes are positions in the action_top_bar styleable: 0 left icon, 1 right
        // icon, 2 color, 3 title size, 4 left text, 5 right text, 6 title. Reordering that
        // styleable changes what each read returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.action_top_bar);

        leftButtonIcon = typedArray.getDrawable(0);
        leftButtonTitle = typedArray.getString(4);
        leftButton.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);

        // Defaults are white and 22. setTextSize treats the int as sp, so the default gives a 22sp
        // title and 19sp right-button text.
        top_bar_color = typedArray.getColor(2, ContextCompat.getColor(context, android.R.color.white));
        top_bar_title_size = typedArray.getInteger(3, 22);
        title = typedArray.getString(6);
        titleView.setText(title);
        titleView.setTextColor(top_bar_color);
        titleView.setTextSize(top_bar_title_size);
        rightButtonIcon = typedArray.getDrawable(1);
        rightButtonTitle = typedArray.getString(5);
        // Recycled only after the last attribute read; the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();


        if (leftButtonIcon != null) {
            // Bounds use the minimum size because setCompoundDrawables draws nothing for a
            // drawable without bounds.
            leftButtonIcon.setBounds(0, 0, leftButtonIcon.getMinimumWidth(), leftButtonIcon.getMinimumHeight());
        }
        // The left text and its styling apply only when the attribute was given.
        if (leftButtonTitle != null) {
            leftButton.setText(leftButtonTitle);
            leftButton.setTextSize(top_bar_title_size);
            leftButton.setTextColor(top_bar_color);

        }
        if (leftButtonIcon != null) {

            leftButton.setCompoundDrawables(leftButtonIcon, null, null, null);

        } else {

            // Passing nulls explicitly clears any compound drawables the layout may have set.
            leftButton.setCompoundDrawables(null, null, null, null);
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionTopBarClick.onLeftClick(view);
            }
        });
        // The right button text is 3 units smaller than the title.
        rightButton.setTextSize(top_bar_title_size - 3);
        rightButton.setTextColor(top_bar_color);
        if (rightButtonIcon != null) {
            rightButtonIcon.setBounds(0, 0, rightButtonIcon.getMinimumWidth(), rightButtonIcon.getMinimumHeight());
        }
        if (rightButtonIcon != null) {
            rightButton.setCompoundDrawables(null, null, rightButtonIcon, null);
        } else {
            rightButton.setCompoundDrawables(null, null, null, null);
        }
        if (rightButtonTitle != null) {
            rightButton.setText(rightButtonTitle);
        }

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionTopBarClick.onRightClick(view);
            }
        });

    }
}
