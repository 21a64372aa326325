/*
 * Enumerates card actions whose wire strings equal their constant names.
 */
package com.daltavex.hindapp.models;

public enum CardAction {
    LIKE("LIKE"),
    FOLLOW("FOLLOW"),
    REPORT("REPORT"),
    SAVE("SAVE"),
    COMMENT("COMMENT"),
    CREATE_POST("CREATE_POST"),
    FORCED("FORCED"),
    LOGIN("LOGIN"),
    ;

    private final String string;

    private CardAction(String s) {
        string = s;
    }

    public String getString() {
        return this.string;
    }
    
    /**
     * Matches case-insensitively, so "like" gives LIKE; an unmatched or null string yields FORCED
     * rather than null, since equalsIgnoreCase(null) is false.
     */
    public static CardAction fromString(String s) {
        for (CardAction action : CardAction.values()) {
            if (action.getString().equalsIgnoreCase(s)) {
                return action;
            }
        }
        return CardAction.FORCED;
    }
}
