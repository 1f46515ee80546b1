/*
 * Lists map point-of-interest search results, showing each point's name and address in the
 * item_order_car row layout. It reads the list handed in by reference, so the owner refreshes it
 * by changing that list and notifying.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.melvano.wyEhome.R;

import java.util.List;

public class SearchAddrAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> addrInfos;

    public SearchAddrAdapter(Context context, List<PoiInfo> addrInfos) {
        this.context = context;
        this.addrInfos = addrInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return addrInfos == null ? 0 : addrInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return addrInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one and caches its two text views in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_car, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        PoiInfo poiAddrInfo = addrInfos.get(position);
        holder.name.setText(poiAddrInfo.name);
        holder.address.setText(poiAddrInfo.address);

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView address;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_car_name);
            address = (TextView) convertView.findViewById(R.id.tv_car_address);
        }
    }

}
