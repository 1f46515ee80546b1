/*
 * Feeds image cells to a nine-grid view: each item is an image URL, rewritten to a small-image
 * base when it starts with a known host, then loaded by Picasso into a reused or new
 * center-cropped ImageView.
 */
package com.melvano.wyEhome.adapter.advice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.wiyi.ninegridview.adapter.DefaultAdapter;

public class AdviceImageAdapter extends DefaultAdapter<String> {
    public AdviceImageAdapter(Context context, List<String> files) {
        super(context, files);
    }

    @Override
    public View getView(int positon, View recycleView) {
        String url = getItem(positon);
        ImageView imageView;
        if (recycleView == null) {
            imageView = generialDefaultImageView();
        } else {
            imageView = (ImageView) recycleView;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The second prefix is tried only when the first replacement changed nothing, so at most
        // one host swap happens; URLs matching neither load as given, with the suffix still
        // appended.
        String imageUrl = url.replace("http://photos-a.example", VolleyApi.REPAIR_SMALL_IMAGE);
        if(imageUrl.equals(url)){
            imageUrl = imageUrl.replace("http://assets-b.example", VolleyApi.SMALL_IMAGE);
        }
        Picasso.with(context)
                .load(imageUrl+"@25p"
                )
                .placeholder(R.drawable.ic_placeholder)
                .into(imageView);

        return imageView;
    }
}
