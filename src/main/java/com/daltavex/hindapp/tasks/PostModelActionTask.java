/*
 * Posts a CardDraft to the API and posts a PlaceholderData event on the EventBus only when the
 * response succeeds. There is no onPostExecute override, and compute always yields null. An
 * IOException is logged; nothing else reports a failure.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.models.CardDraft;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import com.crashlytics.android.Crashlytics;

public class PostModelActionTask extends AppAsyncTask {

    public ApiServices apiService;
    CardDraft request;

    public PostModelActionTask(CardDraft request) {
        this.request = request;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Void notifyUpdated() {
        try {
            if (apiService.getPostApi().postNewCard(request).execute().isSuccessful()) {
                EventBus.getDefault().post(new CardModels.PlaceholderData());
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
        }

        return null;
    }


    @Override
    public Object compute() {
        return notifyUpdated();
    }

}
