/*
 * Shows one feed card, named by the guideline_card_id intent extra, and offers delete and edit
 * actions for the user's own posts through an animated bottom bar. onCreate fetches the card from
 * the repository, and showCard inflates the chosen card view into videoContainer. The card view
 * calls back through the listener interfaces implemented here: section events open the bar or
 * remove replies, and playback events go to a FeedCardTracker. repliesByParentId caches reply
 * lists per card, and delete results and reply pages arrive as EventBus events between onResume
 * and onPause.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.FeedCardTracker;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.FeedItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.CardReplyTask;
import com.daltavex.hindapp.ui.HindCardView;
import com.daltavex.hindapp.ui.NewVideoCardView;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.GroupedListener;
import com.daltavex.hindapp.ui.callbacks.PagedListener;
import com.daltavex.hindapp.ui.callbacks.SectionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleCardActivity extends AppCompatActivity implements CardScreenListener, PagedListener, SectionListener {

    /**
     * Read once in onCreate; also used to pick the requested card out of the repository's result.
     */
    private String guidelineCardId;
    private FeedCardTracker cardPlaybackHelper;
    /**
     * Set in onPause and cleared in onResume; isItemVisible reports its inverse to the card view.
     */
    private boolean isPaused;

    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.delete_bt) TextView deleteBt;
    @BindView(R.id.edit_bt) TextView editBt;
    @BindView(R.id.cancel_bt) TextView cancelBt;

    private TrackingMediaPlayer player;
    /**
     * Backed by handlerThread's looper, so runnables given to post run off the main thread, one at
     * a time, in order.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private GenericCardHolder feedCardView;
    @BindView(R.id.player_view) FrameLayout videoContainer;
    private GenericCard currentCard;

    @BindView(R.id.loading_indicator) View loadingIndicator;

    /**
     * Reply lists keyed by parent card id; updated by showCard, removeReply and reply-page events.
     */
    private Map<String, ArrayList<GenericCard>> repliesByParentId = new LinkedHashMap<>();

    /**
     * Post described by the last onSectionLoaded call; the delete and edit handlers act on it.
     */
    private FeedItem pendingPost;

    /**
     * The card is bound at position 0 because this screen holds only one card, which getCount also
     * reports. The view is inflated, bound, added to the container and then marked visible, in
     * that order. The loading indicator is hidden, and the tracker is told of position 0 without
     * an impression.
     */
    private void showCard(GenericCard card, ArrayList<GenericCard> cardReplies) {
        currentCard = card;
        repliesByParentId.put(card.getId(), cardReplies);
        feedCardView.inflateView(LayoutInflater.from(this), videoContainer);
        feedCardView.bindCards(card, 0, cardReplies);
        videoContainer.addView(feedCardView.getView());
        feedCardView.setCardVisible(true);
        UiHelper.fadeOut(loadingIndicator);
        loadingIndicator.setVisibility(View.GONE);
        cardPlaybackHelper.updateCardState(0, false, card,isInPictureInPictureMode());
    }

    /**
     * Removes the first reply whose id matches the data's card id, ignoring case, from its
     * parent's cached list; an unknown parent gets a new empty list. The current card's reply
     * count is decremented on every call, for example from 3 to 2. The section is then rebound
     * with the remaining replies as a full refresh.
     */
    private void removeReply(CardData data, int position) {
        ArrayList<GenericCard> replies = repliesByParentId.get(data.getParentId());
        if(replies == null) {
            replies = new ArrayList<>();
            repliesByParentId.put(data.getParentId(), replies);
        }
        for(Iterator<GenericCard> iterator = replies.iterator(); iterator.hasNext();) {
            GenericCard card = iterator.next();
            if(card.getId().equalsIgnoreCase(data.getCardId())) {
                iterator.remove();
                break;
            }
        }
        currentCard.setReplyCount(currentCard.getReplyCount() - 1);
        if(feedCardView != null) {
            feedCardView.bindSection(currentCard, replies, true);
            feedCardView.refresh();
        }
    }

    /**
     * Calls the card view's onClick; used after the bottom bar is closed and after a delete result
     * arrives.
     */
    private void releaseCard() {
        if(feedCardView != null) {
            feedCardView.onClick();
        }
    }

    @Override
    public void onCardUpdated(int position, boolean isImpression, GenericCard card) {
        if (cardPlaybackHelper != null) {
           cardPlaybackHelper.updateCardState(position, isImpression, card, isInPictureInPictureMode());
        }
    }

    @Override
    public void onCardAction(GenericCard card, int buttonPos, String action) {
        if (cardPlaybackHelper != null) {
            cardPlaybackHelper.shareCard(this, card, buttonPos, action);
        }
    }

    @Override
    public boolean isCardVisible(int card) {
        return false;
    }

    /**
     * Makes a new player on every call and keeps only the latest one in the player field.
     */
    @Override
    public TrackingMediaPlayer getPlayerHolder() {
        player = new TrackingMediaPlayer();
        return player;
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayerReady(TrackingMediaPlayer player, boolean autoStartPlayback) {

    }

    /**
     * A null cardData still opens the bar, with non-editable and an empty location name filled in
     * for the missing values.
     */
    @Override
    public void onSectionLoaded(boolean userPost, CardData cardData, int position, boolean editable) {
        pendingPost = new FeedItem(userPost, cardData, position, editable,
                cardData!= null? cardData.isEditable() : false,
                cardData!= null? cardData.getLocationName() : "");
        showBottomBar(pendingPost);
    }

    /**
     * Delete appears only for the user's own posts, and edit only when that post is also editable;
     * cancel keeps its layout visibility. Over 80 ms the shadow fades in while the bar fades in
     * and slides up from its measured height, or from 3000 pixels when it has not been measured
     * yet.
     */
    public void showBottomBar(FeedItem post) {
        RealmHelper.getInstance().isBookmarked(post.getCardId());
        deleteBt.setVisibility(post.isUserPost()? View.VISIBLE : View.GONE);
        editBt.setVisibility(post.isUserPost() && post.isEditable()? View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getStringOrNull(this, R.string.delete));
        cancelBt.setText(AppUtils.getStringOrNull(this, R.string.cancel));
        editBt.setText(AppUtils.getStringOrNull(this, R.string.edit));

        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);
        // The shadow's alpha doubles as the shown flag: it reaches 1 only when this animation
        // ends, and hideBottomBarIfShown and onBackPressed test for exactly 1.
        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(shadowView,
                View.ALPHA, shadowView.getAlpha(), 1);
        // Start far below the screen when the bar has not been measured yet
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(bottomView,
                View.ALPHA, bottomView.getAlpha(), 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnimator, backgroundAnimator, titleAnimator);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * Hides both views whether the hide animation ends or is cancelled, so neither is left in
     * layout after hideBottomBar.
     */
    Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Only the shadow fades, down to 0. The bar slides down by its measured height with its alpha
     * unchanged, and hideListener then removes both views from layout.
     */
    public void hideBottomBar() {
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(shadowView,
                View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnimator, backgroundAnimator);
        animatorSet.addListener(hideListener);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * Returns true only once the show animation has completed; during the 80 ms opening the alpha
     * is below 1, so this returns false and the bar stays.
     */
    public boolean hideBottomBarIfShown() {
        if(shadowView.getAlpha() == 1) {
            hideBottomBar();
            releaseCard();
            return true;
        }
        return false;
    }

    /**
     * Answers with whether a shown bar was closed; calling it closes that bar and releases the
     * card, so it is not a pure query.
     */
    @Override
    public boolean isPlaying() {
        return hideBottomBarIfShown();
    }

    /**
     * A selected section with data is removed from the reply cache when it is a reply, and its
     * bookmark is cleared. The keyboard is always hidden, and any non-reply data, selected or not,
     * finishes the activity.
     */
    @Override
    public void onSectionChanged(boolean selected, CardData cardData, int position) {
        if(selected && cardData != null) {
            if(cardData.isReply()) {
                removeReply(cardData, position);
            }
            RealmHelper.getInstance().setBookmarked(cardData.getCardId(), false);
        }
        UiHelper.hideKeyboard(this);
        if(cardData!= null && !cardData.isReply()) {
            finish();
        }
    }

    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {

    }


    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        // Needs a post with a card id and a known position, where -1 marks none. The progress
        // dialog shown here is hidden by the deletePostEvent and failedToDeletePost handlers
        // below.
        if (pendingPost !=null && pendingPost.getCardId() != null && pendingPost.getPosition() != -1) {
            UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.delete_opinion));
            new CardReplyTask(pendingPost.getModel(), pendingPost.getPosition(), this).start();
            AnalyticsHelper.logVideoDelete(pendingPost);
            hideBottomBar();
        }
    }

    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        AnalyticsHelper.logButtonClicked("EDIT_VIDEO");
        // Hands the post's video URL, location name, card id, title, thumbnail URL and the card's
        // getHwRatio value to openCreatePost.
        AppUtils.openCreatePost(this,pendingPost.getModel().getVideoUrl(),pendingPost.getLocationName(),pendingPost.getCardId(),
                pendingPost.getModel().getTitle(),pendingPost.getModel().getThumbUrl(),pendingPost.getModel().getCard().getHwRatio());
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        hideBottomBar();
        releaseCard();
    }

    /**
     * Both outcome handlers run on the main thread, hide the keyboard and progress dialog, show a
     * toast from string resources and release the card; they differ only in the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(CardModels.LabeledCount reportCount) {
        UiHelper.hideKeyboard(this);
        UiHelper.hideProgressDialog(this);
        UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.reported_succesfully));
        releaseCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(CardModels.UrlHolder toDeleteIdHolder) {
        UiHelper.hideKeyboard(this);
        UiHelper.hideProgressDialog(this);
        UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.report_fail_msg));
        releaseCard();
    }

    /**
     * Sets the current card's reply offset and count from the page, then appends the page to the
     * cached list. That list is first replaced by an empty one on a full refresh or when none
     * exists. For example, a second page of 10 after a first page of 10 leaves 20 cached, while
     * bindSection gets only the 10 new ones. Events before showCard has run are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardModels.CardListPage event) {
        if (feedCardView != null && currentCard != null) {
            currentCard.setReplyOffset(event.getReplyOffset());
            currentCard.setReplyCount(event.getReplyCount());
            if (event.getReplies() != null) {
                ArrayList<GenericCard> replies = repliesByParentId.get(currentCard.getId());
                if (replies == null || event.isFullRefresh()) {
                    replies = new ArrayList<>();
                    repliesByParentId.put(currentCard.getId(), replies);
                }
                replies.addAll(event.getReplies());
            }
            feedCardView.bindSection(currentCard, event.getReplies(), event.isFullRefresh());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideline_video);

        ButterKnife.bind(this);
        // Without an id, a toast is shown, the activity finishes and the rest of setup is skipped.
        guidelineCardId = getIntent().getStringExtra("guideline_card_id");
        if(TextUtils.isEmpty(guidelineCardId)) {
            Toast.makeText(this, "Something went wrong \n Please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        UiHelper.fadeIn(loadingIndicator);
        loadingIndicator.setVisibility(View.VISIBLE);

        // A dedicated background looper for the card view's post calls; onDestroy quits it.
        handlerThread = new HandlerThread("MY_HANDLER_THREAD_5", 130);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
        // The preference picks which card view implementation draws the card; both are driven
        // through the same holder interface.
        feedCardView = MainApplication.getPrefs().isNewVideoCardEnabled()? new NewVideoCardView() : new HindCardView();
        feedCardView.setListener(this);
        feedCardView.setEnabled(true);
        feedCardView.setClickable(true);
        // The repository is asked for this one id, but the callback still matches ids, ignoring
        // case. An empty or unmatched result never reaches showCard, so the loading indicator
        // stays up.
        List<String> cardIds = new ArrayList<>();
        cardIds.add(guidelineCardId);
        cardPlaybackHelper = new FeedCardTracker(this, this, AppConstants.ScreenTab.FEED_TAB);
        MainApplication.getInstance().getAppComponent().getCardRepository().fetchCards(this, cardIds, new GroupedListener() {
            @Override
            public void onGrouped(Boolean publicUpdate, List<GenericCard> cards, Map<String, ArrayList<GenericCard>> cardRepliesMap) {
                if (!AppUtils.isEmptyCollection(cards)) {
                    for (GenericCard card : cards) {
                        if (card != null && card.getId().equalsIgnoreCase(guidelineCardId)) {
                            showCard(card, cardRepliesMap.get(card.getId()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isInPictureInPictureMode() {
        // Picture-in-picture exists only from Android 8.0 (API 26), so older versions report false
        // instead of calling the framework method.
        if(AppUtils.isOreoOrLater())
            return super.isInPictureInPictureMode();
        else
            return false;
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper discards runnables still queued; the card view's player is released
        // only if one exists.
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (feedCardView != null && feedCardView.getPlayer() != null) {
            feedCardView.getPlayer().release();
        }
    }

    /**
     * Treated as a request to leave the screen.
     */
    @Override
    public void onPause2() {
        finish();
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int getCount() {
        // This screen holds a single card.
        return 1;
    }

    @Override
    public boolean isItemVisible(long itemId) {
        return !isPaused;
    }

    /**
     * Runnables are dropped until onCreate has created the handler.
     */
    @Override
    public void post(Runnable runnable) {
        if(handler != null)
            handler.post(runnable);
    }

    @Override
    public void setFullscreen(boolean open) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    protected void onPause() {
        // Undoes onResume: the keep-screen-on flag is cleared, the paused flag set, the player
        // stopped and the tracker told of the visibility change. EventBus is unregistered only if
        // registered, and focus is cleared.
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isPaused = true;
        if (feedCardView.getPlayer() != null) {
            feedCardView.getPlayer().setPlaying(false);
        }
        cardPlaybackHelper.onVisibilityChanged(isInPictureInPictureMode());

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen awake while the card is in front; the registration check avoids
        // registering twice, which EventBus rejects with an exception.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isPaused = false;
        cardPlaybackHelper.restartViewing();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.SINGLE_CARD_FEED);
    }

    @Override
    public void onBackPressed() {
        // Back acts in priority order: a fully shown bottom bar first, then content held by the
        // card view through its onLongClick, and only then the default back handling.
        if(shadowView.getAlpha() == 1) {
            hideBottomBar();
            releaseCard();
            return;
        }

        if(feedCardView != null && feedCardView.hasContent()) {
            feedCardView.onLongClick();
            return;
        }
        super.onBackPressed();
    }

}
