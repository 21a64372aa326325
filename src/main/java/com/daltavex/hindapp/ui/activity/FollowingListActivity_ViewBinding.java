/*
 * Connects FollowingListActivity to its inflated layout. The constructor finds each required view
 * by id, casts it, stores it in the activity's bound fields and attaches the back-icon click
 * handler. unbind detaches that handler and drops the references.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.google.android.material.tabs.TabLayout;

public class FollowingListActivity_ViewBinding implements Unbinder {
    private FollowingListActivity target;

    private View backIconView;

    /**
     * Butter Knife's findRequired helpers throw when an id is missing from source, and the quoted
     * text names the field or method in that error.
     */
    public FollowingListActivity_ViewBinding(FollowingListActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
        target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.users_recyclerview, "field 'usersRecyclerView'", AppRecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.following_header, "field 'header'", TextView.class);
        target.hashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hashtags_recyclerview, "field 'hashTagsRecyclerView'", AppRecyclerView.class);
        target.listRootView = Utils.findRequiredViewAsType(source, R.id.list_root_view, "field 'listRootView'", LinearLayout.class);

        backIconView = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
        // The debouncing listener drops further clicks until the main thread has moved past the
        // first one, so a rapid double tap calls onBackIconCliked once.
        backIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackIconCliked();
            }
        });

    }

    @Override
    public void unbind() {
        // Removing the click listener also drops its capture of the activity.
        target = null;
        if (backIconView != null) {
            backIconView.setOnClickListener(null);
            backIconView = null;
        }
    }
}
