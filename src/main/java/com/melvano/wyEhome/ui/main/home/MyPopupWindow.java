/*
 * Builds a full-screen popup in one of two modes chosen by the caller before show. setMsgType
 * turns MsgType titles into a plain ListView. setOrderType lays OrderKind items out as pages of up
 * to pageSize grid cells in a ViewPager, with one dot per page. curIndex is shared between the
 * page-change listener, which moves the highlighted dot, and the grid click handler, which turns a
 * cell position into an index in the full list. Only the grid mode reports a choice, through
 * OnOrderTypeChangeListener; in list mode, callers reach the rows through getListView. A tap on
 * the popup's root view dismisses it in either mode.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.PopupTypeAdapter;
import com.melvano.wyEhome.adapter.profile.PagerListAdapter;
import com.melvano.wyEhome.entity.MsgType;
import com.melvano.wyEhome.entity.OrderKind;

import java.util.ArrayList;
import java.util.List;

public class MyPopupWindow extends PopupWindow {

    private View popupView;
    private LayoutInflater inflater;
    private ListView listView;
    private Context context;
    private PopupTypeAdapter adapter;
    /**
     * Optional; the grid click handler checks it for null before reporting a choice.
     */
    private OnOrderTypeChangeListener listener;

    // 每页显示 pageSize 个item
    private int pageSize = 10;
    // PagerList的页码
    private int pageCount;
    // 当前显示的是第几页
    private int curIndex = 0;

    public MyPopupWindow(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置类型切换监听
     *
     * @param listener
     */
    public void setOnTypeChangeListener(OnOrderTypeChangeListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        // Returns null until setMsgType has built the list mode.
        return listView;
    }

    /**
     * 设置信息类型消息
     *
     * @param data
     */
    public void setMsgType(List<MsgType> data) {
        List<String> types = new ArrayList<>();
        for (MsgType type : data) {
            types.add(type.getAppTitle());
        }
        initListView(types);
    }

    /**
     * 设置交易类型消息
     *
     * @param data
     */
    public void setOrderType(List<OrderKind> data) {
        initPagerList(data);
    }

    /**
     * 设置PagerList弹出
     *
     * @param datas
     */
    private void initPagerList(final List<OrderKind> datas) {
        popupView = inflater.inflate(R.layout.pop_pager_list, null);
        setContentView(popupView);
        ViewPager pager = (ViewPager) popupView.findViewById(R.id.viewpager);
        final LinearLayout dots = (LinearLayout) popupView.findViewById(R.id.ll_dot);

        // Rounds up so a partly filled last page still counts. For example, 23 kinds with pageSize
        // 10 give 2.3, which rounds to 3 pages; an empty list gives 0, and the next line raises
        // that to 1.
        pageCount = (int) Math.ceil(datas.size() * 1.0 / pageSize);
        pageCount = Math.max(pageCount, 1);
        curIndex = 0;
        List<View> mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, pager, false);
            // Each grid gets the whole list plus its page number and pageSize, so the adapter
            // picks its own slice of the list.
            PagerListAdapter adapter = new PagerListAdapter(context, datas, i, pageSize);
            gridView.setAdapter(adapter);
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns a cell position on the current page into an index in the full list.
                    // For example, cell 4 on page 2 (curIndex 2) gives 4 + 2 × 10 = 24.
                    int pos = position + curIndex * pageSize;
                    if (MyPopupWindow.this.listener != null) {
                        MyPopupWindow.this.listener.onChangeType(datas.get(pos));
                    }
                }
            });
        }
        pager.setAdapter(new ViewPagerAdapter(mPagerList));
        // 设置圆点
        setOvalLayout(dots, pager);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        update();
        // Gives the popup a background that draws nothing, so it stays transparent while still
        // having a background drawable set.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        // Clicks that no child handles land on the root view and close the popup, which acts as a
        // tap-outside-to-dismiss on the full-screen overlay.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * 设置圆点
     */
    private void setOvalLayout(final LinearLayout dots, ViewPager pager) {
        for (int i = 0; i < pageCount; i++) {
            // One dot per page; since pageCount is at least 1, child 0 always exists for the
            // highlight below.
            dots.addView(inflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        dots.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.pager_dot_1);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot at the old curIndex is reset before curIndex moves, so exactly one dot
                // stays highlighted.
                dots.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.pager_dot_0);
                dots.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.pager_dot_1);
                curIndex = position;
            }
        });
    }

    /**
     * Serves views that were built in advance; each page's object key is its own view, which is
     * why isViewFromObject compares by identity.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        ViewPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the container; it stays in the list, so instantiateItem
            // can add the same view again later.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 弹出一个ListView
     *
     * @param titles
     */
    private void initListView(List<String> titles) {
        popupView = inflater.inflate(R.layout.pop_all_items, null);
        setContentView(popupView);

        listView = (ListView) popupView.findViewById(R.id.list_pop_window);
        adapter = new PopupTypeAdapter(titles, context);
        listView.setAdapter(adapter);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Unlike the pager mode, the list popup is made focusable, so it takes focus while it is
        // shown.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow.this.dismiss();
            }
        });
    }

    public void show(View parent, int xOffset, int yOffset) {
        // Centres the popup in the window that holds parent; the offsets shift it from the centre.
        showAtLocation(parent, Gravity.CENTER, xOffset, yOffset);
    }

    public interface OnOrderTypeChangeListener {
        /**
         * Receives the OrderKind that was tapped in the paged grid.
         */
        void onChangeType(OrderKind kind);
    }
}
