package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.GenericCard;

public interface CardLoadCallback {
    /**
     * success is boxed and may be null; the poll id and the chosen option id follow.
     */
    void onCardLoaded(Boolean success, GenericCard card, String pollId, String optionId);
}
