/*
 * Paginated adapter for trending-user cards, each row one thumbnail; paging and the loader row
 * come from PaginatedAdapter, and this class supplies the user row layout, id-based stable ids and
 * the holder.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

public class TrendingUserAdapter extends PaginatedAdapter<GenericCard, TrendingUserAdapter.TrendingUserViewHolder> {

    public TrendingUserAdapter(ItemClickListener<GenericCard> listener) {
        super(listener);
        // Stable ids keep row identity across setItems refreshes; the loader has its own fixed id.
        setHasStableIds(true);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.trending_user_list_item;
    }

    @Override
    protected long getStableId(GenericCard obj) {
        // Uses the card id's hashCode, so cards with equal ids share a stable id; a null id would
        // throw here.
        return obj.getId().hashCode();
    }

    @Override
    protected TrendingUserViewHolder createHolder(View itemView, ItemClickListener<GenericCard> listener, int viewType) {
        // Routed through newViewHolder, which a subclass may override; viewType is unused since
        // only ordinary rows reach this method.
        return newViewHolder(itemView, listener, viewType);
    }

    protected TrendingUserViewHolder newViewHolder(View itemView, ItemClickListener<GenericCard> listener, int viewType) {
        return new TrendingUserViewHolder(itemView, listener);
    }

    public class TrendingUserViewHolder extends BaseCardViewHolder<GenericCard> {
        @BindView(R.id.image_view)
        ImageView imageView;
        public TrendingUserViewHolder(View itemView, ItemClickListener<GenericCard> listener) {
            super(itemView, listener);
        }
        @Override
        protected void bindItem(GenericCard card) {
            // The same placeholder covers the loading, failed and null-URL cases.
            GlideRequests.withApplication(itemView.getContext())
                    .load(card.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);
        }
    }
}
