/*
 * Fetches the current user's posts, reusing cards already stored in Realm and downloading only the
 * rest, then publishes them newest first. fetchCards gets the post metadata and page info in one
 * call, then fetches full data for ids not found locally at the same version, merging in local
 * fields. It saves the metadata to Realm and returns true. A failed response or an exception posts
 * EmptyData instead. postResult sends the collected cards and page info in a CardListResult.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserProfileResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.network.api.ApiServices;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPostsTask2 extends AppAsyncTask{
    /**
     * Package-visible so UserPostsTaskInjector can set it during the inject call in the
     * constructor.
     */
    ApiServices api;
    /**
     * Filled by fetchCards on the worker thread and handed to the event in postResult.
     */
    ArrayList<GenericCard> cards;
    /**
     * User info from the posts response; stays null when the call fails.
     */
    private UserItem pageInfo;

    public UserPostsTask2() {
        cards = new ArrayList<GenericCard>();
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean fetchCards() {
        try{
            List<CardItem> remoteCards;
            // An empty id list is sent; the request names no specific cards.
            Response<UserProfileResponse> response = api.getFeedApi().getUserPosts(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), new CardIdsRequest(new ArrayList<>())).execute();
            if (response.isSuccessful()) {
                Gson converter = new Gson();
                Map<String, CardItem> cardMap = new HashMap<String, CardItem>();
                List<String> remoteIds = new ArrayList<String>();
                UserProfileResponse listResponse = response.body();
                remoteCards = listResponse.getCardMetaDataList();
                pageInfo = listResponse.getUserInfo();
                if (remoteCards == null) {
                    remoteCards = new ArrayList<CardItem>();
                }
                for (CardItem card : remoteCards) {
                    // A stored card with the same id and version is reused and retagged for the
                    // user-posts tab, saving a download.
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
                        // Only cards missing locally or stored at another version go to the second
                        // request.
                        remoteIds.add(card.getId());
                        cardMap.put(card.getId(), card);
                    }
                }

                if (!AppUtils.isEmptyCollection(remoteIds)) {
                    Response<CardObjMapResponse> cardObjMapModelResponse = api.getFeedApi().getCards(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), new CardIdsRequest(remoteIds)).execute();
                    if (cardObjMapModelResponse.isSuccessful()) {
                        Map<String, Object> response1 = cardObjMapModelResponse.body().getCardObjMap();
                        for (String cardId : response1.keySet()) {
                            GenericCard genericCard = GenericCard.getGenericCard(converter.toJson(response1.get(cardId)), AppConstants.ScreenTab.USER_POSTS_TAB.toString());
                            // A card already in Realm keeps its local fields even though its
                            // version changed.
                            if (RealmHelper.getInstance().hasCard(genericCard.getId())) {
                                GenericCard localGenericCard = RealmHelper.getInstance().getCard(genericCard.getId());
                                genericCard.setLocalFields(localGenericCard);
                            }
                            genericCard.setMetaFields(cardMap.get(genericCard.getId()));
                            // Rank comes from the first response's metadata, looked up by card id.
                            genericCard.setAbsoluteRank(cardMap.get(genericCard.getId()).getRank());
                            cards.add(genericCard);
                        }
                    }
                 }
                // Sorts by createdAt descending: cards created at 100 and 200 come out as 200,
                // then 100.
                Collections.sort(cards, new Comparator<GenericCard>() {
                    public int compareByCreatedAt(GenericCard first, GenericCard second) {
                        return Long.valueOf(second.getCreatedAt()).compareTo(Long.valueOf(first.getCreatedAt()));
                    }
                    @Override
                    public int compare(GenericCard first, GenericCard second) {
                        return compareByCreatedAt(first, second);
                    }
                });
                // Saves the metadata of every card from the first response, reused or fetched.
                RealmHelper.getInstance().saveCardsWithMeta(remoteCards);
                return true;
            } else {
                // A failed response returns false after posting EmptyData, only when something
                // subscribes to it.
                if (EventBus.getDefault().hasSubscriberForEvent(CardModels.EmptyData.class)) {
                    EventBus.getDefault().post(new CardModels.EmptyData());
                }
            }
        } catch (Exception e) {
            if (EventBus.getDefault().hasSubscriberForEvent(CardModels.EmptyData.class)) {
                EventBus.getDefault().post(new CardModels.EmptyData());
            }
            Crashlytics.logException(e);
        }
        return false;
    }

    protected void postResult(Boolean result) {
        // Posted only when a subscriber exists, with the shared cards list itself.
        if (EventBus.getDefault().hasSubscriberForEvent(CardModels.CardListResult.class)) {
            EventBus.getDefault().post(new CardModels.CardListResult(result, cards, pageInfo));
        }
    }

    @Override
    public Object compute() {
        return fetchCards();
    }

    @Override
    protected void onPostExecute(Object o) {
        postResult((Boolean) o);
    }
}
