/*
 * Loads the daily rankings and builds ranked district and state card lists from them, then hands
 * the result to a callback. Users are sorted by rank. For each ranked card, a locally stored copy
 * at the same version is reused. All other ids go into one batch request, and the returned JSON is
 * turned into GenericCard objects. Both card lists are then sorted by rank and written back onto
 * the rankings object. listData is filled during compute and read in onPostExecute, where
 * deliverResult passes it to the listener with a success flag.
 */
package com.daltavex.hindapp.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.DailyRankings;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.RankedCard;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Task to load the daily district and state rankings along with their cards
 */
public class DistrictListTask extends AppAsyncTask<Boolean> {
    /**
     * Holds the rankings response body. It stays null if the first request fails before a
     * response. After an exception later on, it is still passed to the listener with a false
     * result.
     */
    private DailyRankings listData;
    /**
     * May be null, in which case the results are not delivered anywhere.
     */
    private ResultCallback<DailyRankings> listener;

    /**
     * Package-private so that DistrictListInjector in the same package can assign it. It is used
     * for both the rankings request and the card batch request.
     */
    ApiServices apiService;

    /**
     * Re-serializes each value of the card object map so GenericCard.getGenericCard can parse it
     * from JSON.
     */
    private Gson gson = new Gson();

    public DistrictListTask(ResultCallback<DailyRankings> listener) {
        this.listener = listener;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean compute() {
        return loadDistrictAndStateLists();
    }

    /**
     * Returns true only when the rankings request succeeds and every later step completes. A
     * failed card batch request still returns true, but cards not stored locally are then missing
     * from the lists. Any exception returns false.
     */
    public Boolean loadDistrictAndStateLists() {
        try {

            // Cards that must be fetched are mapped by id, one map per list. A card ranked in both
            // lists can then take each list's rank metadata separately.
            Map<String, CardItem> districCardMap = new HashMap<>();
            Map<String, CardItem> stateCardMap = new HashMap<>();

            // A single id list serves the batch request for both lists. An id missing locally that
            // appears in both lists is added twice.
            List<String> cardIds = new ArrayList<>();
            List<RankedCard> districListRankedCards = new ArrayList<>();
            List<RankedCard> stateRankedLists = new ArrayList<>();

            retrofit2.Response<DailyRankings> response = apiService.getFeedApi().getDailyRankings(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant())).execute();
            if (response.isSuccessful()) {
                // A null body makes the getUserList call below throw, and that is caught as a
                // failure.
                listData = response.body();

                List<UserItem> users = listData.getUserList();
                if (users != null && users.size() > 0) {
                    // Users are sorted ascending by rank with AppUtils.compareInts, and the sorted
                    // list is set back on listData.
                    Collections.sort(users, new Comparator<UserItem>() {
                        @Override
                        public int compare(UserItem o1, UserItem o2) {
                            return AppUtils.compareInts(o1.getRank(), o2.getRank());
                        }
                    });

                    listData.setUserList(users);
                }


                List<CardItem> cardItems = null;
                //districlist
                //create districList Map
                cardItems = listData.getDistricList();
                if (!AppUtils.isEmptyCollection(cardItems)) {
                    Iterator<CardItem> it = cardItems.iterator();

                    while (it.hasNext()) {
                        CardItem cardItem = it.next();

                        // A local card is reused only when its stored version matches the ranked
                        // item's version. Otherwise the id is queued for fetching. The reused card
                        // gets the item's metadata and absolute rank, is made visible, and is put
                        // in bucket 0.
                        if (RealmHelper.getInstance().hasCard(cardItem.getId(), cardItem.getVersion())) {
                            GenericCard card = RealmHelper.getInstance().getCard(cardItem.getId());

                            card.setMetaFields(cardItem);
                            card.setAbsoluteRank(cardItem.getRank());
                            card.setShowCard(true);
                            card.setBucket(0);

                            // In RankedCard, 0 marks the district list and 1 the state list,
                            // matching the setPosition values used for the queued items.
                            RankedCard rankedCard = new RankedCard(card, 0, cardItem.getRank());
                            districListRankedCards.add(rankedCard);
                        } else {
                            cardIds.add(cardItem.getId());
                            cardItem.setPosition(0);
                            districCardMap.put(cardItem.getId(), cardItem);
                        }
                    }
                }

                cardItems = listData.getStateList();
                if (!AppUtils.isEmptyCollection(cardItems)) {
                    Iterator<CardItem> it = cardItems.iterator();

                    while (it.hasNext()) {
                        CardItem cardItem = it.next();

                        if (RealmHelper.getInstance().hasCard(cardItem.getId(), cardItem.getVersion())) {
                            GenericCard card = RealmHelper.getInstance().getCard(cardItem.getId());

                            card.setMetaFields(cardItem);
                            card.setAbsoluteRank(cardItem.getRank());
                            card.setShowCard(true);
                            card.setBucket(0);

                            RankedCard rankedCard = new RankedCard(card, 1, cardItem.getRank());
                            stateRankedLists.add(rankedCard);
                        } else {
                            cardIds.add(cardItem.getId());
                            cardItem.setPosition(1);
                            stateCardMap.put(cardItem.getId(), cardItem);
                        }
                    }
                }

                // The second request is sent only when at least one card is missing locally.
                if (!AppUtils.isEmptyCollection(cardIds)) {
                    retrofit2.Response<CardObjMapResponse> cardObjResponse = apiService.getFeedApi().fetchCardObjMap(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), new CardIdsRequest(cardIds)).execute();
                    if (cardObjResponse.isSuccessful()) {
                        CardObjMapResponse objResponse = cardObjResponse.body();

                        // A null body or map throws here and the whole task reports false.
                        Map<String, Object> cardObjMap = objResponse.getCardObjMap();
                        Iterator<String> it = cardObjMap.keySet().iterator();
                        while (it.hasNext()) {
                            String nextCardId = it.next();
                            Object cardItemObj = cardObjMap.get(nextCardId);

                            String itemData = gson.toJson(cardItemObj);
                            GenericCard genericCard = GenericCard.getGenericCard(itemData);

                            // If either URL is empty, both are read from the nested data bundle,
                            // when that bundle exists.
                            if (TextUtils.isEmpty(genericCard.getVideoUrl()) || TextUtils.isEmpty(genericCard.getThumbnailUrl())) {
                                Bundle members = AppUtils.parseBundle(genericCard.getDataStr());
                                if (members.getBundle("data") != null) {
                                    genericCard.setVideoUrl(members.getBundle("data").getString("video_url"));
                                    genericCard.setThumbnailUrl(members.getBundle("data").getString("thumbnail_url"));
                                }
                            }

                            // The check here ignores version, so local fields are copied from any
                            // stored card with this id, even an older version.
                            if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                genericCard.setLocalFields(RealmHelper.getInstance().getCard(genericCard.getId()));
                            }

                            if (stateCardMap.containsKey(genericCard.getId())) {
                                genericCard.setMetaFields(stateCardMap.get(genericCard.getId()));

                                RankedCard rankedCard = new RankedCard(genericCard, 1, stateCardMap.get(genericCard.getId()).getRank());
                                stateRankedLists.add(rankedCard);
                            }

                            // A card in both lists keeps its first instance in the state list. The
                            // district list gets a second instance parsed from the same JSON, so
                            // each keeps its own metadata and rank. The URLs are copied over
                            // because the fresh parse lacks the values read from the data bundle.
                            // Example: id ranked 4 in state and 2 in district gives two objects,
                            // ranked 4 and 2.
                            if (districCardMap.containsKey(genericCard.getId())) {
                                if (stateCardMap.containsKey(genericCard.getId())) {
                                    GenericCard stateCard = genericCard;
                                    genericCard = GenericCard.getGenericCard(itemData);
                                    genericCard.setVideoUrl(stateCard.getVideoUrl());
                                    genericCard.setThumbnailUrl(stateCard.getThumbnailUrl());
                                    if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                        genericCard.setLocalFields(RealmHelper.getInstance().getCard(genericCard.getId()));
                                    }
                                }
                                genericCard.setMetaFields(districCardMap.get(genericCard.getId()));

                                RankedCard rankedCard = new RankedCard(genericCard, 0, districCardMap.get(genericCard.getId()).getRank());
                                districListRankedCards.add(rankedCard);

                            }
                        }
                    }
                }

                if (districListRankedCards.size() > 0) {
                    // Cached cards and fetched cards were appended in separate passes, so sorting
                    // ascending by rank puts both groups into a single order.
                    Collections.sort(districListRankedCards, new Comparator<RankedCard>() {
                        @Override
                        public int compare(RankedCard o1, RankedCard o2) {
                            return Integer.compare(o1.getRank(), o2.getRank());
                        }
                    });
                }

                if (stateRankedLists.size() > 0) {
                    Collections.sort(stateRankedLists, new Comparator<RankedCard>() {
                        @Override
                        public int compare(RankedCard o1, RankedCard o2) {
                            return Integer.compare(o1.getRank(), o2.getRank());
                        }
                    });
                }

                // Results are attached only on success. The unsorted source lists remain on
                // listData as they came from the server.
                listData.setUpdatedDistrictList(districListRankedCards);
                listData.setUpdatedStateList(stateRankedLists);

                return true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    /**
     * Passes the boolean result together with listData. After a failure, listData may be null or
     * only partly filled.
     */
    protected void deliverResult(Boolean result) {
        if (listener != null) {
            listener.onResult(result, listData);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (listener != null) {
            listener.onResult(false, null);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

}
