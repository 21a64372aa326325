/*
 * Tracks which card a pager shows and for how long, and feeds analytics, preferences and a batch
 * of card ids to be marked read. updateCardState is the main entry point. It first closes the
 * outgoing card's timing in endViewing, then starts timing the new card, then checks whether
 * paging is near the end of the loaded cards. The current card, its position and its start time
 * are shared across calls, and position -1 or a start time of 0 means nothing is being timed. On
 * the feed tab, viewed card ids collect in pendingCardIds and are written in one call by
 * flushPendingCards. onVisibilityChanged pauses and resumes timing when the screen is hidden or
 * shown.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.bottomsheet.SharerBottomSheet;
import com.daltavex.hindapp.ui.callbacks.PagedListener;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedCardTracker {

    private GenericCard currentCard;
    private Activity activity;
    /**
     * -1 means no card is being tracked, and endViewing and restartViewing then do nothing.
     */
    private int position = -1;
    /**
     * 0 means timing is stopped. It is set to the current time by startViewing and when the screen
     * becomes visible.
     */
    private long startTime = 0l;
    private PagedListener feedAdapter;
    private AppConstants.ScreenTab tab;
    Map<AppConstants.ScreenTab, Integer> tabCardCounts = new HashMap();
    /**
     * Feed-tab card ids waiting to be marked read. Adds are not checked for duplicates.
     */
    List<String> pendingCardIds = new ArrayList<>();
    private AppPreferences cardManager;

    public FeedCardTracker(Activity activity, PagedListener feedAdapter, AppConstants.ScreenTab tab) {
        this.activity = activity;
        this.feedAdapter = feedAdapter;
        this.tab = tab;
        cardManager = MainApplication.getPrefs();
        currentCard = null;
        position = -1;
        startTime = 0l;
    }

    /**
     * Always asks the adapter to load more. It flushes and refreshes only when the page is past
     * the first and within retryLimit of the loaded count. With count 20 and retryLimit 5,
     * position 16 leaves 4 and triggers; position 15 leaves 5 and does not.
     */
    private void onPagePositionChanged(int pagePosition) {
        int count = this.feedAdapter.getCount();
        this.feedAdapter.onLoadMore();
        if (pagePosition > 0 && pagePosition < count && count - pagePosition < AppConstants.retryLimit) {
            if (this.tab == AppConstants.ScreenTab.FEED_TAB) {
                flushPendingCards();
            }
            this.feedAdapter.onRefresh();
        }
    }

    /**
     * Does nothing unless it gets a non-negative position and a card, so a reset tracker stays
     * idle. On the feed tab, processLastCard (the swipe flag from updateCardState) decides whether
     * the card is saved as the last open card.
     */
    private void startViewing(int position, GenericCard currentCard, boolean processLastCard) {
        if (position >= 0 && currentCard != null) {
            this.startTime = System.currentTimeMillis();
            this.position = position;
            this.currentCard = currentCard;
            if (this.tab == AppConstants.ScreenTab.FEED_TAB) {
                if (processLastCard) {
                    cardManager.setLastOpenCard(this.currentCard.getId());
                }
                cardManager.recordCardOpenTime();
            }
            cardManager.incrementCardCount();
            AnalyticsHelper.trackScreenView(activity, this.currentCard.getId() + ":" + this.currentCard.getTitle());
        }
    }

    /**
     * Acts only while a valid card is tracked with a running start time. Feed-tab cards are queued
     * for read marking whatever the duration. Analytics sees only views longer than 200 ms, and
     * the logged time is capped at the remote maximum in minutes times 60000; a maximum of 5 caps
     * it at 300000 ms.
     */
    private void endViewing(boolean isSwipeEvent, boolean toastAds) {
        if (!(this.position == -1 || this.startTime <= 0 || currentCard == null || !currentCard.isValid())) {
            long timeSpent = System.currentTimeMillis() - this.startTime;
            if (this.tab == AppConstants.ScreenTab.FEED_TAB) {
                pendingCardIds.add(currentCard.getId());
            }
            if (timeSpent > 200) {
                AnalyticsHelper.logCardView(currentCard, position, Math.min(timeSpent, RemoteConfigManager.getInstance().getAnalyticsMaxTimeSpent() * 60000L), isSwipeEvent, toastAds);
            }
        }
    }

    /**
     * Adds the saved last open card id on every flush, then sends all queued ids in one
     * markCardsReadLater call. The queue is cleared only after that call returns, so if it throws,
     * the error is logged and the ids stay queued for the next flush.
     */
    public void flushPendingCards() {
        try {
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getLastOpenCard())) {
                pendingCardIds.add(MainApplication.getPrefs().getLastOpenCard());
            }
            if (!AppUtils.isEmptyCollection(pendingCardIds)) {
                RealmHelper.getInstance().markCardsReadLater(pendingCardIds.toArray(new String[pendingCardIds.size()]));
                pendingCardIds.clear();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * The order matters: the outgoing card must be logged with its own start time before
     * startViewing overwrites the position, card and start time.
     */
    public void updateCardState(int pagePosition, boolean isSwipeEvent, GenericCard card, boolean toastAds) {
        endViewing(isSwipeEvent, toastAds);
        startViewing(pagePosition, card, isSwipeEvent);
        onPagePositionChanged(pagePosition);
    }

    /**
     * Builds a text share intent when the card has no media. Otherwise it builds a video/mp4 file
     * intent pointing at the downloaded copy of cached media, or at sample.mp4 in the video cache
     * dir. It then logs the share and shows the share bottom sheet. The activity must be an
     * AppCompatActivity, and any failure is only logged.
     */
    public void shareCard(Activity activity, GenericCard card, int index, String source) {
        if (card != null) {
            try {
                String shareText = card.getShareText();
                String shareMedia = card.getShareMedia();
                Intent intent;
                if (TextUtils.isEmpty(shareMedia)) {
                    intent = ShareUtils.createTextShareIntent(activity, shareText);
                } else {
                    File generatedFile;
                    String randomFile = "sample.mp4";
                    String fileToSave;
                    boolean isCached = AppUtils.isCachedFile(shareMedia);
                    if (isCached) {
                        fileToSave = AppUtils.getDownloadedFilePath(shareMedia);
                        if (TextUtils.isEmpty(fileToSave)) {
                            generatedFile = new File(MainApplication.getInstance().getVideoCacheDir(), randomFile);
                            fileToSave = generatedFile.getPath();
                        }

                    } else {
                        generatedFile = new File(MainApplication.getInstance().getVideoCacheDir(), randomFile);
                        fileToSave = generatedFile.getPath();
                    }

                    intent = ShareUtils.createFileIntent(activity, new File(fileToSave));
                    intent.setType("video/mp4");
                }

                AnalyticsHelper.logShareEvent(card, index);
                SharerBottomSheet bottomSheet = SharerBottomSheet.newInstance(true, activity, intent, shareMedia, shareText, card, index, source);

                bottomSheet.show(((AppCompatActivity) activity).getSupportFragmentManager(), SharerBottomSheet.class.getCanonicalName());
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    public void addPendingCard(GenericCard card) {
        if (card != null && !TextUtils.isEmpty(card.getId())) {
            pendingCardIds.add(card.getId());
        }
    }

    /**
     * On the feed tab, a card whose feed id matches the feed tab's name is saved as the last open
     * card. The current view is then closed, and timing restarts when the screen is visible or
     * stops at 0 when it is hidden, so time spent hidden is never logged.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (currentCard != null && tab == AppConstants.ScreenTab.FEED_TAB && AppConstants.ScreenTab.FEED_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            cardManager.setLastOpenCard(currentCard.getId());
            cardManager.recordCardOpenTime();
        }
        endViewing(false, isVisible);
        startTime = isVisible ? System.currentTimeMillis() : 0l;

    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the tracker to idle until updateCardState supplies a new card.
     */
    public void reset() {
        currentCard = null;
        position = -1;
        startTime = 0l;
    }

    /**
     * Resumes timing the current card without saving it as the last open card. It does nothing
     * after reset because position is -1.
     */
    public void restartViewing() {
        startViewing(position, currentCard, false);
    }
}
