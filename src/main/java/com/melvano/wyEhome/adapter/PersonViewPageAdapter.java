/*
 * Feeds a RecyclerView from a list of PersonItem entries. onCreateViewHolder inflates one row
 * layout, the ViewHolder looks up its two images and title once, and onBindViewHolder copies the
 * item at that position into them. The list is kept by reference, so both the count and the
 * binding read whatever the list holds at that moment.
 */
package com.melvano.wyEhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.PersonItem;

import java.util.List;

public class PersonViewPageAdapter extends RecyclerView.Adapter<PersonViewPageAdapter.ViewHolder> {
    private List<PersonItem> personItemList;

    public PersonViewPageAdapter(List<PersonItem> personItemList) {
        this.personItemList = personItemList;
    }

    @Override
    public PersonViewPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root ignores the layout params from the XML, so params are set
        // just below; MATCH_PARENT on both axes makes each row ask to fill its parent.
        View itemView = View.inflate(parent.getContext(), R.layout.itemview_setting, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(lp);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PersonViewPageAdapter.ViewHolder holder, int position) {
        // The position must lie between 0 and size - 1, matching getItemCount; changing the list
        // without notifying the adapter can make this get throw IndexOutOfBoundsException.
        PersonItem personItem = personItemList.get(position);
        holder.iv_showImage.setImageResource(personItem.getIv_showImage());
        holder.tv_title.setText(personItem.getTv_title());
        holder.iv_next.setImageResource(personItem.getIv_next());
    }

    @Override
    public int getItemCount() {
        return personItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_showImage;
        public TextView tv_title;
        public ImageView iv_next;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_showImage = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }

}
