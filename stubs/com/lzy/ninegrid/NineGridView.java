/* Stand-in for the lzy NineGridView library (not served): up to nine images in rows of three, loaded by the app's image loader. */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

public class NineGridView extends GridLayout {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        // Each cell is a fixed 96 dp square whatever the view's width, whereas the library works
        // out its cell size from the width it is measured at.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < Math.min(9, adapter.imageInfo.size()); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams();
            params.width = params.height = size;
            params.setMargins(4, 4, 4, 4);
            addView(image, params);
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), image, adapter.imageInfo.get(i).thumbnailUrl);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, adapter.imageInfo);
                }
            });
        }
    }
}
