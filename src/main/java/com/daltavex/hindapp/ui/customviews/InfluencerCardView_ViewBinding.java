/*
 * Wires an InfluencerCardView to its layout. It fills five view fields and attaches debounced
 * click listeners: the picture and name call showUserProfile, and the follow_star_bt view calls
 * onFollowClicked. unbind clears the fields once and throws if called again.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class InfluencerCardView_ViewBinding implements Unbinder {
    private InfluencerCardView target;
    private View userPicView;
    private View userNameView;
    private View followBtView;

    /**
     * The headline and below-text views are display-only. A missing id, or a view of the wrong
     * type, throws during binding and names the field in the message.
     */
    public InfluencerCardView_ViewBinding(InfluencerCardView influencerCardView, View view) {
        this.target = influencerCardView;
        influencerCardView.topLineTv = Utils.findRequiredViewAsType(view, R.id.top_line, "field 'topLineTv'", TextView.class);
        View clickable = Utils.findRequiredView(view, R.id.user_pic, "field 'userPic' and method 'showUserProfile'");
        influencerCardView.userPic = Utils.castView(clickable, R.id.user_pic, "field 'userPic'", ImageView.class);
        userPicView = clickable;
        // The debounce drops repeat taps until the main thread resets it, so one quick double tap
        // opens one profile.
        userPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influencerCardView.showUserProfile();
            }
        });
        clickable = Utils.findRequiredView(view, R.id.user_name, "field 'userNameTv' and method 'showUserProfile'");
        influencerCardView.userNameTv = Utils.castView(clickable, R.id.user_name, "field 'userNameTv'", TextView.class);
        userNameView = clickable;
        userNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influencerCardView.showUserProfile();
            }
        });
        influencerCardView.belowTextTv = Utils.findRequiredViewAsType(view, R.id.below_text, "field 'belowTextTv'", TextView.class);
        // The follow field and its click handler both come from follow_star_bt.
        clickable = Utils.findRequiredView(view, R.id.follow_star_bt, "field 'followBt' and method 'onFollowClicked'");
        influencerCardView.followBt = Utils.castView(clickable, R.id.follow_star_bt, "field 'followBt'", TextView.class);
        followBtView = clickable;
        followBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                influencerCardView.onFollowClicked();
            }
        });
    }

    /**
     * Clears the five fields and the target. The debounced listeners stay on the views.
     */
    public void unbind() {
        InfluencerCardView influencerCardView = this.target;
        if (influencerCardView != null) {
            this.target = null;
            influencerCardView.topLineTv = null;
            influencerCardView.userPic = null;
            influencerCardView.userNameTv = null;
            influencerCardView.belowTextTv = null;
            influencerCardView.followBt = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
