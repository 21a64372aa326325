/*
 * Feeds a ViewPager with one card view per card in a list, keeping views on screen in a
 * position-keyed map and reusing detached views from a stack. A card id to index map lets
 * getItemPosition tell the pager whether an existing view's card moved or is gone, so the map is
 * rebuilt after every list change. setPrimaryItem tracks the current position and moves selection
 * from the old view to the new one, and the pause, resume, stop and back helpers act on whichever
 * view is current. Replies are kept per parent card id and handed to each view when it is bound.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.HindCardView;
import com.daltavex.hindapp.ui.NewVideoCardView;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CardPagerAdapter2 extends androidx.viewpager.widget.PagerAdapter{
    /**
     * Views attached to the pager, keyed by page position; filled in instantiateItem and emptied
     * in destroyItem.
     */
    private HashMap<Integer, GenericCardHolder> activeViews = new HashMap<>();
    /**
     * Views detached by destroyItem, popped by instantiateItem before any new view is created.
     */
    private Stack<GenericCardHolder> recycledViews = new Stack<>();
    private List<GenericCard> cards;
    /**
     * -1 means no page has been made primary yet, so getCurrentCardView returns null.
     */
    private int currentPosition = -1;
    /**
     * Card id to its index in cards; getItemPosition answers from this map.
     */
    private Map<String, Integer> cardIndexById = new HashMap<>();
    private Map<String, List<GenericCard>> repliesByCardId;

    private final LayoutInflater inflater;
    private CardScreenListener callback;
    private final boolean compactMode;
    private boolean pendingRefresh;
    private boolean useVideoCards;


    private void recycleView(GenericCardHolder view){
        recycledViews.push(view);
    }

    public CardPagerAdapter2(Activity activity, CardScreenListener callback, boolean compactMode){
        inflater = LayoutInflater.from(activity);
        this.callback = callback;
        this.compactMode = compactMode;
        // Read once, so a later change of the preference does not change the view type this
        // adapter creates.
        this.useVideoCards = MainApplication.getPreferences().isNewDesignEnabled();
    }

    private void setData(List<GenericCard> cards, Map<String, List<GenericCard>> repliesByCardId){
        this.cards = cards;
        this.repliesByCardId = repliesByCardId;
        // Rebuilt before notifyDataSetChanged because the pager calls getItemPosition during that
        // refresh.
        rebuildIndex();
        notifyDataSetChanged();
    }

    private void rebuildIndex() {
        cardIndexById.clear();
        if (cards == null || cards.size() == 0) {
            return;
        }
        // Starts at -1 with a pre-increment, so the first card gets 0; with duplicate ids the
        // later index wins.
        int index = -1;
        for (GenericCard card : cards) {
            cardIndexById.put(card.getId(), ++index);
        }
    }

    // page position of a card view; -2 when its card is no longer in the list
    @Override
    public int getItemPosition(Object item) {
        GenericCardHolder v = (GenericCardHolder) item;
        int pos = -1;
        if (v != null) {
            Integer idx = cardIndexById.get(v.getCardKey());
            if (idx != null) {
                pos = idx;
            }
        }
        if (pos >= 0){
            return pos;
        }
        // -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy this view and
        // instantiate the page again.
        return -2;
    }

    public int indexOf(String id){
        // The id must be in the current list, since the looked-up Integer is unboxed directly.
        return cardIndexById.get(id);
    }

    public GenericCard getCard(int pos){
        // Null for no list or a negative position; a position past the end still reaches List.get.
        if(cards == null || cards.size() <= 0 || pos < 0)
            return null;
        return cards.get(pos);
    }

    private GenericCardHolder createCardView(){
        if(useVideoCards)
            return new NewVideoCardView();
        return new HindCardView();
    }

    private GenericCardHolder popRecycledView(){
        if(!recycledViews.isEmpty()){
            return recycledViews.pop();
        }
        return null;
    }

    // creates or reuses the card view for a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GenericCard card = getCard(position);
        GenericCardHolder view = null;
        // A recycled view is reused only when there is a card to bind to it.
        if(card != null)
            view = popRecycledView();

        if(view == null) {
            view = createCardView();
            // Only fresh views get the listener; recycled ones already carry it from their
            // creation.
            view.setListener2(callback);
        }

        view.setEnabled(true);

        // Inflated on every call, including for reused views.
        view.inflateView(inflater, container);
        view.setClickable(compactMode);
        // Replies are looked up by the card's id, or null when no reply map was given.
        view.bindCards(card, position, repliesByCardId != null ? repliesByCardId.get(card.getId()) : null);
        activeViews.put(position, view);
        // Add view to the container
        container.addView(view.getRootView());
        return view;
    }

    protected void setCardVisible(int position, boolean visible) {
        // Making page 0 visible reports playback start before the view is selected.
        if (position == 0 && visible) {
            callback.onPlayStarted();
        }
        GenericCardHolder view = activeViews.get(position);
        if(view != null)
            view.setSelected(visible);
    }

    // removes a page and keeps its view for reuse
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((GenericCardHolder) object).recycle();
        // After recycle() the view goes on the stack for instantiateItem to reuse.
        recycleView((GenericCardHolder)object);

        activeViews.remove(position);
        container.removeView(((GenericCardHolder) object).getRootView());
    }


    public void onReplyDeleted(CardData replyData, int active){
        // The reply map must hold an entry for the parent; the first reply whose id matches
        // ignoring case is removed.
        List<GenericCard> repliesOfCard = repliesByCardId.get(replyData.getParentId());
        Iterator<GenericCard> iterator = repliesOfCard.iterator();
        while(iterator.hasNext()){
            if(iterator.next().getId().equalsIgnoreCase(replyData.getCardId())){
                iterator.remove();
                break;
            }
        }
        // The card at the active position loses one from its count, for example 3 becomes 2.
        this.cards.get(active).setReplyCount(cards.get(active).getReplyCount() - 1);
        GenericCardHolder view = activeViews.get(active);
        if(view != null){
            // Rebinds the section with the shortened reply list so the open view shows the
            // removal.
            view.bindSection(cards.get(active), repliesByCardId.get(replyData.getParentId()), true);
            view.refresh();
        }
    }

    /**
     * Drops all attached and recycled views and the current position. During the refresh the index
     * holds only the removed id at -2, so every existing view maps to -2; it is rebuilt afterwards.
     */
    public void removeCard(String id, int active){
        activeViews.clear();
        recycledViews.clear();
        cardIndexById.clear();
        currentPosition = -1;
        cardIndexById.put(id, -2);
        // Removes by position, so active must be the index of the card with this id.
        cards.remove(active);
        notifyDataSetChanged();
        rebuildIndex();
    }

    public void addRepliesTo(String id, List<GenericCard> replies) {
        if (repliesByCardId.containsKey(id)) {
            // Replies for an id with no existing entry are dropped.
            repliesByCardId.get(id).addAll(replies);
        }
    }

    public void setCards(List<GenericCard> cards, Map<String, List<GenericCard>> repliesByCardId){
        setData(cards, repliesByCardId);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((GenericCardHolder)object).getRootView();
    }

    // number of pages
    @Override
    public int getCount() {

         return cards == null ? 0 : cards.size();

    }

    public GenericCardHolder getCardView(int pos){
        return activeViews.get(pos);
    }

    // marks the page at the given position as the current one
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Ignored while the list is empty, so no page is marked current.
        if(cards != null && cards.size() > 0) {
            if (currentPosition != position) {
                // The old page is deselected before the new one is selected and stored.
                if (currentPosition != -1)
                    setCardVisible(currentPosition, false);
                currentPosition = position;
                setCardVisible(currentPosition, true);
            }
        }

    }

    /**
     * New cards are appended and the id index is rebuilt. New replies are merged in, and
     * existing entries with the same card id are replaced.
     */
    public void appendCards(List<GenericCard> cards, Map<String, List<GenericCard>> repliesMap) {
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }
        this.cards.addAll(cards);
        if (this.repliesByCardId == null) {
            // The first map is held as given and later merges go into it.
            this.repliesByCardId = repliesMap;
        } else {
            this.repliesByCardId.putAll(repliesMap);
        }
        rebuildIndex();
        notifyDataSetChanged();
    }

    public void pauseCurrentCard() {
        // Pause, resume and stop do nothing when no page is current.
        GenericCardHolder cardView = getCurrentCardView();
        if (cardView != null) {
            cardView.pause();
        }
    }

    public void resumeCurrentCard() {
        GenericCardHolder cardView = getCurrentCardView();
        if (cardView != null) {
            cardView.resume();
        }
    }

    public void stopCurrentCard() {
        GenericCardHolder cardView = getCurrentCardView();
        if (cardView != null) {
            cardView.stop();
        }
    }

    public boolean onBackPressedCurrent() {
        GenericCardHolder cardView = getCurrentCardView();
        if (cardView != null) {
            return cardView.handleBackPress();
        }

        // False with no current view, leaving the back press to the caller.
        return false;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public HashMap<Integer, GenericCardHolder> getActiveViews() {
        return activeViews;
    }

    public void deselectCurrent(){
        // With currentPosition -1 there is no map entry, so this does nothing.
        GenericCardHolder view = getCardView(currentPosition);
        if(view != null){
            view.setSelected(false);
        }
    }

    public void selectCurrent(){
        if(this.cards != null && this.cards.size() > 0){
            GenericCardHolder view = getCardView(currentPosition);
            if(view != null){
                view.setSelected(true);
            }
        }
    }

    public GenericCardHolder getCurrentCardView(){
        return currentPosition == -1 ? null : getCardView(currentPosition);
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    public void markPendingRefresh() {
        this.pendingRefresh = true;
    }
}
