/*
 * Holds one poll choice: id and text map to poll_answer_id and poll_answer_value, while answered
 * state and percentage are set by callers through setters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PollOption {

    @SerializedName("poll_answer_id")
    String id;

    @SerializedName("poll_answer_value")
    String answer;

    /**
     * Without SerializedName, Gson uses the field names isAnswered and percentage as JSON keys for
     * this field and the next.
     */
    boolean isAnswered;

    float percentage;

    public PollOption(String id, String answer) {
        this.id = id;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
