/*
 * Item with an int rank that can be read and changed through its getter and setter.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ListItem {
    int getRank();

    void setRank(int rank);
}
