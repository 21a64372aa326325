package com.daltavex.hindapp.ui.fragments;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.FeedCardTracker;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.CardBounds;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.FeedItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.adapter.CardPagerAdapter;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.NavigationHost;
import com.daltavex.hindapp.ui.callbacks.PagedListener;
import com.daltavex.hindapp.ui.customviews.VerticalViewPagerFixed;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home feed: the stored feed cards (RealmHelper.getSortedFeedCards) in a vertical pager, one
 * card view per page. FeedRefreshTask2 fetches the feed (on start with an empty feed, on pull to
 * refresh and when the network returns), FeedRefreshTask the next page near the end, and
 * CardsFetchTask the replies of a card that has none stored. The tasks hand their cards back as
 * events, which are saved here; the pager follows the stored feed through its change listener.
 * Also shows the upload strip of a video being uploaded, and drives the home screen's card sheet,
 * swipe hint, bottom bar and picture-in-picture.
 */
public class VideoFeedFragment extends Fragment implements CardScreenListener, PagedListener, NavigationHost {

    @BindView(R.id.share_title)
    TextView shareTitle;
    @BindView(R.id.vertical_pager)
    VerticalViewPagerFixed viewPager;
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;
    @BindView(R.id.upload_review_message)
    TextView uploadReviewMessage;
    @BindView(R.id.error_container)
    LinearLayout errorContainer;
    @BindView(R.id.pull_refresh_layout)
    SwipeRefreshLayout swipeToRefreshView;
    @BindView(R.id.logo)
    ImageView logoIcon;
    @BindView(R.id.logo_loading_container)
    LinearLayout logoLoadingContainer;
    @BindView(R.id.logo_text)
    TextView logoText;
    @BindView(R.id.upload_view)
    FrameLayout uploadView;
    @BindView(R.id.upload_percentage)
    TextView uploadPercentage;
    @BindView(R.id.upload_progress_bar)
    ProgressBar uploadProgressBar;
    @BindView(R.id.preparing_progress)
    ProgressBar preparingProgress;
    @BindView(R.id.upload_thumb)
    ImageView uploadThumb;
    @BindView(R.id.upload_view_root)
    View uploadViewRoot;
    @BindView(R.id.share_options_recyclerview)
    RecyclerView shareOptionsRecyclerView;
    @BindView(R.id.shadow)
    View uploadThumbShadow;
    @BindView(R.id.loadingText)
    TextView loadingText;

    /**
     * How long the upload strip stays after an upload finished, in ms.
     */
    private static final long UPLOAD_DONE_DISPLAY_MILLIS = 3000;

    private View rootView;
    private Realm realm;
    private CardPagerAdapter adapter;
    private FeedCardTracker cardTracker;
    private HandlerThread handlerThread;
    private Handler handler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private boolean swipeHintShown;
    /**
     * Id of the upload the strip shows; progress of other uploads is ignored.
     */
    private String uploadId;

    private final Runnable hideUploadViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (uploadViewRoot != null) {
                uploadViewRoot.setVisibility(View.GONE);
            }
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pull to refresh only from the first card, so a downward swipe elsewhere pages back.
            swipeToRefreshView.setEnabled(position == 0);
            HomeNewActivity home = getHomeActivity();
            if (home != null) {
                // Turning the hint off counts the swipe for the experience prompt.
                home.setSwipeHint(false);
                swipeHintShown = false;
                if (home.isInPictureInPictureMode()) {
                    home.updatePictureInPicture();
                }
            }
            GenericCard card = markCurrentCard(position);
            if (card != null) {
                cardTracker.updateCardState(position, true, card, isInPip());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_feed, container, false);
        ButterKnife.bind(this, rootView);

        // Runnables handed to post() run on this background looper; quit in onDestroyView.
        handlerThread = new HandlerThread("VIDEO_FEED_HANDLER_THREAD", 130);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        cardTracker = new FeedCardTracker(getActivity(), this, AppConstants.ScreenTab.FEED_TAB);
        adapter = new CardPagerAdapter(getActivity(), this, AppConstants.ScreenTab.FEED_TAB.toString(), MainApplication.getPrefs().isAutoplayEnabled());
        // The adapter's change listener asks the navigation host, so it is set before the cards.
        adapter.setFeedCallback(this);
        // The feed results stay live while this Realm is open; it is closed in onDestroyView.
        realm = RealmHelper.getInstance().getRealm();
        adapter.replaceCards(RealmHelper.getInstance().getSortedFeedCards(realm));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        swipeToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed(true);
            }
        });

        uploadViewRoot.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        if (adapter.getCount() == 0) {
            showLoading(true);
            refreshFeed(false);
        } else {
            showLoading(false);
            showLastOpenCard();
            markCurrentCard(viewPager.getCurrentItem());
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.HOME_FEED);
        cardTracker.restartViewing();
        adapter.startCurrentVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // In picture-in-picture the card keeps playing in the small window.
        if (!isInPip()) {
            adapter.stopCurrentCard();
        }
        cardTracker.onVisibilityChanged(isInPip());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        uiHandler.removeCallbacksAndMessages(null);
        cardTracker.flushPendingCards();
        if (adapter.getCards() instanceof RealmResults) {
            ((RealmResults<GenericCard>) adapter.getCards()).removeAllChangeListeners();
        }
        for (BaseCardHolder holder : adapter.getActiveViews().values()) {
            if (holder instanceof GenericCardHolder && ((GenericCardHolder) holder).getPlayer() != null) {
                ((GenericCardHolder) holder).getPlayer().releasePlayer();
            }
        }
        RealmHelper.getInstance().closeRealm(realm);
        realm = null;
        handlerThread.quit();
    }

    private HomeNewActivity getHomeActivity() {
        return getActivity() instanceof HomeNewActivity ? (HomeNewActivity) getActivity() : null;
    }

    private boolean isInPip() {
        return getActivity() != null && getActivity().isInPictureInPictureMode();
    }

    private GenericCardHolder getCurrentHolder() {
        BaseCardHolder holder = adapter == null ? null : adapter.getCurrentView();
        return holder instanceof GenericCardHolder ? (GenericCardHolder) holder : null;
    }

    /**
     * The logo screen shows while the feed is empty and loading.
     */
    private void showLoading(boolean loading) {
        logoLoadingContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * userRefresh marks a refresh the user asked for; its cards then open at the top.
     */
    private void refreshFeed(boolean userRefresh) {
        MainApplication.getInstance().getAppComponent().getTaskLauncher().startFeedRefreshWithFlags(true, true, userRefresh);
    }

    /**
     * Opens the card the user last had open, or the first card if it is gone.
     */
    private void showLastOpenCard() {
        int index = adapter.indexOfCardId(MainApplication.getPrefs().getLastOpenCard());
        if (index > 0) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * The adapter keeps the holder of the stored current card selected across feed changes.
     */
    private GenericCard markCurrentCard(int position) {
        GenericCard card = adapter.getCard(position);
        if (card != null) {
            MainApplication.getPrefs().setCurrentCardId(card.getId());
        }
        return card;
    }

    private void moveBy(int step) {
        int target = viewPager.getCurrentItem() + step;
        if (adapter.isValidPosition(target)) {
            viewPager.setCurrentItem(target, true);
        }
    }

    // ---- Called by HomeNewActivity ----

    public CardBounds getCurrentCardDetails() {
        GenericCardHolder holder = getCurrentHolder();
        return holder == null ? null : holder.getCardState();
    }

    public Rect getPlayerRect() {
        GenericCardHolder holder = getCurrentHolder();
        return holder == null ? null : holder.getVisibleRect();
    }

    /**
     * True when the current card is loaded and can be replied to.
     */
    public boolean isCurrentCardPlaying() {
        GenericCardHolder holder = getCurrentHolder();
        return holder != null && holder.isActive();
    }

    /**
     * Stops the current card before another screen opens over the feed; onResume starts it again.
     */
    public void resetCurrentCard() {
        adapter.stopCurrentCard();
    }

    public String getCurrentCardId() {
        GenericCardHolder holder = getCurrentHolder();
        return holder == null ? null : holder.getCardKey();
    }

    public List<String> getCurrentCardTags() {
        GenericCardHolder holder = getCurrentHolder();
        return holder == null ? new ArrayList<String>() : holder.getTags();
    }

    /**
     * The author name shown on the current card.
     */
    public String getCurrentCardSubtitle() {
        GenericCardHolder holder = getCurrentHolder();
        return holder == null ? null : holder.getTitle();
    }

    public boolean isCurrentVideoPlaying() {
        GenericCardHolder holder = getCurrentHolder();
        return holder != null && holder.getPlayer() != null && holder.getPlayer().isPlaying();
    }

    /**
     * True while the current card has its comment or state panel open.
     */
    public boolean hasPlayingCard() {
        GenericCardHolder holder = getCurrentHolder();
        return holder != null && holder.hasContent();
    }

    /**
     * Back on the feed: closes the current card's open panel.
     */
    public void reloadAdapter() {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.handleBackPress();
        }
    }

    /**
     * Resumes the current card after the card sheet closed.
     */
    public void refreshCurrentCard() {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.onClick();
        }
    }

    /**
     * A card of the feed was deleted: it leaves the stored feed, and the pager follows.
     */
    public void updateReplyCard(String cardId, int position) {
        if (!TextUtils.isEmpty(cardId)) {
            adapter.logCardEvent(cardId);
        }
    }

    /**
     * A reply was deleted: it leaves the store, its parent counts one reply less, and the current
     * card is bound again with the remaining replies.
     */
    public void onReplyDeleted(CardData replyData, int position) {
        RealmHelper.getInstance().deleteCard(replyData.getCardId());
        GenericCard parent = adapter.getCard(adapter.indexOfCardId(replyData.getParentId()));
        if (parent == null) {
            return;
        }
        RealmHelper.getInstance().setReplyInfo(parent.getId(), Math.max(0, parent.getReplyCount() - 1), parent.getReplyOffset());
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null && parent.getId().equalsIgnoreCase(holder.getCardKey())) {
            parent.setReplyCount(Math.max(0, parent.getReplyCount() - 1));
            holder.bindSection(parent, RealmHelper.getInstance().getReplies(parent), true);
            holder.refresh();
        }
    }

    /**
     * After sign-in: the card the user wanted to comment on posts the saved comment if it is the
     * current card.
     */
    public void markCardDeleted(String cardId) {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null && cardId.equalsIgnoreCase(holder.getCardKey())) {
            holder.show();
        }
    }

    /**
     * After a sign-in attempt: brings the card the user wanted to comment on back on screen.
     */
    public void removeCardById(String cardId) {
        int index = adapter.indexOfCardId(cardId);
        if (index >= 0 && index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void goToPreviousCard() {
        moveBy(-1);
    }

    public void goToNextCard() {
        moveBy(1);
    }

    public void goToPreviousVideo() {
        goToPreviousCard();
    }

    public void goToNextVideo() {
        goToNextCard();
    }

    public boolean isPlayerReady() {
        return isCurrentVideoPlaying();
    }

    /**
     * The card fills the window before the activity shrinks into picture-in-picture, which uses
     * the parameters the home screen has set.
     */
    public void enterPipMode() {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.expand();
        }
        getActivity().enterPictureInPictureMode();
    }

    /**
     * The activity is pausing: drops runnables still waiting to run and records the viewed cards.
     */
    public void releasePendingCallbacks() {
        uiHandler.removeCallbacks(hideUploadViewRunnable);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cardTracker.flushPendingCards();
    }

    public void onPipEntered() {
        swipeToRefreshView.setEnabled(false);
        uploadViewRoot.setVisibility(View.GONE);
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.expand();
        }
    }

    /**
     * Picture-in-picture ended: the card leaves full size and stops; onResume plays it again when
     * the feed comes back on screen.
     */
    public void stopCurrentPlayer() {
        swipeToRefreshView.setEnabled(viewPager.getCurrentItem() == 0);
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.collapse();
        }
        adapter.stopCurrentCard();
    }

    public void resumeAllPlayers() {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.resume();
        }
    }

    public void pauseAllCards() {
        GenericCardHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.pause();
        }
    }

    @OnClick(R.id.gototop_view)
    public void goToTopViewClicked() {
        viewPager.setCurrentItem(0, true);
    }

    // ---- CardScreenListener ----

    @Override
    public void onCardUpdated(int position, boolean viewed, GenericCard card) {
        cardTracker.updateCardState(position, viewed, card, isInPip());
        if (isInPip() && getHomeActivity() != null) {
            getHomeActivity().updatePictureInPicture();
        }
    }

    @Override
    public void onCardAction(GenericCard card, int position, String source) {
        cardTracker.shareCard(getActivity(), card, position, source);
    }

    @Override
    public void onPlayerReady(TrackingMediaPlayer player, boolean autoStart) {
    }

    @Override
    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * A card opening a panel takes the whole screen, so the home bottom bar fades out.
     */
    @Override
    public void setFullscreen(boolean isFullScreen) {
        HomeNewActivity home = getHomeActivity();
        if (home == null) {
            return;
        }
        if (isFullScreen) {
            home.hideBottomActionsAlpha();
        } else {
            home.setBottomBarAlpha(1);
        }
    }

    /**
     * The card's more icon: the home screen's card sheet (edit, delete, report).
     */
    @Override
    public void onSectionLoaded(boolean userPost, CardData cardData, int position, boolean editable) {
        HomeNewActivity home = getHomeActivity();
        if (home != null) {
            home.bindCardActions(new FeedItem(userPost, cardData, position, editable,
                    cardData != null ? cardData.isEditable() : false,
                    cardData != null ? cardData.getLocationName() : ""));
        }
    }

    /**
     * True when no card follows this position, so the card loops instead of handing over.
     */
    @Override
    public boolean isCardVisible(int position) {
        return position >= adapter.getCount() - 1;
    }

    @Override
    public TrackingMediaPlayer getPlayerHolder() {
        return new TrackingMediaPlayer();
    }

    /**
     * Taps on a card first close an open card sheet or plus menu; true when one was closed.
     */
    @Override
    public boolean isPlaying() {
        HomeNewActivity home = getHomeActivity();
        return home != null && home.closeOverlays();
    }

    /**
     * A card may play while the feed is on screen (or in picture-in-picture) and it is the current
     * page. Cards are matched by the hash of their root card id, as the players pass it.
     */
    @Override
    public boolean isItemVisible(long tabHash) {
        if (!resumed && !isInPip()) {
            return false;
        }
        GenericCardHolder holder = getCurrentHolder();
        return holder != null && holder.getCardKey() != null && holder.getCardKey().hashCode() == tabHash;
    }

    /**
     * The first card started: hints once that the next card is a swipe away.
     */
    @Override
    public void onPlayStarted() {
        HomeNewActivity home = getHomeActivity();
        if (home != null && !swipeHintShown && MainApplication.getPrefs().isShowSwipePugmark() && adapter.getCount() > 1) {
            swipeHintShown = true;
            home.setSwipeHint(true);
        }
    }

    /**
     * A card expanded for picture-in-picture: the window takes its size and controls.
     */
    @Override
    public void onResume2() {
        HomeNewActivity home = getHomeActivity();
        if (home != null) {
            home.updatePictureInPicture();
        }
    }

    /**
     * The card's autoplay countdown ran out: the next card plays.
     */
    @Override
    public void onPlaybackStopped() {
        HomeNewActivity home = getHomeActivity();
        if (home != null) {
            home.showNextCard();
            if (home.isInPictureInPictureMode()) {
                home.updatePictureInPicture();
            }
        }
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    // ---- PagedListener ----

    /**
     * Each newly shown card: when it has replies but none stored, their first page is fetched.
     */
    @Override
    public void onLoadMore() {
        GenericCard card = adapter.getCard(viewPager.getCurrentItem());
        if (card != null && card.getReplyCount() > 0 && AppUtils.isEmptyCollection(RealmHelper.getInstance().getReplies(card))) {
            MainApplication.getInstance().getAppComponent().getTaskLauncher().startLoginWithCredentials(card.getId(), "");
        }
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    /**
     * Near the end of the feed: the next page, while the server reports more.
     */
    @Override
    public void onRefresh() {
        if (MainApplication.getPrefs().isReloadRequiredForMainFeed()) {
            MainApplication.getInstance().getAppComponent().getTaskLauncher().startCacheWarm();
        }
    }

    // ---- NavigationHost ----

    @Override
    public void closeDrawer() {
        HomeNewActivity home = getHomeActivity();
        if (home != null) {
            home.closeOverlays();
        }
    }

    @Override
    public HomeNewActivity.HomeTab getNavigationItem() {
        HomeNewActivity home = getHomeActivity();
        return home == null ? null : home.getCurrentTab();
    }

    // ---- Events ----

    /**
     * Cards from a feed task. They are stored; the pager follows the stored feed. A refresh the
     * user asked for, or priority cards from a notification, open at the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(final CardModels.CardFeedParams feedParams) {
        EventBus.getDefault().removeStickyEvent(feedParams);
        swipeToRefreshView.setRefreshing(false);
        if (!AppUtils.isEmptyCollection(feedParams.getCards())) {
            RealmHelper.getInstance().saveCards(feedParams.getCards());
        }
        // After the pager has taken the stored change; on the fragment's handler, so a view destroyed meanwhile drops it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean empty = adapter.getCount() == 0;
                showLoading(false);
                errorContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (feedParams.isShuffled() && !empty) {
                    viewPager.setCurrentItem(0, false);
                }
                markCurrentCard(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * A page of a card's replies: kept in the store, and the adapter hands it to that card's view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardModels.CardListPage page) {
        adapter.setPendingState(page);
        if (!AppUtils.isEmptyCollection(page.getCards())) {
            RealmHelper.getInstance().saveCards(page.getCards());
        }
        RealmHelper.getInstance().setReplyInfo(page.getCurrentPageId(), page.getCount(), page.getNextPageId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorInLoadingFeed(CardModels.TagHolder tagHolder) {
        swipeToRefreshView.setRefreshing(false);
        showLoading(false);
        if (adapter.getCount() == 0) {
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            UiHelper.showToast(getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.default_error_message));
        }
    }

    /**
     * Back online: an empty feed loads again.
     */
    @Subscribe
    public void onNetworkAvailableEvent(CardModels.VoidPayload event) {
        if (adapter != null && adapter.getCount() == 0) {
            showLoading(true);
            refreshFeed(false);
        }
    }

    /**
     * A notification promoted a card to the top of the feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void scrollToTopFromNotification(CardModels.PendingPlaceholder placeholder) {
        EventBus.getDefault().removeStickyEvent(placeholder);
        adapter.refresh();
        viewPager.setCurrentItem(0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(CardModels.LabeledCount reportCount) {
        UiHelper.hideProgressDialog((AppCompatActivity) getActivity());
        UiHelper.showToast(getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.reported_succesfully));
        refreshCurrentCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(CardModels.UrlHolder urlHolder) {
        UiHelper.hideProgressDialog((AppCompatActivity) getActivity());
        UiHelper.showToast(getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.report_fail_msg));
        refreshCurrentCard();
    }

    /**
     * An upload started: the strip shows its thumbnail while the video is prepared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVideoUpload(CardModels.ActionLabels upload) {
        uploadId = upload.getTertiary();
        uiHandler.removeCallbacks(hideUploadViewRunnable);
        uploadViewRoot.setVisibility(View.VISIBLE);
        uploadView.setVisibility(View.VISIBLE);
        uploadReviewMessage.setVisibility(View.GONE);
        preparingProgress.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadPercentage.setText("");
        UiHelper.loadImage(getActivity(), upload.getSecondary(), uploadThumb, null);
    }

    /**
     * Progress of the upload the strip shows. When it completes, the review note shows for a few
     * seconds; when it fails, the strip goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVideoUploadProgress(CardModels.ProgressUpdate progress) {
        if (uploadId == null || !uploadId.equals(progress.getMessage())) {
            return;
        }
        switch (progress.getStatus()) {
            case PROGRESS:
                uploadViewRoot.setVisibility(View.VISIBLE);
                preparingProgress.setVisibility(View.GONE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressBar.setProgress(progress.getPercent());
                uploadPercentage.setText(progress.getPercent() + "%");
                break;
            case COMPLETED:
                clearUploadEvents();
                uploadView.setVisibility(View.GONE);
                uploadReviewMessage.setVisibility(View.VISIBLE);
                uploadReviewMessage.setText(AppUtils.getStringOrNull(getActivity(), R.string.video_upload_successfull));
                uiHandler.postDelayed(hideUploadViewRunnable, UPLOAD_DONE_DISPLAY_MILLIS);
                break;
            case ERROR:
                clearUploadEvents();
                uploadViewRoot.setVisibility(View.GONE);
                UiHelper.showToast(getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.video_upload_error));
                break;
        }
    }

    /**
     * A finished upload is not shown again when the feed registers next time.
     */
    private void clearUploadEvents() {
        uploadId = null;
        EventBus.getDefault().removeStickyEvent(CardModels.ActionLabels.class);
        EventBus.getDefault().removeStickyEvent(CardModels.ProgressUpdate.class);
    }
}
