package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PollAnswerRequest;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.CardLoadCallback;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Sends the chosen option of a poll and hands the poll card, rebuilt from the server's answer with
 * the new results, to the callback as onCardLoaded(success, card, pollId, optionId).
 */
public class PollAnswerTask extends AppAsyncTask {

    public ApiServices apiService;
    private final String pollId;
    private final String optionId;
    private final CardLoadCallback callback;
    private GenericCard card;

    public PollAnswerTask(String pollId, String optionId, CardLoadCallback callback) {
        this.pollId = pollId;
        this.optionId = optionId;
        this.callback = callback;
        this.apiService = MainApplication.getInstance().getAppComponent().getRepository();
    }

    /**
     * False on an error status, an empty answer or any exception; the card stays null then.
     */
    public Boolean submitAnswer() {
        try {
            Response<CardItem> response = apiService.getPostApi().answerPoll(pollId, new PollAnswerRequest(optionId)).execute();
            if (response.isSuccessful() && response.body() != null) {
                CardItem item = response.body();
                card = GenericCard.getGenericCard(new Gson().toJson(item.getCardObj()));
                card.setMetaFields(item);
                return true;
            }
            AppUtils.handleHttpError(response.code(), null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    @Override
    public Object compute() {
        return submitAnswer();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onCardLoaded((Boolean) result, card, pollId, optionId);
        }
    }
}
