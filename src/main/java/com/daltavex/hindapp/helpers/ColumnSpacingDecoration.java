/*
 * Gives every RecyclerView item a right offset of spacing and adds a left offset only to the first
 * spanCount adapter positions.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration{
    private int spanCount;
    private int spacing;

    public ColumnSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int parentPosition = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 0 to 2 divide to 0 and get left spacing, while position 3
        // gives 1 and gets none. A zero spanCount throws.
        parentPosition /= spanCount;
        int left = parentPosition == 0 ? spacing : 0;
        outRect.set(left, 0, spacing, 0);
    }
}
