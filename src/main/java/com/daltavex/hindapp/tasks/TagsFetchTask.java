/*
 * Fetches one page of tags from an offset and reports it to an ItemsResultListener. On success
 * fetchTags stores the next offset, the tags sorted by TagModel's own ordering and the reload flag
 * in fields, and returns true. onPostExecute hands that result and the fields to the listener.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.models.TagsPage;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ItemsResultListener;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagsFetchTask extends AppAsyncTask {

    ApiServices service;
    private List<TagModel> tags;
    private boolean reloadRequired;
    /**
     * Starts as the caller's offset and is replaced by the page's offset only on success, so a
     * failed run reports the offset it was asked for.
     */
    private String offset;
    private final ItemsResultListener listener;

    public TagsFetchTask(String offSet, ItemsResultListener resultListener) {
        this.offset = offSet;
        this.listener = resultListener;
        MainApplication.getInstance().getAppComponent().inject(this);;
    }

    public Boolean fetchTags() {
        try {

            String deviceId = AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken());

            retrofit2.Response<TagsPage> response = service.getFeedApi().getTags(deviceId, offset).execute();
            if (response.isSuccessful() && response.body() != null) {
                TagsPage page = response.body();
                offset = page.getOffset();
                tags = page.getTagsList();
                reloadRequired = page.isReloadRequired();

                if (!AppUtils.isEmptyCollection(tags)) {
                    // Sorts in place with TagModel.compareTo through a raw Comparator; a null or
                    // empty list is left as it is.
                    Collections.sort(tags, new Comparator() {
                        public int compareTags(TagModel c1, TagModel c2) {
                            return c1.compareTo(c2);
                        }

                        @Override
                        public int compare(Object firstObject, Object secondObject) {
                            return compareTags((TagModel) firstObject, (TagModel) secondObject);
                        }
                    });
                }
                return true;

            }
        } catch (Exception e) {
            // An error status, a missing body or an exception all end in false, with no call to
            // the HTTP error handler.
            Crashlytics.logException(e);

        }

        return false;
    }


    protected void deliverResult(Boolean data) {
        if (listener != null) {
            listener.onItemsResult(data, tags, offset, reloadRequired);
        }
    }


    @Override
    public Object compute() {
        return fetchTags();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean)result);
    }
}
