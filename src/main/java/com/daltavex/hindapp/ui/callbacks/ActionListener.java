/*
 * Callback for card actions, detail opens, messages and taps on a Comment, each passing payload
 * strings and indices.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.Comment;

public interface ActionListener {
    void onAction(int i, String payload, boolean b, String url, String id);

    void onDetail(String payload, int v, String card, String s, String title);

    void onMessage(String payload, int v, String id);

    void onItemClicked(int index, Comment item);
}
