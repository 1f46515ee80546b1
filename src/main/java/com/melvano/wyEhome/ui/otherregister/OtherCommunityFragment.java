/*
 * Runs the first registration step, where the user picks a city and then a community from a list
 * with a header and a footer. Tapping a row posts a request for that row's options and passes the
 * raw response to SortListActivity, using the row index as the request code. The pick that comes
 * back is stored as the current city or community, and the rows after it are cleared. The footer's
 * agreement box can only be checked once a community is chosen. Its Next button then asks the
 * host, through optionListener, to move to step 1. A city must be chosen before the community
 * request is sent, and changing the city drops the community.
 */
package com.melvano.wyEhome.ui.otherregister;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.melvano.wyEhome.entity.ChooseInfo;
import com.melvano.wyEhome.entity.City;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;
import com.melvano.wyEhome.ui.register.SortListActivity;

import java.util.ArrayList;

public class OtherCommunityFragment extends BaseFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private HttpTools httpTools;
    private ListView listView;
    private SelectHouseAdapter selectHouseAdapter;
    /**
     * Row state for the adapter: index 0 is the city row and index 1 the community row, and each
     * index equals the request code handled in onActivityResult.
     */
    private ArrayList<ChooseInfo> selecter;
    /**
     * Set to the tapped row index on every tap; the request callback uses position - 1 directly.
     */
    private int currentPostion;
    private SweetAlertDialog pDialog;
    /**
     * Null until a city comes back for request code 0, and replaced whenever a different city is
     * picked.
     */
    private City currentCity;
    /**
     * Null until a community comes back for request code 1; reset to null when the city changes,
     * which blocks both the agreement box and Next.
     */
    private Community currentCommunity;
    private Button btnNext;
    private TextView tvRule;
    /**
     * Must be set by the host before Next is pressed, since onClick calls onGo on it without a
     * null check.
     */
    private FragmentOptionListener optionListener;
    private CheckBox cbAgree;

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Read by the host when moving to the next step, so it holds the last community returned from
     * SortListActivity.
     */
    public Community getCurrentCommunity() {
        return currentCommunity;
    }

    public void setCurrentCommunity(Community currentCommunity) {
        this.currentCommunity = currentCommunity;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OtherCommunityFragment.
     */
    public static OtherCommunityFragment newInstance(String param1, String param2) {
        OtherCommunityFragment fragment = new OtherCommunityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OtherCommunityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created here so the HTTP helper and the non-cancelable progress dialog exist before any
        // row can be tapped.
        httpTools = new HttpTools(getContext());
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        selecter = new ArrayList<>();
        // Rows are added city first and community second, because the row index doubles as the
        // request code and as the switch case below.
        ChooseInfo chooseInfo = new ChooseInfo();
        chooseInfo.setTitle("城市");
        chooseInfo.setIsClick(false);
        ChooseInfo chooseInfo1 = new ChooseInfo();
        chooseInfo1.setTitle("小区");
        chooseInfo1.setIsClick(false);
        selecter.add(chooseInfo);
        selecter.add(chooseInfo1);
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_select_community_id);
        View headerMarginView = LayoutInflater.from(getContext()).inflate(R.layout.community_header, null);
        // The header takes list position 0, so every row position is shifted by one, hence the
        // position - 1 used below.
        listView.addHeaderView(headerMarginView);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.community_foot, null, false);
        listView.addFooterView(footView);
        btnNext = (Button) footView.findViewById(R.id.btn_next_one);
        // Next stays disabled until the agreement box is checked with a community chosen.
        btnNext.setEnabled(false);
        tvRule = (TextView) footView.findViewById(R.id.tv_rule);
        cbAgree = (CheckBox) footView.findViewById(R.id.cb_agree);

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box without a community is undone at once with a prompt; with one,
                // Next is enabled. Unchecking leaves Next enabled, so onClick tests the box again
                // before moving on.
                if (currentCommunity==null) {
                    cbAgree.setChecked(false);
                    showSuperToastText("请选择小区");
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });
        selectHouseAdapter = new SelectHouseAdapter(getContext(), selecter);
        listView.setAdapter(selectHouseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // position is offset by the header view
                currentPostion = position - 1;
                // Shows the progress dialog while the request runs. On success it opens the option
                // list with the response, and on failure it deselects the row and shows a toast.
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
                    public void onResult(String string) {
                        System.out.print("city--------->" + string);
                        // The row index travels as the request code, so onActivityResult knows
                        // whether a city or a community was picked.
                        goSorlist(string, position - 1);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onLoading(long count, long current) {

                    }

                    @Override
                    public void onError(Exception ex) {
                        System.out.print("city--------->" + ex.toString());
                        view.setSelected(false);
                        showSuperToastText("请求失败");
                    }
                };
                RequestInfo requestInfo = null;
                // Case 0 fetches cities with no parameters, and case 1 fetches the chosen city's
                // communities. An index with no case, such as the header at -1, builds no request.
                switch (position - 1) {
                    case 0:
                        requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_CITY, new ApiParams());
                        break;
                    case 1:
                        if (currentCity!=null) {
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_COMMUNITY,
                                    new ApiParams().with("CITY", currentCity.getCityId()));
                        } else {
                            showSuperToastText("请选择城市");
                        }
                        break;
                    case 2:
                        if (currentCommunity!=null) {
                            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_BUILDING,
                                    new ApiParams().with("communityId", currentCommunity.getCumId()));
                        } else {
                            showSuperToastText("请选择小区");
                        }
                        break;
                    default:
                        break;
                }
                // A request is sent and the row highlighted only when a case built one; a missing
                // prerequisite just shows a prompt.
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
     * The option is sent both as an extra and as the request code, so picking from the community
     * row (option 1) comes back to case 1 of onActivityResult.
     */
    public void goSorlist(String jsonStr, int option) {
        Intent sortListActivity = new Intent(getActivity(), SortListActivity.class);
        sortListActivity.putExtra("data", jsonStr);
        sortListActivity.putExtra("option", option);
        startActivityForResult(sortListActivity, option);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when the list activity returns no intent.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String value = bundle.getString("value");
            String key = bundle.getString("key");
            // An empty value or key means nothing was picked, so the current selection is kept.
            if ("".equals(value) || "".equals(key))
                return;
            switch (requestCode) {
                case 0:
                    // Picking the same city name again returns early, which keeps the chosen
                    // community and the rows unchanged.
                    if (currentCity != null) {
                        if (currentCity.getCityName().equals(value)) {
                            return;
                        }
                    }
                    currentCity = new City();
                    currentCity.setCityName(value);
                    currentCity.setCityId(key);

                    // A new city makes the old community invalid, so the agreement and Next are
                    // reset along with it.
                    cbAgree.setChecked(false);
                    btnNext.setEnabled(false);
                    currentCommunity=null;
                    break;
                case 1:
                    if (currentCommunity!=null) {
                        // Picking the same community again returns early without touching the
                        // rows.
                        if (currentCommunity.getName().equals(value)) {
                            return;
                        }
                    }
                    currentCommunity = new Community();
                    currentCommunity.setCumName(value);
                    currentCommunity.setCumId(key);
                    // A chosen community makes the agreement box usable and shows its text in
                    // black.
                    cbAgree.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    cbAgree.setEnabled(true);
                    break;
            }

            // The picked row shows the value and is marked. Every later row is emptied, so a new
            // city (code 0) clears the community row, while a community (code 1) changes only row
            // 1.
            for (int i = 0; i < selecter.size(); i++) {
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
            // The rule link opens the agreement page in ActionDetailActivity with the protocol
            // title.
            case R.id.tv_rule:
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_ITEM_RULE;
                Intent itemDetails = new Intent(getActivity(), ActionDetailActivity.class);
                itemDetails.putExtra("Title", getString(R.string.protocol_title));
                itemDetails.putExtra("info_url", itemUrl);
                startActivity(itemDetails);
                break;
            case R.id.btn_next_one:
                // Moving on needs the box checked, which the listener above allows only with a
                // community chosen; onGo(1) asks the host to show step 1.
                if (cbAgree.isChecked()) {
                    optionListener.onGo(1);
                } else {
                    showSuperToastText("请阅读用户协议");
                }
                break;
        }
    }

}
