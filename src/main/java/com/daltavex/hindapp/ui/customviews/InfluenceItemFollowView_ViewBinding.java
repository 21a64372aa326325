/*
 * Wires an InfluenceItemFollowView to its layout. It looks up six child views, stores them in the
 * row's fields, and attaches click listeners that call the row's methods. The picture, name and
 * sub-bio all call showUserProfile, and the follow button calls onFollowClicked. unbind clears the
 * six fields and may run only once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class InfluenceItemFollowView_ViewBinding implements Unbinder {
    private InfluenceItemFollowView target;
    /**
     * Each clickable view is also kept here, alongside the row field that holds the same view.
     */
    private View userPicView;
    private View userNameView;
    private View subBioView;
    private View followBtView;

    /**
     * Clickable views are first found as plain View and then cast to the field type, so one lookup
     * serves both the field and the listener. A missing id or a wrong type throws, with the
     * description string in the message.
     */
    public InfluenceItemFollowView_ViewBinding(InfluenceItemFollowView influenceItemFollowView, View view) {
        this.target = influenceItemFollowView;
        View clickable = Utils.findRequiredView(view, R.id.user_pic, "field 'userPic' and method 'showUserProfile'");
        influenceItemFollowView.userPic = Utils.castView(clickable, R.id.user_pic, "field 'userPic'", ImageView.class);
        userPicView = clickable;
        // The debouncing listener ignores further taps until the main thread has run its reset, so
        // a quick double tap opens the profile once.
        userPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influenceItemFollowView.showUserProfile();
            }
        });
        clickable = Utils.findRequiredView(view, R.id.user_name, "field 'userNameTv' and method 'showUserProfile'");
        influenceItemFollowView.userNameTv = Utils.castView(clickable, R.id.user_name, "field 'userNameTv'", TextView.class);
        userNameView = clickable;
        userNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influenceItemFollowView.showUserProfile();
            }
        });
        // Followers and distance are display-only and get no listener.
        influenceItemFollowView.userFollowers = Utils.findRequiredViewAsType(view, R.id.user_followers, "field 'userFollowers'", TextView.class);
        clickable = Utils.findRequiredView(view, R.id.sub_bio, "field 'subBioTv' and method 'showUserProfile'");
        influenceItemFollowView.subBioTv = Utils.castView(clickable, R.id.sub_bio, "field 'subBioTv'", TextView.class);
        subBioView = clickable;
        subBioView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influenceItemFollowView.showUserProfile();
            }
        });
        influenceItemFollowView.userDistance = Utils.findRequiredViewAsType(view, R.id.user_distance, "field 'userDistance'", TextView.class);
        clickable = Utils.findRequiredView(view, R.id.follow_bt, "field 'followBt' and method 'onFollowClicked'");
        influenceItemFollowView.followBt = Utils.castView(clickable, R.id.follow_bt, "field 'followBt'", TextView.class);
        followBtView = clickable;
        // The same debounce keeps a fast double tap from flipping the follow state twice.
        followBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influenceItemFollowView.onFollowClicked();
            }
        });
    }

    /**
     * Only the six fields and the target are cleared. The listeners set in the constructor stay on
     * the views.
     */
    public void unbind() {
        InfluenceItemFollowView influenceItemFollowView = this.target;
        if (influenceItemFollowView != null) {
            this.target = null;
            influenceItemFollowView.userPic = null;
            influenceItemFollowView.userNameTv = null;
            influenceItemFollowView.userFollowers = null;
            influenceItemFollowView.subBioTv = null;
            influenceItemFollowView.userDistance = null;
            influenceItemFollowView.followBt = null;
            return;
        }
        // Thrown when unbind runs a second time on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
