/*
 * Keeps a paged list of ranked items plus reply lists keyed by card id, along with the paging
 * offset, an attached model and a reload flag. appendList adds items page by page and can re-rank
 * them so ranks keep rising across pages, and sort orders them by their own compareTo. clearData
 * resets everything except the model.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortableList<T extends Comparable<T> & ListItem, M> {

    List<T> list;

    //replies
    Map<String, List<T>> replyMap = new LinkedHashMap<>();

    String offset;

    M model;

    boolean isReloadRequired;

    public SortableList() {

    }

    public List<T> getList() {
        return list;
    }

    public M getModel() {
        return model;
    }

    public String getOffset() {
        return offset;
    }

    public Map<String, List<T>> getReplyMap() {
        return replyMap;
    }

    public boolean isReloadRequired() {
        return isReloadRequired;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setModel(M m) {
        model = m;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setReloadRequired(boolean reloadRequired) {
        isReloadRequired = reloadRequired;
    }

    public void clearReplyMap() {
        if(replyMap != null) {
            replyMap.clear();
        }
    }

    /**
     * Re-ranking offsets each new rank by the rank of the current last item, not the highest one.
     * Example: a last rank of 10 and new ranks 1 and 2 become 11 and 12. Nothing is re-ranked when
     * the list is empty or the flag is false.
     */
    public void appendList(List<T> newList, boolean shouldReRankItems) {

        if( list == null) { list = new ArrayList<>(); }

        //we have to append the old ranks with the new ranks by appending.

        if(list.size() > 0 && shouldReRankItems) {
            int lastRank = list.get(list.size() - 1).getRank();
            for(T item : newList) {
                item.setRank(lastRank + item.getRank());
            }
        }

        list.addAll(newList);
    }

    public void clearData() {
        if(list != null) {
            list.clear();
        }
        if(replyMap != null) {
            replyMap.clear();
        }

        isReloadRequired = false;
        offset = null;
    }

    public void sort() {

        if(AppUtils.isEmptyCollection(list)) { return; }
        // Collections.sort is stable, so items of equal rank keep their insertion order.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T t1, T t2) {
                return t1.compareTo(t2);
            }
        });
    }

    public void addItem(T item) {
        if(list == null) { list = new ArrayList<>(); }
        list.add(item);
    }

    /**
     * Merges into the existing map instead of replacing it; an entry with the same card id is
     * overwritten.
     */
    public void setReplyMap(Map<String, List<T>> currentReplyMap) {
        if(replyMap == null) {
            replyMap = new LinkedHashMap<>();
        }
        replyMap.putAll(currentReplyMap);
    }

    public void addReplyMap(String cardId, List<T> replies) {
        replyMap.put(cardId, replies);
        sortReplyCards();
    }

    private void sortReplyCards() {

        if(AppUtils.isEmptyMap(replyMap)) {
            return;
        }

        Set<String> keys = replyMap.keySet();
        for(String key : keys) {
            List<T> list = replyMap.get(key);
            if(list != null && list.size() > 0) {
                Collections.sort(list, new Comparator<T>() {
                    @Override
                    public int compare(T replyCard1, T replyCard2) {
                        return replyCard1.compareTo(replyCard2);
                    }
                });
                // Putting a value back under a key that already exists is not a structural change,
                // so the keySet iteration is not broken.
                replyMap.put(key, list);
            }
        }
    }

    public void addAllReplyMap(Map<String, List<T>> replysByCardId) {
        if(replyMap == null) {
            replyMap = new LinkedHashMap<>();
        }
        replyMap.putAll(replysByCardId);
    }


}
