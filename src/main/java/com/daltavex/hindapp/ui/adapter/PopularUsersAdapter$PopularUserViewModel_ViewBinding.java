/*
 * Connects a popular-user row's icon, two labels and follow button to the holder's fields, and
 * sends taps on the follow button to the holder's onFollowUser. A debouncing listener ignores
 * further taps until the main thread re-enables it. unbind clears the four fields and throws if it
 * is called twice.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PopularUsersAdapter$PopularUserViewModel_ViewBinding implements Unbinder {
    private PopularUsersAdapter.PopularUserViewModel target;

    private View followUserView;

    public PopularUsersAdapter$PopularUserViewModel_ViewBinding(final PopularUsersAdapter.PopularUserViewModel target, View source) {
        this.target = target;

        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.followedByTextTv = Utils.findRequiredViewAsType(source, R.id.followed_by_text, "field 'followedByTextTv'", TextView.class);
        target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
        // castView checks that the follow view is a TextView before it is stored in the field.
        target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
        followUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowUser();
            }
        });
    }

    @Override
    public void unbind() {
        PopularUsersAdapter.PopularUserViewModel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a second unbind throw at the check above.
        this.target = null;

        target.userIcon = null;
        target.followedByTextTv = null;
        target.displayNameTv = null;
        target.followUserBt = null;
    }
}
