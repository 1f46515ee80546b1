/*
 * Row showing an icon, a title, a time and two labelled text views with backgrounds, inflated from
 * judgecategory_setting. The XML constructor reads every value from the styleable first, then init
 * inflates the layout and applies them. Nothing changes the values afterwards, so they are fixed
 * at construction.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;

/**
 * Row with an icon, title, time and two labelled text views, configured from XML attributes.
 */
public class Judgecategory_Setting extends LinearLayout {

    private int rightBgdId;

    private int leftBgdId;

    private Drawable leftImage;

    private String leftviewStr, rightviewStr, titleStr, timeStr;

    public Judgecategory_Setting(Context context, AttributeSet attrs) {
        super(context, attrs);
        //从xml缓存里导出样式资源
        TypedArray tpAry = context.obtainStyledAttributes(attrs, R.styleable.Judgecategory_Setting);
        // Styleable indexes: 0 left label, 1 right label, 2 left background, 3 right background, 4
        // icon, 5 title, 6 time.
        leftImage = tpAry.getDrawable(4);
        leftviewStr = tpAry.getString(0);
        rightviewStr = tpAry.getString(1);
        titleStr = tpAry.getString(5);
        timeStr = tpAry.getString(6);
        // A missing background attribute yields 0, so setBackgroundResource leaves
        // that label without a background.
        leftBgdId = tpAry.getResourceId(2, 0);
        rightBgdId = tpAry.getResourceId(3, 0);
        tpAry.recycle(); //回收
        // init runs after the reads because it copies these fields into the views.
        init(context);
    }

    public Judgecategory_Setting(Context context) {
        super(context);
        // Without attributes the strings are null and both background ids are 0, so the labels
        // show no text and no background.
        init(context);
    }

    private void init(Context context)

    {
        View view = View.inflate(context, R.layout.judgecategory_setting, this);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        iv_left.setImageDrawable(leftImage);

        tv_title.setText(titleStr);
        tv_time.setText(timeStr);
        tv_left.setText(leftviewStr);
        tv_right.setText(rightviewStr);
        tv_left.setBackgroundResource(leftBgdId);
        tv_right.setBackgroundResource(rightBgdId);

    }

    private TextView tv_right, tv_left, tv_title, tv_time;
    private ImageView iv_left;
}
