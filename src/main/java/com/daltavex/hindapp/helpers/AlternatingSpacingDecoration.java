/*
 * Sets per-item RecyclerView offsets: even positions get a wide left and narrow right, odd
 * positions the reverse, every item gets a narrow top, and only the last row gets a wide bottom.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int size = 0;
        if (parent.getAdapter() != null) {
            size = parent.getAdapter().getItemCount();
        } else {
            // Without an adapter the size sits ten past the position, so no item counts as last
            // and every bottom stays narrow.
            size = position + 10;
        }
        int left;
        int right;
        int top;
        int bottom;
        int spacingSmall = AppUtils.dipToPx(7);
        int spacingLarge = AppUtils.dipToPx(30);
        if (position % 2 == 0) {
            left = spacingLarge;
        } else {
            left = spacingSmall;
        }
        if (position % 2 == 0) {
            right = spacingSmall;
        } else {
            right = spacingLarge;
        }
        top = spacingSmall;

        // With 5 items only position 4 gets the wide bottom; with 6 items positions 4 and 5 both
        // do.
        if (size % 2 == 0 && position >= size - 2 || size % 2 != 0 && position >= size - 1) {
            bottom = spacingLarge;
        } else {
            bottom = spacingSmall;
        }
        outRect.set(left, top, right, bottom);
    }
}
