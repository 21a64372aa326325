/*
 * Searches tags on the server in the background, sorts the returned tags by rank, and gives the
 * result, the original query and the response wrapper to a listener on the main thread. The
 * response field carries the body from loadTags to onPostExecute.
 */
package com.daltavex.hindapp.tasks;

import androidx.annotation.WorkerThread;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.models.TagsResponseWrapper;
import com.daltavex.hindapp.ui.callbacks.ModelResponseListener;

import retrofit2.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

public class TagsFetchTask2 extends AppAsyncTask<Boolean> {

    private final SearchRequest request;
    private final ModelResponseListener listener;
    private final String query;

    @Inject
    ApiServices apiService;

    /**
     * Written on the worker thread and read in onPostExecute, which runs after compute returns. It
     * stays null if the call fails.
     */
    private TagsResponseWrapper response;

    public TagsFetchTask2(String query, SearchRequest request, ModelResponseListener listener) {
        this.query = query;
        this.request = request;
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @WorkerThread
    public Boolean loadTags() {
        try {
            Response<TagsResponseWrapper> result = apiService.getPostApi().searchTags(request).execute();
            if (result.isSuccessful()) {
                response = result.body();
                // rank tags
                if(response!=null && response.getTagsResponse()!=null && response.getTagsResponse().getTags()!=null && response.getTagsResponse().getTags().size()>0) {
                    Collections.sort(response.getTagsResponse().getTags(), new Comparator<TagModel>() {
                        @Override
                        public int compare(TagModel w1, TagModel w2) {
                            return Integer.valueOf(w1.getRank()).compareTo(w2.getRank());
                        }
                    });
                }
                // Returns true for any 2xx reply, even when the body is null.
                return true;
            } else {
                AppUtils.handleDeepLink(result.code(), null);
            }
        } catch (IOException e) {
            // An IOException is only printed; other exceptions propagate out of compute.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onModelResponse(result, query, response);
        }
    }

    @Override
    public Boolean compute() {
        return loadTags();
    }

}
