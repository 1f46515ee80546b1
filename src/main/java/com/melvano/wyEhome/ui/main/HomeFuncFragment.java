/*
 * Shows a four-column grid of service entries parsed from a JSON array passed as an argument, and
 * routes taps to the matching screen. initServes splits the parsed AuthorityInfo items into three
 * lists: fees, allsevices (the rest minus several disabled types) and data (the first nine of
 * allsevices). Type 0 shows data and any other type shows allsevices. A tap on an item whose isPro
 * is "Y" first needs a login and a bound house; chooseAuthority then maps the type string to an
 * AuthorityInfoType and opens a screen, a web page or an alert. refreshData swaps in new JSON and
 * rebuilds the lists.
 */
package com.melvano.wyEhome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.HomeAdapter;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.entity.AuthorityInfo;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.common.AuthenticatePopupWindow;
import com.melvano.wyEhome.ui.main.PhoneRepair.PhoneBrandActivity;
import com.melvano.wyEhome.ui.main.advice.WriteAdviceActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceCategoryActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;
import com.melvano.wyEhome.ui.main.home.AllServiceActivity;
import com.melvano.wyEhome.ui.main.home.AuthorityInfoType;
import com.melvano.wyEhome.ui.main.onlinepay.PayServeListActivity;
import com.melvano.wyEhome.ui.main.repair.RepairActivity;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;
import com.melvano.wyEhome.ui.register.RegisterActivity;
import com.melvano.wyEhome.util.OpenBusinessUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * desc: 服务列表的 fragment 承载体
 */
public class HomeFuncFragment extends BaseFragment {
    public static final String FUNCTION_TYPE = "function_type";
    public static final String FUNCTION_STRING = "function_list";
    private HomeAdapter homeAdapter;
    private RecyclerView recyclerView;

    /**
     * Holds the first nine items that are neither fees nor dropped; when there are exactly nine,
     * it is cut to seven plus an "All" entry.
     */
    private ArrayList<AuthorityInfo> data = new ArrayList<>();
    private ArrayList<AuthorityInfo> allsevices = new ArrayList<>();  //所有的服务列表
    private ArrayList<AuthorityInfo> fees = new ArrayList<>();    //缴费列表
    private int type;
    private String funcJsonString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this runs; a missing function_type gives 0.
        type = getArguments().getInt(FUNCTION_TYPE, 0);
        funcJsonString = getArguments().getString(FUNCTION_STRING);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_func, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_home);
        // With four columns, the eight-item home grid fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setHasFixedSize(true);
        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter has to exist before initServes runs, because initServes calls updateList and
        // setAllService on it.
        homeAdapter = new HomeAdapter(data, getActivity());
        recyclerView.setAdapter(homeAdapter);

        initServes(funcJsonString);

        homeAdapter.setOnItemClickListener(new HomeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                AuthorityInfo authorityInfo;
                // Positions index the same list that initServes handed to the adapter. With type 0
                // and a full grid, position 7 is the "All" item that initServes created with only
                // descript and type set.
                if (type == 0) {
                    authorityInfo = data.get(position);
                } else {
                    authorityInfo = allsevices.get(position);
                }

                final String isPro = authorityInfo.getIsPro();
                String isDisable = authorityInfo.getIsDisable();
                // If isPro is "Y" and loginState() is false, this handler does nothing.
                if ("Y".equals(isPro)) { //需要登录
                    final boolean loginState = loginState();
                    if (loginState) { //已经登录
                        //判断是否已经绑定房屋
                        String houseID = (String) AppSetting.getValueFromAppSetting("houseID");
                        // A null or empty stored houseID shows a popup whose OK button opens
                        // RegisterActivity.
                        if (houseID == null || "".equals(houseID)) { //未绑定房屋,弹出对话框提示绑定
                            final AuthenticatePopupWindow popupWindow = new AuthenticatePopupWindow(getContext());
                            popupWindow.show(view, 0, 0);
                            popupWindow.getBtnOk().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), RegisterActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else { //已经绑定
                            // isDisable is checked only on this login path; an item that needs no
                            // login goes to chooseAuthority whatever its flag.
                            if ("N".equals(isDisable)) {// 暂不开通,提示
                                showAlert("敬请期待！", 1);
                            } else {
                                chooseAuthority(authorityInfo);
                            }
                        }
                    }
                } else {// 不需要登录返回服务列表
                    chooseAuthority(authorityInfo);
                }
            }
        });
    }

    private void chooseAuthority(AuthorityInfo authorityInfo) {
        AuthorityInfoType authorityInfoType = AuthorityInfoType.OTHER;
        String businessTypeID = authorityInfo.getBusiness_TypeID();
        String descript = authorityInfo.getDescript();
        String isUseCar = authorityInfo.getUseDiningCarStatus();
        // A type string that names no AuthorityInfoType makes valueOf throw, which leaves OTHER,
        // so unknown types fall to the web-link case.
        try {
            authorityInfoType = AuthorityInfoType.valueOf(authorityInfo.getType());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        switch (authorityInfoType) {
            case Washing:
            case HousEelectricalRepair:
            case HousEelectricalClean:
            case ThroughoutTheHouse:
            case MobilePhoneRepair:
            case TemplateA:
                // These types hand off to OpenBusinessUtil with the business type ID, the raw type
                // string, the description and the dining car status.
                OpenBusinessUtil.open(getActivity(), businessTypeID, authorityInfo.getType(), descript, isUseCar);
                break;
            case PayFee:
                // Fee entries never appear in the grid; they are reachable only through this list,
                // sent as "payservice" with request code 0.
                jumpNextWith(PayServeListActivity.class, fees);
                break;
            case Complaint:
                jumpNext(WriteAdviceActivity.class);
                break;
            case AllService:
                Intent intent = new Intent(getActivity(), AllServiceActivity.class);
                // Passes the raw JSON rather than parsed lists, so AllServiceActivity gets the
                // same source the grid was built from.
                intent.putExtra("function_list", funcJsonString);
                startActivity(intent);
                break;
            case RepairDisable:
                jumpNext(RepairActivity.class);
                break;
            case RoundBussiness:
                jumpNext(com.melvano.wyEhome.ui.main.nearby.NearbyActivity.class);
                break;
            case ServiceDisable:
            case SynopsisDisable:
            case NoticeDisable:
            case LifetipsDisable:
            case PropertDisable:
            case Taxi:
            case ActivityDisable:
            case FavourableDisable:
                showAlert("此功能暂未开通", 1);
                break;
            case OTHER:
            default:
                // Only entries with a link and function type "L" open a web page titled with their
                // description; any other entry is ignored.
                if (authorityInfo.getLinkUrl() != null && "L".equals(authorityInfo.getFunctionType())) {
                    jumpToweb(authorityInfo.getLinkUrl(), authorityInfo.getDescript());
                }
                break;
        }
    }


    public void jumpNext(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void jumpAllservice(Class cls, ArrayList<AuthorityInfo> data) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putParcelableArrayListExtra("allservice", data);
        intent.putParcelableArrayListExtra("payservice", fees);
        startActivityForResult(intent, 0);
    }

    public void jumpNextWith(Class cls, ArrayList<AuthorityInfo> parcelable) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putParcelableArrayListExtra("payservice", parcelable);
        startActivityForResult(intent, 0);
    }

    public void jumpToweb(String url, String title) {
        Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("info_url", url);
        startActivity(intent);
    }

    /**
     * Needs homeAdapter, which exists only after onViewCreated; storing the new JSON also makes
     * the AllService case forward it.
     */
    public void refreshData(String funJson) {
        this.funcJsonString = funJson;
        initServes(funJson);
    }

    private void initServes(String json) {
        // Null JSON leaves the lists and the grid unchanged.
        if (json != null) {
            // All three lists are emptied before refilling, so repeated refreshData calls do not
            // duplicate entries.
            if (data.size() > 0) {
                data.clear();
            }

            List<AuthorityInfo> temp;
            Gson gson = new Gson();

            Type listType = new TypeToken<LinkedList<AuthorityInfo>>() {
            }.getType();
            temp = gson.fromJson(json, listType);


            if (allsevices.size() > 0) {
                allsevices.clear();
            }
            if (fees.size() > 0) {
                fees.clear();
            }

            for (int i = 0, length = temp.size(); i < length; i++) {
                String typemsg = temp.get(i).getType();
                // These are substring matches: any type containing one of these fee markers goes
                // only to fees.
                if (typemsg.contains("WaterFEE") || typemsg.contains("ParkingFEE") || typemsg.contains("ElectricityFEE") || typemsg.contains("PropertyFEE")) {
                    fees.add(temp.get(i));
                } else {
                    // Items of these types are left out of every list.
                    if (typemsg.contains("ActivityDisable") || typemsg.contains("FavourableDisable")
                            || typemsg.contains("LifetipsDisable") || typemsg.contains("PropertDisable")
                            || typemsg.contains("ServiceDisable") || typemsg.contains("SynopsisDisable")
                            || typemsg.contains("NoticeDisable")) {
                        continue;
                    }
                    allsevices.add(temp.get(i));
                    // data keeps the first nine eligible items in JSON order.
                    if (data.size() < 9) {
                        data.add(temp.get(i));
                    }
                }
            }
            // Example: with twelve eligible items, data holds nine; removing indexes 8 and 7
            // leaves seven, and the "All" entry makes eight. With six items, data is shown as it
            // is and setAllService(true) is passed.
            if (type == 0) {
                if (data.size() == 9) {
                    AuthorityInfo info = new AuthorityInfo();
                    info.setDescript("全部");
                    info.setType("AllService");
                    data.remove(8);
                    data.remove(7);
                    data.add(info);
                    homeAdapter.setAllService(false);
                } else {
                    homeAdapter.setAllService(true);
                }
                homeAdapter.updateList(data);
            } else {
                // Any non-zero type shows the full list, so items beyond the ninth stay reachable.
                homeAdapter.updateList(allsevices);
                homeAdapter.setAllService(true);
            }
        }
    }
}
