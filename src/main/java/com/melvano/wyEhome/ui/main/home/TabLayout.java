/*
 * A bottom tab bar built in code. setUpData creates one equal-width cell per Tab, each an
 * icon-font glyph above a label, tagged with its index. A click reads the tag and goes through
 * setCurrentTab, which records the index, recolours every cell through showSelection and tells the
 * listener. setUpData must run before any click or setCurrentTab, because both use tabs.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;

import java.util.ArrayList;

/**
 * 首页底部的标签栏：每个标签是图标字体的图标和名称，选中时换成选中的图标和颜色
 */
public class TabLayout extends LinearLayout implements View.OnClickListener {
    private ArrayList<Tab> tabs;
    private OnTabClickListener listener;
    /**
     * -1 means no tab is selected, so the first setCurrentTab(0) counts as a change and reaches
     * the listener.
     */
    private int currentTab = -1;

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    /**
     * 一个标签：图标、选中时的图标、名称（都是字符串资源）和它打开的 Fragment
     */
    public static class Tab {
        /**
         * The icon ids are string resources. Each one is shown as text in a FontIconTextView,
         * where the icon font draws it as a glyph.
         */
        public final int iconResId;
        public final int selectedIconResId;
        public final int labelResId;
        public final Class<? extends ITabFragment> targetFragmentClz;

        public Tab(int iconResId, int selectedIconResId, int labelResId, Class<? extends ITabFragment> targetFragmentClz) {
            this.iconResId = iconResId;
            this.selectedIconResId = selectedIconResId;
            this.labelResId = labelResId;
            this.targetFragmentClz = targetFragmentClz;
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setUpData(ArrayList<Tab> tabs, OnTabClickListener listener) {
        this.tabs = tabs;
        this.listener = listener;
        // Old cells are removed, so calling setUpData again rebuilds the bar. currentTab is kept
        // as it was.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            // The tag is the tab's index, which onClick passes to setCurrentTab.
            item.setTag(i);
            item.setOnClickListener(this);
            FontIconTextView icon = new FontIconTextView(getContext());
            icon.setTextSize(20);
            icon.setGravity(Gravity.CENTER);
            TextView label = new TextView(getContext());
            label.setText(tabs.get(i).labelResId);
            label.setGravity(Gravity.CENTER);
            item.addView(icon);
            item.addView(label);
            // Width 0 with weight 1 gives every cell an equal share of the bar's width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // While currentTab is still -1 this draws every cell unselected.
        showSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Selects a tab; the listener hears of it only when the selection changes. */
    public void setCurrentTab(int index) {
        // Repeated taps on the current tab are ignored, so the listener does not fire again.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        showSelection();
        if (listener != null) {
            // index must be within tabs, because tabs.get throws otherwise.
            listener.onTabClick(tabs.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentTab((Integer) v.getTag());
    }

    /**
     * Child i is the cell for tabs[i], with the icon as child 0 and the label as child 1. Example:
     * with currentTab 1, cell 1 gets selectedIconResId and colorPrimary, and every other cell gets
     * iconResId and gray_text.
     */
    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean selected = i == currentTab;
            int color = ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.gray_text);
            TextView icon = (TextView) item.getChildAt(0);
            icon.setText(selected ? tabs.get(i).selectedIconResId : tabs.get(i).iconResId);
            icon.setTextColor(color);
            ((TextView) item.getChildAt(1)).setTextColor(color);
        }
    }
}
