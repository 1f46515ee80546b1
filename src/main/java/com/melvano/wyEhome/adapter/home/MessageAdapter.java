/*
 * Binds a list of ActiveData items to list rows, each showing a title, a caption and an image
 * fetched by URL. Each row is inflated once and its child views are looked up once; the holder
 * kept in the row's tag lets a recycled row skip those lookups.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.ActiveData;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * 数据源
     */
    private List<ActiveData> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public MessageAdapter(List<ActiveData> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position past the last index, gives null; for example, with 3 items
        // position 3 returns null.
        return data == null || position > data.size()-1 ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView is expected to carry a ViewHolder in its tag, which holds when
        // every row passed back came from this method.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_active, parent, false);
            // 初始化各种出事化控件
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_news_des);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_id);
            // 使用setTag（）方法将初始化好的控件对象保存到布局上
            convertView.setTag(viewHolder);
        } else {
            // 使用getTag（）方法从缓存中取出对应的控件对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 从数据源中读取数据
        ActiveData jsonObject = data.get(position);
        viewHolder.title.setText(jsonObject.getTitle());
        viewHolder.des.setText(jsonObject.getCaption());
        // The image is fetched through the global ImageLoader, which must already have been
        // initialised with a configuration before any row is drawn.
        ImageLoader.getInstance().displayImage(data.get(position).getPicUrl(), viewHolder.imageView);
        return convertView;
    }

    /**
     * 这个类就是用来存储item中布局文件里边的各个对象
     * 使用ViewHolder可以避免ListView在滚动时候的卡顿现象
     */
    static class ViewHolder {
        TextView title;

        TextView des;

        ImageView imageView;

    }
}
