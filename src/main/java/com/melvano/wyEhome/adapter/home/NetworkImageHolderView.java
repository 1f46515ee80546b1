/*
 * Builds and fills the page view for a ConvenientBanner. createView makes one full-size ImageView
 * stretched with FIT_XY, and UpdateUI then loads into it, so createView must run first. A
 * HomePagePicture or BusinessPoster item shows its own placeholder, then its picture via Glide,
 * and its message ID is kept in bold.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.BusinessPoster;
import com.melvano.wyEhome.entity.HomePagePicture;

import java.util.ArrayList;

public class NetworkImageHolderView implements Holder<Object> {
    private ImageView imageView;
    private ArrayList<Object> list;
    /**
     * Holds the message ID of the last bound picture or poster. Each such bind overwrites it, and
     * other items leave it unchanged.
     */
    long bold = 0L;
    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params_text);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object jsonObject) {
        // Position 7 always shows the fixed quanbu image, whatever the item.
        if (position == 7){
            imageView.setImageResource(R.mipmap.quanbu);
        }else{
            imageView.setImageResource(R.mipmap.default_icon);
            // getClass().equals matches the exact class only, so subclasses and other types keep
            // default_icon.
            if (jsonObject.getClass().equals(HomePagePicture.class)){
                imageView.setImageResource(R.mipmap.default_banne);
                bold = ((HomePagePicture)jsonObject).getMsgID();
                Glide.with(context).load(((HomePagePicture)jsonObject).getPicUrl()).into(imageView);
            }else if (jsonObject.getClass().equals(BusinessPoster.class)){
                imageView.setImageResource(R.mipmap.seller_banne);
                bold = ((BusinessPoster)jsonObject).getMsgID();
                Glide.with(context).load(((BusinessPoster)jsonObject).getPostersPic()).into(imageView);
            }

        }

    }
}
