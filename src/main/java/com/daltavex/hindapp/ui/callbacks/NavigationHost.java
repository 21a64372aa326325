/*
 * Host that can close its drawer and report its current HomeNewActivity.HomeTab.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.ui.activity.HomeNewActivity;

public interface NavigationHost {
    void closeDrawer();
    HomeNewActivity.HomeTab getNavigationItem();
}
