/*
 * Lists supported languages, each with a short code, an optional suffix and an upper-case full
 * name, and resolves codes or full names back to constants with HINDI as the fallback.
 */
package com.daltavex.hindapp.models;

import android.text.TextUtils;

public enum Language {
    /**
     * ENGLISH is the only constant whose suffix is null; for every other constant the suffix
     * equals the code.
     */
    ENGLISH("en", null, "ENGLISH"),
    HINDI("hi", "hi", "HINDI"),
    TELUGU("te", "te", "TELUGU"),
    BENGALI("bn", "bn", "BENGALI"),
    GUJARATI("gu", "gu", "GUJARATI"),
    MALAYALAM("ml", "ml", "MALAYALAM"),
    MARATHI("mr", "mr", "MARATHI"),
    TAMIL("ta", "ta", "TAMIL"),
    ;
    private final String string;
    private final String suffix;
    private final String fullName;

    private Language(String s, String suffix, String fullName) {
        string = s;
        this.suffix = suffix;
        this.fullName = fullName;
    }

    /**
     * fullName()/getFullName, string()/getString and suffix()/getSuffix are paired accessors
     * returning the same fields.
     */
    public String fullName() {
        return this.fullName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getString() {
        return this.string;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String string() {
        return this.string;
    }

    public String suffix() {
        return this.suffix;
    }

    /**
     * Case-insensitive code match; an unknown or null code gives HINDI, not ENGLISH.
     */
    public static Language fromString(String s) {
        for (Language lang : Language.values()) {
            if (lang.getString().equalsIgnoreCase(s)) {
                return lang;
            }
        }
        return Language.HINDI;
    }

    public static Language fromFullName(String fullName) {
        // The empty check returns the same HINDI that the loop's fallback would give.
        if(TextUtils.isEmpty(fullName)) {
            return HINDI;
        }

        for (Language lang : Language.values()) {
            if (lang.fullName().equalsIgnoreCase(fullName)) {
                return lang;
            }
        }
        return Language.HINDI;
    }
}
