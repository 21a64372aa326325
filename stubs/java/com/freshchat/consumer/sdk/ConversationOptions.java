package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Freshchat's ConversationOptions (com.freshchat.consumer.sdk, not served by the
 * registry): which conversations to show, by tag, under a title.
 */
public class ConversationOptions {

    private final List<String> tags = new ArrayList<>();
    private String filteredViewTitle;

    public ConversationOptions filterByTags(List<String> tags, String filteredViewTitle) {
        this.tags.clear();
        this.tags.addAll(tags);
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }

    @Override
    public String toString() {
        return filteredViewTitle + " " + tags;
    }
}
