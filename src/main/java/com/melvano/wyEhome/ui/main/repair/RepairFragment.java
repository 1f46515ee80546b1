/*
 * Lists the user's repair orders and opens RepairFlowActivity for the tapped one. load() posts the
 * type argument to the repair-history endpoint, parses the JSON array with Gson, and replaces the
 * contents of the orders list that backs the adapter. load() runs on every onResume and when the
 * empty view is tapped, so the list refreshes after returning from a detail page. A failed request
 * only shows a toast and keeps the current rows.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.RepairOrder;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报修：列出报修单（内容、日期、状态），点一条打开它的进度页；回到这里时重新加载
 */
public class RepairFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {
    /**
     * Backing list handed to the ArrayAdapter. It is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private final List<RepairOrder> orders = new ArrayList<>();
    private ArrayAdapter<RepairOrder> adapter;
    private EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_repair);
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo(getString(R.string.empty_order), R.mipmap.none_orders);
        emptyView.setEmptyClickListener(this);
        // The ListView shows emptyView while orders is empty, including before the first response
        // arrives.
        listView.setEmptyView(emptyView);
        // Uses the two-line system row: text1 holds the repair content, and text2 holds the date
        // and status name separated by two spaces.
        adapter = new ArrayAdapter<RepairOrder>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, orders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and fills text1 from the item's
                // toString. Both texts are then overwritten below.
                View row = super.getView(position, convertView, parent);
                RepairOrder order = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(order.getREPAIRCONTENT());
                ((TextView) row.findViewById(android.R.id.text2)).setText(order.getDate() + "  " + order.getFORM_STATUSName());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RepairFlowActivity.class);
                // position indexes orders directly. This matches the adapter because both use the
                // same list.
                intent.putExtra("Boid", orders.get(position).getREPAIRFORMID());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment comes back to the foreground.
        load();
    }

    private void load() {
        // Defaults to "D" when there are no arguments or no "type" key.
        String type = getArguments() == null ? "D" : getArguments().getString("type", "D");
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_HISTORY,
                new ApiParams().with("type", type));
        new HttpTools(getContext()).post(requestInfo, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String result) {
                // Gson returns null for an empty body. The old rows are cleared either way, which
                // leaves the empty view showing.
                List<RepairOrder> temp = new Gson().fromJson(result, new TypeToken<List<RepairOrder>>() {
                }.getType());
                orders.clear();
                if (temp != null) {
                    orders.addAll(temp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                showSuperToastText(getString(R.string.load_error));
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping the empty view retries the load.
        load();
    }
}
