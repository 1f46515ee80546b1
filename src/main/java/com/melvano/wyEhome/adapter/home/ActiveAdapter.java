/*
 * Binds a list of MessageData items to rows of item_home_active for a ListView-style widget,
 * reusing each row's views through a ViewHolder kept in the row tag. The type field decides
 * whether the coloured corner tag is shown. For any value but 1, the tag's colour comes from the
 * item's MSType and its text from the description. updateList swaps the whole list and asks the
 * widget to redraw.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.widget.textview.CornerTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.MessageData;
import com.melvano.wyEhome.util.UiUtil;

import java.util.List;

public class ActiveAdapter extends BaseAdapter {
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Read in getView, where 1 hides the corner tag and any other value shows it. The tag's
     * visibility is set only when a row is inflated, while its colour and text are refreshed on
     * every bind.
     */
    private int type;
    private Context context;
    private List<MessageData> data;
    private LayoutInflater layoutInflater;


	public ActiveAdapter(List<MessageData> data,Context context){
       this.data = data;
       this.context = context;
       this.layoutInflater = LayoutInflater.from(this.context);
    }


   public void updateList(List<MessageData> data){
       this.data = data;
       this.notifyDataSetChanged();
   }

    @Override
    public int getCount() {
        return  data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing, so with 3 items position 3 returns
        // null.
        return data != null && position <= data.size()-1 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_home_active,parent,false);
            viewHolder = new ViewHolder(convertView);
            // type 1 shows no type tag
            if (type == 1){
                viewHolder.typeIcon.setVisibility(View.GONE);
            }else {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MessageData jsonObject = data.get(position);

        if (type != 1){
            // UiUtil.getResId resolves the item's MSType to an id in R.color, and a result of -1
            // falls back to order_001.
            int mTagResID = UiUtil.getResId(jsonObject.getMSType(),R.color.class);
            viewHolder.typeIcon.setColor(ContextCompat.getColor(context,mTagResID != -1 ? mTagResID : R.color.order_001));
            // The tag shows the first two characters of the description, or the whole description
            // when it is shorter.
            viewHolder.typeIcon.setText(jsonObject.getDescription().substring(0,Math.min(2,jsonObject.getDescription().length())));
        }
        viewHolder.title.setText(jsonObject.getTitle());
        viewHolder.des.setText(jsonObject.getCaption());
        // Glide loads the picture from its URL into the row's ImageView asynchronously, after the
        // text fields are already set.
        Glide.with(context).load(jsonObject.getPicUrl()).into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder{
        TextView title;
        CornerTextView typeIcon;
        TextView des;
        ImageView imageView;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_news_title);
            typeIcon = (CornerTextView) convertView.findViewById(R.id.tv_type);
            des = (TextView) convertView.findViewById(R.id.tv_news_des);
            imageView = (ImageView) convertView.findViewById(R.id.news_id);
        }
    }

}
