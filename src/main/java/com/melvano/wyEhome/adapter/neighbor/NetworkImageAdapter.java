/*
 * Feeds a nine-grid image view: each cell is an ImageView, reused when the grid hands one back,
 * that shows the ImgData at that position. The image is loaded through Picasso, with a placeholder
 * shown until it arrives.
 */
package com.melvano.wyEhome.adapter.neighbor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ImgData;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.wiyi.ninegridview.adapter.DefaultAdapter;

public class NetworkImageAdapter extends DefaultAdapter<ImgData> {

	public NetworkImageAdapter(Context context, List<ImgData> files) {
		super(context, files);
	}

	@Override
	public View getView(int positon, View recycleView) {

		String url = getItem(positon).getImage_name();
		final ImageView imageView;
		if (recycleView == null) {
			imageView = generialDefaultImageView();
		} else {
			imageView = (ImageView) recycleView;
			
		}
		// Set on every call, so a recycled view keeps cropping to fill its cell whatever it showed
		// before.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 

		// 使用缩略图地址加载，并按30%比例缩放
	Picasso.with(context)
			.load(url.replace("http://images.example",VolleyApi.BLOG_SMALL_IMAGE)+"@30p")
			.placeholder(R.drawable.ic_placeholder)
			.into(imageView);
		return imageView;
	}

}
