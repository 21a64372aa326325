/*
 * Loads one feed card for a query id, merges it with the locally stored card of that id, and hands
 * the result to the feed. When a cardId is given, it first requests that card alone. If that
 * yields nothing, it requests the query id in a batch call carrying the auth header. Each card
 * kept gets rank updateLimit + 1 and the task's show flag and priority. The list, empty when the
 * query is empty, goes out as a sticky EventBus event if a CardFeedParams subscriber exists, and
 * otherwise into RealmHelper storage.
 */
package com.daltavex.hindapp.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedCardsLoadTask extends AppAsyncTask {

    public ApiServices apiService;
    private Context context;
    private String query;
    private int priority;
    private boolean showCard;
    private String cardId;

    public FeedCardsLoadTask(Context context, String query, int priority, String cardId, boolean isCard) {
        this.context = context;
        this.query = query;
        this.priority = priority;
        this.cardId = cardId;
        this.showCard = isCard;
        MainApplication.getInstance().getAppComponent().inject(this);
    }


    public Void loadCards() {
        try {
            ArrayList<GenericCard> genericCards = new ArrayList<>();
            if (!TextUtils.isEmpty(query)) {
                List<String> ids = new ArrayList<>();
                ids.add(query);
                Gson gson = new Gson();
                // Every card from this call gets this rank; for an update limit of 10 it is 11.
                int r = RemoteConfigManager.getInstance().getUpdateLimit() + 1;
                // Looked up before any request so the stored card's local fields can be copied
                // onto the fetched one.
                GenericCard oldCard = RealmHelper.getInstance().getCard(query);
                // ids holds only query here, so this branch runs whenever cardId is non-empty.
                if (!TextUtils.isEmpty(cardId) && !AppUtils.isEmptyCollection(ids) && ids.size() == 1 && ids.get(0).equalsIgnoreCase(query)) {
                    retrofit2.Response<Object> response2 = apiService.getFeedApi().getCard(cardId).execute();
                    if (response2.isSuccessful()) {
                        // The untyped body is turned back into JSON with Gson and parsed as a
                        // GenericCard; a null card or one with an empty id is not added.
                        GenericCard feedCard = GenericCard.getGenericCard(gson.toJson(response2.body()));
                        if (feedCard != null && !TextUtils.isEmpty(feedCard.getId())) {
                            feedCard.setAbsoluteRank(r);
                            if (oldCard != null) {
                                feedCard.setLocalFields(oldCard);
                            }
                            feedCard.setShowCard(showCard);
                            feedCard.setPriorityScore(priority);
                            genericCards.add(feedCard);
                        }
                    }
                }
                // Reached when no cardId was given, the single-card request failed, or its card
                // was not added.
                if (AppUtils.isEmptyCollection(genericCards)) {
                    retrofit2.Response<CardObjMapResponse> response = null;
                    final String uuid = AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken());
                    response = apiService.getFeedApi().getCards(uuid, new CardIdsRequest(ids)).execute();
                    if (response.isSuccessful()) {
                        CardObjMapResponse feedResponse = response.body();
                        Map<String, Object> feedItems = feedResponse.getCardObjMap();
                        for (String key : feedItems.keySet()) {
                            // Each map value goes through the same JSON round trip into a
                            // GenericCard.
                            GenericCard feedCard = GenericCard.getGenericCard(gson.toJson(feedItems.get(key)));
                            if (oldCard != null) {
                                feedCard.setLocalFields(oldCard);
                            }
                            feedCard.setAbsoluteRank(r);
                            feedCard.setShowCard(showCard);
                            feedCard.setPriorityScore(priority);
                            // Reply cards are always shown, overriding the task's show flag set
                            // just above.
                            if(feedCard.isReplyCard()){
                                feedCard.setShowCard(true);
                            }
                            genericCards.add(feedCard);
                        }
                    }
                }
            }
            // Posted sticky, so a subscriber that registers later still receives the list; with no
            // subscriber at this moment the cards are saved to Realm instead.
            if(EventBus.getDefault().hasSubscriberForEvent(CardModels.CardFeedParams.class)){
                EventBus.getDefault().postSticky(new CardModels.CardFeedParams(genericCards, AppConstants.ScreenTab.FEED_TAB.toString()));
            } else {
                RealmHelper.getInstance().saveCards(genericCards);
            }
        } catch (Exception e) {
            // On any exception nothing is posted or saved.
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onCardsLoaded(Void result) {
    }

    @Override
    public Object compute() {
        return loadCards();
    }

    protected void onLoadCancelled(Void result) {
    }

    @Override
    protected void onCancelled(Object result) {
        onLoadCancelled((Void) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCardsLoaded((Void) result);
    }
}
