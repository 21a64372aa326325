package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.ui.callbacks.CardLoadCallback;

/**
 * The poll vote as started from a poll in the user's poll list; same request and result as
 * PollAnswerTask.
 */
public class SubmitPollAnswerTask extends PollAnswerTask {

    public SubmitPollAnswerTask(String pollId, String optionId, CardLoadCallback callback) {
        super(pollId, optionId, callback);
    }
}
