/*
 * Wraps the text of one poll answer, which Gson writes under poll_answer_value; CardDraft holds a
 * list of these as its poll options.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PollAnswer {

    @SerializedName(value = "poll_answer_value")
    String pollAnswerValue;

    public PollAnswer(String answerValue) {
        this.pollAnswerValue = answerValue;
    }

    public String getPollAnswerValue() {
        return pollAnswerValue;
    }

    public void setPollAnswerValue(String pollAnswerValue) {
        this.pollAnswerValue = pollAnswerValue;
    }
}
