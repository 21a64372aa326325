/*
 * Base adapter that inserts one header row before every run of consecutive items sharing a section
 * id, so headers and items share one RecyclerView. setItems rebuilds the header map. The
 * overridden adapter methods use that map to tell headers from items, and to turn adapter
 * positions back into item indexes or section ordinals for the subclass's bind methods. Header
 * rows use view type 0 and item rows type 1.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SectionedRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;
    // adapter position of each header -> index of the section's first item
    private Map<Integer, Section> sections = new TreeMap<>();

    protected abstract int getSectionId(int position);
    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);
    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Walks the items once and places a header at the data index plus the headers placed so far
     * each time the section id changes. Example: ids A, A, B put headers at 0 and 3, giving the
     * rows header, item 0, item 1, header, item 2. The i == 0 test forces a first header even when
     * the first id equals the starting -1.
     */
    private void buildSections() {
        sections.clear();
        int lastSectionId = -1;
        int headerCount = 0;
        for (int i = 0; i < items.size(); i++) {
            int sectionId = getSectionId(i);
            if (i == 0 || lastSectionId != sectionId) {
                sections.put(i + headerCount++, new Section<T>(i));
                lastSectionId = sectionId;
            } else {
                sections.get(i);
            }
        }
    }

    private boolean isSectionHeader(int position) {
        return sections.containsKey(position);
    }

    /**
     * Subtracts the number of headers at smaller positions. TreeMap keys come back in ascending
     * order, so the loop stops at the first key not below the position. With headers at 0 and 3,
     * row 4 maps to item 2 and row 1 to item 0.
     */
    private int toDataPosition(int realPosition) {
        Iterator<Integer> iterator = sections.keySet().iterator();
        int count = 0;
        while(iterator.hasNext() && realPosition > iterator.next()) {
            count++;
        }
        return realPosition - count;
    }

    /**
     * Gives a header its zero-based section ordinal: with headers at 0 and 3, the header at 3 is
     * bound with 1.
     */
    private int countSectionsBefore(int position) {
        int count = 0;

        Iterator<Integer> iterator = sections.keySet().iterator();
        while(iterator.hasNext() && position > iterator.next()) {
            count++;
        }

        return count;
    }

    public void setItems(List<T> items) {
        this.items = items;
        buildSections();
    }

    @Override
    public int getItemCount() {
        // The ternary binds looser than +, so a null list yields 0 and any other list yields items
        // plus headers.
        return items == null?0:items.size() + sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return onCreateHeaderViewHolder(parent);
        }

        return onCreateItemViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            onBindHeaderViewHolder(holder, countSectionsBefore(position));
        } else {
            onBindItemViewHolder(holder, toDataPosition(position));
        }
    }

    public static class Section<T> {
        int position;

        public Section(int position) {
            this.position = position;
        }
    }
}
