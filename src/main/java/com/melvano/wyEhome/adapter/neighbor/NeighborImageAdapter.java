/*
 * Shows the images picked for a new post in a grid of square cells, followed by an add cell while
 * there are between 1 and 8 images. The adapter uses the caller's list directly: remove taps
 * delete from that list, and a tap on the add cell asks the OnImageChangeListener to add an image.
 * The listener also gets the new count after setDatas and after each removal.
 */
package com.melvano.wyEhome.adapter.neighbor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.util.ScreenSizeUtil;
import com.melvano.wyEhome.util.SizeUtils;

import java.util.ArrayList;

public class NeighborImageAdapter extends RecyclerView.Adapter<NeighborImageAdapter.ViewHolder> {
    /**
     * Cap on images; at 9 the add cell is dropped.
     */
    private static final int MAX_IMAGE_SIZE = 9;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> datas;
    private OnImageChangeListener listener;

    public NeighborImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(ArrayList<String> datas) {
        // Keeps the caller's list itself, so removals made here change that list too.
        this.datas = datas;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onImagesChange(datas.size());
        }
    }

    public ArrayList<String> getDatas() {
        return datas;
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_neighbor_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int size = datas.size();

        // Every position is an image cell except the extra last one; e.g. with 3 images, positions
        // 0-2 load pictures and position 3 shows add_images. Picture cells stay disabled, so only
        // the enabled add cell fires the add click below.
        if (size == 0 || size == MAX_IMAGE_SIZE || position != size) {
            Glide.with(context.getApplicationContext())
                    .load(datas.get(position))
                    .into(holder.image);
            holder.remove.setVisibility(View.VISIBLE);
            holder.image.setEnabled(false);
        } else {
            Glide.with(context.getApplicationContext())
                    .load(R.mipmap.add_images).into(holder.image);
            holder.image.setEnabled(true);
            holder.remove.setVisibility(View.GONE);
        }
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound one, because
                // earlier removals and full refreshes shift positions.
                datas.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onImagesChange(datas.size());
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addImg();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        int size = datas.size();
        // With no images there is no add cell at all, and at 9 there is no room for one; e.g. 3
        // images give 4 cells, 9 give 9, and 0 give 0.
        if (size == 0 || size == MAX_IMAGE_SIZE) {
            return size;
        } else {
            return size + 1;
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView remove;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_item);
            remove = (ImageView) itemView.findViewById(R.id.delete_icon);
            // A cell is a third of the screen width less 16dp, used as both width and height so
            // cells are square; e.g. a 1080px screen with 16dp as 48px gives 344px.
            int screenWidth = ScreenSizeUtil.getScreenWidth(itemView.getContext()) - SizeUtils.dp2px(itemView.getContext(), 16);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = screenWidth / 3;
            params.height = screenWidth / 3;
        }
    }


    /**
     * onImagesChange receives the count of real images, not of cells.
     */
    public interface OnImageChangeListener {
        void onImagesChange(int currentSize);

        void addImg();
    }
}
