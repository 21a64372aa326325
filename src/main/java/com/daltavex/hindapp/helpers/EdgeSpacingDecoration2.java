/*
 * Pads only the ends of a horizontal RecyclerView list. The first item gets spacing on its left
 * and the last item gets a fixed 11dp, converted by AppUtils.dipToPx, on its right; middle items
 * get no offset.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    public EdgeSpacingDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);

        // Read from the adapter on every call, so the last-item check follows insertions and
        // removals.
        int total = parent.getAdapter().getItemCount();
        outRect.set(itemPosition == 0 ? spacing : 0, 0, itemPosition == total-1 ? AppUtils.dipToPx(11) : 0, 0);
    }
}
