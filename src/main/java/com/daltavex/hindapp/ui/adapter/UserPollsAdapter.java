/*
 * Lists the user's polls under a single header row. Position 0 is always the header and position n
 * shows cards[n - 1], so every method here converts between adapter positions and list indexes by
 * that one offset. Poll rows are PollView instances built in code, and the header is inflated from
 * a layout.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.customviews.PollView;

import java.util.List;

public class UserPollsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Null until setPolls, giving a count of 1 (header only); the caller's list is kept, so
     * removePoll and updateCard change that list too.
     */
    List<GenericCard> cards;

    /**
     * Takes an adapter position. Example: removePoll(3) drops cards[2] and notifies row 3.
     * Position 0, the header, would index -1 and throw.
     */
    public void removePoll(int position) {
        cards.remove(position - 1);
        notifyItemRemoved(position);
    }

    public class PollViewHolder extends RecyclerView.ViewHolder {
        public PollViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(GenericCard card) {
            PollView pollView = (PollView) itemView;
            // PollView receives the adapter position, not the list index; the first poll gets 1.
            pollView.bindCard(card, getAdapterPosition());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.header_tv)
        TextView headerTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Text is set once at creation, since onBindViewHolder does nothing for the header
            // type.
            headerTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.your_poll));
        }
    }

    /**
     * Only the list entry changes; no notify call follows, so the row shows the new card when it
     * is next bound.
     */
    public void updateCard(GenericCard card, int position) {
        // Same offset as removePoll: position 2 replaces cards[1].
        cards.set(position - 1, card);
    }

    public void setPolls(List<GenericCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 cards give 4 rows, the header plus 3 polls.
        return cards != null ? cards.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 2 binds cards[1]; the header type needs no binding.
        if (holder.getItemViewType() == 1) {
            ((PollViewHolder) holder).bind(cards.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_polls_header, parent, false);
            return new HeaderViewHolder(view);
        }
        // Poll rows fill the width and wrap their height; being built in code, they need no row
        // layout.
        PollView pollView = new PollView(parent.getContext());
        pollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PollViewHolder(pollView);
    }
}
