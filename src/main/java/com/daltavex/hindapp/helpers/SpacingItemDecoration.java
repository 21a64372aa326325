/*
 * Adds vertical spacing around every RecyclerView item, with a separate bottom gap for the last
 * item.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int padding, lastItemSpacing, spacing;

    public SpacingItemDecoration(int padding, int spacing, int lastItemSpacing) {
        this.padding = padding;
        this.lastItemSpacing = lastItemSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Counted through the layout manager rather than the adapter.
        int itemCount = parent.getLayoutManager().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        // Each item gets spacing on both top and bottom, so neighbouring items end up 2×spacing
        // apart. With spacing 4 and lastItemSpacing 20, rows are 8 apart and the last row has 20
        // below it.
        outRect.set(0, spacing, 0, itemPosition == itemCount - 1 ? lastItemSpacing : spacing);
    }
}
