/*
 * A list row that shows one user's name, optional sub-bio, distance and follower count, photo and
 * a follow button, and lets the viewer follow or unfollow from the row. bind fills the row from a
 * UserItem and registers the view on the default EventBus. A follow tap flips the local state,
 * saves it through RealmHelper and posts a LabeledFlag. onFollowStatusChanged receives those
 * flags, from this row or any other poster, and updates the button when the id matches. Because
 * bind registers the row, callers use unregister when the row is discarded.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels.LabeledFlag;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfluenceItemFollowView extends FrameLayout {
    @BindView(R.id.follow_bt)
    TextView followBt;
    @BindView(R.id.sub_bio)
    TextView subBioTv;
    @BindView(R.id.user_distance)
    TextView userDistance;
    @BindView(R.id.user_followers)
    TextView userFollowers;
    @BindView(R.id.user_name)
    TextView userNameTv;
    @BindView(R.id.user_pic)
    ImageView userPic;
    /**
     * The user shown by the last bind. It is null until bind runs, and the click and event
     * handlers read its id.
     */
    UserItem data;
    /**
     * Local follow state that drives the button's look. bind sets it, a tap flips it, and a
     * matching event overwrites it.
     */
    private boolean following;
    /**
     * Glide options shared by every photo load: cache all disk variants and load at high priority.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

    public InfluenceItemFollowView(Context context) {
        super(context);
        init();
    }

    /**
     * Following shows dark text on the grey background, and not following shows white text on the
     * accent background.
     */
    private void updateFollowButton() {
        if (this.following) {
            this.followBt.setText(AppUtils.getStringOrNull(getContext(), R.string.following));
            this.followBt.setTextColor(Color.parseColor("#2a2a2a"));
            this.followBt.setBackgroundResource(R.drawable.grey_rectangle);
            return;
        }
        this.followBt.setText(AppUtils.getStringOrNull(getContext(), R.string.follow));
        this.followBt.setTextColor(Color.parseColor("#ffffff"));
        this.followBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
    }

    /**
     * Inflation must come first, because ButterKnife.bind looks up the ids among the children the
     * layout has just added to this FrameLayout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.influencer_item_follow_view, this);
        ButterKnife.bind(this);
    }

    /**
     * The isRegistered check makes a second call, or a call on a row that was never bound, a
     * no-op.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The registration is guarded so that rebinding a reused row does not register it twice, which
     * EventBus would reject with an exception.
     */
    public void bind(UserItem userItem) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.data = userItem;
        this.userNameTv.setText(userItem.getName());
        // A null or empty sub-bio is GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(userItem.getSubBio())) {
            this.subBioTv.setVisibility(View.GONE);
        } else {
            this.subBioTv.setVisibility(View.VISIBLE);
            this.subBioTv.setText(userItem.getSubBio());
        }
        // A distance of "3 km" shows as "(3 km ", then the distance_away string, then ")". A null
        // or empty distance hides the field.
        if (TextUtils.isEmpty(userItem.getDistance())) {
            this.userDistance.setVisibility(View.GONE);
        } else {
            this.userDistance.setVisibility(View.VISIBLE);
            TextView textView = this.userDistance;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            stringBuilder.append(userItem.getDistance());
            stringBuilder.append(" ");
            stringBuilder.append(AppUtils.getStringOrNull(getContext(), R.string.distance_away));
            stringBuilder.append(")");
            textView.setText(stringBuilder.toString());
        }
        // A count of zero or less hides the followers line. A positive count goes through
        // AppUtils.formatCount and is followed by the followers string.
        if (userItem.getFollowersCount() > 0) {
            this.userFollowers.setVisibility(View.VISIBLE);
            TextView textView2 = this.userFollowers;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(AppUtils.formatCount(userItem.getFollowersCount(), 0));
            stringBuilder2.append(" ");
            stringBuilder2.append(AppUtils.getStringOrNull(getContext(), R.string.followers));
            textView2.setText(stringBuilder2.toString());
        } else {
            this.userFollowers.setVisibility(View.GONE);
        }
        // The follow state comes from AppUtils.getStoredFlag, keyed by the user id, with the
        // item's own followed flag passed in.
        this.following = AppUtils.getStoredFlag(userItem.getId(), userItem.isFollowed());
        updateFollowButton();
        // The placeholder and the error image are both the app icon, so a failed load still leaves
        // the icon in place.
        GlideRequests.withApplication(getContext()).applyDefaultRequestOptions(this.requestOptions).load(userItem.getPhotoUrl())
                .error(R.drawable.hind_app_icon).placeholder(R.drawable.hind_app_icon).into(this.userPic);
    }

    @OnClick(R.id.follow_bt)
    public void onFollowClicked() {
        // Guests are sent to login instead. The cast requires this view to have been created with
        // an Activity context.
        if (UserDataHelper.isLoggedIn()) {
            if (this.data != null) {
                // The button changes before the logging and saving, so the tap shows at once. The
                // posted LabeledFlag also reaches this row, which then sets the same value again.
                this.following ^= true;
                updateFollowButton();
                AnalyticsHelper.logFollowUser(this.data.getId(), this.following, "MULTI_INFLUENCER_CARD");
                RealmHelper.getInstance().setFollowUser(this.data.getId(), this.following);
                EventBus.getDefault().post(new LabeledFlag(this.data.getId(), this.following));
            }
            return;
        }
        AnalyticsHelper.logButtonClicked("LOGIN_FROM_MULTI_INFLUENCER_CARD");
        AppUtils.startLogin((Activity) getContext(), CardAction.FOLLOW.getString());
    }

    /**
     * Delivered on the main thread. The label carries a user id and is compared ignoring case, and
     * data must already be set by bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(LabeledFlag labeledFlag) {
        if (labeledFlag != null && labeledFlag.getLabel() != null) {
            if (labeledFlag.getLabel().equalsIgnoreCase(this.data.getId())) {
                this.following = labeledFlag.isChecked();
                updateFollowButton();
            }
        }
    }

    /**
     * Opens the profile screen for the bound user, passing the id and username extras. bind must
     * have run first, since data is read without a null check.
     */
    @OnClick({R.id.user_pic, R.id.user_name, R.id.sub_bio})
    public void showUserProfile() {
        AnalyticsHelper.logUsernameClick(this.data.getId(), this.data.getUserName(), "multi_influencer_card");
        Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, this.data.getId());
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, this.data.getUserName());
        getContext().startActivity(intent);
    }
}
