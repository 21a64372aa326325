/*
 * Supplies the content, footer and header rectangles as Rect values.
 */
package com.daltavex.hindapp.ui.callbacks;

import android.graphics.Rect;

public interface BoundsProvider {
    Rect getContentRect();

    Rect getFooterRect();

    Rect getHeaderRect();
}
