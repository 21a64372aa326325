/*
 * Connects a UserStarView to its inflated layout: the constructor looks up each view by id,
 * assigns the holder's fields and attaches click listeners that call the holder's handlers, and
 * unbind reverses all of it. ButterKnife.bind in the holder locates this class by its name and
 * runs the constructor. The six clickable views are kept in fields so unbind can take their
 * listeners off again.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class UserStarView_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by unbind so a second call can be detected.
     */
    private UserStarView target;

    private View starPicView;
    private View starNameView;
    private View starInfoView;
    private View followView;
    private View shareView;
    private View howToView;

    public UserStarView_ViewBinding(UserStarView target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener.
        View view;
        // These lookups throw IllegalStateException when an id is missing from the layout or has
        // the wrong type, so every listed view must exist in user_star_view.
        target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityNameTv'", TextView.class);
        target.subText1Tv = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'subText1Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.star_pic, "field 'starPic' and method 'showUserProfile'");
        target.starPic = Utils.castView(view, R.id.star_pic, "field 'starPic'", ImageView.class);
        starPicView = view;
        // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserProfile();
            }
        });
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        // The photo, name and byline each get their own listener, but all three call
        // showUserProfile.
        view = Utils.findRequiredView(source, R.id.star_name, "field 'starNameTv' and method 'showUserProfile'");
        target.starNameTv = Utils.castView(view, R.id.star_name, "field 'starNameTv'", TextView.class);
        starNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.star_info, "field 'starInfoTv' and method 'showUserProfile'");
        target.starInfoTv = Utils.castView(view, R.id.star_info, "field 'starInfoTv'", TextView.class);
        starInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_star_bt, "field 'followBt' and method 'onFollowStarBBtClicked'");
        target.followBt = Utils.castView(view, R.id.follow_star_bt, "field 'followBt'", TextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowStarBBtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_star_bt, "field 'shareBt' and method 'onShareBtClicked'");
        target.shareBt = Utils.castView(view, R.id.share_star_bt, "field 'shareBt'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareBtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.how_to_bt, "field 'howToBt' and method 'howToBecomeStar'");
        target.howToBt = Utils.castView(view, R.id.how_to_bt, "field 'howToBt'", TextView.class);
        howToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.howToBecomeStar();
            }
        });
        // container is only looked up and gets no listener, so unbind just nulls it.
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    }

    @Override
    public void unbind() {
        UserStarView target = this.target;
        // A second unbind throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityNameTv = null;
        target.subText1Tv = null;
        target.starPic = null;
        target.dateTv = null;
        target.starNameTv = null;
        target.starInfoTv = null;
        target.followBt = null;
        target.shareBt = null;
        target.howToBt = null;
        target.container = null;

        // Listeners are removed so the views no longer reference the holder after unbind.
        starPicView.setOnClickListener(null);
        starPicView = null;
        starNameView.setOnClickListener(null);
        starNameView = null;
        starInfoView.setOnClickListener(null);
        starInfoView = null;
        followView.setOnClickListener(null);
        followView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        howToView.setOnClickListener(null);
        howToView = null;
    }
}
