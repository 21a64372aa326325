package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.GenericCard;

public interface CardLoadCallback {
    /**
     * vernacularUpdated is boxed and may be null; two title strings follow.
     */
    void onCardLoaded(Boolean vernacularUpdated, GenericCard displayCard, String cardTitle, String cardTitle1);
}
