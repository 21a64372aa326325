/*
 * Spaces RecyclerView items as a three-column grid that starts after position 0, which keeps zero
 * offsets.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * The value is used directly as pixels.
     */
    public GridSpacingDecoration(int dipToPx) {
        this.spacing = dipToPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            return;
        }
        // Shifting by one puts position 4 at index 3, which is column 0, row 1, so left is 0 and
        // top, right and bottom are all spacing.
        position -= 1;
        int column = position % 3;
        int row = position / 3;
        int left = column == 0 ? 0 : spacing;
        int top = row == 0 ? 0 : spacing;
        int right = column != 2 ? spacing : 0;
        int bottom = spacing;
        outRect.set(left, top, right, bottom);
    }
}
