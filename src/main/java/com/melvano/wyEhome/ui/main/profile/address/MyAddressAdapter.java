/*
 * Binds the shared UserAddress list to rows that show a name, a masked phone number and the full
 * address. In edit mode each row also shows delete and edit icons, which pass that row's address
 * to listeners set by the owning activity. The edit flag and the listeners are set separately and
 * take effect only after the caller notifies the adapter.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes the owner makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<UserAddress> userAddresses;
    private boolean isEdit;

    public MyAddressAdapter(Context context, List<UserAddress> userAddresses) {
        this.context = context;
        this.userAddresses = userAddresses;
    }

    /*
    是否处于编辑状态
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return userAddresses == null ? 0 : userAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return userAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is being recycled, and keeps its looked-up views in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_address, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final UserAddress address = userAddresses.get(position);
        holder.name.setText(address.getName());

        String phoneNumber = address.getPhone();
        // Only 11-character numbers are masked; for example, 12345678901 becomes 123****8901.
        // Numbers of any other length are shown in full.
        if (phoneNumber.length()==11){
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }

        holder.phone.setText(phoneNumber);
        // Main and detail parts are joined with no separator.
        holder.address.setText(address.getAddressMain()+address.getAddressDetaile());
        if (isEdit) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
            // The click listeners are set again on every bind because rows are recycled, and each
            // listener captures that row's own address.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears made with a null listener turn taps into no-ops.
                    if (null != deleteClickListener)
                        deleteClickListener.deldte(address);
                }
            });
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != editClickListener)
                        editClickListener.edit(address);
                }
            });
        } else {
            // In browse mode the icons are hidden, so their stale click listeners cannot be
            // reached.
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private FontIconTextView ivDelete;
        private FontIconTextView ivEdit;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            phone = (TextView) convertView.findViewById(R.id.tv_phone);
            address = (TextView) convertView.findViewById(R.id.tv_address);
            ivDelete = (FontIconTextView) convertView.findViewById(R.id.iv_delete);
            ivEdit = (FontIconTextView) convertView.findViewById(R.id.iv_edit);
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    private OnDeleteClickListener deleteClickListener;

    private OnEditClickListener editClickListener;

    public void setOnEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /*
    点击删除按钮
     */
    public interface OnDeleteClickListener {
        void deldte(UserAddress userAddress);
    }

    /*
      编辑按钮点击接口
       */
    public interface OnEditClickListener {
        void edit(UserAddress userAddress);
    }
}
