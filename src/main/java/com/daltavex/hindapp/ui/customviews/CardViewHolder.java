/*
 * Base RecyclerView holder that binds the ButterKnife-annotated view fields of the runtime class,
 * including subclasses, to the item view when it is built.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class CardViewHolder extends RecyclerView.ViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
