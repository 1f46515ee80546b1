/*
 * Drives a five-step address picker in which the user chooses city, community, building, unit and
 * house in that order, and each step needs the one before it. Tapping a row posts a request for
 * that step's options, built from the ids already chosen. The raw response goes to
 * SortListActivity, which is started with the step index as its request code. onActivityResult
 * stores the returned name and id for that step, clears every later choice and redraws the rows.
 * The footer's agreement box and next button let the user go on only once a house is chosen; the
 * next button then reports step 1 through FragmentOptionListener.
 */
package com.melvano.wyEhome.ui.register;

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
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.SelectHouseAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Building;
import com.melvano.wyEhome.entity.ChooseInfo;
import com.melvano.wyEhome.entity.City;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.entity.Unit;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

import java.util.ArrayList;

/**
 * Lets the user choose city, community, building, unit and house step by step.
 * Use the {@link CommunityFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class CommunityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings; onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private BaseFragment.OnFragmentInteractionListener mListener;
    /**
     * Set on each row tap to the tapped row's content view and to its step index, which is the
     * list position minus the header.
     */
    private TextView currentView;
    private int currentPostion;
    private HttpTools httpTools;
    /**
     * The chosen value for each step. onActivityResult replaces them, and choosing an earlier step
     * sets all later ones back to null.
     */
    private City currentCity;
    private Community currentCommunity;
    private Building currentBuilding;
    private Unit currentUnit;
    private House currentHouse;
    /**
     * Receives onGo(1) from the next button; it must be set through setOptionListener before that
     * button is pressed with a house chosen and the box checked.
     */
    private FragmentOptionListener optionListener;
    /**
     * One ChooseInfo per step in the order city, community, building, unit, house, so a list index
     * equals the step index and the request code 0 to 4.
     */
    private ArrayList<ChooseInfo> selecter;
    /**
     * Progress dialog shown while a step's options load; the request callback's onFinish dismisses
     * it.
     */
    private SweetAlertDialog pDialog;
    private SelectHouseAdapter selectHouseAdapter;
    private ListView listView;
    private Button btnNext;
    private TextView tvRule;
    private CheckBox cbAgree;

    public CommunityFragment() {
        // Required empty public constructor
    }

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public Community getCurrentCommunity() {
        return currentCommunity;
    }

    public void setCurrentCommunity(Community currentCommunity) {
        this.currentCommunity = currentCommunity;
    }

    /**
     * Null until the house step returns a result, and reset to null whenever an earlier step
     * changes.
     */
    public House getCurrentHouse() {
        return currentHouse;
    }

    public void setCurrentHouse(House currentHouse) {
        this.currentHouse = currentHouse;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CommunityFragment.
     */

    public static CommunityFragment newInstance(String param1, String param2) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created before any view exists, so both are ready by the time a row tap posts a request.
        httpTools = new HttpTools(getContext());
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        // Not cancelable, so the user cannot close the dialog while a request runs.
        pDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rebuilt each time the view is created, so every row starts unclicked and with no
        // content.
        selecter = new ArrayList<>();
        ChooseInfo cityInfo = new ChooseInfo();
        cityInfo.setTitle("城市");
        cityInfo.setIsClick(false);
        ChooseInfo communityInfo = new ChooseInfo();
        communityInfo.setTitle("小区");
        communityInfo.setIsClick(false);

        ChooseInfo buildingInfo = new ChooseInfo();
        buildingInfo.setTitle("楼号");
        buildingInfo.setIsClick(false);

        ChooseInfo unitInfo = new ChooseInfo();
        unitInfo.setTitle("单元");
        unitInfo.setIsClick(false);

        ChooseInfo houseInfo = new ChooseInfo();
        houseInfo.setTitle("房号");
        houseInfo.setIsClick(false);

        // Added in step order; onItemClick and onActivityResult rely on index 0 being the city and
        // index 4 being the house.
        selecter.add(cityInfo);
        selecter.add(communityInfo);
        selecter.add(buildingInfo);
        selecter.add(unitInfo);
        selecter.add(houseInfo);

        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_select_community_id);
        // The header view takes adapter position 0, which shifts every row by one.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.community_header, null);
        listView.addHeaderView(header);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        // The footer holds the next button, the rule link and the agreement box, all looked up
        // from this view rather than the fragment's.
        View foot = LayoutInflater.from(getContext()).inflate(R.layout.community_foot, null, false);
        listView.addFooterView(foot);
        btnNext = (Button) foot.findViewById(R.id.btn_next_one);
        tvRule = (TextView) foot.findViewById(R.id.tv_rule);
        cbAgree = (CheckBox) foot.findViewById(R.id.cb_agree);
        // An attempt to check the box before a house is chosen is undone at once, and a prompt
        // asks for the house number.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentHouse == null) {
                    cbAgree.setChecked(false);
                    showSuperToastText("请选择房号");
                }
            }
        });
        selectHouseAdapter = new SelectHouseAdapter(getContext(), selecter);
        listView.setAdapter(selectHouseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // For example, tapping the third row, position 3, gives step 2, the building.
                currentPostion = position - 1;
                currentView = (TextView) view.findViewById(R.id.tv_com_content);


                // One callback serves every step. It shows the dialog while loading and, on
                // success, passes the raw response and the step index to goSorlist.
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
                    public void onResult(String s) {
                        System.out.print("city--------->" + s);
                        // position - 1 is the step index 0 to 4, which matches the request codes
                        // handled in onActivityResult.
                        goSorlist(s, position - 1);
                    }

                    @Override
                    public void onError(Exception e) {
                        System.out.print("city--------->" + e.toString());
                        showSuperToastText("请求失败，请重试");
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onLoading(long count, long current) {
                    }
                };


                // Stays null when the previous step has no choice yet, so nothing is posted and
                // the row is not marked. A header tap, position 0, gives -1 and a footer tap,
                // position 6, gives 5; neither matches a case.
                RequestInfo requestInfo = null;
                // The header view takes position 0, so list rows start at 1
                switch ((position - 1)) {
                    // The city list needs no parameters.
                    case 0:
                        requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_CITY, new ApiParams());
                        break;
                    case 1:
                        if (currentCity != null) {
                            // Needs a city; its id is sent under CITY.
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_COMMUNITY,
                                    new ApiParams().with("CITY", currentCity.getCityId()));
                        } else {
                            showSuperToastText("请选择城市");
                        }

                        break;
                    case 2:
                        if (currentCommunity != null) {
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_BUILDING,
                                    new ApiParams().with("communityId", currentCommunity.getCumId()));
                        } else {
                            showSuperToastText("请选择小区");
                        }

                        break;
                    case 3:
                        // Only currentBuilding is checked. A building can only be chosen after a
                        // community, and a new city or community clears the building, so
                        // currentCommunity is non-null here too.
                        if (currentBuilding != null) {
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_UNIT,
                                    new ApiParams().with("communityId", currentCommunity.getCumId())
                                            .with("BUILDINGID", currentBuilding.getBuildingId()));
                        } else {
                            showSuperToastText("请选择楼号");
                        }

                        break;
                    case 4:
                        // By the same reset order, a chosen unit means a building and a community
                        // are also set.
                        if (currentUnit != null) {
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_HOUSES,
                                    new ApiParams().with("communityId", currentCommunity.getCumId())
                                            .with("BUILDINGID", currentBuilding.getBuildingId())
                                            .with("UNIT", currentUnit.getUintId()));
                        } else {
                            showSuperToastText("请选择单元");
                        }

                        break;
                }

                // A request is posted and the tapped row highlighted only when one was built.
                if (requestInfo != null) {
                    httpTools.post(requestInfo, httpResult);
                    view.setSelected(true);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                }
            }
        });

        btnNext.setOnClickListener(this);
        tvRule.setOnClickListener(this);

    }

    /**
     * Starts the list picker with the raw response and the step index. The index doubles as the
     * request code, so onActivityResult knows which step the reply answers.
     */
    public void goSorlist(String data, int option) {
        Intent it = new Intent(getActivity(), SortListActivity.class);
        it.putExtra("data", data);
        it.putExtra("option", option);
        startActivityForResult(it, option);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Forwards to mListener when it is set; onDetach clears it.
     */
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
        // A null intent leaves every choice unchanged; otherwise the name comes back under "value"
        // and its id under "key".
        if (data != null) {
            Bundle bundle = data.getExtras();
            String value = bundle.getString("value");
            String key = bundle.getString("key");
            // An empty name or id is ignored.
            if (!"".equals(value) && !"".equals(key)) {
                switch (requestCode) {
                    // Choosing the same city name again returns early and keeps the later choices;
                    // a different city replaces it and clears every later step.
                    case 0:
                        if (currentCity != null) {
                            if (currentCity.getCityName().equals(value)) {
                                return;
                            }
                        }
                        currentCity = new City();
                        currentCity.setCityName(value);
                        currentCity.setCityId(key);
                        currentCommunity = null;
                        currentBuilding = null;
                        currentUnit = null;
                        currentHouse = null;
                        break;
                    // The same rule applies to each later step: an unchanged name keeps
                    // everything, while a new one clears only the steps after it.
                    case 1:
                        if (currentCommunity != null) {
                            if (currentCommunity.getName().equals(value)) {
                                return;
                            }
                        }
                        currentCommunity = new Community();
                        currentCommunity.setCumName(value);
                        currentCommunity.setCumId(key);
                        currentBuilding = null;
                        currentUnit = null;
                        currentHouse = null;
                        break;
                    case 2:
                        if (currentBuilding != null) {
                            if (currentBuilding.getName().equals(value)) {
                                return;
                            }
                        }
                        currentBuilding = new Building();
                        currentBuilding.setBuildingName(value);

                        currentBuilding.setBuildingId(key);
                        currentUnit = null;
                        currentHouse = null;
                        break;
                    case 3:
                        if (currentUnit != null) {
                            if (currentUnit.getName().equals(value)) {
                                return;
                            }
                        }
                        currentUnit = new Unit();
                        currentUnit.setUnitName(value);
                        currentUnit.setUintId(key);
                        currentHouse = null;
                        break;
                    // Choosing a house also turns the agreement box black and enables it, so the
                    // user can now check it.
                    case 4:
                        if (currentHouse != null) {
                            if (currentHouse.getName().equals(value)) {
                                return;
                            }
                        }
                        currentHouse = new House();
                        currentHouse.setHouseName(value);
                        currentHouse.setHouseId(key);
                        cbAgree.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        cbAgree.setEnabled(true);
                        break;
                }

                // Show the chosen value and reset every later step
                for (int i = 0; i < selecter.size(); i++) {
                    ChooseInfo info = selecter.get(i);
                    // For example, a new building, request code 2, fills row 2 and clears rows 3
                    // and 4, while rows 0 and 1 keep their content.
                    if (i == requestCode) {
                        info.setContent(value);
                        info.setIsClick(true);
                    }
                    if (i > requestCode) {
                        info.setContent("");
                        info.setIsClick(false);
                    }
                }
                // Redraws the rows from selecter so the new content and click flags show.
                selectHouseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the user agreement page in ActionDetailActivity, passing the title and the web
            // address built from the two VolleyApi parts.
            case R.id.tv_rule:
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_ITEM_RULE;
                System.out.println("item_url------>" + itemUrl);
                Intent it = new Intent(getActivity(), ActionDetailActivity.class);
                it.putExtra("title", getString(R.string.protocol_title));
                it.putExtra("info_url", itemUrl);
                startActivity(it);
                break;
            // Goes on only when a house is chosen and the agreement box is checked; it tells the
            // host to show step 1.
            case R.id.btn_next_one:
                if (currentHouse == null) {
                    showSuperToastText("请选择房号");
                } else if (cbAgree.isChecked()) {
                    optionListener.onGo(1);

                } else {
                    showSuperToastText("请阅读用户协议");
                }

                break;
        }
    }


}
