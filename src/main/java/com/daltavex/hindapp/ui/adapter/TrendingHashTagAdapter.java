/*
 * Paginated adapter whose rows each show one card thumbnail; PaginatedAdapter handles paging and
 * the loader row, and this class fixes the row layout, the stable ids and the holder.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

public class TrendingHashTagAdapter extends PaginatedAdapter<GenericCard, TrendingHashTagAdapter.TrendingHashTagViewHolder> {

    public TrendingHashTagAdapter(ItemClickListener<GenericCard> listener) {
        super(listener);
        // Stable ids let RecyclerView keep row identity across full refreshes; the loader row gets
        // its fixed id from the base class.
        setHasStableIds(true);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.trending_hashtag_list_item;
    }

    @Override
    protected long getStableId(GenericCard obj) {
        // The id string's hashCode widened to long, so equal ids give equal stable ids; getId must
        // not return null.
        return obj.getId().hashCode();
    }

    @Override
    protected TrendingHashTagViewHolder createHolder(View itemView, ItemClickListener<GenericCard> listener, int viewType) {
        // Goes through newViewHolder so a subclass can swap the holder; viewType is ignored
        // because the base class sends only ordinary rows here.
        return newViewHolder(itemView, listener, viewType);
    }

    protected TrendingHashTagViewHolder newViewHolder(View itemView, ItemClickListener<GenericCard> listener, int viewType) {
        return new TrendingHashTagViewHolder(itemView, listener);
    }

    public class TrendingHashTagViewHolder extends BaseCardViewHolder<GenericCard> {
        @BindView(R.id.image_view)
        ImageView imageView;

        public TrendingHashTagViewHolder(View itemView, ItemClickListener<GenericCard> listener) {
            super(itemView, listener);
        }

        @Override
        protected void bindItem(GenericCard card) {
            // Glide shows the placeholder while loading, after a failed load and when the URL is
            // null.
            GlideRequests.withApplication(itemView.getContext())
                    .load(card.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);
        }
    }
}
