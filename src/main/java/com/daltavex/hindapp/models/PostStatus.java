/*
 * Enumerates post publication states whose strings equal their constant names.
 */
package com.daltavex.hindapp.models;

public enum PostStatus {
    PUBLISH("PUBLISH"),
    ADMIN_PUBLISH("ADMIN_PUBLISH"),
    AUTO_PUBLISH("AUTO_PUBLISH"),
    UNPUBLISHED("UNPUBLISHED"),
    ADMIN_DELETED("ADMIN_DELETED"),
    ;

    private final String string;

    private PostStatus(String s) {
        string = s;
    }

    public String getString() {
        return this.string;
    }
    
    /**
     * Case-insensitive; an unmatched or null string falls back to PUBLISH, so unknown states read
     * as published.
     */
    public static PostStatus fromString(String s) {
        for (PostStatus status : PostStatus.values()) {
            if (status.getString().equalsIgnoreCase(s)) {
                return status;
            }
        }
        return PostStatus.PUBLISH;
    }
}
