/*
 * Builds the home screen: a toolbar with city and community address, an ad banner, a function grid
 * hosted in a separate HomeFuncFragment, a hot-goods grid and a red-packet icon that can be
 * dragged around. A pull-to-refresh calls getHomePage, which posts one request and hands each JSON
 * section to initBanner, HomeFuncFragment.refreshData, initHotGoods, initActive, setMessageNum and
 * initCityList in that order. The same refresh may also fetch registration and daily packet lists,
 * and either result can open RegisterPacketActivity. All views are looked up in initView, called
 * from onViewCreated, so the network callbacks rely on it having run. Values read through
 * AppSetting (city, login flag, address, community, house) decide the toolbar state, banner click
 * gating and request parameters, and a host implementing SetTabInterface receives tab switches.
 */
package com.melvano.wyEhome.ui.main;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.android.volley.Request;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.HeaderBottomItemAdapter;
import com.melvano.wyEhome.adapter.home.LocalImageHolderView;
import com.melvano.wyEhome.adapter.home.NetworkImageHolderView;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.entity.HomePagePicture;
import com.melvano.wyEhome.entity.HomeRptData;
import com.melvano.wyEhome.entity.HotGoods;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.main.home.ActiveAndMessageActivity;
import com.melvano.wyEhome.ui.main.home.ActiveDetailActivity;
import com.melvano.wyEhome.ui.main.home.ITabFragment;
import com.melvano.wyEhome.ui.main.neighbor.DividerDecoration;
import com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity;
import com.melvano.wyEhome.ui.main.profile.MyIdentityActivity;
import com.melvano.wyEhome.ui.main.redpacket.IonicActivity;
import com.melvano.wyEhome.ui.main.redpacket.RegisterPacketActivity;
import com.melvano.wyEhome.util.ScreenSizeUtil;
import com.zaaach.citypicker.model.City;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>主页面<br>
 */
public class HomeFragment extends BaseFragment implements BaseFragment.DismissClickListener, ViewPager.OnPageChangeListener, EmptyView.OnEmptyClickListener,
        ITabFragment, HeaderBottomItemAdapter.OnRecyclerViewItemClickListener {

    private static final String TAG = "HomeFragment";
    private static final String IMAGEVIEW_TAG = "icon bitmap";
    private EmptyView errorView;
    private TextView barLeft;
    private FontIconTextView barTitle;
    private FontIconTextView barRight;
    private View headerView;
    private ScrollView sv;
    private View badge;
    private RecyclerView hotGoodsRecycleView;
    private FrameLayout dragdropRegion;
    private PtrClassicFrameLayout ptr;
    private HttpTools httpTools;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Holds only cities whose status is "Y", rebuilt by initCityList; stays null until a home load
     * returns a city list, which keeps the city picker click inert.
     */
    private ArrayList<City> cities;
    /**
     * Fallback banner content: a single mipmap id added in onCreate, shown when the server sends
     * no posters.
     */
    private ArrayList<Integer> localImages = new ArrayList<>();
    /**
     * The same list instance is given to hotGoodsAdapter and is indexed by onItemClick, so it is
     * cleared and refilled in place rather than replaced; it holds at most four items.
     */
    private List<HotGoods> hotGoodsList;
    /**
     * Last parsed poster list; banner clicks index into it, and onResume/onPause use its size to
     * decide whether to auto-turn pages.
     */
    private List<HomePagePicture> networkImages;
    private HomeFuncFragment homeFuncFragment;
    private HeaderBottomItemAdapter hotGoodsAdapter;
    private ImageView packetImageView;
    private RelativeLayout toolbar;
    private User user;
    private RelativeLayout rl_hot;
    /**
     * Set in onAttach only when the host context implements SetTabInterface; otherwise it stays
     * null and the "see more" click does nothing.
     */
    private SetTabInterface setTabInterface;

    /**
     * Width and height of the packet icon's bitmap, read in initView and subtracted from the drop
     * point in the drag listener.
     */
    private int x, y;
    private Bitmap bitmap;
    float mX = 0, mY = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One HttpTools per fragment, shared by the home, packet and red-packet requests;
        // getDetail builds its own instance instead.
        httpTools = new HttpTools(getContext());
        // getResId looks the field up by reflection; if the lookup fails, -1 is what gets added to
        // the list.
        localImages.add(getResId("banner", R.mipmap.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params on the XML root are not applied; the view is
        // kept in a field.
        headerView = inflater.inflate(R.layout.home_active_head, null);
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(final View v) {
        barTitle = (FontIconTextView) v.findViewById(R.id.home_bar_title);
        barLeft = (TextView) v.findViewById(R.id.home_bar_left);
        barRight = (FontIconTextView) v.findViewById(R.id.home_bar_right);
        badge = ((View) v.findViewById(R.id.badge_view));
        // Opens the city picker only after initCityList has produced a list; the activity's
        // startActivityForResult is used, so the result goes to the host activity's
        // onActivityResult, not to this fragment.
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cities != null) {
                    Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                    intent.putParcelableArrayListExtra("city_list", cities);
                    getActivity().startActivityForResult(intent, 2333);
                }
            }
        });
        barRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActiveAndMessageActivity.class);
                startActivity(intent);
            }
        });
        // setToolBarInfo disables this view unless the user is registered and has an address, and
        // a disabled view does not fire onClick, so the identity screen opens only in that state.
        barTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyIdentityActivity.class);
                getActivity().startActivityForResult(intent, 10);
            }
        });
        // Must run after barLeft and barTitle are looked up above, since it writes to both.
        setToolBarInfo();

        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);//顶部广告栏
        sv = (ScrollView) v.findViewById(R.id.sv_main);
        rl_hot = (RelativeLayout) v.findViewById(R.id.rl_hot);

        // The function grid is placed with getFragmentManager into recycle_home, and the instance
        // is kept so getHomePage can later push the DtFunction section into it.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        homeFuncFragment = new HomeFuncFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function_type", 0);
        homeFuncFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.recycle_home, homeFuncFragment);
        fragmentTransaction.commit();

        packetImageView = (ImageView) v.findViewById(R.id.image_packet);
        // The cast assumes the layout gives the icon a BitmapDrawable; its pixel size becomes the
        // drop offset in x and y.
        bitmap = ((BitmapDrawable) packetImageView.getDrawable()).getBitmap();
        x = bitmap.getWidth();
        y = bitmap.getHeight();
        mX = packetImageView.getLeft();
        mY = packetImageView.getTop();

        ptr = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_main);
        // Horizontal moves do not start a pull, so swiping the banner is not taken over by the
        // refresh layout.
        ptr.disableWhenHorizontalMove(true);
        // Each refresh reloads the home page and the daily packet, and requests registration
        // packets only while the firstRegister setting is true.
        ptr.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getHomePage(); // 获取首页信息
                // getRegeistPacketList clears firstRegister as soon as its result arrives, so this
                // request normally happens on one refresh only.
                if (AppSetting.getValueFromAppSetting("firstRegister") != null && (Boolean) AppSetting.getValueFromAppSetting("firstRegister"))
                    getRegeistPacketList();
                getPacketList();
            }
        });
        // Starts a refresh without a user pull, so the first home-page load runs through the same
        // handler as manual pulls.
        ptr.autoRefresh();
        // Packet-icon visibility is checked apart from the refresh cycle; onActivityResult repeats
        // the check for request code 10000.
        checkOpenRedPacket();

        // 热销区域列表处理
        hotGoodsRecycleView = (RecyclerView) v.findViewById(R.id.hot_goods_recycle);
        // Three columns; the span lookup below gives header positions all three spans (a full row)
        // and every other item one span.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        hotGoodsRecycleView.setLayoutManager(gridLayoutManager);
        hotGoodsRecycleView.addItemDecoration(new DividerDecoration(getContext()));
        hotGoodsList = new ArrayList<>();
        hotGoodsAdapter = new HeaderBottomItemAdapter(getContext(), 1, hotGoodsList);
        hotGoodsAdapter.setOnItemClickListener(this);
        hotGoodsRecycleView.setAdapter(hotGoodsAdapter);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return hotGoodsAdapter.isHeaderView(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        TextView seeMore = (TextView) v.findViewById(R.id.tv_see_more);
        // Asks the host to switch to tab 1, only when the host implements SetTabInterface.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setTabInterface != null)
                    setTabInterface.setTab(1);
            }
        });

        setDismissClickListener(this);
        errorView = (EmptyView) v.findViewById(R.id.error_loading);
        errorView.setErrorInfo("数据加载失败，请刷新重试！", R.mipmap.none_wifi);
        errorView.getButton().setBackgroundResource(R.drawable.selector_btn_vrcode);
        errorView.getButton().setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        errorView.getButton().setText("刷新重试");
        // The retry button routes to onClick, which reloads only the home page, not the packet
        // requests.
        errorView.setEmptyClickListener(this);

        dragdropRegion = (FrameLayout) v.findViewById(R.id.framelayout_dragdrop_region);

        assert packetImageView != null;
        // Starts a platform drag with empty clip text, the icon itself as both shadow source and
        // local state, and no flags; dropping is handled by dragdropRegion's listener.
        packetImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        packetImageView);
                packetImageView.startDrag(data, shadowBuilder, packetImageView, 0);
                return true;
            }
        });

        // Opens IonicActivity only when BaseFragment's loginState() reports true; 10000 is the
        // request code that onActivityResult checks.
        packetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginState = loginState();
                if (loginState) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), IonicActivity.class);
                    getActivity().startActivityForResult(intent, 10000);
                }
            }
        });
        // Returns true for every event, because a drag listener must accept ACTION_DRAG_STARTED to
        // receive the later drop; only ACTION_DROP moves the icon.
        dragdropRegion.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        float x = event.getX();
                        float y = event.getY();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The local x and y shadow the fields, hence HomeFragment.this. Example: a
                        // drop at (500, 800) with a 120x150 bitmap gives left and top margins of
                        // 380 and 650, putting the icon's lower-right corner near the drop point.
                        layoutParams.setMargins((int) event.getX() - HomeFragment.this.x, (int) event.getY() - HomeFragment.this.y, 0, 0);
                        ScreenSizeUtil.getPoint(getActivity());
                        packetImageView.setLayoutParams(layoutParams);
                        break;
                }
                return true;
            }
        });
    }

    private void setToolBarInfo() {

        // The city name falls back to a fixed default when the setting is missing or empty.
        String cityName = (String) AppSetting.getValueFromAppSetting("city_name");
        if (TextUtils.isEmpty(cityName)) cityName = "济南市";
        barLeft.setText(cityName);

        String addrcom = (String) AppSetting.getValueFromAppSetting("AddressCom");
        //判断是否有登录和是否有绑定地址
        if ("1".equals(AppSetting.getValueFromAppSetting("isregistered")) && !TextUtils.isEmpty(addrcom)) {
            barTitle.setTextSize(18);
            barTitle.setText(getString(R.string.icon_location) + addrcom);
            barTitle.setBackgroundResource(R.drawable.shape_title_bar);
            barTitle.setEnabled(true);
        } else {
            barTitle.setTextSize(20);
            barTitle.setText(R.string.app_name);
            barTitle.setBackgroundResource(0);
            barTitle.setEnabled(false);
        }
    }

    private void setMessageNum(int num) {
        // Any positive count shows the badge; INVISIBLE keeps the badge's space in the layout.
        badge.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 检查是否有红包显示
     */
    private void checkOpenRedPacket() {
        AppSetting.getInstance(getContext());
        StringBuilder sb = new StringBuilder();
        // URL is home base plus action plus "/" plus the community id; a missing communityID is
        // appended by StringBuilder as the text "null".
        sb.append(VolleyApi.URL_HOME)
                .append(VolleyApi.ACTION_CHECK_OPEN_RED_PACKET)
                .append("/")
                .append((String) AppSetting.getValueFromAppSetting("communityID"));
        RequestInfo requestInfo = new RequestInfo(sb.toString(), new ApiParams());
        httpTools.sendJsonRequest(requestInfo, new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        boolean opened = jsonObject.getBoolean("Result");
                        if (opened) {
                            packetImageView.setVisibility(View.VISIBLE);
                        } else {
                            packetImageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        packetImageView.setVisibility(View.GONE);
                    }
                } else {
                    packetImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        }, Request.Method.GET);
    }

    private void getPacketList() {

        // GET with no parameters; an empty body is ignored and no screen opens.
        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_HOME_RPT, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String string) {
                if (!TextUtils.isEmpty(string)) {
                    Gson gson = new Gson();
                    HomeRptData homeRptData = gson.fromJson(string, HomeRptData.class);
                    // Opens the packet screen only when both Result and Grab are true, passing the
                    // whole parsed object under daily_rpt.
                    if (homeRptData.isResult() && homeRptData.isGrab()) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), RegisterPacketActivity.class);
                        intent.putExtra("daily_rpt", homeRptData);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        });
    }

    private void getRegeistPacketList() {
        JsonArrayCallBack callBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonArray) {
                try {
                    // The flag is cleared before the array is read, so even an empty or null array
                    // stops future refreshes from repeating this request; a null array's exception
                    // is swallowed by the catch below.
                    AppSetting.clear("firstRegister");
                    int arraySize = jsonArray.length();
                    // A non-empty array is passed on as its JSON text under regeister_rpt.
                    if (arraySize > 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), RegisterPacketActivity.class);
                        intent.putExtra("regeister_rpt", jsonArray.toString());
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RPT_BYUSER, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries Rpt_Type "Add".
            jsonObject.put("Rpt_Type", "Add");
            httpTools.sendJsonArrayRequest(requestInfo, jsonObject, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //调用接口获取详情
    private void getDetail(long id) {
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray rs) {
                String result = rs.toString();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ActiveDetailData objects rather than maps.
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {
                }.getType();
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                Intent intent = new Intent();
                if (temp.size() > 0) {
                    ActiveDetailData activeDetailData = temp.get(0);

                    intent.putExtra("Detail", activeDetailData);
                }

                // CLEAR_TOP makes an existing ActiveDetailActivity in the task come to the front,
                // with the activities above it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getContext(), ActiveDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    Log.d("Exception Str:", e.toString());
                    if (e.toString().contains("No authentication")) {
                    }
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGEDETAIL_BY_ID, new ApiParams());
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", id);
        JSONObject jsonObject = new JSONObject(params);
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getHomePage() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after success and after failure, so the pull-to-refresh spinner always
                // stops.
                ptr.refreshComplete();
            }

            @Override
            public void onResult(String s) {
                try {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    // Each getString throws JSONException for a missing key and ends the remaining
                    // steps, so banner comes first and the city list last; a section after a
                    // missing key is left unchanged.
                    JSONObject jsonObject = new JSONObject(s);
                    String listSysPosters = jsonObject.getString("ListSysPosters");
                    // org.json returns the text "null" for a JSON null, which passes this check;
                    // initBanner then gets a null list from Gson and shows the local image.
                    if (!TextUtils.isEmpty(listSysPosters))
                        initBanner(listSysPosters);

                    String dtFunction = jsonObject.getString("DtFunction");
                    if (!TextUtils.isEmpty(dtFunction)) {
                        homeFuncFragment.refreshData(dtFunction);
                    }

                    String listhot = jsonObject.getString("DtHotGoods");
                    // A "null" text makes Gson return null, which initHotGoods treats as zero
                    // items and so hides the grid.
                    if (!TextUtils.isEmpty(listhot) || "null".equals(listhot)) {
                        initHotGoods(listhot);
                    }
                    String listFuncMessage = jsonObject.getString("ListFuncMessage");
                    if (!TextUtils.isEmpty(listFuncMessage) || "null".equals(listFuncMessage)) {
                        initActive(listFuncMessage);
                    }
                    // getInt throws when the count is missing or not numeric, which also skips the
                    // city list below.
                    int unreadMessageNum = jsonObject.getInt("UnreadMessageNum");
                    setMessageNum(unreadMessageNum);
                    String listCity = jsonObject.getString("ListCity");
                    if (!TextUtils.isEmpty(listCity)) {
                        // A "null" text here produces an empty but non-null city list, which makes
                        // the city picker click active.
                        initCityList(listCity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // Shows the error view, whose retry button calls getHomePage again.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // The stored MAXMESSAGE value is sent as ActivityId, "0" when absent, together with
        // ActivityType "MAX".
        Object obj = AppSetting.getValueFromAppSetting("MAXMESSAGE");
        String activityid = "0";
        if (obj != null) activityid = String.valueOf(obj);
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_HOME_ALLINFO,
                new ApiParams().with("ActivityId", activityid).with("ActivityType", "MAX"));
        httpTools.post(requestInfo, callback);
    }

    private void initCityList(String listCity) {
        // A new list replaces the old one on every load, so entries that are no longer returned
        // disappear.
        cities = new ArrayList<>();
        Gson gson = new Gson();
        Type listType = new TypeToken<LinkedList<City>>() {
        }.getType();
        List<City> city_temps = gson.fromJson(listCity, listType);
        if (city_temps != null) {
            for (City c : city_temps) {
                if ("Y".equals(c.getCity_Status())) {
                    cities.add(c);
                }
            }
        }
    }

    /**
     * Refills the shared list with at most the first four goods. Example: 6 parsed items keep
     * indices 0 to 3 and break at i == 4; a null parse gives count 0 and the grid is hidden.
     */
    private void initHotGoods(String string) {
        hotGoodsList.clear();
        Gson gson = new Gson();
        Type listType = new TypeToken<LinkedList<HotGoods>>() {
        }.getType();
        List<HotGoods> temp = gson.fromJson(string, listType);
        int count = temp != null ? temp.size() : 0;
        for (int i = 0; i < count; i++) {
            if (i == 4) break;
            hotGoodsList.add(temp.get(i));
        }
        // An empty list hides the grid. A non-empty one shows the "hot" section with its grid and
        // pushes the items to the adapter.
        if (hotGoodsList.size() == 0) {
            hotGoodsRecycleView.setVisibility(View.GONE);
        }
        if (hotGoodsList.size() > 0) {
            rl_hot.setVisibility(View.VISIBLE);
            hotGoodsRecycleView.setVisibility(View.VISIBLE);
            hotGoodsAdapter.update(hotGoodsList);
        }

    }

    private void initActive(String string) {
    }

    //初始化顶部广告栏
    private void initBanner(String advData0) {
        Gson gson = new Gson();
        Type listType = new TypeToken<LinkedList<HomePagePicture>>() {
        }.getType();
        //正常获取图片的逻辑
        networkImages = gson.fromJson(advData0, listType);
        // An empty or null poster list falls back to the bundled image. This branch sets no click
        // listener, and onResume and onPause skip auto-turning because networkImages is empty.
        if (networkImages == null || networkImages.size() == 0) {
            convenientBanner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, localImages)
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
            convenientBanner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, localImages)
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        } else {
            // Network posters get a click listener that indexes networkImages, which holds the
            // latest parse, so a click position matches the pages just set.
            convenientBanner.setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages)
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused}).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int x) {
                    HomePagePicture picture = networkImages.get(x);
                    long id = picture.getMsgID();
                    // A poster with MsgID 0 is not clickable.
                    if (id != 0) {
                        // Registered users without a houseID are blocked on Modfied_By "Y" or "R",
                        // registered users with a houseID on "N" or "R", and unregistered users on
                        // "Y" or "N". Example: a "Y" poster opens for a registered user with a
                        // house but returns early for an unregistered one.
                        if ("1".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                            if (TextUtils.isEmpty((String) AppSetting.getValueFromAppSetting("houseID"))) {
                                if ("Y".equals(picture.getModfied_By()) || "R".equals(picture.getModfied_By())) {
                                    return;
                                }
                            } else {
                                if ("N".equals(picture.getModfied_By()) || "R".equals(picture.getModfied_By())) {
                                    return;
                                }
                            }
                        } else {
                            if ("Y".equals(picture.getModfied_By()) || "N".equals(picture.getModfied_By())) {
                                return;
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("Boid", id);
                        intent.setClass(getContext(), ActiveDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });
            try {
                // The transformer is built by class name from DefaultTransformer's simple name in
                // the same package; any reflective failure is only printed, and the pager keeps
                // its existing transformer.
                Class<?> superCls = Class.forName("com.ToxicBakery.viewpager.transforms." + DefaultTransformer.class.getSimpleName());
                ABaseTransformer transforemer = (ABaseTransformer) superCls.newInstance();
                convenientBanner.getViewPager().setPageTransformer(true, transforemer);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a static int field by name from c, such as a resource id from R.mipmap; the argument
     * to getInt is ignored for static fields, and any failure returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used when the packet icon opens IonicActivity; the icon's
        // visibility is then checked again.
        if (requestCode == 10000) {
            checkOpenRedPacket();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turns every 2000 ms only when network posters were loaded; onPause stops turning
        // under the same condition.
        if (networkImages != null && networkImages.size() > 0)
            //开始自动翻页
            convenientBanner.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkImages != null && networkImages.size() > 0)
            //停止自动翻页
            convenientBanner.stopTurning();
    }

    @Override
    public void dismiss(int id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * EmptyView retry handler: reloads only the home page, without showing the pull-to-refresh
     * header.
     */
    @Override
    public void onClick(View v) {
        getHomePage();
    }

    @Override
    public void onRefreshData() {
        // Skipped until the view exists, since getHomePage and setToolBarInfo write to views that
        // initView sets up.
        if (getView() != null) {
            getHomePage();
            // The Handler is bound to the calling thread's looper, and the toolbar is rebuilt from
            // settings 1000 ms after the reload is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setToolBarInfo();
                }
            }, 1000);
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onItemClick(int position) {
        // The position is used directly as an index into hotGoodsList; G_ID is sent as a string
        // together with Business_ID.
        HotGoods hotGoods = hotGoodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), PinDanDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("G_ID", String.valueOf(hotGoods.getG_ID()));
        bundle.putString("Business_ID", hotGoods.getBusiness_ID());
        intent.putExtras(bundle);
        startActivity(intent);

    }


    /**
     * Lets the host switch the visible tab; this fragment calls it with 1 from the "see more"
     * link.
     */
    public interface SetTabInterface {
        void setTab(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws ClassCastException here, which
            // is caught and printed, leaving setTabInterface null.
            setTabInterface = (SetTabInterface) context;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
