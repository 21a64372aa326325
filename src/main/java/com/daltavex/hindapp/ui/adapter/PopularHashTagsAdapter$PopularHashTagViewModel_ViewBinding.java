/*
 * Connects a popular-hashtag row's icon, two labels, follow button and count view to the holder's
 * fields, and routes taps on the follow button to the holder's onFollowUser. The follow view is
 * found once, cast to TextView for the field, kept in this binder and given the click listener;
 * unbind clears the holder's five fields and the target.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PopularHashTagsAdapter$PopularHashTagViewModel_ViewBinding implements Unbinder {
    private PopularHashTagsAdapter.PopularHashTagViewModel target;

    private View followUserView;

    public PopularHashTagsAdapter$PopularHashTagViewModel_ViewBinding(final PopularHashTagsAdapter.PopularHashTagViewModel target, View source) {
        this.target = target;

        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.followedByTextTv = Utils.findRequiredViewAsType(source, R.id.followed_by_text, "field 'followedByTextTv'", TextView.class);
        target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
        // The description names both the field and the method, so an error for a missing view
        // reports both uses of it.
        View view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
        target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
        followUserView = view;
        // The debouncing listener ignores taps that arrive before the main thread re-enables it,
        // so a fast double tap toggles the follow state only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowUser();
            }
        });
        target.videoCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'videoCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PopularHashTagsAdapter.PopularHashTagViewModel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.followedByTextTv = null;
        target.displayNameTv = null;
        target.followUserBt = null;
        target.videoCountTv = null;
    }
}
