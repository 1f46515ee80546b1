/*
 * A ListView paired with a SectionedBaseAdapter that turns raw click positions into section and
 * in-section positions. setAdapter records the adapter, and the nested OnItemClickListener reads
 * it back through getAdapter0 to decide between a header click and an item click.
 */
package com.melvano.widget.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 分组列表：点击时分清是组头还是组内条目
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);
    }

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // The adapter must have been set through setAdapter(SectionedBaseAdapter), because
            // only that overload stores it here.
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) ((PinnedHeaderListView) adapterView).getAdapter0();
            // Raw positions include header views added to the list, so subtracting them gives the
            // adapter position. The range check drops clicks on those header views and on footer
            // views.
            int position = rawPosition - ((ListView) adapterView).getHeaderViewsCount();
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                // Example: with sections of 2 and 3 items, adapter position 5 is reported as
                // section 1, position 1.
                onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    private SectionedBaseAdapter adapter;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SectionedBaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    SectionedBaseAdapter getAdapter0() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
