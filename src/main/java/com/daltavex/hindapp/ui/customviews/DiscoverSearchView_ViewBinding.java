/*
 * Binds the six view fields of DiscoverSearchView by id from the given root view.
 * findRequiredViewAsType fails if an id is absent or the view has the wrong type. unbind() sets
 * the same fields back to null.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.google.android.material.tabs.TabLayout;

public class DiscoverSearchView_ViewBinding implements Unbinder {
    private DiscoverSearchView target;

    public DiscoverSearchView_ViewBinding(DiscoverSearchView target, View source) {
        this.target = target;

        target.searchRootView = Utils.findRequiredViewAsType(source, R.id.search_root_view, "field 'searchRootView'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_search_recyclerview, "field 'topSearchRecyclerView'", RecyclerView.class);
        target.usersRecyclerview = Utils.findRequiredViewAsType(source, R.id.users_recyclerview, "field 'usersRecyclerview'", AppRecyclerView.class);
        target.hashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hashtags_recyclerview, "field 'hashTagsRecyclerView'", AppRecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscoverSearchView target = this.target;
        // Unbinding works only once. The target is cleared on the next line, so a second call
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchRootView = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.topSearchRecyclerView = null;
        target.usersRecyclerview = null;
        target.hashTagsRecyclerView = null;
    }
}
