/*
 * Holds a Gson-deserialized poll result: whether the user answered, the percentage, and which
 * answer id it concerns. Only answerId and percentage have setters, so isAnswered stays as parsed.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PollResult {

    @SerializedName("is_answered")
    boolean isAnswered;

    @SerializedName("poll_percentage")
    float percentage;

    @SerializedName("poll_answer_id")
    String answerId;


    public String getAnswerId() {
        return answerId;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
