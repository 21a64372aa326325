/*
 * Carries a chosen option id, serialized by Gson under poll_answer_id; it has no getters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PollAnswerRequest {
    @SerializedName("poll_answer_id")
    String optionId;

    public PollAnswerRequest(String optionId) {
        this.optionId = optionId;
    }
}
