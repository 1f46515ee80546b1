/* Stand-in for the lzy NineGridView library (not served): a click on an image shows its big version. */
package com.lzy.ninegrid.preview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {
    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView view, int index, List<ImageInfo> imageInfo) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageInfo.get(index).bigImageUrl))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no viewer on this device
        }
    }
}
