/*
 * Shows a poll made by a user as a feed card with the author's details, a follow button, a row per
 * answer option and a share button. bind parses the card's data string, fills the author texts and
 * calls loadOptions, which builds the rows from the poll_questions JSON after merging the
 * poll_response results into answerMap by option id. As TextListener, onTextAdded marks the poll
 * answered and updates the other rows, and onTextRemoved starts a PollAnswerTask with this holder
 * as CardLoadCallback; onCardLoaded then applies the fresh results and re-highlights the rows. The
 * maps shared by these steps are emptied by onAttach and recycle.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PollOption;
import com.daltavex.hindapp.models.PollResult;
import com.daltavex.hindapp.tasks.PollAnswerTask;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardLoadCallback;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.TextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VerifiedPollCardView extends BaseCardHolder implements CardLoadCallback, TextListener {
    private GenericCard card;
    private String cardId;
    private Bundle dataBundle;
    private View rootView;
    private Context context;
    private boolean pollAnswered;
    private boolean following;
    private UserItem userInfo;
    private int position;
    private CardData cardMeta;
    private CardScreenListener communicator;

    @BindView(R.id.follow_user_bt)
    TextView followBt;

    @BindView(R.id.user_pic)
    ImageView userPic;

    @BindView(R.id.user_name)
    TextView userNameTv;

    @BindView(R.id.user_bio)
    TextView userBioTv;

    @BindView(R.id.poll_title)
    TextView pollTitleTv;

    @BindView(R.id.place_details)
    TextView placeDetailsTv;

    @BindView(R.id.options_parent)
    LinearLayout optionsParentView;

    @BindView(R.id.share_poll)
    TextView sharePollTv;

    @BindView(R.id.made_poll_tv)
    TextView madePollTv;

    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);

    /**
     * Row view for each option id, used to rebind rows after an answer or a fresh result.
     */
    Map<String, PollOptionView> optionViews = new HashMap<>();
    /**
     * Option id to PollOption; a LinkedHashMap, so iteration keeps the order of poll_questions,
     * which decides the row order.
     */
    Map<String, PollOption> answerMap = new LinkedHashMap<>();
    List<PollOptionView> optionViewList = new ArrayList<>();

    /**
     * Parser used by onCardLoaded; bind and loadOptions create their own.
     */
    Gson gson = new Gson();

    public GenericCard getCard() {
        return card;
    }

    public void loadOptions() {
        // Old rows are removed, but answerMap and optionViews are not cleared here; onAttach or
        // recycle must empty them between cards, or the earlier card's entries stay in the maps.
        optionsParentView.removeAllViews();

        // With no bundle or no poll_questions the card simply shows no options.
        if(dataBundle == null || dataBundle.getString("poll_questions") == null) {
            return;
        }

        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<PollOption>>(){}.getType();
        List<PollOption> options = gson.fromJson(dataBundle.getString("poll_questions"), collectionType);
        // poll_response is optional; a missing key parses to null and the options keep the
        // percentages and answered flags from poll_questions.
        List<PollResult> results = gson.fromJson(dataBundle.getString("poll_response"), new TypeToken<List<PollResult>>(){}.getType());
        if(options == null)
            return;

        storeAnswers(options);
        if(results != null) {
            applyResponses(results);
        }

        // Rows follow the order in "poll_questions".
        for(PollOption option : answerMap.values()) {
            PollOptionView optionView = new PollOptionView(context);
            // Each row gets the card id, answer text, option id, percentage, whether the poll as a
            // whole is answered and whether this option was picked.
            optionView.setupOption(card.getId(), option.getAnswer(), option.getId(), option.getPercentage(), pollAnswered, option.isAnswered());
            optionView.setCommunicator(VerifiedPollCardView.this);
            optionViews.put(option.getId(), optionView);
            optionsParentView.addView(optionView);
        }
    }

    private void storeAnswers(List<PollOption> options) {
        for(PollOption option : options) {
            // A repeated id replaces the earlier option but keeps its first place in the order.
            answerMap.put(option.getId(), option);
        }
    }

    private void applyResponses(List<PollResult> results) {

        for(PollResult result : results) {
            // Each result's answer id must match an option from poll_questions, since the
            // looked-up option is used directly; putting back the same object leaves the order
            // unchanged.
            PollOption pollOption = answerMap.get(result.getAnswerId());
            pollOption.setPercentage(result.getPercentage());
            pollOption.setAnswered(result.isAnswered());
            answerMap.put(result.getAnswerId(), pollOption);
        }
    }

    private void highlightSelected(String selectedId) {
        for(String id : optionViews.keySet()) {
            PollOptionView optionView = optionViews.get(id);
            // selectedId must be non-null; each row is rebound from answerMap, with the flag true
            // only for the row whose id equals selectedId ignoring case.
            optionView.bindPollOption(answerMap.get(id), selectedId.equalsIgnoreCase(id));
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardType() {
        return AppConstants.CardType.POLL_CARD.toString();
    }

    @Override
    public void inflateView(LayoutInflater mInflater, ViewGroup parent) {
        // Inflated without attaching; the parent's context is kept for strings, Glide, rows and
        // login.
        rootView = mInflater.inflate(R.layout.verified_poll_view, parent, false);
        this.context = parent.getContext();
        ButterKnife.bind(this, rootView);

        updateFollowButton();
    }

    private void updateFollowButton() {
        followBt.setText(following ? AppUtils.getStringOrNull(context, R.string.following) : AppUtils.getStringOrNull(context, R.string.follow));
    }


    /**
     * Needs userInfo and cardMeta from bind, so it must not run before the first bind.
     */
    private void bindUserInfo() {
        userNameTv.setText(userInfo.getName());
        userBioTv.setText(userInfo.getBio());

        placeDetailsTv.setText(cardMeta.getByLine());

        madePollTv.setText(AppUtils.getStringOrNull(context, R.string.made_poll));
        updateFollowButton();
    }

    @Override
    public void bind(GenericCard cardPojo, int position) {
        this.position = position;
        this.card = cardPojo;
        this.cardId = cardPojo.getId();

        Bundle bundle = AppUtils.parseBundle(cardPojo.getDataStr());
        // The data bundle and its user_info key are required here; the author, follow flag and
        // photo are all read from the parsed user.
        this.dataBundle = bundle.getBundle("data");
        cardMeta = new CardData(cardPojo);

        Gson gson = new Gson();
        pollTitleTv.setText(card.getTitle());
        userInfo = gson.fromJson(dataBundle.getString("user_info"), UserItem.class);
        // The follow state comes from AppUtils.getStoredFlag keyed by the author id and given the
        // card's isFollowing value.
        following = AppUtils.getStoredFlag(userInfo.getId(), card.isFollowing());

        // Read before loadOptions, which passes it to every row.
        pollAnswered = card.isPollAnswered();
        bindUserInfo();
        updateFollowButton();
        loadOptions();

        GlideRequests.withApplication(context).applyDefaultRequestOptions(requestOptions)
                .load(userInfo.getPhotoUrl())
                .placeholder(R.drawable.hind_app_icon)
                .error(R.drawable.hind_app_icon)
                .into(userPic);
    }

    @Override
    public void setListener2(CardScreenListener communicator) {
        this.communicator = communicator;
    }

    @Override
    public void onCardLoaded(Boolean loaded, GenericCard cardPojo, String freshCardId, String selectedId) {
        if(!loaded)
            return;

        // the holder may already be detached, which clears the card id
        if(cardId == null || !cardId.equalsIgnoreCase(freshCardId))
            return;

        // Only poll_response is taken from the fresh card; the results update answerMap in place
        // and highlightSelected rebinds every existing row, so the rows show new percentages
        // without being rebuilt.
        Bundle bundle = AppUtils.parseBundle(cardPojo.getDataStr());
        Bundle dataBundle = bundle.getBundle("data");
        List<PollResult> results = gson.fromJson(dataBundle.getString("poll_response"), new TypeToken<List<PollResult>>(){}.getType());
        if(results != null) {
            applyResponses(results);
        }
        highlightSelected(selectedId);
    }

    @Override
    public void onTextAdded(String selectedId) {
        // The answered flag is set before the other rows are updated.
        markAnswered();

        // Every row except the chosen one gets submitAnswer(true, false); ids compare without
        // case.
        for(String id : optionViews.keySet()) {
            if(!id.equalsIgnoreCase(selectedId)) {
                PollOptionView optionView = optionViews.get(id);
                optionView.submitAnswer(true, false);
            }
        }

        showShareButton();
    }

    @Override
    public void setSelected(boolean selected) {
        // Selecting the card rewrites the author texts and follow button from the current userInfo
        // and cardMeta; the option rows are left as they are.
        if(selected) {
            bindUserInfo();
        }
    }

    @Override
    public void onTextRemoved(String selectedId) {
        // Starts a PollAnswerTask for this card and option; its result comes back through
        // onCardLoaded, which drops it if the holder has since been detached or rebound.
        new PollAnswerTask(cardId, selectedId, this).start();
    }

    public void onCardShown() {
    }

    @Override
    public void recycle() {
        // Emptying the maps along with the rows lets the next bind rebuild them from its own card
        // only.
        optionsParentView.removeAllViews();
        optionViews.clear();
        answerMap.clear();;
    }

    @Override
    public String getCardKey() {
        return cardId;
    }

    @OnClick(R.id.follow_user_bt)
    public void onFollowUserBBtClicked() {
        if(!UserDataHelper.isLoggedIn()){
            AnalyticsHelper.logButtonClicked("LOGIN_FROM_POLL_CARD");
            // The cast needs the context from inflateView to be an Activity.
            AppUtils.startLogin((Activity) context, CardAction.FOLLOW.getString());
            return;
        }

        if(userInfo == null)
            return;

        // Toggled and shown at once, then logged, stored through RealmHelper and posted on the
        // EventBus so star cards for the same user update; this class does not subscribe itself.
        following = !following;
        updateFollowButton();

        AnalyticsHelper.logFollowUser(userInfo.getId(), following, "POLL_CARD");
        RealmHelper.getInstance().setFollowUser(userInfo.getId(), following);
        EventBus.getDefault().post(new CardModels.LabeledFlag(userInfo.getId(), following));
    }

    @OnClick(R.id.more_icon)
    public void onMoreClicked() {
        // communicator is set only through setListener2, which must be called before this click.
        communicator.onSectionLoaded(cardMeta.isUserPost(), cardMeta, position, false);
    }

    private void markAnswered() {
        pollAnswered = true;
        // The answered flag is persisted by card id as well as kept in the field and on the card,
        // which a later bind reads.
        card.setPollAnswered(true);
        RealmHelper.getInstance().markPollAnswered(card.getId());
    }

    private void showShareButton() {
        sharePollTv.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.share_poll)
    public void onPollShareClicked() {
        // The author id in the log falls back to an empty string when cardMeta is null; the share
        // image is drawn from rootView.
        AnalyticsHelper.logPollCardShare(card.getId(), cardMeta == null ? "" : cardMeta.getAuthorId());
        Bitmap shareBitmap = UiHelper.createPollShareBitmap(rootView);
        ShareUtils.shareImage(context, shareBitmap, card.getShareText());
        AnalyticsHelper.logShareEvent(card, position);
    }

    @Override
    public void onAttach() {
        // Attaching clears the rows and both maps, as recycle does.
        optionsParentView.removeAllViews();
        optionViews.clear();
        answerMap.clear();
    }

    @Override
    public void onDetach() {
        // Clearing the id makes onCardLoaded drop late results and getCardKey return null.
        cardId = null;
    }
}
