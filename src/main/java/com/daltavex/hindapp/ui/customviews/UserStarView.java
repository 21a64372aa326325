/*
 * Shows one featured user as a feed card. Each bind parses the card's data string into a bundle,
 * fills the texts from it, parses the user JSON and loads the user's photo. Follow state lives in
 * the following field. A follow click toggles it, stores it through RealmHelper and posts a
 * LabeledFlag on the default EventBus; each bound UserStarView subscribes, so star cards showing
 * the same user id update their button. inflateView must run before bind, because bind uses the
 * context and views it sets up. bind registers the holder with the bus and recycle unregisters it.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.PlainVideoActivity;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserStarView extends BaseCardHolder {
    private GenericCard card;
    private String cardId;
    private Bundle dataBundle;
    private View rootView;
    private Context context;
    private float hwRatio;
    private String videoUrl;
    private UserItem userInfo;
    private boolean following;
    private int position;

    @BindView(R.id.city_name)
    TextView cityNameTv;

    @BindView(R.id.sub_text1)
    TextView subText1Tv;

    @BindView(R.id.star_pic)
    ImageView starPic;

    @BindView(R.id.date_tv)
    TextView dateTv;

    @BindView(R.id.star_name)
    TextView starNameTv;

    @BindView(R.id.star_info)
    TextView starInfoTv;

    @BindView(R.id.follow_star_bt)
    TextView followBt;

    @BindView(R.id.share_star_bt)
    TextView shareBt;

    @BindView(R.id.how_to_bt)
    TextView howToBt;

    @BindView(R.id.container)
    View container;


    /**
     * Shared by the photo load of this holder: caches both source and transformed images on disk
     * and asks Glide to fetch at high priority.
     */
    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);

    public GenericCard getCard() {
        return card;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardType() {
        return AppConstants.CardType.USER_STAR_VIEW.toString();
    }

    @Override
    public void inflateView(LayoutInflater mInflater, ViewGroup parent) {
        // Inflated without attaching, so the caller adds rootView to the parent itself; the
        // parent's context is kept for string lookups, Glide and the intents started from the
        // click handlers.
        rootView = mInflater.inflate(R.layout.user_star_view, parent, false);
        this.context = parent.getContext();
        // Binding must follow inflation because it fills the annotated fields and click handlers
        // from rootView, and updateFollowButton reads followBt right after.
        ButterKnife.bind(this, rootView);
        // following is still false on a new holder, so the button starts with the follow label
        // until bindData reads the stored flag.
        updateFollowButton();
    }

    private void updateFollowButton() {
        followBt.setText(following ? AppUtils.getStringOrNull(context, R.string.following) : AppUtils.getStringOrNull(context, R.string.follow));
    }

    private void bindData() {
        // The three fixed labels are set before the null check so they show even when the card
        // carries no data bundle.
        shareBt.setText(AppUtils.getStringOrNull(context, R.string.star_share));
        subText1Tv.setText(AppUtils.getStringOrNull(context, R.string.start_city_prefix));
        howToBt.setText(AppUtils.getStringOrNull(context, R.string.how_to_become_star));

        // With no bundle, bindData stops here and userInfo keeps its current value; when called
        // from bind that value is null.
        if(dataBundle == null)
            return;

        starInfoTv.setText(dataBundle.getString("user_byline"));
        dateTv.setText(dataBundle.getString("date"));
        videoUrl = dataBundle.getString("video_url");

        Gson gson = new Gson();
        // The place name defaults to the one in the app preferences and is replaced only when the
        // bundle has a place_name key.
        String bundlePlaceName = MainApplication.getPrefs().getPlaceName();
        if(dataBundle!= null && dataBundle.containsKey("place_name")){
            bundlePlaceName = dataBundle.getString("place_name");
        }
        // user_info holds the user as JSON; the name, the follow flag, the photo and the profile
        // clicks all read from the parsed UserItem, so this key must be present.
        userInfo = gson.fromJson(dataBundle.getString("user_info"), UserItem.class);
        starNameTv.setText(userInfo.getName());
        // The prefix and the place name swap views by language: for English the place name goes in
        // subText1Tv and the prefix in cityNameTv, for every other language the other way round.
        if(MainApplication.getPrefs().getLanguage().equals(Language.ENGLISH)) {
            subText1Tv.setText(bundlePlaceName);
            cityNameTv.setText(AppUtils.getStringOrNull(context, R.string.start_city_prefix));
        } else {
            cityNameTv.setText(bundlePlaceName);
            subText1Tv.setText(AppUtils.getStringOrNull(context, R.string.start_city_prefix));
        }

        // The follow state comes from AppUtils.getStoredFlag keyed by the user id and given the
        // user's isFollowed value, and is pushed to the button at once.
        following = AppUtils.getStoredFlag(userInfo.getId(), userInfo.isFollowed());
        updateFollowButton();
    }

    @Override
    public void bind(GenericCard cardPojo, int position) {
        // The isRegistered check keeps a rebound holder from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.position = position;
        this.card = cardPojo;
        this.cardId = cardPojo.getId();

        this.hwRatio = cardPojo.getHwRatio();
        Bundle bundle = AppUtils.parseBundle(cardPojo.getDataStr());
        this.dataBundle = bundle.getBundle("data");
        // Cleared before bindData so that a card without a data bundle does not keep the previous
        // card's user for the photo and the click handlers.
        this.userInfo = null;
        bindData();
        // Passes a null model when no user was parsed; the app icon is both placeholder and error
        // image, so it shows in that case and while loading.
        GlideRequests.withApplication(context).applyDefaultRequestOptions(requestOptions)
                .load(userInfo == null ? null : userInfo.getPhotoUrl())
                .placeholder(R.drawable.hind_app_icon)
                .error(R.drawable.hind_app_icon)
                .into(starPic);
    }

    @Override
    public void setListener2(CardScreenListener communicator) {

    }

    public void onCardShown() {
    }

    @Override
    public void recycle() {
        // Unregistering stops a recycled holder from reacting to follow changes for a card it no
        // longer shows; bind registers it again.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.how_to_bt)
    public void howToBecomeStar() {
        AnalyticsHelper.logButtonClicked("HOW_TO_BE_STAR");
        // videoUrl and hwRatio come from the last bind, and videoUrl is null if the bundle had no
        // video_url key; the origin extra tags where the player was opened from.
        Intent intent = new Intent(context, PlainVideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("hw_ratio", hwRatio);
        intent.putExtra("origin", "StarCard");
        context.startActivity(intent);
    }

    @Override
    public String getCardKey() {
        return cardId;
    }

    @OnClick(R.id.follow_star_bt)
    public void onFollowStarBBtClicked() {
        // Logged-out users are sent to login with the FOLLOW action instead; the cast needs the
        // context taken in inflateView to be an Activity.
        if(!UserDataHelper.isLoggedIn()){
            AnalyticsHelper.logButtonClicked("LOGIN_FROM_FOLLOW_STAR_CARD");
            AppUtils.startLogin((Activity) context, CardAction.FOLLOW.getString());
            return;
        }

        if(userInfo == null)
            return;

        // The button flips at once; the new value is then logged, stored through RealmHelper and
        // posted so other star cards for this user id catch up. This holder receives its own post
        // too and sets the same value again.
        following = !following;
        updateFollowButton();

        AnalyticsHelper.logFollowUser(userInfo.getId(), following, "STAR_CARD");
        RealmHelper.getInstance().setFollowUser(userInfo.getId(), following);
        EventBus.getDefault().post(new CardModels.LabeledFlag(userInfo.getId(), following));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(CardModels.LabeledFlag labeledFlag) {
        // Runs on the main thread because it touches the button. Posts with a null label or for
        // another user are ignored; ids compare without case, so a post labelled "ab1" matches
        // user "Ab1".
        if(labeledFlag == null)
            return;

        String followedUserId = labeledFlag.getLabel();
        if(followedUserId == null)
            return;

        if(userInfo != null && followedUserId.equalsIgnoreCase(userInfo.getId())){
            following = labeledFlag.isChecked();
            updateFollowButton();
        }
    }

    @Override
    public void onAttach() {
        // do nothing
    }

    @Override
    public void onDetach() {
        // Clearing the id makes getCardKey return null while the card is off screen.
        cardId = null;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selecting the card re-runs bindData, which rereads the texts and the stored follow flag
        // so changes made elsewhere show up; deselecting changes nothing.
        if(selected) {
            bindData();
        }
    }

    @OnClick(R.id.share_star_bt)
    public void onShareBtClicked() {
        // card is read directly, so bind must have run first; the share image is drawn from the
        // whole rootView and sent with the card's share text.
        AnalyticsHelper.logStarCardShare(card.getId(), userInfo == null ? "" : userInfo.getId());
        Bitmap shareBitmap = UiHelper.createStarShareBitmap(rootView);
        ShareUtils.shareImage(context, shareBitmap, card.getShareText());
        AnalyticsHelper.logShareEvent(card, position);
    }

    @OnClick({R.id.star_pic, R.id.star_name, R.id.star_info})
    public void showUserProfile() {
        // Photo, name and byline all open the profile, and only once a user has been parsed.
        if(userInfo == null)
            return;
        AnalyticsHelper.logUsernameClick(userInfo.getId(), userInfo.getUserName(), "start_card");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userInfo.getId());
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userInfo.getUserName());
        context.startActivity(intent);
    }
}
