/*
 * Settings row that inflates itemview_setting with a left icon, a title, a content text and a
 * right image. The XML constructor reads these values and a hide flag from the styleable, then
 * init applies them. The value setters such as setText_show only store the field and don't refresh
 * the views after init; visible changes go through getTv_title, getTv_content and the image
 * getters.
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
 * 自定义控件
 */
public class ItemViewSetting extends LinearLayout {

    private Drawable leftImage, rightImage;
    /**
     * When true, init sets the right image to GONE.
     */
    private Boolean hide = false;
    private String text_show, text_content;
    private TextView tv_title, tv_content;

    public ImageView getIv_showImage() {
        return iv_showImage;
    }

    public void setIv_showImage(ImageView iv_showImage) {
        this.iv_showImage = iv_showImage;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    private ImageView iv_showImage, iv_next;

    public TextView getTv_content() {
        return tv_content;
    }

    public void setTv_content(TextView tv_content) {
        this.tv_content = tv_content;
    }

    public ImageView getIv_next() {
        return iv_next;
    }

    public void setIv_next(ImageView iv_next) {
        this.iv_next = iv_next;
    }

    public Drawable getLeftImage() {
        return leftImage;
    }

    /**
     * Stores only; iv_showImage keeps the drawable that init applied.
     */
    public void setLeftImage(Drawable leftImage) {
        this.leftImage = leftImage;

    }

    public String getText_show() {
        return text_show;
    }

    public void setText_show(String text_show) {
        this.text_show = text_show;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public Drawable getRightImage() {
        return rightImage;
    }

    public void setRightImage(Drawable rightImage) {
        this.rightImage = rightImage;
    }


    public ItemViewSetting(Context context, AttributeSet attrs) {

        super(context, attrs);
        //从xml缓存里导出样式资源
        TypedArray tpAry = context.obtainStyledAttributes(attrs, R.styleable.ItemViewSetting);

        // Styleable indexes: 0 left image, 1 right image, 2 title, 3 content, 4 hide flag. A
        // missing hide attribute reads as false.
        leftImage = tpAry.getDrawable(0);
        text_show = tpAry.getString(2);

        rightImage = tpAry.getDrawable(1);
        text_content = tpAry.getString(3);
        hide = tpAry.getBoolean(4, false);

        tpAry.recycle(); //回收
        // init runs after the attributes are read because it copies these fields into the inflated
        // views.
        init(context);

    }

    public ItemViewSetting(Context context) {
        super(context);
        // Without attributes, the fields stay null and hide stays false, so the row starts with no
        // text, no images, and the right image visible.
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.itemview_setting, this);
        iv_showImage = (ImageView) view.findViewById(R.id.iv_left);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_next = (ImageView) view.findViewById(R.id.iv_right);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        iv_showImage.setImageDrawable(leftImage);
        iv_next.setImageDrawable(rightImage);
        tv_title.setText(text_show);
        tv_content.setText(text_content);
        // GONE also removes the space the image takes, so the content text can extend to the edge.
        iv_next.setVisibility(hide ? View.GONE : View.VISIBLE);

    }
}
