/*
 * Fetches one page of users from an offset and reports it to a ProductsListener. On success
 * fetchUsers keeps the next offset, the users sorted by UserItem.compareRank and the reload flag
 * in fields, and returns true. onPostExecute passes that result with the fields to the listener.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.UsersPage;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ProductsListener;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsersFetchTask extends AppAsyncTask {

    ApiServices service;
    private List<UserItem> users;
    private boolean reloadRequired;
    /**
     * Replaced by the page's offset only on success; after a failure the listener gets the offset
     * the task was created with.
     */
    private String offset;
    private final ProductsListener listener;

    public UsersFetchTask(String offSet, ProductsListener resultListener) {
        this.offset = offSet;
        this.listener = resultListener;
        MainApplication.getInstance().getAppComponent().inject(this);;
    }

    public Boolean fetchUsers() {
        try {

            String deviceId = AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken());

            retrofit2.Response<UsersPage> response = service.getFeedApi().getUsers(deviceId, offset).execute();
            if (response.isSuccessful() && response.body() != null) {
                UsersPage page = response.body();
                offset = page.getOffset();
                users = page.getUserList();
                reloadRequired = page.isReloadRequired();

                if (!AppUtils.isEmptyCollection(users)) {
                    // Sorts the response's list in place through compareRank; null or empty lists
                    // are skipped.
                    Collections.sort(users, new Comparator() {
                        public int compareUsers(UserItem c1, UserItem c2) {
                            return c1.compareRank(c2);
                        }

                        @Override
                        public int compare(Object firstObject, Object secondObject) {
                            return compareUsers((UserItem) firstObject, (UserItem) secondObject);
                        }
                    });
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions are logged and, like an error status or a missing body, give false
            // without calling the HTTP error handler.
            Crashlytics.logException(e);

        }
        return false;
    }


    protected void deliverResult(Boolean data) {
        if (listener != null) {
            // After a failed run users is null and reloadRequired false, since neither was set.
            listener.onProductsLoaded(data, users, offset, reloadRequired);
        }
    }


    @Override
    public Object compute() {
        return fetchUsers();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean)result);
    }
}
