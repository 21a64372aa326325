/*
 * Gson model that pairs a type string with an untyped value; the no-arg constructor builds an
 * empty instance.
 */
package com.daltavex.hindapp.payload;

import com.google.gson.annotations.SerializedName;

public class TypedValue2 {
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private Object value;

    public TypedValue2(){}

    public TypedValue2(String type, Object value){
        this.type = type;
        this.value = value;
    }
}
