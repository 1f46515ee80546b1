/*
 * Flattens sections into one adapter list in which each section contributes one header row
 * followed by its items, and maps flat positions back to a section and an in-section index.
 * Section and in-section lookups and the total count are cached. The caches are cleared only
 * through notifyDataSetChanged or notifyDataSetInvalidated, so one of these must be called
 * whenever sections or their sizes change. Running example: sizes 2 and 3 give header 0, items 0
 * and 1, header 1, items 0 to 2, seven rows in all.
 */
package com.melvano.widget.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是组头，再是组内条目；列表位置和（组，组内位置）互相换算
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    /**
     * Maps a flat position to its section index, filled lazily by getSectionForPosition.
     */
    private final SparseArray<Integer> sectionCache = new SparseArray<>();
    /**
     * Maps a flat position to its in-section index, filled lazily by
     * getPositionInSectionForPosition.
     */
    private final SparseArray<Integer> positionCache = new SparseArray<>();
    /**
     * -1 marks the total as not yet computed.
     */
    private int count = -1;

    @Override
    public void notifyDataSetChanged() {
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    private void clearCaches() {
        sectionCache.clear();
        positionCache.clear();
        count = -1;
    }

    @Override
    public final int getCount() {
        if (count >= 0) {
            return count;
        }
        int total = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Plus one per section for its header row, so sizes 2 and 3 give 7.
            total += getCountForSection(i) + 1;
        }
        count = total;
        return total;
    }

    @Override
    public final Object getItem(int position) {
        // For a header row the in-section index is -1, and subclass getItem receives -1 there.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Two view types keep header and item views in separate recycling pools, so the
        // convertView handed to each builder is of its own kind.
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public final int getSectionForPosition(int position) {
        Integer cached = sectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            // Each section covers the range from start up to end, header included; for example,
            // position 4 falls in section 1's range of 3 to 7.
            if (position >= start && position < end) {
                sectionCache.put(position, i);
                return i;
            }
            start = end;
        }
        // Positions outside every section, including negative ones, map to section 0 and are not
        // cached.
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cached = positionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // The header sits at start, so items begin at start + 1. Position 5 in section 1
                // gives 5 - 3 - 1 = 1, and the header at 3 gives -1.
                int inSection = position - start - 1;
                positionCache.put(position, inSection);
                return inSection;
            }
            start = end;
        }
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == start) {
                return true;
            } else if (position < start) {
                return false;
            }
            start += getCountForSection(i) + 1;
        }
        return false;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
