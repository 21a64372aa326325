/*
 * Maps a referrer source to an enum constant, from either its position or its lowercase name,
 * falling back to DEFAULT for anything unknown.
 */
package com.daltavex.hindapp.models;

import android.text.TextUtils;

public enum ReferrerType {

    DEFAULT("default"),
    INTERNAL("internal"),
    ACTIVITY("activity"),
    EXTERNAL("external");

    private final String name;

    ReferrerType(String name){
        this.name = name;
    }

    /**
     * Indexes by declaration order, so reordering the constants changes results; for example, 2
     * gives ACTIVITY, while -1 or 4 gives DEFAULT.
     */
    public static ReferrerType fromInt(int value){
        ReferrerType[] referrerTypes = ReferrerType.values();

        if(value < 0 || value >= referrerTypes.length){
            return DEFAULT;
        }

        return referrerTypes[value];
    }

    public static ReferrerType fromString(String value){

        if(TextUtils.isEmpty(value)){
            return DEFAULT;
        }

        ReferrerType[] referrerTypes = ReferrerType.values();

        for(ReferrerType type:referrerTypes){
            // The match is exact and case-sensitive, so "External" falls through to DEFAULT.
            if(type.name.equals(value)){
                return type;
            }
        }

        return DEFAULT;
    }


}
