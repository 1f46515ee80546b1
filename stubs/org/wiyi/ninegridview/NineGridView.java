/* Stand-in for the wiyi NineGridView library (not served): up to nine views of an adapter in rows of three, each clickable. */
package org.wiyi.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import org.wiyi.ninegridview.adapter.DefaultAdapter;

public class NineGridView extends GridLayout {
    public interface OnImageClickListener {
        void onImageCilcked(int position, View view);
    }

    private OnImageClickListener mListener;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setmListener(OnImageClickListener listener) {
        mListener = listener;
    }

    public void setAdapter(DefaultAdapter adapter) {
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        int count = Math.min(9, adapter.getCount());
        while (getChildCount() > count) removeViewAt(getChildCount() - 1);
        for (int i = 0; i < count; i++) {
            final int position = i;
            View old = i < getChildCount() ? getChildAt(i) : null;
            final View view = adapter.getView(i, old);
            if (view != old) {
                if (old != null) removeViewAt(i);
                LayoutParams params = new LayoutParams();
                params.width = params.height = size;
                params.setMargins(4, 4, 4, 4);
                addView(view, i, params);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onImageCilcked(position, view);
                }
            });
        }
    }
}
