package com.google.android.libraries.places.api.model;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x): a place's plus code (Open Location Code).
 */
public class PlusCode {
    private final String globalCode;

    public PlusCode(String globalCode) {
        this.globalCode = globalCode;
    }

    public String getGlobalCode() {
        return globalCode;
    }
}
