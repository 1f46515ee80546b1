/*
 * Shows a dining business's goods as a left category list and a right pinned-header item list,
 * loaded by pull-to-refresh from a JSON request and parsed with Gson into a GoodsResult. Both
 * adapters read the shared `result` list, so it is cleared and refilled in place. Plus or minus
 * taps from the item list or the cart popup go through a purchase-limit and stock check against
 * stockMap and buyNumMap. setGoodsNumAndPrice then updates each item's count, buyedGoods, the
 * totals buyNum and sum, and the settle button. Settling opens ConfirmDinOrderActivity and item
 * taps open FreshGoodDesActivity. Their results come back through onActivityResult, which either
 * reloads the menu or applies the returned count change.
 */
package com.melvano.wyEhome.ui.main.dining;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.BadgeView;
import com.melvano.widget.etc.StatusBarUtil;
import com.melvano.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.LeftAdapter;
import com.melvano.wyEhome.adapter.breakfast.PopAdapter;
import com.melvano.wyEhome.adapter.breakfast.RightAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodKind;
import com.melvano.wyEhome.entity.GoodsData;
import com.melvano.wyEhome.entity.GoodsResult;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.freshdirect.FreshGoodDesActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.melvano.wyEhome.util.ScreenSizeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiningGoodsFragment extends BaseFragment implements PopAdapter.OnPopClickListener, RightAdapter.OnRightClickListener {

    /**
     * Request code for the confirm screen; also compared with the "backSaveOrder" extra returned
     * by the detail screen to go straight to confirmation.
     */
    public static final int REQUEST_CONFIRM = 111;
    /**
     * Request code for the goods detail screen.
     */
    public static final int REQUEST_DES = 7;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private PinnedHeaderListView right_listview;
    private ListView left_listView, listView;
    private PopAdapter popAdapter;
    private View cartView;
    /**
     * Category sections read by both adapters; the same list object is handed to them, so it is
     * cleared and refilled rather than replaced.
     */
    private List<GoodsData> result;
    private BadgeView badgeView;
    private TextView feeTextView, setlement, sale_message;
    /**
     * minConsumption is kept as text and parsed again by refreshSetlment on every cart change;
     * deliverlyMoney is passed on unchanged to the confirm screen.
     */
    private String minConsumption, businessType, carID, submitShow, deliverlyMoney;
    private PopupWindow popupWindow;
    /**
     * Units already in the cart per CGRG_ID, with combo components counted by their FPDNumber;
     * compared against stockMap before each change.
     */
    private HashMap<Integer, Integer> buyNumMap;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private HttpTools httpTools;
    /**
     * Order options read from each response in loadData and forwarded to the confirm screen;
     * isCheckStock switches on the stock checks.
     */
    private boolean isUseCar, isUseRpt, isUseAddr, isUseDevTime, hasGetTime, isUseAptTime, isCheckStock;
    private ImageButton cart;
    private SweetAlertDialog dialog;
    /**
     * Goods with a non-zero count, in the order they were first added; shared with the cart
     * popup's adapter and sent to the confirm and detail screens.
     */
    private ArrayList<GoodDetail> buyedGoods;
    private GoodsResult goodsResult;
    /**
     * Stock per CGRG_ID, rebuilt from each response by setStockForId.
     */
    private HashMap<Integer, Integer> stockMap;

    /**
     * Sets the car id that getOrderMeal sends and requests the menu directly, without opening the
     * pull-to-refresh header first.
     */
    public void refreshData(String carID) {
        this.carID = carID;
        getOrderMeal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding the business type under "Type" and
        // the car-mode flag under "isUseDiningCar".
        Bundle bundle = getArguments();
        businessType = bundle.getString("Type");
        isUseCar = bundle.getBoolean("isUseDiningCar");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        httpTools = new HttpTools(getContext());
        // Created here, before onViewCreated runs initView, because initView builds the PopAdapter
        // around this list.
        buyedGoods = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_dining_goods, container, false);
        // One error dialog is reused by showError for every message.
        dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Both maps exist before the first refresh, whose request onStart calls clearCart and so
        // clears buyNumMap.
        buyNumMap = new HashMap<>();
        stockMap = new HashMap<>();
        // In car mode the first load waits until a stored car id exists; without car mode the
        // first load always starts.
        String carId = (String) AppSetting.getValueFromAppSetting("car_id");
        if (isUseCar) {
            if (!TextUtils.isEmpty(carId)) {
                carID = carId;
                // The 100 ms delay lets the layout finish before autoRefresh opens the header,
                // which fires onRefreshBegin and so getOrderMeal.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.autoRefresh(true);
                    }
                }, 100);
            }
        } else {
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh(true);
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The user cannot cancel the dialog; it closes itself after 1500 ms.
     */
    private void showError(String error) {
        dialog.setTitleText(error);
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * When the server forbids ordering, shows its message or a default warning; otherwise, if
     * loginState() returns true, packs the cart and every order option into an intent for the
     * confirm screen.
     */
    private void confirmOrder() {
        if (!goodsResult.isCanSaveOrder()) {
            String alert = goodsResult.getResultMsg();
            if (TextUtils.isEmpty(alert)) {
                alert = "当前不可下单";
            }
            showAlert(alert, SweetAlertDialog.WARNING_TYPE);
        } else {
            if (loginState()) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("buy_goods", buyedGoods);
                intent.putParcelableArrayListExtra("DeliveryType", goodsResult.getListDeliveryType());
                // The pickup time list is sent only with its flag, so the confirm screen receives
                // "usegettime" and "gettimg" together.
                if (hasGetTime) {
                    intent.putExtra("usegettime", true);
                    intent.putParcelableArrayListExtra("gettimg", goodsResult.getListGetTheTime());
                }
                // Likewise the delivery times are sent only when loadData found a non-empty list.
                if (isUseDevTime) {
                    intent.putExtra("useDeliveryTime", true);
                    intent.putParcelableArrayListExtra("DeliveryTime", goodsResult.getListDeliveryTime());
                }
                intent.putExtra("isUseDiningCar", isUseCar);
                intent.putExtra("isUseRedPacket", isUseRpt);
                intent.putExtra("isUseAddress", isUseAddr);
                intent.putExtra("useAppointmentTime", isUseAptTime);
                intent.putExtra("Type", businessType);
                intent.putExtra("buy_sum", sum);
                // The business id is read from the first main row of the first category.
                intent.putExtra("businessId", result.get(0).getDtMain().get(0).getT_BUSINESS_ID());
                intent.putExtra("submit_show", submitShow);
                if (isUseCar) {
                    intent.putExtra("dinner_car_id", carID);
                }
                intent.putExtra("deliveryMoney", deliverlyMoney);
                intent.setClass(getContext(), ConfirmDinOrderActivity.class);
                startActivityForResult(intent, REQUEST_CONFIRM);
            }
        }
    }

    private void initView(View view) {
        // Inflating with the root but attachToRoot false gives the cart bar layout params from its
        // XML without adding it, so showPop can read its declared height.
        cartView = LayoutInflater.from(getContext()).inflate(R.layout.food_cart_item, (ViewGroup) view, false);
        final ViewTreeObserver vto = cartView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

            }
        });

        sale_message = (TextView) view.findViewById(R.id.tv_sale_message);
        feeTextView = (TextView) view.findViewById(R.id.food_list_fee);
        setlement = (TextView) view.findViewById(R.id.food_take_order_button);
        // Settling needs at least one unit in the cart; the minimum-order rule is applied
        // separately, by refreshSetlment enabling or disabling this button.
        setlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyNum > 0) {
                    confirmOrder();
                } else {
                    showError("亲!请选择商品");
                }
            }
        });

        badgeView = new BadgeView(getActivity());
        popAdapter = new PopAdapter(getActivity(), buyedGoods);
        cart = (ImageButton) view.findViewById(R.id.food_list_order_cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(cart);
            }
        });

        badgeView.setTargetView(cart);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        badgeView.setLayoutParams(params);
        // The one list instance both adapters share for the life of the view.
        result = new ArrayList<>();
        leftAdapter = new LeftAdapter(result, getContext());
        rightAdapter = new RightAdapter(result, getContext(), businessType);
        rightAdapter.setRightClickListener(this);
        left_listView = (ListView) view.findViewById(R.id.left_listview);
        left_listView.setAdapter(leftAdapter);
        right_listview = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
        right_listview.setAdapter(rightAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_breakfast_main);
        // Keeps the refresh header visible for at least 1000 ms even when the response is faster.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the right item list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, right_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOrderMeal();
            }
        });

        left_listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Clearing isScroll makes the next onScroll, caused by setSelection below, skip
                // its highlighting once and set the flag back, so the tapped row keeps its
                // highlight.
                isScroll = false;
                // Only visible rows exist as children, so child i stands for adapter position i
                // plus the first visible position.
                for (int i = 0; i < left_listView.getChildCount(); i++) {
                    View child = left_listView.getChildAt(i);
                    if (i + left_listView.getFirstVisiblePosition() == position) {
                        child.setBackgroundColor(Color.rgb(255, 255, 255));
                        child.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                    } else {
                        child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                        child.findViewById(R.id.tv_line).setVisibility(View.INVISIBLE);
                    }
                }

                // Turns a category index into a flat row index: each earlier section adds its
                // items plus one header row. With sections of 3 and 5 items, tapping position 2
                // gives (3+1)+(5+1)=10, the header of the third section.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }
                right_listview.setSelection(rightSection);
            }
        });


        right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    for (int i = 0; i < left_listView.getChildCount(); i++) {
                        View child = left_listView.getChildAt(i);
                        // Highlights the category whose section holds the first visible row of the
                        // right list and dims the others.
                        if (i + left_listView.getFirstVisiblePosition() == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            child.setBackgroundColor(Color.rgb(255, 255, 255));
                            child.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                        } else {
                            child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                            child.findViewById(R.id.tv_line).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    isScroll = true;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "PayState" of 1 reloads the menu; any other value, or no data, leaves it as it is.
        if (requestCode == REQUEST_CONFIRM) {
            if (data != null) {
                // 1代表成功
                int type = data.getIntExtra("PayState", 0);
                if (type == 1) {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }
        } else if (requestCode == REQUEST_DES) {
            // Result code 11 from the detail screen asks for a full reload.
            if (resultCode == 11) {
                ptrClassicFrameLayout.autoRefresh();
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    GoodDetail gDetail = data.getParcelableExtra("goods");
                    // With stock checks on, the detail screen's copy of buyNumMap, which already
                    // holds its own changes, replaces the local one.
                    if (isCheckStock) {
                        // 获取已购数量信息
                        HashMap<Integer, Integer> tempMap = (HashMap<Integer, Integer>) data.getSerializableExtra("buy_num_map");
                        if (tempMap != null) {
                            buyNumMap = tempMap;
                        }
                    }

                    // currentSection and currentPosition were saved by jumpDetail. The difference
                    // between the returned count and the local count is applied as one change:
                    // local 2 and returned 5 give changeNum 3, adding 3 to buyNum and 3 times the
                    // unit price to sum.
                    GoodDetail goodDetail = result.get(currentSection).getDtDetail().get(currentPosition);
                    int changeNum = gDetail.getBuyNum() - goodDetail.getBuyNum();
                    setGoodsNumAndPrice(changeNum, goodDetail);

                    // 直接去下单
                    int backSave = data.getIntExtra("backSaveOrder", 0);
                    // The detail screen can ask to go straight to confirmation by returning
                    // REQUEST_CONFIRM in "backSaveOrder".
                    if (backSave == REQUEST_CONFIRM) {
                        confirmOrder();
                    }
                }
            }
        } else if (requestCode == OpenLoginActivity.LOGINREQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                ptrClassicFrameLayout.autoRefresh();
            }
        }
    }

    /**
     * Always sends the business type; in car mode it also sends the car id and uses the
     * car-specific action. The callback clears the cart on start, refills through loadData on a
     * result, and closes the refresh header on finish.
     */
    private void getOrderMeal() {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                // Every reload starts with an empty cart, so buyNum, sum, buyNumMap and buyedGoods
                // begin at zero for the items about to be loaded.
                clearCart();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFinish() {
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                // Cleared in place because both adapters hold this list object.
                if (result != null) {
                    result.clear();
                }
                loadData(jsonObject.toString());
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Business_TypeID", businessType);
            RequestInfo requestInfo;
            if (isUseCar) {
                jsonObject.put("DiningCarID", carID);
                requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_GOODS_TYPE_FOR_CAR, new ApiParams());
            } else {
                requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_GOODS_TYPE, new ApiParams());
            }
            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole response into goodsResult and sets the order-option flags. In car mode a
     * failed result stops early. Otherwise it rebuilds stockMap, fills result, and sets the
     * minimum-order button text and the sale message.
     */
    private void loadData(String jsonString) {
        Gson gson = new Gson();
        Type listType = new TypeToken<GoodsResult>() {
        }.getType();
        goodsResult = gson.fromJson(jsonString, listType);

        // Stock checking is switched on for every loaded menu, and the right adapter is told so it
        // can apply the same rule.
        isCheckStock = true;
        rightAdapter.setCheckStock(isCheckStock);

        // These flags are cleared first and set to true only when this response turns them on.
        isUseRpt = false;
        isUseAddr = false;
        isUseDevTime = false;
        hasGetTime = false;
        isUseAptTime = false;
        // Each status flag needs exactly "Y"; any other value, empty or null, leaves it false.
        if (!TextUtils.isEmpty(goodsResult.getUseRedPackgetStatus())) {
            if ("Y".equals(goodsResult.getUseRedPackgetStatus())) {
                // 可用红包
                isUseRpt = true;
            }
        }

        if (!TextUtils.isEmpty(goodsResult.getCommonAddressStatus())) {
            if ("Y".equals(goodsResult.getCommonAddressStatus())) {
                // 可用常用地址
                isUseAddr = true;
            }
        }

        // 是否使用送达时间
        if (goodsResult.getListDeliveryTime() != null && goodsResult.getListDeliveryTime().size() > 0) {
            isUseDevTime = true;
        }

        // 是否使用次日送达
        if (!TextUtils.isEmpty(goodsResult.getAppointmentNextDayStatus())) {
            if ("Y".equals(goodsResult.getAppointmentNextDayStatus())) {
                hasGetTime = true;
            }
        }

        // 预约
        if (!TextUtils.isEmpty(goodsResult.getAppointmentStatus())) {
            if ("Y".equals(goodsResult.getAppointmentStatus())) {
                isUseAptTime = true;
            }
        }

        // A failed car result leaves the already-cleared lists empty, passes the message to the
        // host DiningActivity and returns before goods or prices load. If the cast throws, the
        // exception is caught and loading goes on.
        if (isUseCar) {
            try {
                if (!goodsResult.isResult()) {
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                    ((DiningActivity) getActivity()).showCarAlert(0, goodsResult.getMessage());
                    return;
                } else {
                    ((DiningActivity) getActivity()).showCarAlert(8, goodsResult.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without listItem the lists stay empty, but both adapters are still notified below.
        List<GoodsData> listItem = goodsResult.getListItem();
        if (listItem != null) {
            // Stock must be rebuilt before items show, since the first plus tap reads stockMap.
            setStockForId(listItem);

            result.addAll(listItem);

            submitShow = goodsResult.getSubmitShowsTitle();

            // 最小起送费
            float tempMin = 0;
            try {
                if (TextUtils.isEmpty(goodsResult.getMinConsumption())) {
                    minConsumption = "0";
                } else {
                    minConsumption = goodsResult.getMinConsumption();
                }
                // sum is 0 here because onStart cleared the cart. A minimum of "20" gives 20.0. An
                // unparsable value is replaced by "0", leaving tempMin at 0 and the button enabled.
                tempMin = Math.round((Float.parseFloat(minConsumption) - sum) * 100) / 100f;
            } catch (Exception e) {
                e.printStackTrace();
                minConsumption = "0";
            }

            if (tempMin > 0) {
                setlement.setEnabled(false);
                setlement.setText("还差￥" + tempMin);
            } else {
                setlement.setEnabled(true);
                setlement.setText("选好了");
            }
            //配送费
            deliverlyMoney = goodsResult.getDeliveryMoney();
            sale_message.setText(goodsResult.getListShowsTitle());
        }

        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new popup on every cart tap. Its height is the screen height minus the status bar
     * and the cart bar's declared height, so it stops above the cart bar.
     */
    private void showPop(View cartBtn) {
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow, null);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_header, null);
        final RelativeLayout layout = (RelativeLayout) cartView.findViewById(R.id.shopping_cart_state_bar_content_view);
        listView = (ListView) popupView.findViewById(R.id.list_pop_window);
        // The header row clears the whole cart when tapped, see its listener below.
        listView.addHeaderView(headerView);
        popAdapter.setPopClickListener(this);
        listView.setAdapter(popAdapter);
        int height = ScreenSizeUtil.getScreenHeight(getActivity())
                - StatusBarUtil.getStatusBarHeight(getActivity()) - cartView.getLayoutParams().height;
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Setting a background drawable, even one with a null bitmap, is what lets outside touches
        // close a PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(cartBtn, Gravity.NO_GRAVITY, 0, 0);

        // Tapping the popup's root view closes it and redraws both lists, since counts may have
        // changed while it was open.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                rightAdapter.notifyDataSetChanged();
                popAdapter.notifyDataSetChanged();
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Resets all cart state: buyNumMap, buyedGoods, every loaded item's count, the totals, the
     * badge, the fee text and the settle button. stockMap is kept.
     */
    private void clearCart() {
        buyNumMap.clear();
        buyedGoods.clear();
        for (int i = 0; i < result.size(); i++) {
            List<GoodDetail> goodDetails = result.get(i).getDtDetail();
            for (int j = 0; j < goodDetails.size(); j++) {
                result.get(i).getDtDetail().get(j).setBuyNum(0);
            }
        }
        buyNum = 0;
        sum = 0;
        badgeView.setText(String.valueOf(buyNum));
        feeTextView.setText("共 " + sum);
        popAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        refreshSetlment();
    }

    /**
     * position indexes buyedGoods, since the popup lists cart entries. Flag 0 adds one unit and
     * any other flag removes one; no category purchase limit is checked on this path.
     */
    @Override
    public void onPopClick(int position, int flag) {
        GoodDetail goodDetail = buyedGoods.get(position);
        int changeNum;
        if (flag == 0) {
            changeNum = 1;
        } else {
            changeNum = -1;
        }
        boolean isOverStock;
        if (isCheckStock) {
            isOverStock = isOverStock(goodDetail, changeNum);
        } else {
            isOverStock = false;
        }
        // A refused change leaves every count as it was; isOverStock has already shown the
        // message.
        if (!isOverStock) {
            setGoodsNumAndPrice(changeNum, goodDetail);
        }
    }

    @Override
    public boolean onRightClick(int section, int position, int flag) {
        boolean result = true;
        GoodKind goodKind = this.result.get(section).getDtMain().get(0);
        List<GoodDetail> goodDetails = this.result.get(section).getDtDetail();
        GoodDetail goodDetail = goodDetails.get(position);
        // LimitNum and DoneNum are numeric strings. When a limit exists and DoneNum has reached
        // it, both adding and removing are refused: LimitNum "1" with DoneNum "1" refuses.
        if (goodKind.getLimitNum() != null && (Integer.valueOf(goodKind.getDoneNum()) >= Integer.valueOf(goodKind.getLimitNum()))) {
            showError("今日" + goodKind.getT_GoodsTypeName() + "限购" + goodKind.getLimitNum() + "次");
            result = false;
        } else {
            int changeNum;
            if (flag == 0) {
                changeNum = 1;
            } else {
                changeNum = -1;
            }
            boolean isOverStock;
            if (isCheckStock) {
                isOverStock = isOverStock(goodDetail, changeNum);
            } else {
                isOverStock = false;
            }
            if (isOverStock) {
                result = false;
            } else {
                setGoodsNumAndPrice(changeNum, goodDetail);
            }
        }
        return result;
    }

    /**
     * 获取后台配置的库存信息
     */
    private void setStockForId(List<GoodsData> listItem) {
        // Combos put each component's stock under the component's CGRG_ID and plain goods put
        // their own. A later entry with the same id overwrites an earlier one.
        stockMap.clear();
        for (GoodsData dd : listItem) {
            List<GoodDetail> dtDetail = dd.getDtDetail();
            for (GoodDetail gDetail : dtDetail) {
                if ("C".equals(gDetail.getType())) {
                    // 套餐
                    List<GoodDetail.TaoCanDetail> details = gDetail.getDetailTaoCaoForStock();
                    // A combo without a stock list counts as in stock, as in GoodDetail.getIsStock.
                    if (details == null) continue;
                    for (GoodDetail.TaoCanDetail d : details) {
                        stockMap.put(d.getCGRG_ID(), d.getStockNum());
                    }
                } else {
                    // 非套餐
                    stockMap.put(gDetail.getCGRG_ID(), gDetail.getStockNum());
                }
            }
        }
    }

    /**
     * Returns true and shows an error when the change would exceed stock. Otherwise it records the
     * new counts in buyNumMap as a side effect, so it must be called once per applied change.
     */
    private boolean isOverStock(GoodDetail goodDetail, int changeNum) {
        boolean result = false;
        if ("C".equals(goodDetail.getType())) {
            // 判断套餐里的商品库存数量
            List<GoodDetail.TaoCanDetail> taoCanDetails = goodDetail.getDetailTaoCaoForStock();
            if (taoCanDetails == null) return false;
            for (GoodDetail.TaoCanDetail d : taoCanDetails) {
                int id = d.getCGRG_ID();
                int oldNum;
                if (buyNumMap.containsKey(id)) {
                    oldNum = buyNumMap.get(id);
                } else {
                    oldNum = 0;
                }
                // With FPDNumber 2 and 3 already counted, adding one combo gives 5, which is
                // refused if stock is 4.
                int newNum = oldNum + d.getFPDNumber() * changeNum;
                if (newNum > stockMap.get(id)) {
                    result = true;
                    showError(TextUtils.isEmpty(d.getGoodsName()) ? "" : d.getGoodsName() + "库存不足");
                    break;
                }
            }
            // Components are updated only after every component has passed, so a refused combo
            // changes nothing in buyNumMap.
            if (!result) {
                for (GoodDetail.TaoCanDetail d : taoCanDetails) {
                    int id = d.getCGRG_ID();
                    if (buyNumMap.containsKey(id)) {
                        int oldNum = buyNumMap.get(id);
                        int newNum = oldNum + d.getFPDNumber() * changeNum;
                        buyNumMap.put(id, newNum);
                    } else {
                        buyNumMap.put(id, d.getFPDNumber());
                    }
                }
            }
        } else {
            int id = goodDetail.getCGRG_ID();
            int oldNum;
            if (buyNumMap.containsKey(id)) {
                oldNum = buyNumMap.get(id);
            } else {
                oldNum = 0;
            }
            // Removing can never exceed stock, so a minus on plain goods always passes and lowers
            // the count.
            int newNum = oldNum + changeNum;
            if (newNum > stockMap.get(id)) {
                result = true;
                showError(goodDetail.getGoodsName() + "库存不足");
            } else {
                buyNumMap.put(id, newNum);
            }
        }
        return result;
    }

    /**
     * 根据点击的项目显示数量和总价
     */
    private void setGoodsNumAndPrice(int changeNum, GoodDetail goodDetail) {
        // A zero change does nothing, as when the detail screen returns the same count.
        if (changeNum != 0) {
            buyNum += changeNum;
            int num = goodDetail.getBuyNum();
            // An item enters buyedGoods with its first unit and leaves when its last unit is
            // removed. The item object itself is stored, so its count shows in both lists.
            if (changeNum > 0 && num == 0) {
                buyedGoods.add(goodDetail);
            } else if (changeNum < 0 && num == 1) {
                buyedGoods.remove(goodDetail);
            }
            num = num + changeNum;
            sum += (changeNum * goodDetail.getCGRUnitPrice());
            goodDetail.setBuyNum(num);
            badgeView.setBadgeCount(buyNum);
            // Rounds to two decimals so float error does not appear in the text: 0.1 plus 0.2
            // shows as 0.3.
            sum = Math.round(sum * 100) / 100f;
            feeTextView.setText("共" + sum);
            // Copies the new count to any cart entry with the same T_ID and CGRG_ID, covering a
            // different object that stands for the same goods.
            for (int i = 0; i < buyedGoods.size(); i++) {
                GoodDetail detail = buyedGoods.get(i);
                if (goodDetail.getT_ID() == detail.getT_ID() && goodDetail.getCGRG_ID() == detail.getCGRG_ID()) {
                    buyedGoods.get(i).setBuyNum(num);
                }
            }
            popAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            refreshSetlment();
        }
    }

    /**
     * 判断是否需满足最小起送费
     */
    private void refreshSetlment() {
        float result = 0;
        if (!TextUtils.isEmpty(minConsumption)) {
            result = Math.round((Float.parseFloat(minConsumption) - sum) * 100) / 100f;
        }
        if (result > 0) {
            setlement.setEnabled(false);
            setlement.setText("还差￥" + result);
        } else {
            setlement.setEnabled(true);
            setlement.setText("选好了");
        }
    }

    /**
     * Section and row of the goods last opened in the detail screen; buyNum counts cart units and
     * sum holds the cart price.
     */
    int currentPosition, currentSection;
    int buyNum = 0;
    float sum = 0;
    /**
     * False only for the one scroll event that follows a category tap.
     */
    private boolean isScroll = true;

    /**
     * 跳转到详情
     *
     * @param section  当前组别
     * @param position 当前位置
     */
    @Override
    public void jumpDetail(int section, int position) {
        // Saved so onActivityResult can find the same goods when the detail screen returns.
        currentSection = section;
        currentPosition = position;

        GoodDetail goodDetail = result.get(section).getDtDetail().get(position);
        // Only goods with a description open the detail screen; taps on others do nothing.
        if (!TextUtils.isEmpty(goodDetail.getGoodsDescribe())) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FreshGoodDesActivity.class);
            intent.putParcelableArrayListExtra("buy_goods", buyedGoods);
            intent.putExtra("buy_sum", sum);
            intent.putExtra("MinConsumption", minConsumption);
            intent.putExtra("goods", goodDetail);
            intent.putExtra("canSaveOrder", goodsResult.isCanSaveOrder());
            // Stock maps are sent only when stock checks are on; the returned "buy_num_map" then
            // replaces the local map in onActivityResult.
            if (isCheckStock) {
                intent.putExtra("stock_map", stockMap);
                intent.putExtra("buy_num_map", buyNumMap);
            }
            startActivityForResult(intent, REQUEST_DES);
        }
    }
}
