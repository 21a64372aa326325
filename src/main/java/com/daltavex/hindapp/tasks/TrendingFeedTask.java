/*
 * Builds the trending screen inside a CardStore from one trending response. loadFeed() fills the
 * tag, user and video sections and the popular tags and users lists, and reuses cards whose id and
 * version are already stored. Every other card and reply id goes into pendingIds, is fetched in
 * one batch call, and is added to the sections whose pending maps hold it. Replies from both
 * sources are then attached to their parents, every list is sorted and the card metadata is saved.
 * The outcome is posted as an EnabledFlag event after completion or cancellation.
 */
package com.daltavex.hindapp.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.CardModels.EnabledFlag;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.models.TrendingResponse;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.ui.customviews.CardStore;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

public class TrendingFeedTask extends AppAsyncTask {

    ApiServices api;

    /**
     * Receives all results; the task writes into this store's lists instead of returning them.
     */
    private final CardStore feedViews;
    com.google.gson.Gson gson = new Gson();

    /**
     * Per-section maps from card id to metadata, holding only the cards that must be fetched;
     * insertion order follows the server's order.
     */
    Map<String, CardItem> tagCards = new LinkedHashMap<>();
    Map<String, CardItem> userCards = new LinkedHashMap<>();
    Map<String, CardItem> videoCards = new LinkedHashMap<>();
    /**
     * Metadata of every fetched top-level card by id, across all three sections.
     */
    Map<String, CardItem> cardsById = new HashMap<>();
    /**
     * Parent id to the replies of that parent that must be fetched, keyed by reply id. An entry is
     * made for each parent whose replies were examined, even when every reply was found locally,
     * which stops a parent listed in two sections from being processed twice.
     */
    Map<String, Map<String, CardItem>> repliesByParent = new LinkedHashMap<>();
    /**
     * Ids sent in the batch request, top-level cards and replies together; a card listed in two
     * sections is added twice.
     */
    ArrayList<String> pendingIds = new ArrayList<>();

    /**
     * Parent id to its reply cards, both those read from the store and those fetched; these lists
     * are attached to the sections near the end of loadFeed().
     */
    Map<String, ArrayList<GenericCard>> repliesMap = new LinkedHashMap<>();

    /**
     * Ids of cards reused from the local store, one set per trending type, so reply lists can
     * attach to them.
     */
    Map<AppConstants.TrendingType, Set<String>> reusedParents = new HashMap<>();

    private boolean isLocal;
    private boolean isNewUser;
    private String cursor;

    public TrendingFeedTask(CardStore cardStore) {
        this.feedViews = cardStore;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Maps a trending type to the tab name set as each reused card's feed id; any other type gives
     * null.
     */
    private String feedIdFor(AppConstants.TrendingType type) {
        switch (type) {
            case TRENDING_TAG:
                return AppConstants.ScreenTab.TRENDING_HASH_TAG_FEED.toString();
            case TRENDING_USER:
                return AppConstants.ScreenTab.TRENDING_USER_FEED.toString();
            case TRENDING_VIDEOS:
                return AppConstants.ScreenTab.TRENDING_VIDEOS.toString();
            default:
                return null;
        }
    }

    private boolean isReusedIn(AppConstants.TrendingType type, String id) {
        // The containsKey check is needed because get() returns null for a type with no reused
        // cards.
        return reusedParents.containsKey(type) && reusedParents.get(type).contains(id);
    }

    private void attachMetaAndAdd(GenericCard card, Map<String, CardItem> metaMap,
                                  SortableList<GenericCard, ?> target) {
        // Callers check that metaMap contains the card's id first; without that entry getRank()
        // would be called on null and throw.
        card.setMetaFields(metaMap.get(card.getId()));
        card.setAbsoluteRank(metaMap.get(card.getId()).getRank());
        target.addItem(card);
    }

    // Cards already stored locally are shown directly; the others are queued for fetching.
    private void processTrendingCards(List<CardItem> cardItems, AppConstants.TrendingType type) {
        // A null or empty list returns before setTrendingList(), so that section keeps whatever
        // list it already had.
        if (AppUtils.isEmptyCollection(cardItems)) {
            return;
        }
        Map<String, CardItem> pendingForType = new HashMap<>();
        List<GenericCard> cardsForType = new ArrayList<>();
        for (CardItem cardItem : cardItems) {
            // Items typed UGC_REPLY, in any letter case, are skipped entirely, including any
            // replies they carry.
            if (cardItem.getCardType().equalsIgnoreCase("UGC_REPLY")) {
                continue;
            }
            // A stored card is reused only when its version matches. For example, a card stored at
            // version 2 that the server now lists at version 3 is queued for fetching instead.
            if (RealmHelper.getInstance().hasCardVersion(cardItem.getId(), cardItem.getVersion())) {
                GenericCard cardFromDb = RealmHelper.getInstance().getCard(cardItem.getId());
                // The reused card is given this section's feed id and made visible, and receives
                // the metadata, rank and bucket 0 from this response.
                cardFromDb.setFeedId(feedIdFor(type));
                cardFromDb.setUid();
                cardFromDb.setShowCard(true);
                cardFromDb.setMetaFields(cardItem);
                cardFromDb.setAbsoluteRank(cardItem.getRank());
                cardFromDb.setBucket(0);
                cardsForType.add(cardFromDb);
                // Records the id so reply lists can later be attached to this card, which never
                // enters the per-section pending maps.
                if (!reusedParents.containsKey(type)) {
                    reusedParents.put(type, new HashSet<String>());
                }
                reusedParents.get(type).add(cardItem.getId());
            } else {
                pendingIds.add(cardItem.getId());
                pendingForType.put(cardItem.getId(), cardItem);
                cardsById.put(cardItem.getId(), cardItem);
            }
            // Replies are examined once per parent id; the first section in loadFeed()'s order
            // (tags, users, videos) that lists the parent handles them.
            if (cardItem.getReplies() != null && cardItem.getReplies().size() > 0
                    && !repliesByParent.containsKey(cardItem.getId())) {
                Map<String, CardItem> repliesForParent = new LinkedHashMap<>();
                for (CardItem reply : cardItem.getReplies()) {
                    // Replies are looked up by id and version in the replies tab of the store, not
                    // among ordinary cards.
                    if (RealmHelper.getInstance().hasCardVersionInFeed(reply.getId(),
                            reply.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                        GenericCard card = RealmHelper.getInstance().getCardInFeed(reply.getId(),
                                AppConstants.ScreenTab.REPLIES.toString());
                        // A reply that passes the version check but cannot be read from the store
                        // is dropped, not queued for fetching.
                        if (card != null) {
                            card.setMetaFields(reply);
                            card.setAbsoluteRank(reply.getRank());
                            card.setShowCard(true);
                            card.setBucket(0);
                            if (repliesMap.containsKey(cardItem.getId())) {
                                repliesMap.get(cardItem.getId()).add(card);
                            } else {
                                ArrayList<GenericCard> items = new ArrayList<>();
                                items.add(card);
                                repliesMap.put(cardItem.getId(), items);
                            }
                        }
                    } else {
                        pendingIds.add(reply.getId());
                        repliesForParent.put(reply.getId(), reply);
                    }
                }
                repliesByParent.put(cardItem.getId(), repliesForParent);
            }
        }
        // The section's list is replaced here with the local cards only; fetched cards are added
        // to it later in loadFeed().
        setTrendingList(pendingForType, cardsForType, type);
    }

    private void setTrendingList(Map<String, CardItem> pendingForType, List<GenericCard> cardsForType, AppConstants.TrendingType type) {
        SortableList<GenericCard, ?> target;
        // Tags, users and videos put their pending cards into the matching map and target the
        // store's cards, card sections or card extras list respectively.
        switch (type) {
            case TRENDING_TAG:
                tagCards.putAll(pendingForType);
                target = feedViews.getCards();
                break;
            case TRENDING_USER:
                userCards.putAll(pendingForType);
                target = feedViews.getCardSections();
                break;
            case TRENDING_VIDEOS:
                videoCards.putAll(pendingForType);
                target = feedViews.getCardExtras();
                break;
            // Any other type returns without recording its pending cards or replacing a list.
            default:
                return;
        }
        //noinspection unchecked
        ((SortableList) target).setList(cardsForType);
    }

    public Boolean loadFeed() {
        // isNewUser stays true until the ONBOARDING_COMPLETED preference is true; a missing
        // preference counts as false.
        isNewUser = !MainApplication.getPrefs().getBoolean("ONBOARDING_COMPLETED", false);
        try {
            // execute() blocks until the trending response arrives; isLocal and cursor are sent as
            // the fields hold them.
            Response<TrendingResponse> response = api.getFeedApi().getTrendingFeed(AppUtils.buildRequestParam(MainApplication.getPrefs().getRequestData()),
                    isNewUser, isLocal, cursor, new CardIdsRequest(null)).execute();
            // An unsuccessful status skips everything below and returns false without touching the
            // store.
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                TrendingResponse trendingResponse = response.body();
                // Collects the metadata lists of all three sections, UGC_REPLY items included, for
                // the save at the end.
                List<CardItem> cardItems = new ArrayList<>();
                if (trendingResponse.getTrendingTag() != null) {
                    // Each section that is present sets its offset from the minimum card id and
                    // its reload flag before any cards are placed; only the tag and user sections
                    // also set a model.
                    feedViews.getCards().setModel(trendingResponse.getTrendingTag().getModel());
                    feedViews.getCards().setOffset(trendingResponse.getTrendingTag().getMinCardId());
                    feedViews.getCards().setReloadRequired(trendingResponse.getTrendingTag().isReloadRequired());
                    if (trendingResponse.getTrendingTag().getCardMetaDataList() != null) {
                        cardItems.addAll(trendingResponse.getTrendingTag().getCardMetaDataList());
                    }
                }
                if (trendingResponse.getTrendingUser() != null) {
                    feedViews.getCardSections().setModel(trendingResponse.getTrendingUser().getModel());
                    feedViews.getCardSections().setOffset(trendingResponse.getTrendingUser().getMinCardId());
                    feedViews.getCardSections().setReloadRequired(trendingResponse.getTrendingUser().isReloadRequired());
                    if (trendingResponse.getTrendingUser().getCardMetaDataList() != null) {
                        cardItems.addAll(trendingResponse.getTrendingUser().getCardMetaDataList());
                    }
                }
                if (trendingResponse.getTrendingVideos() != null) {
                    feedViews.getCardExtras().setOffset(trendingResponse.getTrendingVideos().getMinCardId());
                    feedViews.getCardExtras().setReloadRequired(trendingResponse.getTrendingVideos().isReloadRequired());
                    if (trendingResponse.getTrendingVideos().getCardMetaDataList() != null) {
                        cardItems.addAll(trendingResponse.getTrendingVideos().getCardMetaDataList());
                    }
                }
                // Popular tags and users are written straight into their lists with their offsets
                // and reload flags, and take no part in the card lookup below.
                if (trendingResponse.getPopularTags() != null) {
                    feedViews.getSearchResults().setOffset(trendingResponse.getPopularTags().getOffset());
                    feedViews.getSearchResults().setReloadRequired(trendingResponse.getPopularTags().isReloadRequired());
                    feedViews.getSearchResults().setList(trendingResponse.getPopularTags().getTagsList());
                }
                if (trendingResponse.getPopularUsers() != null) {
                    feedViews.getSectionHeaders().setOffset(trendingResponse.getPopularUsers().getOffset());
                    feedViews.getSectionHeaders().setReloadRequired(trendingResponse.getPopularUsers().isReloadRequired());
                    feedViews.getSectionHeaders().setList(trendingResponse.getPopularUsers().getUserList());
                }
                // In this branch each item's card object is converted to a GenericCard and given
                // its metadata and rank, and nothing is queued or fetched.
                if (isLocal) {
                    for (CardItem cardItem : cardItems) {
                        GenericCard genericCardDto = GenericCard.getGenericCard(gson.toJson(cardItem.getCardObj()));
                        genericCardDto.setMetaFields(cardItem);
                        genericCardDto.setAbsoluteRank(cardItem.getRank());
                    }
                } else {
                    // A trending section missing from the response is passed on as a null list.
                    processTrendingCards(trendingResponse.getTrendingTag() != null ? trendingResponse.getTrendingTag().getCardMetaDataList() : null, AppConstants.TrendingType.TRENDING_TAG);
                    // The call order tags, users, videos decides which section processes the
                    // replies of a parent listed in more than one section.
                    processTrendingCards(trendingResponse.getTrendingUser() != null ? trendingResponse.getTrendingUser().getCardMetaDataList() : null, AppConstants.TrendingType.TRENDING_USER);
                    processTrendingCards(trendingResponse.getTrendingVideos() != null ? trendingResponse.getTrendingVideos().getCardMetaDataList() : null, AppConstants.TrendingType.TRENDING_VIDEOS);
                    // Fetch the full objects of cards and replies that are not stored locally
                    if (!AppUtils.isEmptyCollection(pendingIds)) {
                        // One batch call covers every pending card and reply. If it fails, the
                        // sections keep only their local cards, but loadFeed() still attaches
                        // replies, sorts, saves and returns true.
                        Response<CardObjMapResponse> apiResponse = api.getFeedApi().getCardsByIds(AppUtils.buildRequestParam(MainApplication.getPrefs().getRequestData()), new CardIdsRequest(pendingIds)).execute();
                        if (apiResponse.isSuccessful()) {
                            CardObjMapResponse mapResponse = apiResponse.body();
                            Map<String, Object> stringObjectMap = mapResponse.getCardObjMap();
                            for (String id : stringObjectMap.keySet()) {
                                // Each value is serialised back to JSON with Gson and parsed into
                                // a GenericCard, together with the user-posts tab name.
                                GenericCard genericCardDto = GenericCard.getGenericCard(gson.toJson(stringObjectMap.get(id)),
                                        AppConstants.ScreenTab.USER_POSTS_TAB.toString());
                                // If either URL is empty, both are overwritten from the "data"
                                // bundle inside the card's data string, when that bundle exists.
                                if (TextUtils.isEmpty(genericCardDto.getVideoUrl()) || TextUtils.isEmpty(genericCardDto.getThumbnailUrl())) {
                                    Bundle bundle = AppUtils.parseBundle(genericCardDto.getDataStr());
                                    Bundle data = bundle.getBundle("data");
                                    if (data != null) {
                                        genericCardDto.setVideoUrl(data.getString("video_url"));
                                        genericCardDto.setThumbnailUrl(data.getString("thumbnail_url"));
                                    }
                                }
                                // When a card with this id is stored, its local fields are copied
                                // onto the fetched card.
                                if (RealmHelper.getInstance().hasCard(genericCardDto.getId())) {
                                    genericCardDto.setLocalFields(RealmHelper.getInstance().getCard(genericCardDto.getId()));
                                }
                                // A fetched reply is added under its parent even when no metadata
                                // is found for it; in that case it gets no rank from this
                                // response.
                                if (genericCardDto.isReplyCard()) {
                                    CardItem cardItem = null;
                                    if (repliesByParent.get(genericCardDto.getParentId()) != null) {
                                        cardItem = repliesByParent.get(genericCardDto.getParentId()).get(genericCardDto.getId());
                                    }
                                    if (cardItem != null) {
                                        genericCardDto.setMetaFields(cardItem);
                                        genericCardDto.setAbsoluteRank(cardItem.getRank());
                                    }
                                    if (repliesMap.containsKey(genericCardDto.getParentId())) {
                                        repliesMap.get(genericCardDto.getParentId()).add(genericCardDto);
                                    } else {
                                        ArrayList<GenericCard> replies = new ArrayList<>();
                                        replies.add(genericCardDto);
                                        repliesMap.put(genericCardDto.getParentId(), replies);
                                    }

                                } else {
                                    // A card listed in several sections is fetched once and added
                                    // to each section whose pending map holds its id. For example,
                                    // an id in both tagCards and videoCards lands in both the
                                    // cards and the card extras lists.
                                    if (tagCards.containsKey(genericCardDto.getId())) {
                                        attachMetaAndAdd(genericCardDto, tagCards, feedViews.getCards());
                                    }
                                    if (userCards.containsKey(genericCardDto.getId())) {
                                        attachMetaAndAdd(genericCardDto, userCards, feedViews.getCardSections());
                                    }
                                    if (videoCards.containsKey(genericCardDto.getId())) {
                                        attachMetaAndAdd(genericCardDto, videoCards, feedViews.getCardExtras());
                                    }
                                }
                            }
                        }
                    }
                }
                // Each parent's reply list goes to every section holding that parent, fetched or
                // reused; replies whose parent is in no section are not attached.
                if (!AppUtils.isEmptyMap(repliesMap)) {
                    for (String parentId : repliesMap.keySet()) {
                        // These maps hold cards queued for fetching; parents reused from the
                        // store are found through reusedParents.
                        if (tagCards.containsKey(parentId) || isReusedIn(AppConstants.TrendingType.TRENDING_TAG, parentId)) {
                            feedViews.getCards().addReplyMap(parentId, repliesMap.get(parentId));
                        }
                        if (userCards.containsKey(parentId) || isReusedIn(AppConstants.TrendingType.TRENDING_USER, parentId)) {
                            feedViews.getCardSections().addReplyMap(parentId, repliesMap.get(parentId));
                        }
                        if (videoCards.containsKey(parentId) || isReusedIn(AppConstants.TrendingType.TRENDING_VIDEOS, parentId)) {
                            feedViews.getCardExtras().addReplyMap(parentId, repliesMap.get(parentId));
                        }
                    }
                }
                // Sorting runs once, after every section and reply list has been filled.
                feedViews.sortAll();
                // Saves the metadata of all three sections, then reports success.
                RealmHelper.getInstance().saveCardsWithMeta(cardItems);
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from the batch call, is logged and gives false, while
            // changes already made to the store stay in place.
            Crashlytics.logException(e);
        }
        return false;
    }

    @Override
    public Object compute() {
        return loadFeed();
    }

    @Override
    protected void onCancelled(Object result) {
        // Completion and cancellation post the same EnabledFlag event carrying the result.
        postCancelEvent((Boolean) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        postLoadEvent((Boolean) result);
    }

    protected void postLoadEvent(Boolean result) {
        // The event is posted only when a subscriber for EnabledFlag is registered; otherwise the
        // result is dropped.
        if (EventBus.getDefault().hasSubscriberForEvent(EnabledFlag.class)) {
            EventBus.getDefault().post(new EnabledFlag(result));
        }
    }

    protected void postCancelEvent(Boolean result) {
        if (EventBus.getDefault().hasSubscriberForEvent(EnabledFlag.class)) {
            EventBus.getDefault().post(new EnabledFlag(result));
        }
    }
}
