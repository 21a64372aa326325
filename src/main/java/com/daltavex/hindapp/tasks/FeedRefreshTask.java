/*
 * Refreshes the main feed from the server on a background thread and publishes the cards as a
 * sticky EventBus event rather than through a callback. refreshFeed sends the stored minimum
 * offset and the ids marked read-later. It reuses Realm copies whose version matches and fetches
 * the rest in one batch. Top-level cards get a new bucket one above the feed tab's highest, while
 * replies get bucket 0. Afterwards it stores the new offset and reload flag, marks read-later
 * cards read when the server reports sync done, and, with autoplay on, downloads videos of
 * top-ranked cards. A loading flag in preferences brackets the work.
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
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filled by the component's inject call in the constructor, or by FeedRefreshTaskAccessor.
 */
public class FeedRefreshTask extends AppAsyncTask {
    public ApiServices apiService;

    public FeedRefreshTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Always returns null; outcomes are reported through preferences, Realm and the sticky event.
     * On an exception, tenant cards are updated, the loading flag is cleared and the exception is
     * logged to Crashlytics.
     */
    public Void refreshFeed() {
        try {
            // Top-level cards qualify for prefetch up to twice the configured count: with a count
            // of 5, cards of rank 10 or less qualify. Replies use the reply count as is.
            int prefetchCnt = RemoteConfigManager.getInstance().getPrefetchCount() * 2;
            int replyPrefetchCnt = RemoteConfigManager.getInstance().getReplyPrefetchCount();
            List<String> cardsToPrefetch = new ArrayList<>();
            Map<String, Integer> rankByReplyId = new LinkedHashMap<>();
            int limit = RemoteConfigManager.getInstance().getUpdateLimit();
            String minOffset = MainApplication.getPrefs().getRealmMinOffset();
            AppPreferences prefs = MainApplication.getPrefs();
            if (!(AppUtils.isWithinTime(prefs.getLastOldFeedTime(), 30 * 1000))) {
                prefs.setLoadingOldFeed(false);
            }
            // The flag and timestamp are set before the request, so the 30 * 1000 window check on
            // the next call is measured from this start.
            prefs.setLoadingOldFeed(true);
            prefs.recordOldFeedTime();
            Map<String, String> parentIdByReplyId = new HashMap<>();
            // Read-later ids are sent with the request and are marked read afterwards only if the
            // server reports sync done.
            List<String> markedReadLaterIds = RealmHelper.getInstance().getMarkedReadLaterIds();
            retrofit2.Response<PagedCardResponse> cardMetaDataListResponse = apiService.getFeedApi()
                    .getFeedCards(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), false, false, minOffset, new CardIdsRequest(markedReadLaterIds))
                    .execute();
            if (cardMetaDataListResponse.isSuccessful()) {
                PagedCardResponse pagedCardResponse = cardMetaDataListResponse.body();
                String minCardId = pagedCardResponse.getMinCardId();
                List<CardItem> cardMetaDataList = pagedCardResponse.getCardMetaDataList();
                Gson gson = new Gson();
                ArrayList<GenericCard> cards = new ArrayList<>();
                Map<String, Integer> rankByFeedCard = new HashMap<>();
                ArrayList<String> cardsToFetch = new ArrayList<>();
                Map<String, CardItem> metaFieldsMap = new HashMap<>();
                // All top-level cards in this refresh share one new bucket: if the feed tab's
                // highest bucket is 3, they get 4.
                int feedCardBucket = RealmHelper.getInstance().getMaxBucket(AppConstants.ScreenTab.FEED_TAB.toString()) + 1;
                for (CardItem card : cardMetaDataList) {
                    if (RealmHelper.getInstance().hasCardVersion(card.getId(), card.getVersion())) {
                        GenericCard genericCard = RealmHelper.getInstance().getCard(card.getId());
                        // A Realm lookup that returns null is skipped, even though the version
                        // check matched.
                        if (genericCard != null) {
                            genericCard.setMetaFields(card);
                            // A cached card that is already shown keeps its old bucket, rank and
                            // uid unless remote config allows duplicates; either way it is added
                            // to the result.
                            if (!genericCard.getShowCard() || RemoteConfigManager.getInstance().isShowDuplicatesInFeed()) {
                                genericCard.setShowCard(true);
                                genericCard.setBucket(feedCardBucket);
                                int absoluteRank = 0;
                                // The rank is added to zero, so the absolute rank equals the
                                // server rank.
                                absoluteRank += card.getRank();
                                genericCard.setAbsoluteRank(absoluteRank);
                                genericCard.setUid();
                            }
                            cards.add(genericCard);
                            // Prefetch is judged on the card's absolute rank after the step above,
                            // so a card that kept its old rank is judged on that old rank.
                            if (genericCard.getAbsoluteRank() <= prefetchCnt && genericCard.isDoPrefetch()) {
                                cardsToPrefetch.add(genericCard.getVideoUrl());
                            }
                        }
                    } else {
                        cardsToFetch.add(card.getId());
                        int absoluteRank = 0;
                        absoluteRank += card.getRank();
                        rankByFeedCard.put(card.getId(), absoluteRank);
                        metaFieldsMap.put(card.getId(), card);
                    }
                    // Replies are checked against the REPLIES feed. Cached ones are tied to their
                    // parent and go into the same flat card list with bucket 0. Uncached ones are
                    // queued along with their parent id, rank and metadata.
                    if (card.getReplies() != null && card.getReplies().size() > 0) {
                        for (CardItem reply : card.getReplies()) {
                            if (RealmHelper.getInstance()
                                    .hasCardVersionInFeed(reply.getId(), reply.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                                GenericCard genericCard =
                                        RealmHelper.getInstance().getCard(reply.getId(), AppConstants.ScreenTab.REPLIES.toString());
                                if (genericCard != null) {
                                    genericCard.setMetaFields(reply);
                                    genericCard.setAbsoluteRank(reply.getRank());
                                    genericCard.setShowCard(true);
                                    genericCard.setParentId(card.getId());
                                    genericCard.setBucket(0);
                                    cards.add(genericCard);
                                    if (genericCard.getAbsoluteRank() <= replyPrefetchCnt && genericCard.isDoPrefetch()) {
                                        cardsToPrefetch.add(genericCard.getVideoUrl());
                                    }
                                }
                            } else {
                                parentIdByReplyId.put(reply.getId(), card.getId());
                                cardsToFetch.add(reply.getId());
                                int absoluteRank = 0;
                                absoluteRank += reply.getRank();
                                rankByFeedCard.put(reply.getId(), absoluteRank);
                                metaFieldsMap.put(reply.getId(), reply);
                            }
                        }
                    }
                }
                // get the objects
                if (!AppUtils.isEmptyCollection(cardsToFetch)) {
                    retrofit2.Response<CardObjMapResponse> cardObjMapResponseResponse =
                            apiService.getFeedApi().getCardObjects(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), new CardIdsRequest(cardsToFetch)).execute();
                    if (cardObjMapResponseResponse.isSuccessful()) {
                        Map<String, Object> cardObjMap = cardObjMapResponseResponse.body().getCardObjMap();
                        for (String cardId : cardObjMap.keySet()) {
                            Object o = cardObjMap.get(cardId);
                            String jsonString = gson.toJson(o);
                            GenericCard genericCard = GenericCard.getGenericCard(jsonString);
                            // When either media URL is empty, both are replaced from the nested
                            // data bundle in the card's data string.
                            if (TextUtils.isEmpty(genericCard.getVideoUrl()) ||
                                    TextUtils.isEmpty(genericCard.getThumbnailUrl())) {
                                Bundle bundle = AppUtils.parseBundle(genericCard.getDataStr());
                                if (bundle.getBundle("data") != null) {
                                    String video_url = bundle.getBundle("data").getString("video_url");
                                    String thumbnail_url = bundle.getBundle("data").getString("thumbnail_url");
                                    genericCard.setVideoUrl(video_url);
                                    genericCard.setThumbnailUrl(thumbnail_url);
                                }
                            }
                            if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                genericCard.setLocalFields(RealmHelper.getInstance().getCard(genericCard.getId()));
                            }
                            // Each fetched object gets the metadata, rank, new bucket and uid
                            // recorded for its id above.
                            genericCard.setMetaFields(metaFieldsMap.get(genericCard.getId()));
                            genericCard.setAbsoluteRank(rankByFeedCard.get(genericCard.getId()));
                            genericCard.setBucket(feedCardBucket);
                            genericCard.setUid();
                            // A reply card takes its parent id from the queue map when one was
                            // recorded, and its bucket is reset to 0, overriding the bucket set
                            // just above.
                            if (genericCard.isReplyCard()) {
                                String parentId = parentIdByReplyId.get(genericCard.getId());
                                if (!TextUtils.isEmpty(parentId)) {
                                    genericCard.setParentId(parentId);
                                }
                                genericCard.setBucket(0);
                                cards.add(genericCard);
                                if (genericCard.getAbsoluteRank() <= replyPrefetchCnt && genericCard.isDoPrefetch()) {
                                    cardsToPrefetch.add(genericCard.getVideoUrl());
                                }
                            } else {
                                cards.add(genericCard);
                                if (genericCard.getAbsoluteRank() <= prefetchCnt && genericCard.isDoPrefetch()) {
                                    cardsToPrefetch.add(genericCard.getVideoUrl());
                                }
                            }
                        }
                    }
                }
                // A non-empty minimum card id marks the main feed for reload and becomes the
                // offset sent on the next refresh; an empty one clears the reload flag.
                MainApplication.getPrefs().setReloadRequiredForMainFeed((!TextUtils.isEmpty(minCardId)));
                MainApplication.getPrefs().setRealmMinOffset(minCardId);
                // Posting the event sticky lets a subscriber that registers later still receive
                // this card list.
                EventBus.getDefault()
                        .postSticky(new CardModels.CardFeedParams(cards, AppConstants.ScreenTab.FEED_TAB.toString()));
                if (pagedCardResponse.isSyncDone()) {
                    RealmHelper.getInstance().markCardsRead(markedReadLaterIds);
                }
                // Downloads start only with autoplay enabled, and empty video URLs are skipped.
                if (MainApplication.getPrefs().isAutoplayEnabled() && !AppUtils.isEmptyCollection(cardsToPrefetch)) {
                    for (String videoUrl : cardsToPrefetch) {
                        if (!TextUtils.isEmpty(videoUrl)) {
                            AppUtils.downloadMedium(videoUrl);
                        }
                    }
                }
            } else {
                // On an unsuccessful response, tenant cards are updated and the HTTP message is
                // logged; the loading flag is still cleared below.
                RealmHelper.getInstance().updateTenantCards();
                Crashlytics.logException(new Throwable(cardMetaDataListResponse.message()));
            }
            prefs.setLoadingOldFeed(false);
        } catch (Exception e) {
            RealmHelper.getInstance().updateTenantCards();
            MainApplication.getPrefs().setLoadingOldFeed(false);
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override public Object compute() {
        return refreshFeed();
    }
}
