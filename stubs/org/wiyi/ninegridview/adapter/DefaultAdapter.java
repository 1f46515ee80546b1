/* Stand-in for the wiyi NineGridView library (not served): makes the view of each image of a grid. */
package org.wiyi.ninegridview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public abstract class DefaultAdapter<T> {
    protected Context context;
    private final List<T> items;

    public DefaultAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ImageView generialDefaultImageView() {
        return new ImageView(context);
    }

    public abstract View getView(int position, View recycleView);
}
