/*
 * A full-screen pager over the "image_urls" extra. Each page is an ImageView filled by Glide, and
 * a "n/total" label follows the selected page. The pager opens at "image_index".
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;

/**
 * 大图浏览：image_urls 中从 image_index 开始，左右滑动切换
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The array may be null. The adapter then reports no pages and the label stays empty.
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        final TextView indexView = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page builds a fresh ImageView. destroyItem detaches it, so views are not
                // reused.
                ImageView image = new ImageView(ImagePagerActivity.this);
                // A failed load shows the default_blog image instead.
                Glide.with(ImagePagerActivity.this).load(urls[position]).error(R.mipmap.default_blog).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires only when pages exist, so urls is not null here. Position is 0-based,
                // so the second page shows "2/total".
                indexView.setText((position + 1) + "/" + urls.length);
            }
        });
        // The default is 0. Example: index 2 with five URLs opens the third image and labels it
        // "3/5".
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // The label is set directly for cases where no page change fires, such as index 0, which
        // is already current, or a null list.
        indexView.setText(urls == null ? "" : (index + 1) + "/" + urls.length);
    }
}
