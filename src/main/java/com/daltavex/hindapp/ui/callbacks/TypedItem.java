/*
 * Item that exposes its type as a string through one getter.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface TypedItem {
    /**
     * Get Type
     **/
    String getType();
}
