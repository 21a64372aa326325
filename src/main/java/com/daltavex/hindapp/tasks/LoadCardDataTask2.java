/*
 * Loads full card data for a given list of card ids on a background thread and delivers top-level
 * cards, plus replies grouped by parent, to a GroupedListener. loadCards first asks the server for
 * metadata on those ids and reuses Realm copies whose version matches. It collects the rest,
 * uncached replies included, for a single object fetch. Cached cards and replies get bucket 0, and
 * cached and fetched top-level cards are tagged with the user-posts tab. syncDone tells the
 * listener whether the last network step succeeded.
 */
package com.daltavex.hindapp.tasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.callbacks.GroupedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadCardDataTask2 extends AppAsyncTask {
    /**
     * Top-level cards in the order they were added: cached ones during the metadata pass, then
     * fetched ones; they are not sorted.
     */
    ArrayList<GenericCard> cards;
    /**
     * Replies keyed by parent id; a parent appears only once it has at least one reply card.
     */
    Map<String, ArrayList<GenericCard>> repliesByParentId = new LinkedHashMap<>();
    public ApiServices api;
    private List<String> cardIds;
    private Context context;
    private GroupedListener listener;
    /**
     * Stays false until the metadata call succeeds. It is then overwritten by the object fetch
     * result if a fetch is made, and reset to false on any exception.
     */
    private boolean syncDone;

    @Override protected void onPreExecute() {

    }

    public LoadCardDataTask2(Context context, List<String> ids, GroupedListener listener) {
        this.context = context;
        this.cardIds = ids;
        this.listener = listener;
        this.cards = new ArrayList<>();
        syncDone = false;
        // loadCards uses api without a null check, so it must be assigned before compute runs.
        // This injection or LoadCardDataTaskAccessor.injectApiService supplies it.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The listener gets the sync flag alongside both collections; the Void argument is ignored.
     */
    protected void deliverResult(Void loaded) {
        if (listener != null) {
            listener.onGrouped(syncDone, cards, repliesByParentId);
        }
    }

    /**
     * Cancellation delivers nothing to the listener.
     */
    protected void onCancelResult(Void aBoolean) {

    }

    @Override protected void onCancelled(Object o) {
        onCancelResult((Void) o);
    }

    @Override protected void onPostExecute(Object o) {
        deliverResult((Void) o);
    }

    @Override public Object compute() {
        return loadCards();
    }

    /**
     * Always returns null and leaves its results in the fields for onPostExecute. An empty id list
     * makes no call, so the listener gets syncDone false and empty collections.
     */
    public Void loadCards() {
        try {
            if (!AppUtils.isEmptyCollection(cardIds)) {
                ArrayList<String> cardsToFetch = new ArrayList<>();
                Map<String, Map<String, CardItem>> replyMapByParentMap =
                        new LinkedHashMap<>();
                Map<String, CardItem> cardMetaById =
                        new HashMap<>();
                String locale = AppUtils.getLocaleString(MainApplication.getPrefs().getTenant());
                retrofit2.Response<PagedCardResponse>
                        cardMetaDataListResponse = api.getFeedApi().getCardsMeta(locale, new CardIdsRequest(cardIds)).execute();
                if (cardMetaDataListResponse.isSuccessful()) {
                    Map<String, GenericCard> replyCards = new HashMap<>();
                    PagedCardResponse pagedCardResponse = cardMetaDataListResponse.body();
                    List<CardItem> cardMetaDataList = pagedCardResponse.getCardMetaDataList();
                    if (cardMetaDataList == null) {
                        cardMetaDataList = new ArrayList<>();
                    }
                    for (CardItem card : cardMetaDataList) {
                        // A cached card with a matching version is reused with the user-posts feed
                        // id, a new uid, fresh metadata and bucket 0; otherwise its id is queued
                        // and its metadata kept by id.
                        if (RealmHelper.getInstance().hasCardVersion(card.getId(), card.getVersion())) {
                            GenericCard genericCard = RealmHelper.getInstance().getCard(card.getId());
                            genericCard.setFeedId(AppConstants.ScreenTab.USER_POSTS_TAB.toString());
                            genericCard.setUid();
                            genericCard.setShowCard(true);
                            genericCard.setMetaFields(card);
                            genericCard.setAbsoluteRank(card.getRank());
                            genericCard.setBucket(0);
                            cards.add(genericCard);
                        } else {
                            cardsToFetch.add(card.getId());
                            cardMetaById.put(card.getId(), card);
                        }
                        // Replies are matched against the REPLIES feed in Realm. Cached ones go
                        // under their parent right away, and the others are queued with their
                        // metadata stored under the parent's id.
                        if (card.getReplies() != null && card.getReplies().size() > 0) {
                            Map<String, CardItem> replyMetaById = new LinkedHashMap<String, CardItem>();
                            for (CardItem reply : card.getReplies()) {
                                if (RealmHelper.getInstance()
                                        .hasCardVersionInFeed(reply.getId(), reply.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                                    GenericCard genericCard =
                                            RealmHelper.getInstance().getCard(reply.getId(), AppConstants.ScreenTab.REPLIES.toString());
                                    genericCard.setMetaFields(reply);
                                    genericCard.setAbsoluteRank(reply.getRank());
                                    genericCard.setShowCard(true);
                                    genericCard.setBucket(0);
                                    if (repliesByParentId.containsKey(card.getId())) {
                                        repliesByParentId.get(card.getId()).add(genericCard);
                                    } else {
                                        ArrayList<GenericCard> replyCard = new ArrayList<>();
                                        replyCard.add(genericCard);
                                        repliesByParentId.put(card.getId(), replyCard);
                                    }
                                } else {
                                    cardsToFetch.add(reply.getId());
                                    replyMetaById.put(reply.getId(), reply);
                                }
                            }
                            replyMapByParentMap.put(card.getId(), replyMetaById);
                        }
                    }
                    // The metadata step counts as synced even when nothing needs fetching.
                    syncDone = true;
                    // get the objects
                }
                // If the metadata call failed, nothing was queued, so this block is skipped and
                // syncDone stays false.
                if (!AppUtils.isEmptyCollection(cardsToFetch)) {
                    retrofit2.Response<CardObjMapResponse> cardObjMapResponseResponse =
                            api.getFeedApi().getCardObjects(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), new CardIdsRequest(cardsToFetch)).execute();
                    // When objects are needed, the flag follows this second call. For example, a
                    // successful metadata call followed by a failed object fetch gives false, and
                    // the listener still gets the cached cards.
                    syncDone = cardObjMapResponseResponse.isSuccessful();
                    Gson gson = new Gson();
                    if (cardObjMapResponseResponse.isSuccessful()) {
                        Map<String, Object> cardObjMap = cardObjMapResponseResponse.body().getCardObjMap();
                        for (String cardId : cardObjMap.keySet()) {
                            Object o = cardObjMap.get(cardId);
                            String jsonString = gson.toJson(o);
                            GenericCard genericCard = GenericCard.getGenericCard(jsonString, AppConstants.ScreenTab.USER_POSTS_TAB.toString());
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
                            // A reply card finds its metadata through its own parent id in the map
                            // filled above; any other card uses the top-level metadata map.
                            if (genericCard.isReplyCard()) {
                                CardItem metaCard =
                                        replyMapByParentMap.get(genericCard.getParentId()).get(genericCard.getId());
                                genericCard.setMetaFields(metaCard);
                                genericCard.setAbsoluteRank(metaCard.getRank());
                                if (!repliesByParentId.containsKey(genericCard.getParentId())) {
                                    ArrayList<GenericCard> replyCard = new ArrayList<>();
                                    replyCard.add(genericCard);
                                    repliesByParentId.put(genericCard.getParentId(), replyCard);
                                } else {
                                    repliesByParentId.get(genericCard.getParentId()).add(genericCard);
                                }
                            } else {
                                genericCard.setMetaFields(cardMetaById.get(genericCard.getId()));
                                genericCard.setAbsoluteRank(cardMetaById.get(genericCard.getId()).getRank());
                                cards.add(genericCard);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported as not synced, and cards already added are still delivered.
            syncDone = false;
            Log.e("LoadCardDataTask", "exception in Loading ", e);
        }
        return null;
    }
}
