/*
 * Sends a content-flag request for a CardItem's id and reports whether the response succeeded.
 * Which constructor was used decides how the result is reported. With a listener, onSectionChanged
 * gets the status, the stored CardData and the item's position. Without one, a FlaggedModel
 * carrying the status and the item is posted on the EventBus.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.ui.callbacks.SectionListener;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

public class ItemStateTask extends AppAsyncTask {

    ApiServices apiService;
    CardItem item;
    private CardData state;
    private SectionListener listener;

    public ItemStateTask(CardItem item) {
        MainApplication.getInstance()
                .getAppComponent()
                .inject(this);

        this.item = item;
    }

    public ItemStateTask(SectionListener listener, CardItem item, CardData state) {
        MainApplication.getInstance()
                .getAppComponent()
                .inject(this);

        this.listener = listener;
        this.item = item;
        this.state = state;
    }

    public Boolean updateItemState() {
        try {
            // Any exception, including one from a null item or a failed network call, is logged
            // and turns into false; the response body and error code are never read.
            return apiService.getPostApi().flagContentReport(item.getId()).execute().isSuccessful();
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    protected void onItemStateResult(Boolean status) {
        if (listener != null) {
            listener.onSectionChanged(status, state, item.getPosition());
        } else {
            EventBus.getDefault()
                    .post(new CardModels.FlaggedModel(status, item));
        }

    }

    @Override
    public Object compute() {
        return updateItemState();
    }

    @Override
    protected void onPostExecute(Object o) {
        onItemStateResult((Boolean) o);
    }
}
