/*
 * Lists the service items for the business type passed in the "Type" extra. The title starts as
 * the "ServeTitle" extra and may be replaced by a title from the server. load posts a JSON body,
 * and Gson turns the reply into ApplicanceCategory. Its goods list refills the list that backs the
 * adapter. Tapping a row opens WashDetailActivity with the type and the item's G_ID.
 */
package com.melvano.wyEhome.ui.main.appliance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.entity.applicance.ApplicanceCategory;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.washing.WashDetailActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家电维修、家电清洗、缮屋服务的项目列表（Type 为业务编号），点一项打开它的详情
 */
public class ApplianceCategoryActivity extends BaseActivity {
    /**
     * This list is final and is the adapter's own backing list, so it is refilled in place and
     * never reassigned, keeping the adapter in step.
     */
    private final List<Appliance> goods = new ArrayList<>();
    private ArrayAdapter<Appliance> adapter;
    /**
     * It is read once in onCreate and used both to pick the endpoint and as Business_TypeID. It
     * may be null if the extra is missing.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_category);
        type = getIntent().getStringExtra("Type");
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getIntent().getStringExtra("ServeTitle"));
        // The stock two-line row is used. super.getView fills text1 with toString(), and both
        // lines are then overwritten with the item's own fields.
        adapter = new ArrayAdapter<Appliance>(this, android.R.layout.simple_list_item_2, android.R.id.text1, goods) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Example: price 99 with range "99-199" shows "¥99  99-199". With a null range
                // only "¥99" is shown.
                Appliance item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getGoodsName());
                ((TextView) row.findViewById(android.R.id.text2)).setText("¥" + item.getGoodsPrice()
                        + (item.getPriceRange() == null ? "" : "  " + item.getPriceRange()));
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplianceCategoryActivity.this, WashDetailActivity.class);
                intent.putExtra("Type", type);
                // The item's G_ID is sent as "Detail", together with the same Type, so the detail
                // screen can load that item.
                intent.putExtra("Detail", goods.get(position).getG_ID());
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        // Only a type equal to "010" uses the house list endpoint. Any other value, including
        // null, uses the electronics list endpoint.
        String api = "010".equals(type) ? VolleyApi.ACTION_HOME_HOUSE_LIST : VolleyApi.ACTION_HOME_ELECTRONICS_LIST;
        Map<String, Object> body = new HashMap<>();
        body.put("GID", 0);
        body.put("Business_TypeID", type);
        // The parameters go in the JSON body. ApiParams is empty here, so the URL carries no extra
        // query values.
        new HttpTools(this).sendJsonRequest(new RequestInfo(VolleyApi.URL_HOME + api, new ApiParams()), new JSONObject(body), new JsonCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONObject result) {
                ApplicanceCategory category = new Gson().fromJson(result.toString(), ApplicanceCategory.class);
                // The list is cleared before adding, so each reply replaces the list instead of
                // appending to it. A null goods list leaves the screen empty.
                goods.clear();
                if (category.getDtGoodsList() != null) {
                    goods.addAll(category.getDtGoodsList());
                }
                // A server title overrides the intent's ServeTitle. A null one keeps it.
                if (category.getListShowsTitle() != null) {
                    topbar.getTitleView().setText(category.getListShowsTitle());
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
}
