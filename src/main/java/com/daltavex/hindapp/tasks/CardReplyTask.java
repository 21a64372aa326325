/*
 * Sends a like or unlike request for one card through the injected API. It reports the Boolean
 * outcome to a SectionListener together with the card and the caller's type value. The constructor
 * stores its arguments and injects apiService, so compute, which calls sendCardReply, needs
 * nothing else set first. onPostExecute casts its argument back to Boolean and forwards it to the
 * listener.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.ui.callbacks.SectionListener;
import com.crashlytics.android.Crashlytics;

public class CardReplyTask extends AppAsyncTask {

    public ApiServices apiService;
    private final CardData card;
    private final SectionListener callback;
    private final int type;

    public CardReplyTask(CardData card, int type, SectionListener callback) {
        this.card = card;
        this.callback = callback;
        this.type = type;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Picks the call from card.isReply(): false sends likeCard and true sends unLikeCard, both by
     * card id. Returns true only on a successful response. A null card, a failed status (passed to
     * handleHttpError) or any thrown exception gives false.
     */
    public Boolean sendCardReply() {
        if (card != null){
        try {
            if (!card.isReply()) {
                retrofit2.Response<Object> response = apiService.getPostApi().likeCard(card.getCardId()).execute();
                if (response.isSuccessful()) {
                    return true;
                } else {
                    AppUtils.handleHttpError(response.code(), null);
                }
            } else {
                retrofit2.Response<Object> response = apiService.getPostApi().unLikeCard(card.getCardId()).execute();
                if (response.isSuccessful()) {
                    return true;
                } else {
                    AppUtils.handleHttpError(response.code(), null);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
        }
        return false;
    }

    protected void onCardReplyResult(Boolean status) {
        callback.onSectionChanged(status, card, type);

    }

    @Override
    public Object compute() {
        return sendCardReply();
    }

    @Override
    protected void onPostExecute(Object o) {
        onCardReplyResult((Boolean) o);
    }
}
