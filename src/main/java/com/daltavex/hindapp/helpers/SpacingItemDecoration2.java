/*
 * Gives each RecyclerView item top and bottom margins equal to spacing, doubling the top of the
 * first item and the bottom of the last, with fixed margins for a first item of view type 3.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int top = spacing;
        int bottom =  spacing;
        // A first item of view type 3 gets fixed offsets instead of the spacing-based ones
        if(position == 0 && parent.getAdapter().getItemViewType(position) == 3) {
            top = AppUtils.dpToPx(14);
            // The next item adds spacing on its own top, so the gap below is 18dp minus spacing
            // plus spacing, which is 18dp whatever spacing is.
            bottom = AppUtils.dpToPx(18) - spacing;
        } else {
            // With spacing 8, the first item gets top 16, middle items 8 and 8, and the last item
            // bottom 16; a list of one item gets both.
            if (position == 0) {
                top *= 2;
            }
            if (position == parent.getLayoutManager().getItemCount() - 1)
                bottom *= 2;
        }

        outRect.set(0, top, 0, bottom);
    }
}
