/*
 * Sets horizontal gaps around RecyclerView items: the first item gets twice the edge spacing on
 * its left, every other item gets the inner spacing on its left, and the last item gets twice the
 * edge spacing on its right.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing, innerSpacing;

    public EdgeSpacingDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // With edgeSpacing 8 and innerSpacing 4, item 0 gets 16 on its left and later items get 4.
        // A one-item list gets 16 on both sides.
        int span = (itemPosition == 0) ? edgeSpacing * 2 : innerSpacing;
        int rightSpan = (itemPosition == parent.getAdapter().getItemCount() - 1) ? edgeSpacing * 2 : 0;
        outRect.set(span, 0, rightSpan, 0);
    }
}
