/*
 * Loads the main feed from the server and publishes it as a sticky CardFeedParams event for the
 * feed tab. When cache sync is on, compute sends the read-later ids with the request. It then
 * either builds cards straight from inline card objects (lazy load), or reuses stored cards whose
 * version matches and downloads the rest, replies included, in a second call. Along the way it
 * gathers video URLs of top-ranked cards, updates feed-related preferences, and downloads those
 * URLs when autoplay is on. A failed response or any exception posts a TagHolder for the feed tab
 * instead, and a Firebase trace times the whole run.
 */
package com.daltavex.hindapp.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.Language;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FeedRefreshTask2 extends AppAsyncTask<Void> {
    /**
     * Taken from the feed response and stored as the realm min offset. A non-empty value also sets
     * the reload-required flag.
     */
    private String minCardId;
    /**
     * Set from the handleStateUpdate argument. When true, read-later ids are sent with the request
     * and may be marked read afterwards.
     */
    private boolean syncCache;
    /**
     * compute shadows this with a local locale string of the same name, which is what it sends to
     * the API.
     */
    private Language tenant;
    private boolean unused;
    private boolean onboardingPending;
    private boolean userRefresh;
    private boolean lazyLoad;

    @Inject
    public ApiServices api;

    public FeedRefreshTask2(boolean always, boolean handleStateUpdate, Language tenant, boolean userRefresh, boolean lazyLoad) {
        super();
        // Pending whenever the ONBOARDING_COMPLETED preference is absent or false, and sent as a
        // flag in the feed request.
        this.onboardingPending = !MainApplication.getPrefs().getBoolean("ONBOARDING_COMPLETED", false);
        this.syncCache = handleStateUpdate;
        this.tenant = tenant;
        this.userRefresh = userRefresh;
        this.unused = false;
        this.lazyLoad = lazyLoad;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Void compute() {
        // The trace carries the user_refresh and tenant attributes and is stopped after the
        // try/catch on both the success and the failure path.
        Trace trace = FirebasePerformance.getInstance().newTrace("feed_refresh");
        trace.start();
        try {
            trace.putAttribute("user_refresh", String.valueOf(userRefresh));
            trace.putAttribute("tenant", String.valueOf(tenant));
            // Rank cut-off for prefetching main cards. For example, a prefetch count of 5 gives
            // 10, so a card ranked 7 with doPrefetch is queued and one ranked 12 is not.
            int feedLimit = RemoteConfigManager.getInstance().getPrefetchCount() * 2;
            // Replies use their own cut-off, taken unchanged from the reply prefetch count.
            int replyFeedLimit = RemoteConfigManager.getInstance().getReplyPrefetchCount();
            RemoteConfigManager.getInstance().getUpdateLimit();
            AppPreferences appPreferences = MainApplication.getPrefs();
            List<String> prefetchList = new ArrayList<>();
            // Stays empty unless syncCache is on. The empty list is still sent as the request
            // body.
            List<String> cacheCache = new ArrayList<>();
            Map<String, String> replyIdsMap = new HashMap<>();
            if (syncCache) {
                cacheCache = RealmHelper.getInstance().getMarkedReadLaterIds();
            }
            // Cleared before the request is made, so it stays cleared even when the request fails.
            appPreferences.putBoolean("FEED_INVALIDATED", false);
            String tenant = AppUtils.getLocaleString(this.tenant);
            CardIdsRequest request = new CardIdsRequest(cacheCache);
            retrofit2.Response<PagedCardResponse> cardResponse = api.getFeedApi().fetchFeed(tenant, onboardingPending, lazyLoad, null, request).execute();
            if (cardResponse.isSuccessful()) {
                Gson gson = new Gson();
                ArrayList<GenericCard> genericCards = new ArrayList<>();
                PagedCardResponse feedResponse = cardResponse.body();
                // Stored here and again after the cards are built, at which point it also drives
                // the reload-required flag.
                minCardId = feedResponse.getMinCardId();
                appPreferences.setRealmMinOffset(minCardId);
                List<CardItem> feedItems = feedResponse.getCardMetaDataList();
                if (feedItems == null) {
                    feedItems = new ArrayList<>();
                }
                // In lazy load, each metadata item carries its full card object, so there is no
                // store lookup, no second call and no reply handling, and no prefetch URLs are
                // gathered.
                if (lazyLoad) {
                    for (CardItem cardItem : feedItems) {
                        GenericCard genericCard = GenericCard.getGenericCard(gson.toJson(cardItem.getCardObj()));
                        genericCard.setAbsoluteRank(cardItem.getRank());
                        genericCard.setMetaFields(cardItem);
                        genericCard.setAbsoluteRank(cardItem.getRank());
                        genericCards.add(genericCard);
                    }
                } else {
                    Map<String, CardItem> metadataMap = new HashMap<>();
                    List<String> requestCards = new ArrayList<>();
                    for (CardItem cardItem : feedItems) {
                        // A stored card is reused only when its version matches. It is shown in
                        // bucket 0 with the rank from the metadata, and its video URL is queued
                        // when it falls within feedLimit.
                        if (RealmHelper.getInstance().hasCard(cardItem.getId(), cardItem.getVersion())) {
                            GenericCard card = RealmHelper.getInstance().getCard(cardItem.getId());
                            if (card != null) {
                                card.setMetaFields(cardItem);
                                card.setAbsoluteRank(cardItem.getRank());
                                card.setShowCard(true);
                                card.setBucket(0);
                                genericCards.add(card);
                                if (card.getAbsoluteRank() <= feedLimit && card.isDoPrefetch()) {
                                    prefetchList.add(card.getVideoUrl());
                                }
                            }
                        } else {
                            requestCards.add(cardItem.getId());
                            metadataMap.put(cardItem.getId(), cardItem);
                        }
                        // Stored replies get the enclosing card as their parent. One that the
                        // store cannot return is skipped with continue rather than downloaded.
                        if (cardItem.getReplies() != null && cardItem.getReplies().size() > 0) {
                            for (CardItem item : cardItem.getReplies()) {
                                if (RealmHelper.getInstance().hasCardVersionInFeed(item.getId(), item.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                                    GenericCard card = RealmHelper.getInstance().getCard(item.getId(), AppConstants.ScreenTab.REPLIES.toString());
                                    if (card == null) {
                                        continue;
                                    }
                                    card.setMetaFields(item);
                                    card.setAbsoluteRank(item.getRank());
                                    card.setShowCard(true);
                                    card.setBucket(0);
                                    card.setParentId(cardItem.getId());
                                    genericCards.add(card);
                                    if (card.getAbsoluteRank() <= replyFeedLimit && card.isDoPrefetch()) {
                                        prefetchList.add(card.getVideoUrl());
                                    }
                                } else {
                                    // Remembers the parent of each reply that must be downloaded,
                                    // because the parsed card object does not carry it.
                                    replyIdsMap.put(item.getId(), cardItem.getId());
                                    requestCards.add(item.getId());
                                    metadataMap.put(item.getId(), item);
                                }
                            }
                        }
                    }
                    if (!AppUtils.isEmptyCollection(requestCards)) {
                        request = new CardIdsRequest(requestCards);
                        retrofit2.Response<CardObjMapResponse> objResponse = api.getFeedApi()
                                .fetchCardsByIds(tenant, request).execute();
                        if (objResponse.isSuccessful()) {
                            Map<String, Object> objMap = objResponse.body().getCardObjMap();
                            for (String key : objMap.keySet()) {
                                Object object = objMap.get(key);
                                String objectString = gson.toJson(object);
                                GenericCard card = GenericCard.getGenericCard(objectString);
                                // When either URL is missing, both are overwritten from the nested
                                // "data" bundle of the card's data string, as long as that bundle
                                // exists.
                                if (TextUtils.isEmpty(card.getVideoUrl()) || TextUtils.isEmpty(card.getThumbnailUrl())) {
                                    Bundle bundle = AppUtils.parseBundle(card.getDataStr());
                                    if (bundle.getBundle("data") != null) {
                                        card.setVideoUrl(bundle.getBundle("data").getString("video_url"));
                                        card.setThumbnailUrl(bundle.getBundle("data").getString("thumbnail_url"));
                                    }
                                }
                                if (RealmHelper.getInstance().hasCard(card.getId())) {
                                    GenericCard oldCard = RealmHelper.getInstance().getCard(card.getId());
                                    card.setLocalFields(oldCard);
                                }
                                // Assumes each returned key was among requestCards. A card without
                                // metadata throws here, and the whole refresh then ends in the
                                // catch, which reports failure.
                                card.setMetaFields(metadataMap.get(card.getId()));
                                card.setAbsoluteRank(metadataMap.get(card.getId()).getRank());
                                // Downloaded replies are measured against replyFeedLimit and main
                                // cards against feedLimit when deciding whether to prefetch.
                                if (card.isReplyCard()) {
                                    String parentId = replyIdsMap.get(card.getId());
                                    if (!TextUtils.isEmpty(parentId)) {
                                        card.setParentId(parentId);
                                    }
                                    genericCards.add(card);
                                    if (card.getAbsoluteRank() <= replyFeedLimit && card.isDoPrefetch()) {
                                        prefetchList.add(card.getVideoUrl());
                                    }
                                } else {
                                    if (card.getAbsoluteRank() <= feedLimit && card.isDoPrefetch()) {
                                        prefetchList.add(card.getVideoUrl());
                                    }
                                    genericCards.add(card);
                                }
                            }
                        }
                    }
                }
                // These preferences are updated only after a successful feed response.
                MainApplication.getPrefs().setLastFeedLoadTime(System.currentTimeMillis());
                MainApplication.getPrefs().setReloadRequiredForMainFeed(!TextUtils.isEmpty(minCardId));
                MainApplication.getPrefs().setRealmMinOffset(minCardId);
                boolean isUserRefresh = userRefresh;
                // Low-priority stored cards are hidden only when there are cards to show, so an
                // empty result leaves them alone.
                if (!AppUtils.isEmptyCollection(genericCards)) {
                    RealmHelper.getInstance().hideLowPriorityCards();
                }
                // Posted without checking for subscribers. Being sticky, it reaches a feed screen
                // that subscribes later.
                EventBus.getDefault().postSticky(new CardModels.CardFeedParams(genericCards, AppConstants.ScreenTab.FEED_TAB.toString(), isUserRefresh, userRefresh));
                // Read-later ids are marked read only when the server reports the sync as done.
                // Otherwise they are left as they are.
                if (syncCache && feedResponse.isSyncDone()) {
                    RealmHelper.getInstance().markCardsRead(cacheCache);
                }
                // Downloads happen in this background task, one URL at a time, and only with
                // autoplay on. Empty URLs are skipped.
                if (MainApplication.getPrefs().isAutoplayEnabled() && !AppUtils.isEmptyCollection(prefetchList)) {
                    for (String image : prefetchList) {
                        if (!TextUtils.isEmpty(image)) {
                            AppUtils.downloadMedium(image);
                        }
                    }
                }
            } else {
                // A plain, non-sticky TagHolder signals failure, so only subscribers present at
                // this moment see it.
                if (EventBus.getDefault().hasSubscriberForEvent(CardModels.TagHolder.class)) {
                    EventBus.getDefault().post(new CardModels.TagHolder(AppConstants.ScreenTab.FEED_TAB.toString())); // indicates failure
                }
            }
        } catch (Exception e) {
            if (EventBus.getDefault().hasSubscriberForEvent(CardModels.TagHolder.class)) {
                EventBus.getDefault().post(new CardModels.TagHolder(AppConstants.ScreenTab.FEED_TAB.toString()));
            }
            Crashlytics.logException(e);
        }
        trace.stop();
        return null;
    }


    /**
     * onPostExecute routes through this method, which runs the base class's onPostExecute. A
     * subclass that overrides it replaces that step.
     */
    protected void handleFeedResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleFeedResult(result);
    }
}
