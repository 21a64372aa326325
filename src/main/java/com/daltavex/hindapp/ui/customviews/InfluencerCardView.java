/*
 * A feed card that promotes one user with a headline, a follow prompt, the user's name and photo,
 * and a follow button. bind parses the card's data string into a Bundle, decodes the user from its
 * JSON, and registers the card on the default EventBus; recycle unregisters it. Follow taps flip
 * the state, save it through RealmHelper, log it, and post a LabeledFlag that this card and any
 * other subscriber match by user id. inflateView must run before bind, because the button and
 * photo code use the context it stores.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfluencerCardView extends BaseCardHolder {
    @BindView(R.id.below_text)
    TextView belowTextTv;
    /**
     * The "data" bundle of the current card, or null when the card carries none.
     */
    private Bundle args;
    @BindView(R.id.follow_star_bt)
    TextView followBt;
    /**
     * Local follow state. It is false after inflation until bindUserInfo reads the stored flag.
     */
    private boolean following;
    private GenericCard card;
    private String cardId;
    private Context context;
    private float hwRatio;
    private int position;
    private View rootView;
    @BindView(R.id.top_line)
    TextView topLineTv;
    @BindView(R.id.user_name)
    TextView userNameTv;
    @BindView(R.id.user_pic)
    ImageView userPic;
    private UserItem user;
    /**
     * Reads three keys from args: "top_line" and "follow_text" go straight into the two text
     * views, and "user_info" is JSON that Gson decodes into a new UserItem. When args is null
     * nothing changes, so the card keeps the user from its previous bind.
     */
    private void bindUserInfo() {
        if (args != null) {
            topLineTv.setText(args.getString("top_line"));
            belowTextTv.setText(args.getString("follow_text"));
            user = new Gson().fromJson(args.getString("user_info"), UserItem.class);
            userNameTv.setText(user.getName());
            following = AppUtils.getStoredFlag(user.getId(), user.isFollowed());
            updateFollowButton();
        }
    }

    /**
     * Only the label changes here, and context must already be set by inflateView.
     */
    private void updateFollowButton() {
        if (following) {
            followBt.setText(AppUtils.getStringOrNull(context, R.string.following));
        } else {
            followBt.setText(AppUtils.getStringOrNull(context, R.string.follow));
        }
    }

    /**
     * Cache every disk variant of the photo and load it at high priority.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

    public GenericCard getCard() {
        return this.card;
    }

    /**
     * The root is inflated with the parent only for layout params and is not attached, which
     * leaves adding it to the caller. Binding must follow inflation. The first updateFollowButton
     * shows the follow label because following starts false.
     */
    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        rootView = layoutInflater.inflate(R.layout.influencer_follow_card_view, viewGroup, false);
        context = viewGroup.getContext();
        ButterKnife.bind(this, rootView);
        updateFollowButton();
    }

    /**
     * The guarded registration keeps repeated binds of a reused holder from registering twice,
     * which EventBus would reject with an exception.
     */
    @Override
    public void bind(GenericCard genericCard, int i) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        position = i;
        card = genericCard;
        cardId = genericCard.getId();
        hwRatio = genericCard.getHwRatio();
        // Without a "data" bundle args is null, no user is parsed and no photo is loaded.
        args = AppUtils.parseBundle(genericCard.getDataStr()).getBundle("data");
        bindUserInfo();
        // Skipped when no user has been decoded, so the view keeps whatever image it already had.
        if (user != null) {
            GlideRequests.withApplication(context).applyDefaultRequestOptions(requestOptions).load(user.getPhotoUrl())
                    .error(R.drawable.hind_app_icon).placeholder(R.drawable.hind_app_icon).into(userPic);
        }
    }

    @Override
    public void setListener2(CardScreenListener listener) {

    }

    /**
     * Selecting the card decodes the user JSON again and rereads the stored follow flag, so the
     * button shows the stored state at that moment.
     */
    @Override
    public void setSelected(boolean z) {
        if (z) {
            bindUserInfo();
        }
    }

    public void onDisplay() {

    }

    /**
     * Pairs with the registration in bind.
     */
    @Override
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getCardKey() {
        return cardId;
    }

    /**
     * InfluencerCardView_ViewBinding attaches this method to the follow_star_bt view.
     */
    @OnClick
    public void onFollowClicked() {
        // Guests go to login. The cast requires the stored context to be an Activity.
        if (UserDataHelper.isLoggedIn()) {
            if (user != null) {
                // Ignored when no user has been decoded. The label flips first, then the change is
                // logged, saved and broadcast, and the broadcast comes back here and sets the same
                // value.
                following ^= true;
                updateFollowButton();
                AnalyticsHelper.logFollowUser(user.getId(), following, "INFLUENCER_CARD");
                RealmHelper.getInstance().setFollowUser(user.getId(), following);
                EventBus.getDefault().post(new LabeledFlag(user.getId(), following));
            }
            return;
        }
        AnalyticsHelper.logButtonClicked("LOGIN_FROM_INFLUENCER_CARD");
        AppUtils.startLogin((Activity) context, CardAction.FOLLOW.getString());
    }

    /**
     * Delivered on the main thread. It compares the label to the user id ignoring case, and
     * expects a decoded user because user is read unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(LabeledFlag labeledFlag) {
        if (labeledFlag != null && labeledFlag.getLabel() != null) {
            if (labeledFlag.getLabel().equalsIgnoreCase(user.getId())) {
                following = labeledFlag.isChecked();
                updateFollowButton();
            }
        }
    }

    @Override
    public void onAttach() {

    }

    /**
     * Clearing the id makes getCardKey return null until the next bind.
     */
    @Override
    public void onDetach() {
        cardId = null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardType() {
        return com.daltavex.hindapp.helpers.AppConstants.CardType.INFLUENCER_VIEW.toString();
    }

    /**
     * Called from the picture and the name through the binding. It does nothing when no user has
     * been decoded.
     */
    @OnClick
    public void showUserProfile() {
        if (user == null) {
            return;
        }
        AnalyticsHelper.logUsernameClick(user.getId(), user.getUserName(), "influencer_card");
        Intent intent = new Intent(context, com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, user.getId());
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, user.getUserName());
        context.startActivity(intent);
    }
}
