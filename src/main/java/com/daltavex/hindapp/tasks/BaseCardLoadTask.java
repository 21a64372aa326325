/*
 * Loads one page of cards for a feed on a background thread and hands the result to a
 * BatchLoadListener when done. compute runs loadCards, which executes the subclass's paged call,
 * records the page's reload flag and minimum card id, and lets the subclass extract its model. It
 * then turns each CardItem into a GenericCard. Flat lists use the embedded object directly. Other
 * lists use the Realm copy when the version matches and a single batch object fetch otherwise.
 * Top-level cards end up sorted newest first, replies are grouped per parent and sorted by rank,
 * and onPostExecute passes all of it to the listener.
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
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the paged response type returned by the subclass's call, and M is the model the subclass
 * pulls from that response and that the listener receives as its model argument.
 */
public abstract class BaseCardLoadTask<T extends PagedCardResponse, M> extends AppAsyncTask {
    public ApiServices apiService;
    /**
     * Top-level cards gathered by loadCards; the task only appends to it, so a second loadCards on
     * the same instance adds to the first result.
     */
    ArrayList<GenericCard> cards = new ArrayList<>();
    /**
     * Reply cards keyed by parent card id; the linked map keeps parents in the order they were
     * first added.
     */
    Map<String, List<GenericCard>> repliesByParentId = new LinkedHashMap<>();

    //this object can be anything based on the requirement
    M model;

    /**
     * Builds the paged request; loadCards runs it synchronously with execute on the worker thread.
     */
    protected abstract Call<T> createCall();

    /**
     * Called with the successful response body before any card is built; the return value is
     * stored in model and delivered to the listener.
     */
    protected abstract M extractResult(T body);

    /**
     * A null result, which loadCards returns on an unsuccessful response or an exception, is
     * reported as false. Cards and replies are passed even on failure and then hold whatever was
     * added before it.
     */
    protected void deliverResult(Boolean loaded) {
        if (listener != null) {
            listener.onBatchLoaded(loaded == null ? false : loaded, cards, minCardId, reloadRequired, model, repliesByParentId);
        }
    }

    @Override public Object compute() {
        return loadCards();
    }

    /**
     * Copied from the response and passed to the listener; it stays null if the call fails before
     * the body is read.
     */
    private String minCardId;
    private boolean reloadRequired;
    private boolean syncDone;
    private BatchLoadListener<M> listener;
    Gson gson;

    /**
     * The raw listener is assigned to the typed field; API services and Gson come from the
     * application's component.
     */
    public BaseCardLoadTask(BatchLoadListener listener) {
        this.listener = listener;
        this.apiService = MainApplication.getInstance().getAppComponent().getApiServices();
        this.gson = MainApplication.getInstance().getAppComponent().getGson();
    }

    /**
     * True makes loadCards convert the embedded card objects directly, skipping the Realm cache
     * and the second object fetch.
     */
    protected abstract boolean isFlatList();

    /**
     * Feed id stamped on cached cards and on cards built from fetched objects in the non-flat
     * path.
     */
    protected abstract String getFeedId();

    /**
     * When false, loadCards returns false at once without any network call.
     */
    protected abstract boolean canLoad();

    /**
     * Replies are looked up and fetched only when this is true, and only in the non-flat path.
     */
    protected abstract boolean includesReplies();

    /**
     * Returns true after a successful page, false when canLoad refuses, and null when the response
     * is unsuccessful or any exception is thrown; exceptions are logged to Crashlytics.
     */
    public Boolean loadCards() {
        if (!canLoad()) {
            return false;
        }
        try {
            retrofit2.Response<T> cardMetaDataListResponse = createCall().execute();
            if (cardMetaDataListResponse.isSuccessful()) {
                List<GenericCard> genericMyFeedCardList = new ArrayList<>();
                T pagedCardResponse = cardMetaDataListResponse.body();
                // These three values come from the page itself and are set before any card is
                // processed, so they keep their values even if a later step throws.
                reloadRequired = pagedCardResponse.isReloadRequired();
                minCardId = pagedCardResponse.getMinCardId();
                syncDone = pagedCardResponse.isSyncDone();
                model = extractResult(pagedCardResponse);
                List<CardItem> cardMetaDataList = pagedCardResponse.getCardMetaDataList();
                // A missing list is treated as an empty page, which still returns true with no
                // cards.
                if (cardMetaDataList == null) {
                    cardMetaDataList = new ArrayList<>();
                }
                if (isFlatList()) {
                    for (CardItem card : cardMetaDataList) {
                        // The embedded object is re-serialized to JSON so GenericCard can parse
                        // it; server metadata and rank are then applied on top.
                        String cardStr = gson.toJson(card.getCardObj());
                        GenericCard genericCard = GenericCard.getGenericCard(cardStr);
                        genericCard.setMetaFields(card);
                        genericCard.setAbsoluteRank(card.getRank());
                        this.cards.add(genericCard);
                        genericMyFeedCardList.add(genericCard);
                    }
                } else {
                    Map<String, CardItem> cardMapById = new HashMap<String, CardItem>();
                    ArrayList<String> requiredIds = new ArrayList<>();
                    Map<String, Map<String, CardItem>> replyMap = new LinkedHashMap<>();
                    for (CardItem card : cardMetaDataList) {
                        // A cached card whose stored version matches is reused with this feed's
                        // id, a new uid and the latest metadata. Otherwise its id is queued for
                        // the batch fetch and its CardItem is kept by id for later.
                        if (RealmHelper.getInstance().hasCardVersion(card.getId(), card.getVersion())) {
                            GenericCard genericCard = RealmHelper.getInstance().getCard(card.getId());
                            genericCard.setFeedId(getFeedId());
                            genericCard.setUid();
                            genericCard.setShowCard(true);
                            genericCard.setMetaFields(card);
                            genericCard.setAbsoluteRank(card.getRank());
                            this.cards.add(genericCard);
                        } else {
                            requiredIds.add(card.getId());
                            cardMapById.put(card.getId(), card);
                        }
                        // Replies are resolved the same way but against the REPLIES feed in Realm.
                        // Cached ones go straight into repliesByParentId with bucket 0. Missing
                        // ones are queued, and their metadata is stored under the parent's id.
                        if (includesReplies() && card.getReplies() != null && card.getReplies().size() > 0) {
                            Map<String, CardItem> replyMetaMap = new LinkedHashMap<String, CardItem>();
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
                                    requiredIds.add(reply.getId());
                                    replyMetaMap.put(reply.getId(), reply);
                                }
                            }
                            replyMap.put(card.getId(), replyMetaMap);
                        }
                    }
                    // get the objects
                    if (!AppUtils.isEmptyCollection(requiredIds)) {
                        retrofit2.Response<CardObjMapResponse> cardObjMapResponseResponse =
                                apiService.getFeedApi().getCardObjects(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), new CardIdsRequest(requiredIds)).execute();
                        if (cardObjMapResponseResponse.isSuccessful()) {
                            Map<String, Object> cardObjMap = cardObjMapResponseResponse.body().getCardObjMap();
                            for (String cardId : cardObjMap.keySet()) {
                                Object o = cardObjMap.get(cardId);
                                String jsonString = gson.toJson(o);
                                GenericCard genericCard = GenericCard.getGenericCard(jsonString, getFeedId());
                                // If either media URL is empty, both are read from the nested data
                                // bundle in the card's data string, replacing even a URL that was
                                // already set.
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
                                // Local fields from an existing Realm copy are carried over to the
                                // freshly fetched card.
                                if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                    genericCard.setLocalFields(RealmHelper.getInstance().getCard(genericCard.getId()));
                                }
                                // An id found in the top-level metadata makes this a top-level
                                // card. A reply card instead takes its metadata from the entry
                                // stored under its parent id, and any other object is dropped.
                                if (cardMapById.containsKey(genericCard.getId())) {
                                    genericCard.setMetaFields(cardMapById.get(genericCard.getId()));
                                    genericCard.setAbsoluteRank(cardMapById.get(genericCard.getId()).getRank());
                                    this.cards.add(genericCard);
                                } else if (genericCard.isReplyCard()) {
                                    CardItem metaCard =
                                            replyMap.get(genericCard.getParentId()).get(genericCard.getId());
                                    genericCard.setMetaFields(metaCard);
                                    genericCard.setAbsoluteRank(metaCard.getRank());
                                    if (repliesByParentId.containsKey(genericCard.getParentId())) {
                                        repliesByParentId.get(genericCard.getParentId()).add(genericCard);
                                    } else {
                                        ArrayList<GenericCard> replyCard = new ArrayList<>();
                                        replyCard.add(genericCard);
                                        repliesByParentId.put(genericCard.getParentId(), replyCard);
                                    }
                                }
                            }
                        }
                    }
                }
                // need to sort them
                Collections.sort(cards, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByCreatedAt((GenericCard) o1, (GenericCard) o2);
                    }

                    public int compareByCreatedAt(GenericCard first, GenericCard second) {
                        return Long.valueOf(second.getCreatedAt()).compareTo(Long.valueOf(first.getCreatedAt()));
                    }
                });

                // sort the replies of each parent by rank
                if (repliesByParentId.size() > 0) {
                    for (String key : repliesByParentId.keySet()) {
                        List<GenericCard> list = repliesByParentId.get(key);
                        if (list != null && list.size() > 0) {
                            Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareByRank((GenericCard) o1, (GenericCard) o2);
                                }

                                public int compareByRank(GenericCard o1, GenericCard o2) {
                                    return Integer.valueOf(o1.getAbsoluteRank()).compareTo(o2.getAbsoluteRank());
                                }
                            });
                            repliesByParentId.put(key, list);
                        }
                    }
                }

                // The page's metadata list is handed to Realm only after a successful response and
                // after sorting.
                RealmHelper.getInstance().saveCardsWithMeta(cardMetaDataList);
                return true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    /**
     * The object from compute is the Boolean, or null, that loadCards returned.
     */
    @Override protected void onPostExecute(Object o) {
        deliverResult((Boolean) o);
    }
}
