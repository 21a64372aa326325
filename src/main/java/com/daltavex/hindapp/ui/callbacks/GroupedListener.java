/*
 * Returns grouped GenericCards and their replies keyed by parent id. Success is a boxed Boolean,
 * so it may be null.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.GenericCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface GroupedListener {
    void onGrouped(Boolean success, List<GenericCard> cards, Map<String, ArrayList<GenericCard>> repliesByParentId);
}
