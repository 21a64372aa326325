package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.models.GenericCard;

import java.util.List;
import java.util.Map;

public interface DataLoadListener {

    /**
     * success is a boxed Boolean, so it may arrive as null.
     */
    void onDataLoaded(Boolean success, List<GenericCard> cards, String offset, boolean reloadRequired, UserItem userInfo, Map<String, List<GenericCard>> repliesByParentId);
}
