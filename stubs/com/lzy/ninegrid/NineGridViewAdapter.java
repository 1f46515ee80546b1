/* Stand-in for the lzy NineGridView library (not served): the images of a grid and what a click on one does. */
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

public class NineGridViewAdapter {
    protected final Context context;
    protected final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView view, int index, List<ImageInfo> imageInfo) {
    }
}
