package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.models.GenericCard;

import java.util.List;
import java.util.Map;

public interface DataLoadListener {

    /**
     * vernacularUpdated is a boxed Boolean, so it may arrive as null.
     */
    void onDataLoaded(Boolean vernacularUpdated, List<GenericCard> displayCards, String nextPageToken, boolean mCanPostWarnings, UserItem userInfo, Map<String, List<GenericCard>> hashList);
}
