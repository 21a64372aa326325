/*
 * Base holder for one card type: the constructor makes the whole row its own click target and
 * binds annotated views, bind keeps the card, then hands it to the subclass's bindItem, and a tap
 * reports that kept card with the row's current adapter position to the listener.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

public abstract class BaseCardViewHolder<L> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final ItemClickListener<L> listener;
    private L item;

    public BaseCardViewHolder(View itemView, ItemClickListener<L> listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void bindItem(L card);

    public void bind(L card) {
        // Stored before bindItem runs, so onClick always reports the card last bound; a tap before
        // any bind passes null.
        this.item = card;
        bindItem(card);
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(item, getAdapterPosition());
    }

}
