/*
 * Adds horizontal gaps between RecyclerView items: every item gets spacing on its left, doubled
 * for the first item, and the last item also gets double spacing on its right.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DoubleEdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int  spacing;

    public DoubleEdgeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);

        // With spacing 8 and 5 items, position 0 gets left 16, positions 1 to 4 get left 8, and
        // position 4 also gets right 16; a single item gets 16 on both sides.
        outRect.set(itemPosition == 0 ? spacing * 2 : spacing,
                0,
                itemPosition == parent.getAdapter().getItemCount() - 1 ? spacing * 2 : 0,
                0);
    }
}
