/*
 * Lists dining cars in sections with pinned headers. Each DinnerCarList is a section whose header
 * shows getListTop and whose rows show a DinnerCar's name and address. refreshData swaps in a
 * whole new list and triggers a redraw. Rows reuse a ViewHolder kept in the view's tag.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.DinnerCar;
import com.melvano.wyEhome.entity.DinnerCarList;

import java.util.List;

public class SearchCarAdapter extends SectionedBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DinnerCarList> cars;

    public SearchCarAdapter(Context context, List<DinnerCarList> cars) {
        this.context = context;
        this.cars = cars;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list itself becomes the adapter's data. notifyDataSetChanged makes the list
     * view query the section counts and views again.
     */
    public void refreshData(List<DinnerCarList> data) {
        this.cars = data;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // section indexes the car groups and position indexes the cars within one group; both must
        // be in range.
        return cars.get(section).getDinnerCars().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are unique only within a section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return cars.size();
    }

    @Override
    public int getCountForSection(int section) {
        return cars.get(section).getDinnerCars().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // The holder is stored only when a row is inflated; recycled rows read it back below, so
        // every row view must come from this branch first.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_car, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // The group's car list elements are cast, so it must hold only DinnerCar objects.
        final DinnerCar car = (DinnerCar) cars.get(section).getDinnerCars().get(position);
        ViewHolder otherHolder = (ViewHolder) convertView.getTag();
        // An empty or null name or address clears the text, so a recycled view shows none of
        // its old text.
        if (!TextUtils.isEmpty(car.getDiningCarName())) {
            otherHolder.carName.setText(car.getDiningCarName());
        } else {
            otherHolder.carName.setText("");
        }
        if (!TextUtils.isEmpty(car.getDiningCarAddressDetail())) {
            otherHolder.carAddress.setText(car.getDiningCarAddressDetail());
        } else {
            otherHolder.carAddress.setText("");
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View layout;
        if (convertView == null) {
            // Inflating with a null root drops the header's XML layout params, and the cast
            // requires the header root to be a LinearLayout.
            layout = (LinearLayout) inflater.inflate(R.layout.header_lv_cars, null);
        } else {
            layout = convertView;
        }
        layout.setClickable(false);
        String title = cars.get(section).getListTop();
        ((TextView) layout.findViewById(R.id.title_text)).setText(title);
        return layout;
    }


    static class ViewHolder {

        TextView carName;
        TextView carAddress;

        public ViewHolder(View convertView) {
            carName = (TextView) convertView.findViewById(R.id.tv_car_name);
            carAddress = (TextView) convertView.findViewById(R.id.tv_car_address);
        }
    }
}
