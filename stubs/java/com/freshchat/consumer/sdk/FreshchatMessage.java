package com.freshchat.consumer.sdk;

/**
 * Stand-in for Freshchat's FreshchatMessage (com.freshchat.consumer.sdk, not served by the
 * registry): a text message to the support channel with the given tag.
 */
public class FreshchatMessage {

    private String tag;
    private String message;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "[" + tag + "] " + message;
    }
}
