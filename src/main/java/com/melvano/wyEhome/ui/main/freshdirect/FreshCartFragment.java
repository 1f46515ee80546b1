/*
 * A two-pane fresh-goods ordering screen with a cart bar, a badge and a popup cart list. The left
 * list shows categories and the right pinned-header list shows goods, and each list's selection or
 * scroll moves the other. getFreshMenu runs on pull-to-refresh, which initView starts
 * automatically; it clears the cart when the request starts and refills the shared result list
 * that both list adapters read. Plus and minus taps from the right list (onRightClick) and from
 * the popup (onPopClick) update buyNum, sum, the per-item counts in result and the buyedGoods list
 * shared with FreshPopAdapter. The detail and confirm screens are started for a result, and
 * onActivityResult copies back the returned cart or refreshes after a payment.
 */
package com.melvano.wyEhome.ui.main.freshdirect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.freshdirect.FreshLeftAdapter;
import com.melvano.wyEhome.adapter.freshdirect.FreshPopAdapter;
import com.melvano.wyEhome.adapter.freshdirect.FreshRightAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodKind;
import com.melvano.wyEhome.entity.GoodsData;
import com.melvano.wyEhome.entity.GoodsResult;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.util.ScreenSizeUtil;
import com.melvano.widget.BadgeView;
import com.melvano.widget.pinnedheaderlistview.PinnedHeaderListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the popup's and the right list's click listener; it registers itself in initView
 * (right adapter) and in showPop (popup adapter).
 */
public class FreshCartFragment extends BaseFragment implements FreshPopAdapter.OnPopClickListener,FreshRightAdapter.OnRightClickListener{
    private ListView left_listView;
    private PinnedHeaderListView right_listview;

    private FreshLeftAdapter leftAdapter;
    private FreshRightAdapter rightAdapter;
    private FreshPopAdapter adapter;
    /**
     * Each element is one category: getDtMain().get(0) is its GoodKind header and getDtDetail()
     * its goods. The same list object is handed to both list adapters, so it is only ever cleared
     * and refilled in place, never reassigned.
     */
    private List<GoodsData> result;
    private BadgeView badgeView;
    private ImageButton cart;
    private View cartView;
    private TextView sale_message;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Cart entries. Items added from the right list are the same GoodDetail objects held in
     * result. FreshPopAdapter reads this same list object, so changes are made through clear, add
     * and remove.
     */
    private ArrayList<GoodDetail> buyedGoods;
    private TextView setlement;

    private TextView feeTextView;
    private PopupWindow popupWindow;
    private ListView listView;
    private View spinnerlayout;
    private SweetAlertDialog dialog;
    private int cartHeight;
    /**
     * Set to false by a left-list tap so that the scroll event caused by setSelection does not
     * re-highlight the left list; onScroll then resets it to true.
     */
    private boolean isScroll = true;

    /**
     * Request code 0 is used for the goods detail screen and 1 for the order confirm screen;
     * onActivityResult tells the two results apart with them.
     */
    int requestcode_des ;
    int requestcode_comfir ;
    private BaseFragment.OnFragmentInteractionListener mListener;

    private HttpTools httpTools;
    /**
     * Remembered by jumpDetail so that onActivityResult knows which goods row to update from the
     * detail screen's answer.
     */
    int currentSection;
    int currentPosition;
    /**
     * Total quantity in the cart and total price. After each change the price is rounded to two
     * decimals.
     */
    int buyNum=0;
    float sum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // httpTools and buyedGoods must exist before initView, which passes buyedGoods to
        // FreshPopAdapter and starts the auto refresh that calls getFreshMenu.
        httpTools = new HttpTools(getContext());
        buyedGoods = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_fresh_cart, container, false);
        requestcode_des = 0;
        requestcode_comfir = 1;

        initView(view);

        // showError reuses this single error-style dialog for every message.
        dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
        return view;
    }

    private void initView(View view)
    {
        sale_message = (TextView) view.findViewById(R.id.tv_sale_message);
        feeTextView = (TextView)view.findViewById(R.id.food_list_fee);

        setlement = (TextView)view.findViewById(R.id.food_take_order_button);
        setlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //跳转确认订单页面携带当前的buyedGoods
                if(buyNum>0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), FreshConfirmOrderActivity.class);
                    intent.putParcelableArrayListExtra("buy_goods",  buyedGoods);
                    intent.putExtra("buy_sum",sum);
                    startActivityForResult(intent, requestcode_comfir);
                }
                else
                {
                    showError("亲!请选择商品");
                }
            }
        });

        badgeView = new BadgeView(getActivity());
        spinnerlayout = LayoutInflater.from(getContext()).inflate(R.layout.food_cart_item, null);
        adapter = new FreshPopAdapter(getActivity(),buyedGoods);
        cart = (ImageButton) view.findViewById(R.id.food_list_order_cart);
        cart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPop(cart);
            }
        });

        badgeView.setTargetView(cart);
        // Created before the adapters so that both adapters and this fragment share one list.
        result = new ArrayList<>();
        leftAdapter = new FreshLeftAdapter(result,getContext());
        rightAdapter = new FreshRightAdapter(result,getContext());
        rightAdapter.setRightClickListener(this);

        left_listView= (ListView) view.findViewById(R.id.left_listview);
        left_listView.setAdapter(leftAdapter);

        right_listview = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
        right_listview.setAdapter(rightAdapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_breakfast_main);
        // The refresh header stays visible for at least 1000 ms even if the response arrives
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the right goods list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, right_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFreshMenu();
            }
        });
        // Starts the first load; the refresh handler's onRefreshBegin calls getFreshMenu.
        ptrClassicFrameLayout.autoRefresh();

        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
                isScroll = false;
                //设置侧边选中样式
                for (int i = 0; i < left_listView.getChildCount(); i++){
                    View item = left_listView.getChildAt(i);
                    if (left_listView.getFirstVisiblePosition() + i == position){
                        item.setBackgroundColor(Color.rgb(255, 255, 255));
                        item.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);;
                    }
                    else {
                        item.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.back_ground_color));
                        item.findViewById(R.id.tv_line).setVisibility(View.INVISIBLE);;
                    }
                }

                //联动右侧listview
                final int section = position;
                // In the flat right list each section takes its item count plus one header row.
                // With sections of 3 and 5 items, tapping category 2 gives (3+1)+(5+1) = 10, the
                // flat index of the third section's header.
                int itemposition = 0;

                for(int i =0;i<section;i++)
                {
                    itemposition += (rightAdapter.getCountForSection(i)+1);
                }

                displayLimitInfo(position);

                right_listview.setSelection(itemposition);
            }
        });

        // While the user scrolls, the section of the first visible flat position is highlighted in
        // the left list if that row is on screen, and its limit message is shown.
        right_listview.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (isScroll) {
                            //联动左侧listview
                            for (int i = 0; i < left_listView.getChildCount(); i++) {
                                View item = left_listView.getChildAt(i);
                                if (left_listView.getFirstVisiblePosition() + i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                                    item.setBackgroundColor(Color.rgb(255, 255, 255));
                                    item.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                                    displayLimitInfo(left_listView.getFirstVisiblePosition() + i);
                                } else {
                                    item.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.back_ground_color));
                                    item.findViewById(R.id.tv_line).setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        else
                        {
                            // Swallows one scroll event after a left-list tap, then restores
                            // normal syncing.
                            isScroll = true;
                        }
                    }
                });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // cartView is inflated here, and showPop reads a layout from it. The cart button's popup
        // therefore depends on this having run first.
        cartView = LayoutInflater.from(getContext()).inflate(R.layout.food_cart_item, null);
        ViewTreeObserver vto =  cartView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // From the confirm screen, a PayState extra of 1 triggers a reload. The reload's onStart
        // also empties the cart.
        if(requestCode == requestcode_comfir)
        {
            if(data != null && data.getIntExtra("PayState",0) == 1)
            {
                ptrClassicFrameLayout.autoRefresh();
            }
        }
        else if(requestCode == requestcode_des) {
            // From the detail screen, the cart contents are replaced by the returned list. The
            // returned item's count is copied onto the row saved in
            // currentSection/currentPosition, and the totals are then rebuilt from scratch rather
            // than adjusted.
            if (data!= null) {
                //返回当前的buyedGoods
                buyedGoods.clear();
                buyedGoods.addAll(data.<GoodDetail>getParcelableArrayListExtra("buy_goods"));
                //返回单个商品信息,决定经典列表的买买买按钮的操作
                GoodDetail gDetail = data.getParcelableExtra("goods");
                GoodDetail goodDetail = result.get(currentSection).getDtDetail().get(currentPosition);
                goodDetail.setBuyNum(gDetail.getBuyNum());
                //更新结算栏的显示数据
                buyNum = 0;
                sum = (float) 0;
                // Example: entries priced 2.5 with count 2 and 1.2 with count 1 give sum 6.2 and
                // buyNum 3.
                for(GoodDetail temp:buyedGoods)
                {
                    sum +=temp.getCGRUnitPrice()*temp.getBuyNum();
                    buyNum += temp.getBuyNum();
                }
                // Scales by 100, rounds to a whole number, then divides back, so a float drift
                // like 6.1999998 becomes 620 and then 6.2.
                sum  = (float)Math.round(sum*100)/100;
                badgeView.setText(String.valueOf(buyNum));
                feeTextView.setText("共 " + sum);
                rightAdapter.notifyDataSetChanged();

                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Builds the banner text from the section's GoodKind header. A positive LimitNum shows the
     * daily purchase limit, any other value shows "no limit", and a null header keeps the default
     * text. Integer.valueOf throws if LimitNum is not numeric.
     */
    private void displayLimitInfo(int section)
    {
        GoodKind goodKind = (GoodKind) result.get(section).getDtMain().get(0);
        String message = "早餐又上新品啦，快点订购吧。";
        if(goodKind!=null)
        {
            StringBuilder sb = new StringBuilder();
            if(goodKind.getLimitNum()!=null && Integer.valueOf(goodKind.getLimitNum()) >0)
            {
                sb.append(goodKind.getT_GoodsTypeName()).append("类商品今日限制购买次数：").append(goodKind.getLimitNum());
                message = sb.toString();
            }
            else
            {
                sb.append(goodKind.getT_GoodsTypeName()).append(" 该种类今日无限购");
                message = sb.toString();
            }
        }
        sale_message.setText(message);
    }
    /**
     * Posts an empty ApiParams to URL_HOME + ACTION_FRESH_LIST and parses the JSON body as a
     * GoodsResult.
     */
    private void getFreshMenu ()
    {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onLoading(long count, long current) {

            }
            @Override
            public void onStart() {
                //清楚所有的已买的东西
                clearCart();
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation once the request has finished.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(String response) {
                // Refilled in place so that both adapters, which hold this list, see the new data
                // after notifyDataSetChanged.
                if (result.size()>0)
                    result.clear();
                Gson gson = new Gson();
                Type listType = new TypeToken<GoodsResult>() {}.getType();
                GoodsResult temp = gson.fromJson(response, listType);
                result.addAll(temp.getListItem());
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();

            }
            @Override
            public void onCancelled() {
            }

            @Override
            public void onError(Exception e) {
                showError("加载失败，请检查网络");
            }
        };
        ApiParams params = new ApiParams();
        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_FRESH_LIST, params);
        httpTools.post(info, httpCallback);
    }


    /**
     * The dialog cannot be cancelled by the user and is dismissed after 1500 ms by a Handler bound
     * to the calling thread's looper.
     */
    private void showError(String error)
    {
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

    private void showPop(View cartBtn)
    {

        // A fresh popup view and header are inflated on each call, while the same FreshPopAdapter
        // and its cart list are reused.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow, null);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_header, null);
        RelativeLayout layout = (RelativeLayout) cartView.findViewById(R.id.shopping_cart_state_bar_content_view);

        listView =(ListView)popupView.findViewById(R.id.list_pop_window);
        listView.addHeaderView(headerView);
        adapter.setPopClickListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Point size = ScreenSizeUtil.getPoint(getActivity());
        int height = cartBtn.getHeight();
        // Full screen width, and screen height minus twice the button height plus 5. Example: with
        // a 1920 px screen and a 144 px button the height is 1920 - 288 + 5 = 1637. The true
        // argument makes the popup focusable.
        popupWindow =  new PopupWindow(popupView,size.x, size.y-height*2+5, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Gives the window an empty background drawable, which PopupWindow needs on older platform
        // versions before an outside touch dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(cartBtn, Gravity.NO_GRAVITY, 0, 0);

        // Tapping the popup's root area closes it and refreshes both lists so that they show
        // counts changed inside the popup.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                rightAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });
        // The header clears the whole cart and then closes the popup if it is still showing.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
                if(popupWindow.isShowing())
                    popupWindow.dismiss();

            }
        });
    }


    //pop popupwindow中点击加减的回调
    @Override
        public void onPopClick(int position, int flag)
        {
            // A flag of 0 means one more of this cart entry; any other value means one less.
            if(flag ==0) {
                this.buyNum++;
            }
            else
                this.buyNum--;
            GoodDetail goodDetail = buyedGoods.get(position);
            // Once the cart total reaches zero the popup is closed.
            if(buyNum ==0)
                popupWindow.dismiss();

            // The total moves by one unit price in the same direction as the count.
            sum = flag==0? sum+goodDetail.getCGRUnitPrice():sum-goodDetail.getCGRUnitPrice();
            badgeView.setBadgeCount(buyNum);
            sum  = (float)Math.round(sum*100)/100;
            feeTextView.setText("共"+sum );

            // Finds the goods row in result with the same T_ID and G_ID as the cart entry and sets
            // its count. On an add it copies the entry's count unchanged, and on a remove it
            // copies one less. Only the first match is updated.
            for(int i = 0;i<result.size();i++)
            {
                List<GoodDetail> goodDetails = result.get(i).getDtDetail();
                for(int j = 0;j<goodDetails.size();j++)
                {
                    GoodDetail detail = goodDetails.get(j);
                    if(goodDetail.getT_ID().equals(detail.getT_ID())&&goodDetail.getG_ID()==detail.getG_ID())
                    {
                        //找到右侧界面数据中的该商品
                        int buynum = goodDetail.getBuyNum();
                        GoodDetail s = result.get(i).getDtDetail().get(j);
                        int k = flag==0?  buynum : --buynum;
                        s.setBuyNum(k);
                        rightAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    //单个商品的买信息
    @Override
    public void jumpDetail(int section,int position)
    {
        // Saved so that onActivityResult can write the returned count back to this row.
        currentSection = section;
        currentPosition = position;
        GoodDetail goodDetail = result.get(section).getDtDetail().get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), FreshGoodDesActivity.class);
        intent.putParcelableArrayListExtra("buy_goods",  buyedGoods);
        intent.putExtra("buy_sum",sum);
        intent.putExtra("goods",  goodDetail);
        startActivityForResult(intent, requestcode_des);

    }

    //点击listview中的加减按钮，add_flag ==0  累加，非0 减
    @Override
    public boolean onRightClick(int section,int position,int add_flag)
    {
        // Returns false when the purchase is refused; in that case the totals and counts stay
        // unchanged.
        GoodKind goodKind = (GoodKind) result.get(section).getDtMain().get(0);
        GoodDetail goodDetail =(GoodDetail) result.get(section).getDtDetail().get(position);
        //如果是套餐类的 买按钮需要做判断操作
         if("C".equals(goodKind.getType()) && add_flag ==0)
         {
             //判断当前是否  已经买过  同一套系（ 已经买过 的套系 不是要买的套系）

             goodDetail.setG_ID(goodDetail.getFPMID());
             //套餐类目前的限购信息
             if(goodKind.getLimitNum()!=null && goodKind.getDoneNum()!=null
                     && Integer.valueOf(goodKind.getDoneNum())>=Integer.valueOf(goodKind.getLimitNum()))
             {
                 showError("今日"+goodKind.getT_GoodsTypeName()+"限购"+goodKind.getLimitNum()+"次");
                 return false;
             }
             String detailTaoCao = goodDetail.getDetailTaoCao();
             String[] details = detailTaoCao.split("\\|");
             for(GoodDetail tempGoodDetail:buyedGoods)
             {
                 //如果FPMID 不为0 , 且FPMID 与要买的 FPMID不同， 但不是同一个-->买过同一套系之外的其他商品
                 if(tempGoodDetail.getFPMID()!=0 && tempGoodDetail.getFPMID()!= goodDetail.getFPMID())
                 {
                     showError("此套餐类商品限购1种");
                     rightAdapter.setTaocanBuyed(true);
                     return false;
                 }
             }
             rightAdapter.setTaocanBuyed(false);
             if(goodDetail.getFPMID()!=0 && details.length>3)
             {
                 //判断该商品会不会超出今日库存
                 if(goodDetail.getBuyNum()>=(Integer.valueOf(details[2])-Integer.valueOf(goodDetail.getSoldNums())))
                 {
                     showError("今日商品限购"+details[2]+"份/人");
                     rightAdapter.setTaocanBuyed(true);
                     return false;
                 }
             }

         }
        // The cart total changes before the per-item branches, so it counts every accepted tap.
        this.buyNum = add_flag ==0? this.buyNum+1:this.buyNum-1;
        int num =goodDetail.getBuyNum();
        // A first add sets the count to 1 and puts this exact object into the cart. Removing the
        // last one takes it out of the cart. Other counts only change the count below.
        if(add_flag ==0 && num ==0)
        {
            goodDetail.setBuyNum(num+1);
            buyedGoods.add(goodDetail);
            adapter.notifyDataSetChanged();
        }
        else if( add_flag ==1 && num ==1)
        {
            buyedGoods.remove(goodDetail);
            adapter.notifyDataSetChanged();
        }

        // On a first add num goes from 0 to 1, which matches the count already set above.
        num = add_flag ==0 ? num+1 : num-1;
        sum = add_flag==0?sum+goodDetail.getCGRUnitPrice():sum-goodDetail.getCGRUnitPrice();
        ((GoodDetail )result.get(section).getDtDetail().get(position)).setBuyNum(num);
        rightAdapter.notifyDataSetChanged();
        badgeView.setBadgeCount(buyNum);
        sum  = (float)Math.round(sum*100)/100;
        feeTextView.setText("共"+sum);

        // Copies the new count onto the cart entry with the same T_ID (null-safe) and G_ID. For
        // items added here the entry is the same object as the row in result.
        for(int i =0;i<buyedGoods.size();i++)
        {
            GoodDetail detail = buyedGoods.get(i);
            boolean sameTid = goodDetail.getT_ID() == null ? detail.getT_ID() == null : goodDetail.getT_ID().equals(detail.getT_ID());
            if(sameTid&& goodDetail.getG_ID()== detail.getG_ID())
            {
                buyedGoods.get(i).setBuyNum(num);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        return  true;
    }
    /**
     * Empties the cart, sets every goods row's count in result to zero, and resets buyNum, sum,
     * the badge and the fee text.
     */
    private void clearCart()
    {
        this.buyedGoods.clear();

        for(int i = 0;i<result.size();i++)
        {
            List<GoodDetail> goodDetails = result.get(i).getDtDetail();
            for(int j = 0;j<goodDetails.size();j++)
            {
                ((GoodDetail )result.get(i).getDtDetail().get(j)).setBuyNum(0);
            }
        }
        buyNum = 0;
        sum = (float) 0;
        badgeView.setText(String.valueOf(buyNum));
        feeTextView.setText("共 " + sum);
        rightAdapter.notifyDataSetChanged();

    }
}
