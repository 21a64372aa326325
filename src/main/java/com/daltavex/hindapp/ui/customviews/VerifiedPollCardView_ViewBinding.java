/*
 * Connects a VerifiedPollCardView to its layout: the constructor finds each bound view by id,
 * fills the holder's fields and attaches click listeners that call its follow, share and more
 * handlers, and unbind clears them again. The holder's ButterKnife.bind call locates this class by
 * its name.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class VerifiedPollCardView_ViewBinding implements Unbinder {
    private VerifiedPollCardView target;

    private View followView;
    private View shareView;
    private View moreView;

    public VerifiedPollCardView_ViewBinding(VerifiedPollCardView target, View source) {
        this.target = target;

        View view;
        // Missing or wrongly typed views make these lookups throw IllegalStateException, so the
        // layout must contain every id used here.
        view = Utils.findRequiredView(source, R.id.follow_user_bt, "field 'followBt' and method 'onFollowUserBBtClicked'");
        target.followBt = Utils.castView(view, R.id.follow_user_bt, "field 'followBt'", TextView.class);
        followView = view;
        // DebouncingOnClickListener drops quick repeat clicks, so a double tap toggles the follow
        // state only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowUserBBtClicked();
            }
        });
        target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
        target.userBioTv = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'userBioTv'", TextView.class);
        target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
        target.placeDetailsTv = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetailsTv'", TextView.class);
        target.optionsParentView = Utils.findRequiredViewAsType(source, R.id.options_parent, "field 'optionsParentView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.share_poll, "field 'sharePollTv' and method 'onPollShareClicked'");
        target.sharePollTv = Utils.castView(view, R.id.share_poll, "field 'sharePollTv'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPollShareClicked();
            }
        });
        target.madePollTv = Utils.findRequiredViewAsType(source, R.id.made_poll_tv, "field 'madePollTv'", TextView.class);
        // more_icon has a click handler but no field in the holder, so only its view is kept, for
        // removing the listener later.
        view = Utils.findRequiredView(source, R.id.more_icon, "method 'onMoreClicked'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VerifiedPollCardView target = this.target;
        // A second unbind throws, since the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.followBt = null;
        target.userPic = null;
        target.userNameTv = null;
        target.userBioTv = null;
        target.pollTitleTv = null;
        target.placeDetailsTv = null;
        target.optionsParentView = null;
        target.sharePollTv = null;
        target.madePollTv = null;

        // Listeners are removed so the three views stop referencing the holder.
        followView.setOnClickListener(null);
        followView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
