/*
 * Shows a list of users in a RecyclerView, each row an InfluenceItemFollowView created in code and
 * bound through its holder. setInfluencers replaces the whole list and redraws every row. Each row
 * view is told to unregister when it leaves the window.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.ui.customviews.InfluenceItemFollowView;

import java.util.List;

public class InfluencerFollowAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<InfluencerFollowAdapter.InfluencerViewHolder> {
    List<UserItem> influencers;

    @Override
    public InfluencerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new InfluenceItemFollowView(parent.getContext());
        return new InfluencerViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(InfluencerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The cast holds because onCreateViewHolder creates only InfluenceItemFollowView items.
        InfluenceItemFollowView followView = (InfluenceItemFollowView) holder.itemView;
        followView.unregister();
    }

    @Override
    public void onBindViewHolder(InfluencerViewHolder holder, int position) {
        holder.bind(influencers.get(position));
    }

    /**
     * Keeps the given list reference and redraws all rows without computing differences.
     */
    public void setInfluencers(List<UserItem> influencers) {
        this.influencers = influencers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports no rows until setInfluencers is called.
        return influencers == null ? 0 : influencers.size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the hash of the user's id string.
        return influencers.get(position).getId().hashCode();
    }

    public class InfluencerViewHolder extends RecyclerView.ViewHolder {
        public InfluencerViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(UserItem item) {
            ((InfluenceItemFollowView) itemView).bind(item);
        }
    }
}
