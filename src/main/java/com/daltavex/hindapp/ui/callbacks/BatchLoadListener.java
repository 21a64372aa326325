/*
 * Delivers a loaded batch of GenericCards with a success flag, the next offset, a reload flag, a
 * typed selection and replies grouped by parent id.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.GenericCard;

import java.util.List;
import java.util.Map;

public interface BatchLoadListener<T> {
    void onBatchLoaded(boolean success, List<GenericCard> cards, String offset, boolean reloadRequired, T selection, Map<String, List<GenericCard>> repliesByParentId);
}
