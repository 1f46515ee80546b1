/*
 * Placeholder view that inflates empty_data, which holds a message, an icon and a button. Taps on
 * the button and on the whole view both go to one OnEmptyClickListener. Only the two-argument
 * constructor inflates the layout and stores the context; with the other constructors the child
 * fields stay null and setErrorInfo does nothing.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;

/**
 * 空view
 */
public class EmptyView extends RelativeLayout implements View.OnClickListener {
    private TextView errorInfo;
    private ImageView imageView;
    private Button button;
    /**
     * Kept for loading the drawable in setErrorInfo. Only the two-argument constructor sets it.
     */
    private Context context;

    public OnEmptyClickListener getEmptyClickListener() {
        return emptyClickListener;
    }

    private OnEmptyClickListener emptyClickListener;

    public void setEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.empty_data, this, true);
        errorInfo= ((TextView) view.findViewById(R.id.info_title));
        imageView= ((ImageView) view.findViewById(R.id.info_icon));
        button = (Button) view.findViewById(R.id.btn_empty);
        // The button and the view itself share this handler, so v is either the button or this
        // EmptyView, which lets the listener tell them apart.
        button.setOnClickListener(this);
        setOnClickListener(this);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null checks make this a no-op on an instance that never inflated its layout.
     * imageResourceId must name a drawable resource.
     */
    public void setErrorInfo(String name, int imageResourceId) {
        if (errorInfo != null)
            errorInfo.setText(name);
        if (imageView != null)
            imageView.setImageDrawable(ContextCompat.getDrawable(this.context, imageResourceId));

    }

    /** The retry button below the message; a tap on it counts as a tap on this view. */
    public Button getButton() {
        return button;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void onClick(View v) {

        // With no listener set, taps are ignored.
        if (this.getEmptyClickListener() != null)
            emptyClickListener.onClick(v);
    }

    public interface OnEmptyClickListener {
        void onClick(View view);

    }
}
