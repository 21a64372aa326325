/*
 * Loads one page of a feed's cards and either hands it to a subscriber or stores it. fetchCards
 * asks the feed API for the page's card metadata. Cards already stored in the REPLIES feed at the
 * same version are reused, and the rest are fetched by id in one batch request. Both groups get
 * the page's meta fields and rank, and videos of top-ranked cards may be prefetched. The list then
 * goes out as a CardListPage event if anyone subscribes, otherwise to RealmHelper.saveCards;
 * compute just runs fetchCards.
 */
package com.daltavex.hindapp.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.network.api.ApiServices;
import com.crashlytics.android.Crashlytics;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardsFetchTask extends AppAsyncTask {
    public ApiServices service;

    int totalCount;
    String feedKey;
    /**
     * Fixed in the constructor, so it still describes the requested page after minCardId has been
     * overwritten by the response.
     */
    boolean isFirstPage;
    /**
     * Paging cursor: it starts as the caller's value and is replaced by the response's min card
     * id, which is what the event carries onward.
     */
    String minCardId;

    public CardsFetchTask(String feedKey, String minCardId) {

        this.feedKey = feedKey;
        this.minCardId = minCardId;
        this.isFirstPage = TextUtils.isEmpty(minCardId);
        // Injection fills service, which both API calls in fetchCards need.
        MainApplication.getInstance().getAppComponent().inject(this);
    }


    public Void fetchCards() {
        try {
            String deviceId = AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken());

            retrofit2.Response<PagedCardResponse> response = service.getFeedApi().getCardPage(deviceId, feedKey, minCardId).execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                // Reused cards enter this list first and fetched ones after, in the map's
                // iteration order; nothing here sorts it by rank.
                List<GenericCard> cards = new ArrayList<>();
                PagedCardResponse pagedCardResponse = response.body();

                // The cursor and total are overwritten before any card is processed, so the posted
                // event carries the next page's cursor.
                minCardId = pagedCardResponse.getMinCardId();
                totalCount = pagedCardResponse.getTotalCount();

                List<CardItem> cardItems = pagedCardResponse.getCardMetaDataList();
                // A missing metadata list counts as empty, which still yields an empty page that
                // is posted or saved.
                if (cardItems == null) {
                    cardItems = new ArrayList<>();
                }

                // Maps each id still to be fetched to its metadata item, so the fetched card can
                // later get its rank and meta fields.
                Map<String, CardItem> cardVersionMap = new HashMap<>();
                List<String> cardIds = new ArrayList<>();

                // Cards already stored at the same version are reused; the others are fetched by id
                for (CardItem item: cardItems) {
                    if (RealmHelper.getInstance().hasCardVersionInFeed(item.getId(), item.getVersion(), AppConstants.ScreenTab.REPLIES.name())) {
                        GenericCard genericCard = RealmHelper.getInstance().getCard(item.getId(), AppConstants.ScreenTab.REPLIES.name());
                        genericCard.setMetaFields(item);
                        genericCard.setAbsoluteRank(item.getRank());
                        genericCard.setShowCard(true);
                        genericCard.setBucket(0);
                        cards.add(genericCard);
                    }
                    else {
                        cardIds.add(item.getId());
                        cardVersionMap.put(item.getId(), item);
                    }
                }

                // Only cards that could not be reused are requested; if all were stored, no second
                // request is made.
                if (!AppUtils.isEmptyCollection(cardIds)) {
                    CardIdsRequest cardIdsRequest = new CardIdsRequest(cardIds);
                    retrofit2.Response<CardObjMapResponse> cardsResponse = service.getFeedApi().getCardsByIds(AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken()), cardIdsRequest).execute();
                    // If the batch request fails, the page goes out with the reused cards alone.
                    if (cardsResponse.isSuccessful()) {
                        Map<String, Object> cardObjMap = cardsResponse.body().getCardObjMap();
                        for (String key : cardObjMap.keySet()) {

                            // Each map value is turned back into JSON with Gson and parsed as a
                            // GenericCard for the REPLIES tab.
                            GenericCard genericCard = GenericCard.getGenericCard(gson.toJson(cardObjMap.get(key)), AppConstants.ScreenTab.REPLIES.name());

                            // When either media URL is empty, both are read from the data bundle
                            // inside the card's data string; without that bundle the card keeps
                            // what it had.
                            if (TextUtils.isEmpty(genericCard.getVideoUrl()) || TextUtils.isEmpty(genericCard.getThumbnailUrl())) {
                                Bundle b = AppUtils.parseBundle(genericCard.getDataStr());
                                if (b.getBundle("data") != null) {
                                    genericCard.setVideoUrl(b.getBundle("data").getString("video_url"));
                                    genericCard.setThumbnailUrl(b.getBundle("data").getString("thumbnail_url"));
                                }
                            }

                            // A locally held copy lends its local fields to the fresh server copy.
                            if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                genericCard.setLocalFields(RealmHelper.getInstance().getStoredCard(genericCard.getId()));
                            }

                            genericCard.setShowCard(true);
                            // Metadata is looked up by the card's own id, tying each fetched card
                            // back to the page item that asked for it.
                            genericCard.setMetaFields(cardVersionMap.get(genericCard.getId()));
                            genericCard.setAbsoluteRank(cardVersionMap.get(genericCard.getId()).getRank());
                            cards.add(genericCard);
                        }
                    }

                }


                // Highest rank eligible for prefetch; with a value of 3, flagged cards ranked 3 or
                // lower have their videos downloaded.
                int videoPrecacheCount = RemoteConfigManager.getInstance().getReplyPrefetchCount();

                // Prefetch the videos of the top-ranked cards
                if (MainApplication.getPrefs().isVideoPrefetchEnabled() && !AppUtils.isEmptyCollection(cards)) {
                    for (GenericCard card: cards) {

                        if (card.isDoPrefetch() && card.getAbsoluteRank() <= videoPrecacheCount) {
                            String videoUrl = card.getVideoUrl();
                            if (!TextUtils.isEmpty(videoUrl)) {
                                AppUtils.downloadMedium(videoUrl);
                            }
                        }
                    }
                }

                // Hand the page to a subscriber if there is one, else store the cards
                if (EventBus.getDefault().hasSubscriberForEvent(CardModels.CardListPage.class)) {
                    EventBus.getDefault().post(new CardModels.CardListPage(feedKey, cards, minCardId, totalCount, isFirstPage));
                }
                else {
                    // With a subscriber the cards are only posted, not saved here.
                    RealmHelper.getInstance().saveCards(cards);
                }

            }

        } catch (Exception e) {
            // Any exception ends the run: it is logged, and nothing not yet posted or saved will
            // be.
            Crashlytics.logException(e);
        }
        return null;
    }

    public boolean matchesFeedKey(String feedKey) {
        // Case-insensitive match of the given key against this task's key; a null argument throws.
        return feedKey.equalsIgnoreCase(this.feedKey);
    }

    @Override
    public Object compute() {
        return fetchCards();
    }
}
