/*
 * Generic click callback that passes the tapped item of type T and its position.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
