/*
 * Feeds a ViewPager with card views built from a Realm-backed ordered collection of GenericCard,
 * picking a holder class per card type and reusing released holders from a pool. instantiateItem
 * takes a pooled holder or creates one, binds it and records it in activeViews by position, and
 * destroyItem puts it back in the pool. When the collection changes, the Realm listener or refresh
 * calls refreshViews. That method reselects the holder showing the current card id stored in
 * preferences, detaches the other holders and rebuilds the id-to-index map that getItemPosition
 * reads. setPrimaryItem tracks currentPosition, and the play, pause and stop helpers use it to
 * find the current holder.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.HindCardView;
import com.daltavex.hindapp.ui.NewVideoCardView;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.NavigationHost;
import com.daltavex.hindapp.ui.customviews.CustomCardView;
import com.daltavex.hindapp.ui.customviews.InfluencerCardView;
import com.daltavex.hindapp.ui.customviews.MultiInfluencerCardView;
import com.daltavex.hindapp.ui.customviews.UserStarCriteriaView;
import com.daltavex.hindapp.ui.customviews.UserStarView;
import com.daltavex.hindapp.ui.customviews.VerifiedPollCardView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class CardPagerAdapter extends PagerAdapter {

    private final boolean autoPlay;
    /**
     * Null until setCards runs; loadCards uses that to choose between a first setCards and moving
     * the existing listener onto a new collection.
     */
    private RealmChangeListener<RealmResults<GenericCard>> changeListener;
    private OrderedRealmCollection<GenericCard> cards;
    /**
     * Paging cursor set from outside; refreshViews consumes it once, when the selected holder's
     * card key matches its cursor, and then clears it.
     */
    private CardModels.CardListPage pendingState;
    /**
     * Holders currently bound, keyed by pager position; refreshViews may re-key the selected
     * holder under the current card's new index.
     */
    private HashMap<Integer, BaseCardHolder> activeViews = new HashMap<>();
    /**
     * Pool of holders released by destroyItem, searched by findRecycledView before any new holder
     * is created.
     */
    private HashSet<BaseCardHolder> recycledViews = new HashSet<>();
    private NavigationHost feedCallback;
    /**
     * Position last made primary, or -1 when none; refreshViews resets it to -1 so the next
     * setPrimaryItem selects again.
     */
    private int currentPosition = -1;
    /**
     * Card id to index map, rebuilt at the end of refreshViews, which getItemPosition reads so the
     * pager can move or drop holders after data changes.
     */
    private Map<String, Integer> cardIndexById = new HashMap<>();
    private String feedType;
    private final LayoutInflater inflater;
    private CardScreenListener tabListener;
    /**
     * Read once from preferences at construction; chooses NewVideoCardView over HindCardView for
     * video and unrecognised card types.
     */
    private boolean newVideoEnabled;

    public CardPagerAdapter(Activity activity, CardScreenListener tabListener, String feedType, boolean autoPlay) {
        this.inflater = LayoutInflater.from(activity);
        this.tabListener = tabListener;
        this.feedType = feedType;
        this.autoPlay = autoPlay;
        changeListener = null;
        newVideoEnabled = MainApplication.getPrefs().isNewVideoCardEnabled();
    }

    /**
     * Returns a pooled holder able to show cardType, or null. The two video types are
     * interchangeable: a pooled video holder already showing cardId with a non-negative version is
     * returned at once. Otherwise the loop takes the first video holder in set order. Other types
     * take the first holder whose type matches ignoring case. Only that fallthrough path calls
     * onAttach.
     */
    private BaseCardHolder findRecycledView(String cardType, String cardId) {
        if (recycledViews.isEmpty()) {
            return null;
        }

        BaseCardHolder view = null;
        for (BaseCardHolder cardView : recycledViews) {
            if ((cardType.equalsIgnoreCase(AppConstants.CardType.VIDEO_CARD.toString()) || cardType.equalsIgnoreCase(AppConstants.CardType.UGC_VIDEO.toString()))
                    && (cardView.getCardType().equalsIgnoreCase(AppConstants.CardType.VIDEO_CARD.toString()) || cardView.getCardType().equalsIgnoreCase(AppConstants.CardType.UGC_VIDEO.toString()))) {
                GenericCardHolder holderView = (GenericCardHolder) cardView;
                // a video holder already showing this card is handed back as is, without re-attaching
                if (holderView.getCard2() != null && holderView.getCard2().getVersion() >= 0 && holderView.getCard2().getId().equalsIgnoreCase(cardId)) {
                    holderView.setExpandable(false);
                    recycledViews.remove(cardView);
                    return holderView;
                }
            } else if (!cardType.equalsIgnoreCase(cardView.getCardType())) {
                continue;
            }

            view = cardView;
            break;
        }
        if (view != null) {
            view.onAttach();
        }
        recycledViews.remove(view);
        return view;
    }

    private void recycleView(BaseCardHolder cardView) {
        recycledViews.add(cardView);
    }

    /**
     * On the first load no listener exists, so setCards creates and registers one. Later loads
     * move the existing listener from the old collection to the new one, so only the new
     * collection notifies the adapter. Views and the id map are then rebuilt and the pager asked
     * to re-query positions.
     */
    private void loadCards(OrderedRealmCollection<GenericCard> cards) {
        if (changeListener == null) {
            setCards(cards);
        } else {
            if (this.cards instanceof RealmResults) {
                ((RealmResults) this.cards).removeChangeListener(changeListener);
            } else if (this.cards instanceof RealmList) {
                ((RealmList) this.cards).removeChangeListener(changeListener);
            }
            this.cards = cards;
            registerChangeListener(cards);
        }
        refreshViews();
        notifyDataSetChanged();
    }

    /**
     * Only RealmResults and RealmList can carry a change listener here; any other
     * OrderedRealmCollection raises IllegalArgumentException.
     */
    private void registerChangeListener(OrderedRealmCollection<GenericCard> cards) {
        if (cards instanceof RealmResults) {
            RealmResults realmResults = (RealmResults) cards;
            realmResults.addChangeListener(changeListener);
        } else if (cards instanceof RealmList) {
            RealmList realmResults = (RealmList) cards;
            realmResults.addChangeListener(changeListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + cards.getClass());
        }
    }

    /**
     * Compares types ignoring case. A null or empty type, either video type and any unrecognised
     * type all get the video holder chosen by newVideoEnabled, so instantiateItem still gets a
     * holder when the card is missing.
     */
    private BaseCardHolder createCardView(String cardType) {
        if (!TextUtils.isEmpty(cardType) && !cardType.equalsIgnoreCase(AppConstants.CardType.VIDEO_CARD.toString()) && !cardType.equalsIgnoreCase(AppConstants.CardType.UGC_VIDEO.toString())) {
            if (cardType.equalsIgnoreCase(AppConstants.CardType.USER_STAR_VIEW.toString())) {
                return new UserStarView();
            } else if (cardType.equalsIgnoreCase(AppConstants.CardType.STAR_CRITERIA_VIEW.toString())) {
                return new UserStarCriteriaView();
            } else if (cardType.equalsIgnoreCase(AppConstants.CardType.INFLUENCER_VIEW.toString())) {
                return new InfluencerCardView();
            }else if (cardType.equalsIgnoreCase(AppConstants.CardType.MULTI_INFLUENCER_VIEW.toString())) {
                return new MultiInfluencerCardView();
            } else if (cardType.equalsIgnoreCase(AppConstants.CardType.POLL_CARD.toString())) {
                return new VerifiedPollCardView();
            } else if (cardType.equalsIgnoreCase(AppConstants.CardType.CUSTOM_CARD.toString())) {
                return new CustomCardView();
            } else {

                if (newVideoEnabled) {
                    return new NewVideoCardView();
                } else {
                    return new HindCardView();
                }
            }
        } else {

            if (newVideoEnabled) {
                return new NewVideoCardView();
            } else {
                return new HindCardView();
            }
        }
    }

    /**
     * Re-syncs holders with the current card id from preferences. An active holder counts as
     * current when its key matches that id and its card has a non-negative version; it is then
     * told to show or refresh. The other holders are detached, and GenericCardHolder ones are also
     * deselected. The current holder is stored under the card's present index afterwards, so its
     * entry follows the card if the card moved.
     */
    private void refreshViews() {
        String cardId = MainApplication.getPrefs().getCurrentCardId();
        int cardIndex = indexOfCardId(cardId);
        // An id no longer in the collection becomes null, so equalsIgnoreCase(null) fails for
        // every holder and all active holders are detached.
        if (cardIndex < 0) {
            cardId = null;
        }

        // With no cards only the id map is cleared; holders and currentPosition are left as they
        // are.
        if (cards == null || cards.size() == 0) {
            cardIndexById.clear();
            return;
        }

        Iterator<BaseCardHolder> iteratorActiveViews = activeViews.values()
                .iterator();
        BaseCardHolder currentBaseCardViewHolder = null;
        while (iteratorActiveViews.hasNext()) {
            BaseCardHolder holder = iteratorActiveViews.next();
            if (holder instanceof GenericCardHolder) {
                GenericCardHolder cardView = (GenericCardHolder) holder;
                if (cardView.getCardKey() == null || cardView.getCard2() == null || cardView.getCard2().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.setSelected(false);
                    cardView.onDetach();

                } else {
                    currentBaseCardViewHolder = cardView;
                    // When pendingState's cursor equals this card's key, its hasMore value is
                    // passed on and pendingState is cleared, so the flag applies once.
                    boolean processPagination = false;
                    if (pendingState != null && pendingState
                            .getPageCursor()
                            .equalsIgnoreCase(cardView.getCardKey())) {
                        processPagination = pendingState.hasMore();
                        pendingState = null;
                    }
                    cardView.setCardSelected(getCard(indexOfCardId(cardId)), processPagination);
                    // Removing through the iterator avoids ConcurrentModificationException; the
                    // holder is put back under cardIndex after the loop.
                    iteratorActiveViews.remove();
                }
            } else if (holder instanceof UserStarView) {
                UserStarView cardView = (UserStarView) holder;
                if (cardView.getCardKey() == null || cardView.getCard() == null || cardView.getCard().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.onDetach();
                } else {
                    currentBaseCardViewHolder = cardView;
                    cardView.onCardShown();
                }
            } else if (holder instanceof InfluencerCardView) {
                InfluencerCardView cardView = (InfluencerCardView) holder;

                if (cardView.getCardKey() == null || cardView.getCard() == null || cardView.getCard().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.onDetach();
                } else {
                    currentBaseCardViewHolder = cardView;
                    cardView.onDisplay();
                }
            } else if (holder instanceof VerifiedPollCardView) {
                VerifiedPollCardView cardView = (VerifiedPollCardView) holder;

                if (cardView.getCardKey() == null || cardView.getCard() == null || cardView.getCard().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.onDetach();
                } else {
                    currentBaseCardViewHolder = cardView;
                    cardView.onCardShown();
                }
            } else if (holder instanceof CustomCardView) {
                CustomCardView cardView = (CustomCardView) holder;

                if (cardView.getCardKey() == null || cardView.getCard() == null || cardView.getCard().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.onDetach();
                } else {
                    currentBaseCardViewHolder = cardView;
                    cardView.onRefresh();
                }
            } else if (holder instanceof MultiInfluencerCardView) {
                MultiInfluencerCardView cardView = (MultiInfluencerCardView) holder;

                if (cardView.getCardKey() == null || cardView.getCard() == null || cardView.getCard().getVersion() < 0 || !cardView
                        .getCardKey()
                        .equalsIgnoreCase(cardId)) {
                    cardView.onDetach();
                } else {
                    currentBaseCardViewHolder = cardView;
                    cardView.onPause();
                }
            } else {
                if (holder != null) {
                    holder.onDetach();
                }
            }

        }
        if (currentBaseCardViewHolder instanceof GenericCardHolder) {
            GenericCardHolder cardView = (GenericCardHolder) currentBaseCardViewHolder;
            cardView.onShown();
        }
        if (currentBaseCardViewHolder != null) {
            activeViews.put(cardIndex, currentBaseCardViewHolder);
        }
        // Forces the next setPrimaryItem to run setCardActive even when the position is unchanged.
        currentPosition = -1;
        cardIndexById.clear();
        // Starting at -1 makes the first card map to 0; with duplicate ids the last index wins,
        // e.g. ids a, b, a map a to 2.
        int count = -1;
        for (GenericCard card : cards) {
            count++;
            cardIndexById.put(card.getId(), count);
        }
    }

    /**
     * Returns -1 for an empty collection or a null card; otherwise the collection's indexOf
     * result, which is -1 when the card is absent.
     */
    public int indexOfCard(GenericCard card) {
        if (cards == null || cards.isEmpty()) {
            return -1;
        }

        if (card == null) {
            return -1;
        }

        return cards.indexOf(card);
    }

    /**
     * Uses the map rebuilt by refreshViews; a holder whose key is missing gets POSITION_NONE, so
     * the pager destroys it.
     */
    @Override
    public int getItemPosition(Object view) {
        Integer index = cardIndexById.get(((BaseCardHolder) view).getCardKey());
        if (index == null || index < 0) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    /**
     * Returns null for an out-of-range index or when there are no cards; otherwise a new
     * GenericCard built from the stored one.
     */
    public GenericCard getCard(int i) {
        if (cards == null || cards.size() <= 0 || i < 0 || i >= cards.size()) {
            return null;
        }
        return new GenericCard(cards.get(i));
    }

    /**
     * Reuses a fitting pooled holder or creates a new one. Either way the holder is inflated into
     * the container, bound to the card and position, recorded in activeViews and has its root view
     * added. The holder itself is returned as the page key, which isViewFromObject and
     * getItemPosition expect.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GenericCard cardItem = getCard(position);
        BaseCardHolder rootView = null;
        if (cardItem != null) {
            rootView = findRecycledView(cardItem.getType(), cardItem.getId());
        }
        if (rootView == null) {
            rootView = createCardView(cardItem == null ? null : cardItem.getType());
            // Only new holders get the listener; a recycled holder keeps the one set when it was
            // created.
            rootView.setListener2(tabListener);
        }
        rootView.inflateView(inflater, container);
        rootView.bind(cardItem, position);
        activeViews.put(position, rootView);
        container.addView(rootView.getRootView());
        return rootView;
    }

    /**
     * Selecting position 0 also tells the tab listener that playback has started; a position with
     * no active holder is otherwise ignored.
     */
    protected void setCardActive(int position, boolean setActive) {
        if (position == 0 && setActive) {
            tabListener.onPlayStarted();
        }

        BaseCardHolder cardView = activeViews.get(position);
        if (cardView != null) {
            cardView.setSelected(setActive);
        }
    }

    /**
     * Recycles the holder into the pool, but keeps its activeViews entry when this position is the
     * current card's index, so refreshViews can still find it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseCardHolder cardView = (BaseCardHolder) object;
        cardView.recycle();
        recycleView(cardView);
        if (indexOfCardId(MainApplication.getPrefs().getCurrentCardId()) != position) {
            activeViews.remove(position);
        }
        container.removeView(cardView.getRootView());
    }

    public void setPendingState(CardModels.CardListPage pendingState) {
        this.pendingState = pendingState;
    }

    public void setFeedCallback(NavigationHost feedCallback) {
        this.feedCallback = feedCallback;
    }

    /**
     * Stores the collection, creates a new change listener and registers it only on a non-null
     * collection; views are not refreshed here, and loadCards does that afterwards.
     */
    public void setCards(OrderedRealmCollection<GenericCard> cards) {
        this.cards = cards;
        // An emptied feed is passed on too, as the pager must hear of every change of its count.
        // Off the feed tab the drawer is closed and refreshing is skipped. feedCallback must be set
        // before any change arrives, because it is dereferenced here.
        changeListener = new RealmChangeListener<RealmResults<GenericCard>>() {
            @Override
            public void onChange(RealmResults<GenericCard> element) {
                if (element == null) {
                    return;
                }
                if (feedCallback.getNavigationItem() != HomeNewActivity.HomeTab.FEED_TAB) {
                    feedCallback.closeDrawer();
                    return;
                }
                refreshViews();
                notifyDataSetChanged();
            }
        };
        if (cards != null) {
            registerChangeListener(cards);
        }
    }

    /**
     * Hides the current holder only when it is a GenericCardHolder whose card id equals cardId
     * ignoring case; any other id or holder type is ignored.
     */
    public void playVideo(String cardId) {
        BaseCardHolder cardView = getCurrentView();
        if (!TextUtils.isEmpty(cardId) && cardView instanceof GenericCardHolder) {
            GenericCardHolder cardHolder = (GenericCardHolder) cardView;
            if (cardHolder.getCard2() != null) {
                if (cardId.equalsIgnoreCase(cardHolder.getCard2().getId())) {
                    cardHolder.hide();
                }
            }
        }
    }

    /**
     * Compares the view with the holder's root view; any holder not among the listed classes is
     * cast to UserStarCriteriaView.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        if (o instanceof HindCardView) {
            return view == ((HindCardView) o).getRootView();
        } else if(o instanceof NewVideoCardView) {
            return view == ((NewVideoCardView) o).getRootView();
        } else if(o instanceof UserStarView){
            return view == ((UserStarView) o).getRootView();
        } else if(o instanceof InfluencerCardView){
            return view == ((InfluencerCardView) o).getRootView();
        } else if(o instanceof VerifiedPollCardView){
            return view == ((VerifiedPollCardView) o).getRootView();
        } else if(o instanceof CustomCardView){
            return view == ((CustomCardView) o).getRootView();
        } else if(o instanceof MultiInfluencerCardView){
            return view == ((MultiInfluencerCardView) o).getRootView();
        }
        return view == ((UserStarCriteriaView) o).getRootView();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    public BaseCardHolder getActiveView(int cardIndex) {
        return activeViews.get(cardIndex);
    }

    /**
     * Repeated calls for the same position return early. Otherwise the previous position is
     * deselected before the new one is selected, e.g. moving from 2 to 3 runs setCardActive(2,
     * false) and then setCardActive(3, true).
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        if (currentPosition == position) {
            return;
        }
        if (currentPosition != -1) {
            setCardActive(currentPosition, false);
        }
        currentPosition = position;
        setCardActive(position, true);
    }

    public void replaceCards(OrderedRealmCollection<GenericCard> freshCards) {
       loadCards(freshCards);
    }

    /**
     * Pauses only when the current holder is a GenericCardHolder whose card id equals cardId
     * ignoring case.
     */
    public void pauseVideo(String cardId) {
        BaseCardHolder cardView = getCurrentView();
        if (!TextUtils.isEmpty(cardId) && cardView instanceof GenericCardHolder) {
            GenericCardHolder cardHolder = (GenericCardHolder) cardView;
            if (cardHolder.getCard2() != null && cardId.equalsIgnoreCase(cardHolder.getCard2().getId())) {
                cardHolder.pause();
            }
        }
    }

    /**
     * Finds the first card whose id field equals cardId through a Realm query, then its position;
     * returns -1 for an empty id, no cards or no match.
     */
    public int indexOfCardId(String cardId) {
        if (TextUtils.isEmpty(cardId) || cards == null || cards.size() == 0) {
            return -1;
        }

        GenericCard card = cards.where()
                .equalTo("id", cardId)
                .findFirst();

        return indexOfCard(card);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Deletes the card with this id through RealmHelper rather than logging anything locally.
     */
    public void logCardEvent(String cardId) {
        RealmHelper.getInstance().deleteCard(cardId);
    }

    /**
     * Returns the adapter's own map, so changes made by callers affect it directly.
     */
    public HashMap<Integer, BaseCardHolder> getActiveViews() {
        return activeViews;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < getCount();
    }

    /**
     * Deselects the current holder, then clears both playing and active flags in the shared
     * playback state even when no holder is current.
     */
    public void stopCurrentCard() {
        BaseCardHolder currentView = getCurrentView();
        if (currentView != null) {
            currentView.setSelected(false);
        }
        MainApplication.getInstance().getAppComponent().getPlaybackState().setPlaying(false);
        MainApplication.getInstance().getAppComponent().getPlaybackState().setActive(false);
    }

    /**
     * Does nothing without cards; otherwise a current GenericCardHolder is made non-expandable
     * before the current holder is selected.
     */
    public void startCurrentVideo() {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        BaseCardHolder currentView = getCurrentView();
        if (currentView instanceof GenericCardHolder) {
            GenericCardHolder view = (GenericCardHolder) currentView;
            view.setExpandable(false);
        }
        if (currentView != null) {
            currentView.setSelected(true);
        }
    }

    /**
     * Restarting is handed to the holder's long-click handling; only a GenericCardHolder reacts.
     */
    public void restartCurrentVideo() {
        BaseCardHolder currentView = getCurrentView();
        if (currentView instanceof GenericCardHolder) {
            GenericCardHolder view = (GenericCardHolder) currentView;
            view.onLongClick();
        }
    }

    /**
     * Reports the current holder's hasContent result; false when no holder is current or it is not
     * a GenericCardHolder.
     */
    public boolean isCurrentVideoPlaying() {
        BaseCardHolder currentView = getCurrentView();
        boolean isVideoPlaying = false;
        if (currentView instanceof GenericCardHolder) {
            GenericCardHolder view = (GenericCardHolder) currentView;
            isVideoPlaying = view.hasContent();
        }

        return isVideoPlaying;
    }

    /**
     * Reads currentPosition, so this returns null after refreshViews until setPrimaryItem runs
     * again.
     */
    public BaseCardHolder getCurrentView() {
        if (currentPosition == -1) {
            return null;
        } else {
            return getActiveView(currentPosition);
        }
    }

    public OrderedRealmCollection<GenericCard> getCards() {
        return cards;
    }

    public RealmChangeListener<RealmResults<GenericCard>> getChangeListener() {
        return changeListener;
    }

    /**
     * Does the change listener's work without its feed-tab check.
     */
    public void refresh() {
        refreshViews();
        notifyDataSetChanged();
    }
}
