/*
 * Reports a selected string value together with its position.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface SelectionListener {
    void onSelected(String selected, int position);
}
