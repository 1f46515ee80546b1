/*
 * Lists the steps of choosing a house from ChooseInfo entries, with each row showing a step title
 * and either the chosen value or a prompt.
 */
package com.melvano.wyEhome.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.ChooseInfo;

import java.util.ArrayList;

/**
 * 选择房屋的各步：左边标题（城市、小区……），右边已选的内容；已选的步骤用深色字
 */
public class SelectHouseAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ChooseInfo> data;

    public SelectHouseAdapter(Context context, ArrayList<ChooseInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated from item_select_house only when no recycled row is given.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_house, parent, false);
        }
        ChooseInfo info = data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_com_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_com_content);
        title.setText(info.getTitle());
        // Steps not yet chosen show the prompt text in gray instead of their content. Both text
        // and color are set on every bind, so a recycled row never keeps the previous step's
        // state.
        content.setText(info.isClick() ? info.getContent() : "请选择");
        content.setTextColor(ContextCompat.getColor(context, info.isClick() ? R.color.black : R.color.gray_text));
        return convertView;
    }
}
