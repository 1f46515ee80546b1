/*
 * Shows a fixed grid of six life-service tiles and opens each tile's web page in
 * ActionDetailActivity. onCreate builds the tiles into list, onViewCreated binds that list to
 * GVItemAdapter, and the click listener reads from the same list by grid position. Before the URL
 * is opened, the logged-in user's account, community id and house id are added to it by
 * StringUtil.getItemUrl. The tile at index 4 shows a count kept in shared preferences under
 * "Bussiness", and tapping that tile clears the count.
 */
package com.melvano.wyEhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.adapter.GVItemAdapter;
import com.melvano.wyEhome.entity.GVItem;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends Fragment {
    private List<GVItem> list;
    private GridView gv;
    private GVItemAdapter adapter;

    public LifeFragment() {
        // Created in the constructor so the list exists before onCreate fills it and before the
        // adapter receives it.
        list = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GVItem item = new GVItem(getString(R.string.sm_xiyi), R.mipmap.syfw203_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_XIYI);
        GVItem item1 = new GVItem(getString(R.string.fx_zhaocan), R.mipmap.syfw211_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_ZHAOCHAN);
        GVItem item2 = new GVItem(getString(R.string.jc_zhuanche), R.mipmap.syfw208_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_ZHUANCHE);
        // This tile is built without a URL, so tapping it takes the "please wait" branch of the
        // click listener.
        GVItem item3 = new GVItem(getString(R.string.zx_zhenliao), R.mipmap.syfw205_n);
        GVItem item4 = new GVItem(getString(R.string.zb_shangjia), R.mipmap.syfw221_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SHANGJIA);
        // Unlike the other tiles, this URL is the action constant alone, without the WEB_HOME
        // prefix.
        GVItem item5 = new GVItem(getString(R.string.bm_fuwu), R.mipmap.syfw218_n, UrlUtil.ACTION_ITEM_BIANMIN);
        list.add(item);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        // The order of the adds fixes grid positions: item4 ends up at index 4, which the click
        // handler and the badge code below depend on.
        list.add(item5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv = (GridView) view.findViewById(R.id.gv_life);
        adapter = new GVItemAdapter(getActivity(), list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GVItem item = list.get(position);
                if (item.getUrl() == null) {

                    ((HomeActivity) getActivity()).showSuperToastText(getString(R.string.please_wait), R.color.green_text);
                } else {
                    // Reads the static user set by LoginActivity after a successful login; the
                    // calls below need it to be non-null.
                    User user = WyEHomeApplication.user;
                    String item_url = StringUtil.getItemUrl(item.getUrl(), user.getAccount(), user.getCommunityID(), user.getHouseID());
                    System.out.println("item_url------>" + item_url);
                    Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("info_url", item_url);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Opening the index-4 tile writes 0 to "Bussiness" and reads it back into the
                    // tile, so its badge clears at once.
                    if (position == 4) {
                        AndroidSharedPreferences.putInt("Bussiness", 0);
                        item.setNum(AndroidSharedPreferences.getInt("Bussiness", 0));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Loads the stored count into the index-4 tile each time the view is created, defaulting
        // to 0 when nothing is stored.
        list.get(4).setNum(AndroidSharedPreferences.getInt("Bussiness", 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
