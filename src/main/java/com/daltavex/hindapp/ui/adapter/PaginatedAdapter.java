/*
 * Generic adapter for lists that arrive in pages and end with a spinner row while more pages
 * remain. The count is the item count plus one when hasMore is set, and that extra last position
 * is the loader. append adds a page and sends the matching insert and remove notices, while
 * setItems and clear reset the list wholesale. Subclasses supply the layout, stable id and holder
 * for ordinary rows, which are bound through BaseCardViewHolder.bind.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedAdapter<L, T extends BaseCardViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<L> items;
    /**
     * View-type codes: ordinary rows are 0 and the trailing loader row is 1.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_LOADER = 1;
    private final ItemClickListener<L> listener;
    /**
     * True while another page is expected; it decides whether the loader row is counted.
     */
    private boolean hasMore;

    public PaginatedAdapter(ItemClickListener<L> listener) {
        this.listener = listener;
    }

    protected abstract int getLayoutId(int viewType);
    protected abstract long getStableId(L obj);
    protected abstract T createHolder(View itemView, ItemClickListener<L> listener, int viewType);

    public void clear() {
        if (items != null) {
            items.clear();
        }
        // hasMore is set, so an existing list shows only the loader row afterwards; with no list
        // yet the count stays 0.
        hasMore = true;
        notifyDataSetChanged();
    }

    public void append(List<L> newItems, boolean hasMore) {
        if (newItems == null) {
            return;
        }
        // Example: with 5 items the loader sits at 5; append(3 items, false) removes row 5, then
        // inserts 3 rows at 5, giving 8. If hasMore stays true, the insert alone moves the loader
        // from 5 to 8. On the first append, with no list yet and hasMore true, the insert count
        // gets +1 so the new loader row is announced too.
        boolean hadLoader = items != null && this.hasMore;
        if (items == null) {
            items = new ArrayList<>();
        }
        if (!hasMore && hadLoader) {
            notifyItemRemoved(items.size());
        }
        this.hasMore = hasMore;
        int positionStart = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(positionStart, newItems.size() + (hasMore && !hadLoader ? 1 : 0));
    }

    public void setItems(List<L> newItems, boolean hasMore) {
        // Keeps the caller's list object itself, so later append calls add to it; it must accept
        // addAll if paging follows.
        this.items = newItems;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : hasMore ? items.size() + 1 : items.size();
    }

    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == TYPE_LOADER) {
            // fixed id for the loader row
            return 89900L;
        }
        return getStableId(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // An index equal to the list size is the loader; this runs only for real rows, which need
        // a non-null list.
        if (position == items.size()) {
            return TYPE_LOADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            //noinspection unchecked
            ((BaseCardViewHolder)holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discover_list_pagination_loader, parent, false);
            // The loader uses a shared spinner layout and its own holder, and onBindViewHolder
            // skips it.
            return new FollowersAdapter.LoadingViewHolder(v);
        }

        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), listener, viewType);
    }
    

}
