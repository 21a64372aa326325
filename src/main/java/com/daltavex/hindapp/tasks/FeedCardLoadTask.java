/*
 * Refreshes a given set of feed cards in two network rounds and hands the result to the feed
 * screen or to the local store. compute first asks the feed API for metadata on the requested ids.
 * It reuses any stored card whose id and version already match, and collects the rest, replies
 * included, for a second call that returns full card objects. Fetched cards take local fields,
 * rank and priority from any stored copy before joining the reused ones. The finished list is
 * posted as a sticky CardFeedParams event when that type has a subscriber, and is otherwise
 * written straight to the store.
 */
package com.daltavex.hindapp.tasks;

import android.content.Context;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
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
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FeedCardLoadTask extends AppAsyncTask<Void> {

    private Context context;
    /**
     * The ids the caller asked to refresh. They are sent in the first request and checked again in
     * the second round to decide which fetched cards are force-updated. When isEmptyCollection
     * reports them empty, both network calls are skipped and an empty list is still delivered.
     */
    private List<String> cardIds;

    /**
     * Public so the injector helpers in this package can assign it as well as the component.
     */
    @Inject
    public ApiServices api;

    /**
     * Injection happens in the constructor, so api is set before compute can run.
     */
    public FeedCardLoadTask(Context context, List<String> cardIds) {
        super();
        this.context = context;
        this.cardIds = cardIds;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Void compute() {
        // Any exception thrown below is caught and logged, and in that case nothing is posted or
        // saved.
        try {
            // genericCards is the output. fetchIds lists the cards that must be downloaded in
            // full, and cardItemMap keeps their metadata by id for the second round.
            ArrayList<GenericCard> genericCards = new ArrayList<>();
            List<String> fetchIds = new ArrayList<>();
            Map<String, CardItem> cardItemMap = new HashMap<>();
            if (!AppUtils.isEmptyCollection(cardIds)) {
                CardIdsRequest request = new CardIdsRequest(cardIds);
                String tenant = AppUtils.getLocaleString(MainApplication.getPrefs().getTenant());
                retrofit2.Response<PagedCardResponse> response = api.getFeedApi().fetchCardMetaData(tenant, request).execute();
                // An unsuccessful metadata response leaves fetchIds empty, so the second call is
                // skipped and an empty list is delivered.
                if (response.isSuccessful()) {
                    List<CardItem> cardItems = response.body().getCardMetaDataList();
                    if (cardItems == null) {
                        cardItems = new ArrayList<>();
                    }
                    for (CardItem cardItem : cardItems) {
                        // A stored copy is reused only when its version equals the server's. A
                        // stale or absent copy is queued for a full download instead.
                        if (RealmHelper.getInstance().hasCard(cardItem.getId(), cardItem.getVersion())) {
                            GenericCard card = RealmHelper.getInstance().getCard(cardItem.getId());
                            // Guards against the store returning null or a different card. Such a
                            // card is dropped here and is not queued for download.
                            if (card != null && card.getId().equalsIgnoreCase(cardItem.getId())) {
                                card.setMetaFields(cardItem, true);
                                genericCards.add(card);
                            }
                        } else {
                            fetchIds.add(cardItem.getId());
                            cardItemMap.put(cardItem.getId(), cardItem);
                        }
                        // Replies are looked up in the REPLIES tab's copy rather than the main
                        // one. A reused reply takes its rank from the metadata, and gets the same
                        // show flag, bucket 0 and priority 1 that fetched replies receive below.
                        if (cardItem.getReplies() != null && cardItem.getReplies().size() > 0) {
                            for (CardItem item : cardItem.getReplies()) {
                                if (RealmHelper.getInstance().hasCardVersionInFeed(item.getId(), item.getVersion(), AppConstants.ScreenTab.REPLIES.toString())) {
                                    GenericCard card = RealmHelper.getInstance().getCard(item.getId(), AppConstants.ScreenTab.REPLIES.toString());
                                    card.setMetaFields(item);
                                    card.setAbsoluteRank(item.getRank());
                                    card.setShowCard(true);
                                    card.setBucket(0);
                                    card.setPriorityScore(1);
                                    genericCards.add(card);
                                } else {
                                    fetchIds.add(item.getId());
                                    cardItemMap.put(item.getId(), item);
                                }
                            }
                        }
                    }
                }
                // A rank one past the update limit; for example, a limit of 20 gives 21. New main
                // cards and force-updated replies are placed there.
                int lastRank = RemoteConfigManager.getInstance().getUpdateLimit() + 1;
                Gson gson = new Gson();
                if (!AppUtils.isEmptyCollection(fetchIds)) {
                    request = new CardIdsRequest(fetchIds);
                    retrofit2.Response<CardObjMapResponse> objResponse = api.getFeedApi()
                            .fetchCardsByIds(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), request).execute();
                    if (objResponse.isSuccessful()) {
                        Map<String, Object> objMap = objResponse.body().getCardObjMap();
                        // The values arrive as untyped objects, so each is turned back into JSON
                        // with Gson so that GenericCard.getGenericCard can parse it.
                        for (String key : objMap.keySet()) {
                            Object object = objMap.get(key);
                            String objectString = gson.toJson(object);
                            GenericCard card = GenericCard.getGenericCard(objectString);
                            GenericCard oldCard = null;
                            // A stored copy of any version supplies local fields, and for main
                            // cards also the old rank and priority.
                            if (RealmHelper.getInstance().hasCard(card.getId())) {
                                oldCard = RealmHelper.getInstance().getCard(card.getId());
                                card.setLocalFields(oldCard);
                            }
                            // True for fetched cards whose id was in the original cardIds. A reply
                            // pulled in only through the metadata response is true only if it was
                            // requested as well.
                            final boolean isForceUpdate = !AppUtils.isEmptyCollection(cardIds) && cardIds.contains(card.getId());
                            card.setMetaFields(cardItemMap.get(card.getId()), isForceUpdate);
                            // Example: a forced reply with lastRank 21 gets rank 21, while an
                            // unforced reply keeps the rank from its metadata.
                            if (card.isReplyCard()) {
                                card.setShowCard(true);
                                card.setPriorityScore(1);
                                card.setBucket(0);
                                card.setAbsoluteRank(isForceUpdate ? lastRank : cardItemMap.get(card.getId()).getRank());
                            } else {
                                // A main card already in the store keeps its previous rank and
                                // priority. One seen for the first time gets lastRank and priority
                                // 1.
                                card.setAbsoluteRank(oldCard == null ? lastRank : oldCard.getAbsoluteRank());
                                card.setPriorityScore(oldCard == null ? 1 : oldCard.getPriorityScore());
                            }
                            genericCards.add(card);
                        }
                    }
                }
            }

            // With a subscriber, the list goes out as a sticky event, which a subscriber
            // registering later also receives. Without one, the cards are saved so they are in the
            // store when the feed reads it.
            if (EventBus.getDefault().hasSubscriberForEvent(CardModels.CardFeedParams.class)) {
                EventBus.getDefault().postSticky(
                        new CardModels.CardFeedParams(genericCards, AppConstants.ScreenTab.FEED_TAB.toString()));
            } else {
                RealmHelper.getInstance().saveCards(genericCards);
            }


        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    /**
     * The lifecycle hooks are empty because compute itself delivers the result through the event
     * bus or the store.
     */
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Void result) {
    }

    @Override
    protected void onCancelled(Void result) {

    }
}
