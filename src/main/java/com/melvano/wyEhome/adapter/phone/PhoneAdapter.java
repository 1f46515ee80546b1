/*
 * Feeds a pinned-header sectioned list from a JSON array: each element is one section whose
 * "TypeName" is the header text and whose "listPhone" array holds the rows, each with "phoneName"
 * and "phone". The section methods re-read the array by index on every call. A JSONException is
 * printed and turned into a neutral result: a null item, a zero count, or text left as it was. Row
 * clicks are passed to the OnRightClickListener with section and row indices.
 */
package com.melvano.wyEhome.adapter.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.melvano.wyEhome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAdapter extends SectionedBaseAdapter {


    private JSONArray data;
    private Context context;
    private LayoutInflater layoutInflater;

    public PhoneAdapter(JSONArray data, Context context) {

        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getItem(int section, int position) {
        Object obj = null;
        JSONArray jsonArray;
        try {
            // Each element of data is cast to JSONObject; an element of another type throws
            // ClassCastException, which is not caught here.
            jsonArray = ((JSONObject) data.get(section)).getJSONArray("listPhone");

            obj = jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the index within its section, so rows at the same place in different sections
        // share an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return data.length();
    }

    @Override
    public int getCountForSection(int section) {
        JSONArray jsonArray;
        int size = 0;
        try {
            jsonArray = ((JSONObject) data.get(section)).getJSONArray("listPhone");
            // Example: a section whose listPhone holds three entries gives 3; a section without
            // listPhone gives 0 and so shows no rows.
            size = jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_phone, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.phoneCom = (TextView) convertView.findViewById(R.id.tv_phone_com);
            viewHolder.phoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonArray = ((JSONObject) data.get(section)).getJSONArray("listPhone");
            jsonObject = (JSONObject) jsonArray.get(position);
            //phoneName phone
            viewHolder.phoneCom.setText(jsonObject.optString("phoneName"));
            viewHolder.phoneNumber.setText(jsonObject.optString("phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new listener is attached on each bind, capturing this call's final section and
        // position and replacing the one a recycled view held; the id argument is always 0.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {

                    rightClickListener.onRightClick(section, position, 0);
                }

            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the header layout's root are
            // not applied.
            layout = (LinearLayout) layoutInflater.inflate(R.layout.header_phone_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);
        TextView textView = (TextView) layout.findViewById(R.id.tv_phone_com);
        try {
            // If TypeName is missing, getString throws and a recycled header keeps the text it had
            // before.
            textView.setText(((JSONObject) data.get(section)).getString("TypeName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layout;
    }

    static class ViewHolder {

        TextView phoneCom;
        TextView phoneNumber;
    }

    public OnRightClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    private OnRightClickListener rightClickListener;

    public interface OnRightClickListener {
        public void onRightClick(int section, int position, int id);
    }
}
