/*
 * Binds a list of OrderSimple entries into RecyclerView rows that show the order's date, goods
 * names, price, up to two action buttons and an optional live countdown. Button labels and click
 * actions are picked from the same order flags in the same priority, and clicks are passed to an
 * OnProcessOrderListener. While a row is bound, its holder is recorded in a position-keyed
 * SparseArray if its order has a positive countdown. After setData, a Timer fires every 10 ms and
 * posts a runnable to the Handler, which updates those rows and drops any whose end time has
 * passed. The timer keeps running until cancelRefreshTime is called.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.OrderSimple;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyOrderListAdapter extends
        RecyclerView.Adapter<MyOrderListAdapter.OrderViewHolder> {
    /**
     * Label resource ids read by fixed index in onBindViewHolder: indexes 1, 4 and 5 go to the
     * right button, and 0, 2 and 3 to the left one.
     */
    private static final int[] BTN_STATUS = new int[]{R.string.btn_evaluate, R.string.btn_buy_again, R.string.btn_after_sale, R.string.btn_logistic,
            R.string.btn_complete,R.string.cancel_order};

    private Context context;

    private LayoutInflater layoutInflater;

    private List<OrderSimple> data;

    private OnProcessOrderListener listener ;

    /**
     * The Handler is tied to the looper of the thread that built the adapter, so each timer tick's
     * view update runs on that thread and not on the Timer thread.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer;

    /**
     * Maps adapter position to a holder whose order had a positive countdown when it was bound.
     * Binding and the refresh runnable both lock on this map while they change it.
     */
    private final SparseArray<OrderViewHolder> mCountdownVHList;

    public MyOrderListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        mCountdownVHList = new SparseArray<OrderViewHolder>();
    }

    /**
     * The list is kept by reference, so later changes made through getData or addData act on the
     * caller's list. The timer is started only if it is not already running.
     */
    public void setData(List<OrderSimple> data) {
        this.data = data;
        notifyDataSetChanged();
        startRefreshTime();
    }

    /**
     * True while no timer is running. This flag lets startRefreshTime skip creating another Timer
     * when setData is called repeatedly, so timers do not stack.
     */
    private boolean isCancel = true;
    public void startRefreshTime(){
        if(isCancel){
            // Any old Timer is cancelled before it is replaced, so at most one keeps posting
            // refreshes.
            if(mTimer != null) mTimer.cancel();
            isCancel = false;
            mTimer = new Timer();
            // No initial delay and a 10 ms period; the Timer thread only posts the runnable and
            // does no view work itself.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 10);
        }
    }

    /**
     * Resets the flag so the next startRefreshTime creates a fresh timer, and drops refreshes that
     * are already posted, so none runs after cancelling.
     */
    public void cancelRefreshTime(){
        isCancel = true;
        if(mTimer != null){
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    public List<OrderSimple> getData() {
        return data;
    }

    /**
     * setData must first have supplied a non-null list that supports addAll. The inserted range
     * starts at the old size: with 10 rows and 5 new orders, rows 10 to 14 are reported as
     * inserted.
     */
    public void addData(List<OrderSimple> data) {
        int currentSize = this.data.size() ;
        if(this.data.addAll(data)){
            notifyItemRangeInserted(currentSize,data.size());
        }
    }

    public void setOnProcessOrderListener(OnProcessOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_myorder, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final OrderSimple order = data.get(position);

        holder.bindData(order);
        // Only orders with a positive countdown register the holder for timer refreshes; bindData
        // has already set its remaining time.
        if(order.getCountdown() > 0){
            synchronized (mCountdownVHList){
                mCountdownVHList.put(position, holder);
            }
        }

        String date = order.getCreateTime() ;
        // The 'T' is swapped for a space and the first 19 characters are kept, so the creation
        // time string must be at least 19 characters long.
        holder.dateView.setText(date.replace("T", " ").substring(0, 19));
        holder.contentView.setText(order.getName());
        holder.orderId.setText("订单号：" + order.getID());
        holder.orderPrice.setText(order.getPayPrice());
        // The count adds up each goods entry's number, so two entries with quantities 2 and 3 show
        // 5 items.
        int goodsNum = 0 ;
        List<OrderSimple.GoodsBean> goods = order.getGoods();
        if(goods != null){
            for (OrderSimple.GoodsBean b :goods) {
                goodsNum += b.getNumber();
            }
        }
        holder.goodsCount.setText("共"+ goodsNum+ "件商品 " + "实付款 ");
        Glide.with(context).load(order.getImages()).error(R.mipmap.default_blog).into(holder.orderImg);
        holder.statusView.setText(order.getSubStatus());

        if(order.getGoods() != null) {
            // Recycled rows still hold the previous order's goods views, so they are cleared
            // before new ones are added.
            holder.orderDetail.removeAllViews();
            for (int i = 0, size = order.getGoods().size(); i < size; i++) {
                // Each goods entry adds a pair of views to the row: an icon text and its name.
                FontIconTextView fontText = new FontIconTextView(context);
                fontText.setText(context.getString(R.string.icon_diamond));
                fontText.setTextSize(10);
                fontText.setTextColor(Color.BLACK);
                fontText.setPadding(0, 0, 16, 0);
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0,0,20,0);
                textView.setSingleLine();
                textView.setText(order.getGoods().get(i).getName());

                holder.orderDetail.addView(fontText);
                holder.orderDetail.addView(textView);
            }

        }else{
            holder.orderDetail.removeAllViews();
        }

        holder.swipeView.setVisibility(order.isRemove()?View.VISIBLE: View.GONE);
        holder.swipeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order's place in the list at click time; the bound position goes stale once
                // an earlier row is removed.
                int current = data.indexOf(order);
                if(listener != null && current != -1){
                    listener.onDelete(order.getID(),current);
                }
            }
        });

        holder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(order);
                }
            }
        });

        // The right button checks the same flags in the same order as its label selection below
        // (buy again, then confirm, then cancel), so the action always matches the visible label.
        holder.btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    if(order.isLastBuy()){
                        listener.onBuyAgain(order);
                    }else if(order.isConfirmGoods()){
                        listener.onConfirm(order.getID());
                    }else if(order.isCancelButtion()){
                        listener.onCancel(order.getID());
                    }
                }
            }
        });

        // The left button checks after-sales, then evaluate, then logistics, which matches the
        // label order set further down.
        holder.btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    if(order.isApplyService()){
                     listener.onAfter_sales(order.getServicePhone());
                    }else if(order.isEvaluate()){
                        listener.onEvaluate(order);
                    }else if(order.isViewLogistics()){
                        listener.onLogistics(order);
                    }
                }
            }
        });

        // When none of the flags is set, the button is hidden. This matters because a recycled row
        // may still show the previous order's button.
        if(order.isLastBuy()){
            holder.btnR.setVisibility(View.VISIBLE);
            holder.btnR.setText(BTN_STATUS[1]);
        }else if(order.isConfirmGoods()){
            holder.btnR.setVisibility(View.VISIBLE);
            holder.btnR.setText(BTN_STATUS[4]);
        }else if(order.isCancelButtion()){
            holder.btnR.setVisibility(View.VISIBLE);
            holder.btnR.setText(BTN_STATUS[5]);
        }else{
            holder.btnR.setVisibility(View.GONE);
        }

        if(order.isApplyService()){
            holder.btnL.setVisibility(View.VISIBLE);
            holder.btnL.setText(BTN_STATUS[2]);
        }else if(order.isEvaluate()){
            holder.btnL.setVisibility(View.VISIBLE);
            holder.btnL.setText(BTN_STATUS[0]);
        }else if(order.isViewLogistics()){
            holder.btnL.setVisibility(View.VISIBLE);
            holder.btnL.setText(BTN_STATUS[3]);
        }else{
            holder.btnL.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's views and keeps the bound order, so the refresh runnable can read its end
     * time and update its countdown.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        private View itemContent;
        private TextView dateView;
        private TextView contentView;
        private LinearLayout orderDetail;
        private TextView statusView;
        private TextView orderId;
        private TextView orderPrice;
        private TextView swipeView;
        private ImageView orderImg;
        private LinearLayout countdownGroup;
        private CountdownView timerView;
        private TextView goodsCount;
        private Button btnR;
        private Button btnL;

        private OrderSimple orderSimple;

        public OrderViewHolder(View itemView) {
            super(itemView);
            itemContent = itemView.findViewById(R.id.item_content);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_my_order_content);
            orderDetail = (LinearLayout) itemView.findViewById(R.id.order_details);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price);
            swipeView = (TextView) itemView.findViewById(R.id.swipe_content);
            orderImg = (ImageView) itemView.findViewById(R.id.order_img);
            countdownGroup = (LinearLayout) itemView.findViewById(R.id.order_countdown_view);
            timerView = (CountdownView) itemView.findViewById(R.id.timerView);
            goodsCount = (TextView) itemView.findViewById(R.id.order_goods_count);
            btnR = (Button) itemView.findViewById(R.id.btn_right);
            btnL = (Button) itemView.findViewById(R.id.btn_left);
        }

        /**
         * A positive countdown shows the countdown group and fills it right away with the current
         * remaining time; otherwise the timer is zeroed and the group is hidden.
         */
        public void bindData(OrderSimple orderSimple) {
            this.orderSimple = orderSimple;
            if(orderSimple.getCountdown() > 0) {
                refreshTime(System.currentTimeMillis());
                countdownGroup.setVisibility(View.VISIBLE);
            } else {
                timerView.allShowZero();
                countdownGroup.setVisibility(View.GONE);
            }
        }

        public void refreshTime(long curTimeMillis){
            if(orderSimple != null && orderSimple.getCountdown() > 0){
                // The remaining time is endTime minus now in milliseconds; an end time 5000 ms
                // ahead shows five seconds.
                timerView.updateShow(orderSimple.getEndTime() - curTimeMillis);
            }
        }

        public OrderSimple getBean(){
            return orderSimple;
        }
    }

    /**
     * Runs on the Handler's thread for each timer tick. It updates every registered holder with a
     * single timestamp taken for that tick.
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The size check outside the lock lets a tick with no countdown rows return early
            // without locking.
            if (mCountdownVHList.size() != 0) {
                synchronized (mCountdownVHList) {
                    long currentTime = System.currentTimeMillis();
                    for (int i = 0; i < mCountdownVHList.size(); i++) {
                        int key = mCountdownVHList.keyAt(i);
                        OrderViewHolder curMyViewHolder = mCountdownVHList.get(key);
                        // Once an order's end time has passed, its countdown is set to 0 and it is
                        // removed from the map. The full refresh rebinds the row, and bindData
                        // then hides its countdown group.
                        if(currentTime >= curMyViewHolder.getBean().getEndTime()){
                            curMyViewHolder.getBean().setCountdown(0);
                            mCountdownVHList.remove(key);
                            MyOrderListAdapter.this.notifyDataSetChanged();
                        }else{
                            curMyViewHolder.refreshTime(currentTime);
                        }
                    }
                }
            }

        }
    };

    /**
     * Callbacks for the row actions; the adapter only forwards clicks and never changes an order's
     * state itself.
     */
    public interface OnProcessOrderListener{
        /**
         * The position is the order's index in the data list at click time, not the position it
         * was bound at.
         */
        void onDelete(String orderId,int position);
        void onItemClick(OrderSimple order);

        /**
         * 取消订单
         * @param orderId
         */
        void onCancel(String orderId);

        /**
         * 确认收货
         * @param orderId
         */
        void onConfirm(String orderId);

        /**
         * 申请售后
         * @param phone
         */
        void onAfter_sales(String phone);
        /**
         * 查看物流
         * @param order
         */
        void onLogistics(OrderSimple order);
        /**
         * 评价订单
         * @param order
         */
        void onEvaluate(OrderSimple order);
        /**
         * 再次购买
         * @param order
         */
        void onBuyAgain(OrderSimple order);
    }
}
