/*
 * Loads full card data for a list of card ids in two network rounds and delivers the cards to the
 * feed or to Realm. loadCards first fetches metadata for cardIds; each top-level card is queued
 * for a full fetch, while each reply whose version is already stored for the replies tab is reused
 * from Realm. The second call fetches the queued cards, merges local fields and ranks, and stamps
 * every card with the task's priority. The result goes out as a sticky EventBus event when someone
 * subscribes to it, and otherwise is saved straight to Realm.
 */
package com.daltavex.hindapp.tasks;

import android.content.Context;
import android.util.Log;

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
import com.google.gson.Gson;
import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadCardDataTask extends AppAsyncTask {
    private Context context;
    /**
     * Public so LoadCardDataTaskInjector can assign it during the inject call in the constructor.
     */
    public ApiServices api;
    private List<String> cardIds;
    /**
     * Written to every returned card as its priority score.
     */
    private int priority;

    public LoadCardDataTask(Context context, List<String> cardIds, int priority) {
        this.context = context;
        this.cardIds = cardIds;
        this.priority = priority;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    protected void onPreExecute() {
    }

    /**
     * Always returns null; results leave only through EventBus or Realm. The post or save comes
     * after both fetches inside the try, so an exception anywhere discards all cards gathered so
     * far.
     */
    public Void loadCards() {
        try {
            List<CardItem> remoteCards;
            ArrayList<GenericCard> cards = new ArrayList<GenericCard>();
            Map<String, CardItem> cardMap = new HashMap<String, CardItem>();

            List<String> remoteIds = new ArrayList<String>();
            // With no ids, or when the metadata call fails, remoteIds stays empty and an empty
            // card list is still posted or saved below.
            if (!AppUtils.isEmptyCollection(cardIds)) {
                Response<PagedCardResponse> response = api.getFeedApi().getCardMetaData(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), new CardIdsRequest(cardIds)).execute();
                if (response.isSuccessful()) {
                    PagedCardResponse listResponse = response.body();
                    remoteCards = listResponse.getCardMetaDataList();
                    // A missing list is treated as empty, so no ids are queued.
                    if (remoteCards == null) {
                        remoteCards = new ArrayList<CardItem>();
                    }
                    // Top-level cards are never checked against Realm; only their replies are.
                    for (CardItem card : remoteCards) {
                        remoteIds.add(card.getId());
                        cardMap.put(card.getId(), card);
                        if (card.getReplies() != null && card.getReplies().size() > 0){
                            for(CardItem replyCard: card.getReplies()){
                                // A reply whose id and version are already stored for the replies
                                // tab is rebuilt from Realm with the fresh metadata instead of
                                // being fetched again.
                                if (RealmHelper.getInstance().hasCardVersionInFeed2(replyCard.getId(), replyCard.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                                    GenericCard genericCard = RealmHelper.getInstance().getCard(replyCard.getId());
                                    genericCard.setMetaFields(replyCard);
                                    genericCard.setAbsoluteRank(replyCard.getRank());
                                    genericCard.setShowCard(true);
                                    genericCard.setPriorityScore(priority);
                                    genericCard.setBucket(0);
                                    cards.add(genericCard);
                                } else {
                                    // Replies not stored locally join the full fetch; cardMap
                                    // keeps their metadata for step two.
                                    remoteIds.add(replyCard.getId());
                                    cardMap.put(replyCard.getId(), replyCard);
                                }
                            }
                        }
                    }
                }
            }
            if (!AppUtils.isEmptyCollection(remoteIds)) {
                Gson converter = new Gson();
                Response<CardObjMapResponse> cardObjMapModelResponse = api.getFeedApi().getCards(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), new CardIdsRequest(remoteIds)).execute();
                if (cardObjMapModelResponse.isSuccessful()) {
                    Map<String, Object> response1 = cardObjMapModelResponse.body().getCardObjMap();
                    Map<String, GenericCard> cardMap1 = new HashMap<String, GenericCard>();
                    for (String cardId : response1.keySet()) {
                        GenericCard genericCard = GenericCard.getGenericCard(converter.toJson(response1.get(cardId)));
                        // Default rank for cards not in Realm sits one past the remote update
                        // limit; with a limit of 50 a new card gets rank 51. A card already in
                        // Realm keeps its stored rank and local fields.
                        int score = RemoteConfigManager.getInstance().getUpdateLimit() + 1;
                        GenericCard localGenericCard = RealmHelper.getInstance().getCard(genericCard.getId());
                        if (localGenericCard != null){
                            score = localGenericCard.getAbsoluteRank();
                            genericCard.setLocalFields(localGenericCard);
                            genericCard.setUid(localGenericCard.getUid());
                        }
                        // Applies the metadata saved in cardMap during the first call to the fully
                        // fetched card.
                        genericCard.setMetaFields(cardMap.get(genericCard.getId()), true);
                        genericCard.setAbsoluteRank(score);
                        genericCard.setPriorityScore(priority);
                        // Fetched replies get the same visibility and bucket 0 as replies reused
                        // from Realm.
                        if (genericCard.isReplyCard()) {
                            genericCard.setShowCard(true);
                            genericCard.setBucket(0);
                        }
                        cards.add(genericCard);
                    }


                }
            }
            // postSticky keeps the event for subscribers that register later; when nobody
            // subscribes yet, the cards are persisted instead.
            if (EventBus.getDefault().hasSubscriberForEvent(CardModels.CardFeedParams.class)) {
                EventBus.getDefault().postSticky(new CardModels.CardFeedParams(cards, AppConstants.ScreenTab.FEED_TAB.toString(), true, false));
            } else {
                RealmHelper.getInstance().saveCards(cards);
            }
        } catch (Exception e) {
            Log.e("LoadCardDataTask", "exception in Loading ", e);
        }
        return null;
    }

    protected void onLoaded(Void result) {
    }

    protected void onCancelledResult(Void result) {
    }

    @Override
    protected void onCancelled(Object o) {
        onCancelledResult((Void) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoaded((Void) o);
    }

    @Override
    public Object compute() {
        return loadCards();
    }
}
