package com.melvano.wyEhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.adapter.GVItemAdapter;
import com.melvano.wyEhome.entity.GVItem;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;
import com.melvano.wyEhome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private GridView gv;
    private List<GVItem> list = new ArrayList<>();
    private GVItemAdapter adapter;
    private Context context;
    private TextView tvMore;
    private TextView TvNewSTitle;     //新闻标题
    private TextView TvNewsDate;     //新闻日期

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Homefragment-->onCreate");

        GVItem gonggao = new GVItem(getString(R.string.xq_gonggao), R.mipmap.sydl212_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_GONGGAO);
        GVItem baoxiu = new GVItem(getString(R.string.wy_baoxiu), R.mipmap.sydl19_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_BAOXIU);
        GVItem tousu = new GVItem(getString(R.string.wy_tousu), R.mipmap.sydl227_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_WY_TOUSHU);
        GVItem fuwu = new GVItem(getString(R.string.xq_fuwu), R.mipmap.sydl225_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_FUWU);
        GVItem huodong = new GVItem(getString(R.string.sq_huodong), R.mipmap.sydl216_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_HUODONG);
        GVItem tiesi = new GVItem(getString(R.string.sh_tiesi), R.mipmap.sydl230_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SH_TIESHI);
        GVItem youhui = new GVItem(getString(R.string.tg_youhui), R.mipmap.sydl233_n, UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_TG_YOUHUI);

        list.add(gonggao);
        list.add(baoxiu);
        list.add(tousu);
        list.add(fuwu);
        list.add(huodong);
        list.add(tiesi);
        list.add(youhui);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Homefragment-->onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * 获取通知
     */
    @Override
    public void onStart() {
        super.onStart();
        getNotice(UrlUtil.XIANG_TAI);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvMore = (TextView) view.findViewById(R.id.btn_news_more);
        TvNewSTitle = (TextView) view.findViewById(R.id.tv_news_title);
        TvNewsDate = (TextView) view.findViewById(R.id.tv_news_date);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_news_more) {
                    OpenPage(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_GONGGAO, getString(R.string.xq_gonggao));
                }
            }
        });

        gv = (GridView) view.findViewById(R.id.gv_home);
        adapter = new GVItemAdapter(getActivity(), list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GVItem item = list.get(position);
                if (item.getUrl() == null) {
                    ((HomeActivity) getActivity()).showSuperToastText(getString(R.string.please_wait), R.color.green_text);
                } else {
                    switch (position) {
                        case 0:
                            AndroidSharedPreferences.putInt("Communitys", 0);
                            item.setNum(AndroidSharedPreferences.getInt("Communitys", 0));
                            adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            AndroidSharedPreferences.putInt("Service", 0);
                            item.setNum(AndroidSharedPreferences.getInt("Service", 0));
                            adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            AndroidSharedPreferences.putInt("Activity", 0);
                            item.setNum(AndroidSharedPreferences.getInt("Activity", 0));
                            adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            AndroidSharedPreferences.putInt("Lifetips", 0);
                            item.setNum(AndroidSharedPreferences.getInt("Lifetips", 0));
                            adapter.notifyDataSetChanged();
                            break;
                        case 6:
                            AndroidSharedPreferences.putInt("Favourable", 0);
                            item.setNum(AndroidSharedPreferences.getInt("Favourable", 0));
                            adapter.notifyDataSetChanged();
                            break;
                    }
                    OpenPage(item.getUrl(), list.get(position).getName());
                }
            }
        });

        list.get(0).setNum(AndroidSharedPreferences.getInt("Communitys", 0));
        list.get(3).setNum(AndroidSharedPreferences.getInt("Service", 0));
        list.get(4).setNum(AndroidSharedPreferences.getInt("Activity", 0));
        list.get(5).setNum(AndroidSharedPreferences.getInt("Lifetips", 0));
        list.get(6).setNum(AndroidSharedPreferences.getInt("Favourable", 0));
        adapter.notifyDataSetChanged();

        context = view.getContext();
    }

    public void OpenPage(String url, String name) {
        User person = WyEHomeApplication.user;
        String item_url = StringUtil.getItemUrl(url, person.getAccount(), person.getCommunityID(), person.getHouseID());
        System.out.println("item_url------>" + item_url);
        Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("info_url", item_url);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 获取通知
     */
    private void getNotice(String currentType) {
        RequestParams param = new RequestParams();
        User user = WyEHomeApplication.user;
        param.put("proid", currentType);
        param.put("UID", user.getCommunityID());

        String sign_url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_NOTICE;
        HttpClientUtils.post(getActivity(), sign_url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                System.out.println("response-------------->" + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        JSONObject object = jsonArray.getJSONObject(0);
                        final String id = object.getString("ID");
                        TvNewSTitle.setText(object.getString("Title"));
                        TvNewsDate.setText(object.getString("PublishDateString"));

                        TvNewSTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.tv_news_title) {
                                    OpenPage(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_NOTICE + "&id=" + id, getString(R.string.xq_gonggao));
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 401) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

        });
    }


    @Override
    public void onStop() {
        /* 停止时终止网络请求 */
        HttpClientUtils.getClient().cancelRequests(getActivity(), true);
        super.onStop();
        System.out.println("homefragment---onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("homefragment---onDestroy");
    }
}
