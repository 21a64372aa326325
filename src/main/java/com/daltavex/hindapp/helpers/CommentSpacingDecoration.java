/*
 * Adds vertical gaps around comment rows in a RecyclerView, deciding per row from its adapter view
 * type and position. Top-level comments get the full spacing only at the list's two ends; inner
 * replies get half spacing where a run of replies starts right after a comment, and at the very
 * end.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.ui.adapter.CommentAdapter;

public class CommentSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels; inner rows use spacing / 2, so an odd value rounds down, for example 15 gives
     * 7.
     */
    private int spacing;

    public CommentSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // A view being removed or not yet bound has no adapter position, so it keeps the offsets
        // set by super.
        if (position < 0) return;

        if (parent.getAdapter().getItemViewType(position) == CommentAdapter.TYPE_ITEM) {
            // first index - add spacing to top
            int top = 0;
            int bottom = 0;
            if (position == 0) {
                top = spacing;
            }

            // last index=n - add spacing to bottom
            if (position == parent.getLayoutManager().getItemCount() - 1) {
                bottom = spacing;
            }
            outRect.set(0, top, 0, bottom);
        } else if (parent.getAdapter().getItemViewType(position) == CommentAdapter.TYPE_INNER) {
            int top = 0;
            int bottom = 0;

            // index= n - if previous index type was TYPE_ITEM, add spacing
            if (parent.getAdapter().getItemViewType(position -1) == CommentAdapter.TYPE_ITEM) {
                // Example with spacing 20: a reply directly after a comment gets 10 on top, and
                // later replies in the same run get 0.
                top = spacing / 2;
            }

            // last index=n - add spacing to bottom
            if (position == parent.getLayoutManager().getItemCount() - 1) {
                bottom = spacing / 2;
            }
            outRect.set(0, top, 0, bottom);
        }
    }
}
