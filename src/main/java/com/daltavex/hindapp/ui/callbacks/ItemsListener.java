/*
 * Delivers a list of LocationItem entries together with a success flag.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.LocationItem;

import java.util.List;

public interface ItemsListener {
    void onItemsLoaded(boolean success, List<LocationItem> items);
}
