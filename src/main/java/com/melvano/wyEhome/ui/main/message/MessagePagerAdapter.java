/*
 * A PagerAdapter over a fixed list of ready-made views. Each page's view is also the key object
 * that ViewPager tracks.
 */
package com.melvano.wyEhome.ui.main.message;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 启动消息的分页
 */
public class MessagePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public MessagePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so the two are matched by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is attached each time its page is created. It must not still have another
        // parent, or addView throws.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching here lets the same view be added again when the page comes back.
        container.removeView((View) object);
    }
}
