/*
 * Collects the user's address as a five-row list (city, community, building, unit, house) and lets
 * the host advance only once a house is chosen and the agreement box is checked. On creation it
 * fetches the user's city and community name to fill the first two rows. Tapping a lower row posts
 * a request for that level's options, scoped by the selections above it, and opens
 * SortListActivity with the raw response. The picked key and value come back through
 * onActivityResult, which stores the new selection, drops every deeper one and refreshes the rows.
 * The next button then calls onGo(1) on the option listener.
 */
package com.melvano.wyEhome.ui.main.profile.authenticate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.adapter.SelectHouseAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Building;
import com.melvano.wyEhome.entity.ChooseInfo;
import com.melvano.wyEhome.entity.City;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.entity.Unit;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;
import com.melvano.wyEhome.ui.register.SortListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择房号界面 就是先选择小区
 */
public class ValidateAddressFragment extends BaseFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * onButtonPressed forwards to this listener only when it is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    private HttpTools httpTools;
    /**
     * Built once in onCreate and not cancelable; each row request shows it in onStart and
     * dismisses it in onFinish.
     */
    private SweetAlertDialog pDialog;

    private ListView listView;
    private SelectHouseAdapter selectHouseAdapter;
    /**
     * Backing list for the adapter, where index i is the row after the header: 0 city, 1
     * community, 2 building, 3 unit, 4 house. The same index is used as the SortListActivity
     * request code.
     */
    private ArrayList<ChooseInfo> selecter;
    private TextView tvRule;

    private CheckBox cbAgree;
    /**
     * Set by the host before the fragment is shown; btn_next_one calls onGo(1) on it, so it must
     * be set by then.
     */
    private FragmentOptionListener optionListener;

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }


    /**
     * Selection chain: onActivityResult clears the deeper levels whenever a higher level changes,
     * and each row request reads the ids of the levels above the tapped row.
     */
    private City currentCity;
    private Community currentCommunity;
    private Building currentBuilding;
    private Unit currentUnit;
    private House currentHouse;

    public Community getCurrentCommunity() {
        return currentCommunity;
    }

    public void setCurrentCommunity(Community currentCommunity) {
        this.currentCommunity = currentCommunity;
    }

    /**
     * Null until a house is picked with request code 4, and set back to null whenever a higher
     * level changes.
     */
    public House getCurrentHouse() {
        return currentHouse;
    }

    public void setCurrentHouse(House currentHouse) {
        this.currentHouse = currentHouse;
    }

    private Button btnNext;
    /**
     * Row index without the header offset, recorded on each tap.
     */
    private int currentPostion;
    private TextView currentView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ValidateAddressFragment.
     */
    public static ValidateAddressFragment newInstance(String param1, String param2) {
        ValidateAddressFragment fragment = new ValidateAddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ValidateAddressFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Built here because it needs a context, then reused for the initial city/community
        // request and for every row request.
        httpTools = new HttpTools(getContext());
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The rows are rebuilt with empty contents each time the view is created and are filled
        // again when the city/community response arrives.
        selecter = new ArrayList<ChooseInfo>();
        ChooseInfo chooseInfo = new ChooseInfo();
        chooseInfo.setTitle("城市");
        // The city and community rows get isShow false; the three lower rows keep the ChooseInfo
        // default.
        chooseInfo.setIsShow(false);
        chooseInfo.setIsClick(false);
        ChooseInfo chooseInfo1 = new ChooseInfo();
        chooseInfo1.setTitle("小区");
        chooseInfo1.setIsShow(false);
        chooseInfo1.setIsClick(false);
        ChooseInfo chooseInfo2 = new ChooseInfo();
        chooseInfo2.setTitle("楼号");
        chooseInfo2.setIsClick(false);
        ChooseInfo chooseInfo3 = new ChooseInfo();
        chooseInfo3.setTitle("单元");
        chooseInfo3.setIsClick(false);
        ChooseInfo chooseInfo4 = new ChooseInfo();
        chooseInfo4.setTitle("房号");
        chooseInfo4.setIsClick(false);
        selecter.add(chooseInfo);
        selecter.add(chooseInfo1);
        selecter.add(chooseInfo2);
        selecter.add(chooseInfo3);
        selecter.add(chooseInfo4);

        // Sent before the list exists; the callback writes into selecter in place and then
        // notifies the adapter created in onViewCreated.
        getCityNameAndCommunityName();

        // Inflate the layout for this fragment
        View  rootView =  inflater.inflate(R.layout.fragment_community, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_select_community_id);
        View headerMarginView = LayoutInflater.from(getContext()).inflate(R.layout.community_header, null);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerMarginView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.community_foot, null, false);
        listView.addFooterView(footView);
        // The next button, rule link and agreement box live in the footer, so they are looked up
        // in footView.
        btnNext = (Button)footView.findViewById(R.id.btn_next_one);

        selectHouseAdapter = new SelectHouseAdapter(getContext(), selecter);
        listView.setAdapter(selectHouseAdapter);

        tvRule = (TextView) footView.findViewById(R.id.tv_rule);
        cbAgree = (CheckBox) footView.findViewById(R.id.cb_agree);
        // Stays disabled until the agreement box is checked while a house is chosen.
        btnNext.setEnabled(false);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change while no house is chosen forces the box off and keeps next disabled.
                // Unchecking while a house is chosen still enables next, so the click handler
                // checks isChecked again.
                if (currentHouse ==null) {
                    cbAgree.setChecked(false);
                    showSuperToastText("请选择房号");
                    btnNext.setEnabled(false);
                }else
                {
                    btnNext.setEnabled(true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long id) {
                // the list has a header view, so the first row is at position 1
                currentPostion = position - 1;
                currentView = (TextView) view.findViewById(R.id.tv_com_content);
                // A new callback is made per tap; position is final so the response can be routed
                // to the picker for that row.
                HttpCallback httpResult = new HttpCallback() {
                    @Override
                    public void onStart() {
                        pDialog.setTitleText("请求中...");
                        pDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        pDialog.dismissWithAnimation();
                    }

                    @Override
                    public void onResult(String result) {
                        System.out.print("city--------->" + result);
                        // The row index doubles as the request code, so onActivityResult knows
                        // which level was picked. Example: the building row sits at list position
                        // 3, giving code 2.
                        goSorlist(result, position - 1);
                    }

                    @Override
                    public void onError(Exception e) {
                        System.out.print("city--------->" + e.toString());
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onLoading(long count, long current) {

                    }
                };

                // Stays null for rows 0 and 1, for the header (-1), for the footer (5), and
                // whenever a required higher level is missing; in all these cases nothing is
                // posted.
                RequestInfo requestInfo = null ;

                    switch (position -1 ) {
                        // The city and community rows only change colour and never open a picker
                        // here; row 0 falls through into row 1's branch.
                        case 0:
                            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                        case 1:
                            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                            break;
                        case 2:
                            // Buildings are scoped by the community id, which may come from the
                            // server response rather than a pick.
                            if (currentCommunity !=null )
                                requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_BUILDING, new ApiParams()
                                        .with("communityId", currentCommunity.getCumId()));
                            else showSuperToastText("请选择小区");
                            break;
                        case 3:
                            // currentCommunity is non-null whenever a building exists, because a
                            // building can only be picked after a community, and picking a city or
                            // community clears the building.
                            if (currentBuilding!=null)
                                requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_UNIT, new ApiParams()
                                        .with("communityId", currentCommunity.getCumId())
                                        .with("BUILDINGID", currentBuilding.getBuildingId()));
                            else showSuperToastText("请选择楼号");
                            break;
                        case 4:
                            // Houses are requested with the community, building and unit ids
                            // together.
                            if (currentUnit !=null)
                                requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_HOUSES, new ApiParams()
                                        .with("communityId", currentCommunity.getCumId())
                                        .with("BUILDINGID", currentBuilding.getBuildingId())
                                        .with("UNIT", currentUnit.getUintId()));
                            else showSuperToastText("请选择单元");
                            break;
                        default:
                            break;
                    }

                    // The row is marked selected and highlighted only when a request is actually
                    // sent.
                    if (requestInfo!=null)
                {
                    httpTools.post(requestInfo,
                            httpResult);
                    view.setSelected(true);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                }
            }



        });

        btnNext.setOnClickListener(this);
        tvRule.setOnClickListener(this);
    }

    /**
     * The raw response goes to SortListActivity as "data". Using option as the request code maps
     * the result back to rows 0–4.
     */
    public void goSorlist(String jsonStr, int option) {
        Intent intent = new Intent(getActivity(), SortListActivity.class);
        intent.putExtra("data", jsonStr);
        intent.putExtra("option", option);
        startActivityForResult(intent, option);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取 小区和城市名字
     */
    private void getCityNameAndCommunityName() {
        // Only the first array element is read: its CityName and ComName fill rows 0 and 1.
        // currentCommunity is seeded with that name and the user's community id, so the building
        // row works without a community pick. An empty array leaves both rows blank.
        JsonArrayCallBack jsonCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonArray) {
                try {
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        selecter.get(0).setContent(jsonObject.getString("CityName"));
                        selecter.get(0).setIsClick(false);
                        selecter.get(1).setContent(jsonObject.getString("ComName"));
                        selecter.get(1).setIsClick(false);

                        currentCommunity = new Community();
                        currentCommunity.setCumName(jsonObject.getString("ComName"));
                        currentCommunity.setCumId(WyEHomeApplication.user.getCommunityID());
                        selectHouseAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                showSuperToastText("获取小区信息失败，请稍后重试");
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // The community id is sent in the JSON body; the ApiParams in RequestInfo are empty.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_CITY_COM, new ApiParams());
        HashMap<String, String> map = new HashMap<String, String>();
        // WyEHomeApplication.user is dereferenced directly, so a logged-in user must exist before
        // this runs.
        map.put("communityId", WyEHomeApplication.user.getCommunityID());
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, jsonCallBack);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent changes no selection.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String value = bundle.getString("value");
            final String key = bundle.getString("key");
            // A blank value or key is ignored before any state changes.
            if ("".equals(value) || "".equals(key)) return;
            // Each case replaces the picked level and clears the levels below it. Re-picking the
            // same name returns early, so deeper choices survive. Example: picking building "4"
            // over "3" clears the unit and house, while picking "3" again changes nothing.
            switch (requestCode) {
                case 0:
                    if (currentCity == null || !currentCity.getCityName().equals(value)) {
                        currentCity = new City();
                        currentCity.setCityName(value);
                        currentCity.setCityId(key);
                        currentCommunity = null;
                        currentBuilding = null;
                        currentHouse = null;
                    } else {
                        return;
                    }
                    break;

                case 1:
                    if (currentCommunity == null || !currentCommunity.getName().equals(value)) {
                        currentCommunity = new Community();
                        currentCommunity.setCumName(value);
                        currentCommunity.setCumId(key);
                        currentBuilding = null;
                        currentUnit = null;
                        currentHouse = null;
                    } else {
                        return;
                    }
                    break;
                case 2:
                    if (currentBuilding == null || !currentBuilding.getName().equals(value)) {
                        currentBuilding = new Building();
                        currentBuilding.setBuildingName(value);
                        currentBuilding.setBuildingId(key);
                        currentUnit = null;
                        currentHouse = null;
                    } else {
                        return;
                    }
                    break;
                case 3:
                    if (currentUnit == null || !currentUnit.getName().equals(value)) {
                        currentUnit = new Unit();
                        currentUnit.setUnitName(value);
                        currentUnit.setUintId(key);
                        currentHouse = null;
                    } else {
                        return;
                    }
                    break;
                case 4:
                    if (currentHouse == null || !currentHouse.getName().equals(value)) {
                        currentHouse = new House();
                        currentHouse.setHouseName(value);
                        currentHouse.setHouseId(key);
                        // Once a house exists, the agreement box is enabled and its text turns
                        // black.
                        cbAgree.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        cbAgree.setEnabled(true);
                    } else {

                        return;
                    }
                    break;
            }
            // A change at a higher level has cleared the house, so a checked box is unchecked;
            // that fires the checkbox listener, which disables next.
            if (currentHouse == null && cbAgree.isChecked()) cbAgree.setChecked(false);
            // Only rows 2–4 are rewritten, so rows 0 and 1 keep their server values. Example:
            // requestCode 2 sets row 2's content and blanks rows 3 and 4, while requestCode 0 or 1
            // blanks all of rows 2–4.
            for (int i = 2; i < selecter.size(); i++) {
                ChooseInfo info = selecter.get(i);
                if (i == requestCode) {
                    info.setContent(value);
                    info.setIsClick(true);
                }
                if (i > requestCode) {
                    info.setContent("");
                    info.setIsClick(false);
                }
            }
            selectHouseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_rule:
                User user = WyEHomeApplication.user;
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_ITEM_RULE;
                System.out.println("item_url------>" + itemUrl);
                Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
                intent.putExtra("Title", getString(R.string.protocol_title));
                intent.putExtra("info_url", itemUrl);
                startActivity(intent);
                break;
            case R.id.btn_next_one:
                // The box only stays checked while a house is chosen, so the host's
                // getCurrentHouse is non-null when onGo(1) runs.
                if(cbAgree.isChecked())
                {
                    optionListener.onGo(1);
                }else
                showSuperToastText("请阅读用户协议");
                break;
        }
    }

}
