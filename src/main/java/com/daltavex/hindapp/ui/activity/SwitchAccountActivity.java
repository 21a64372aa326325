/*
 * Lists accounts the user can switch to and loads them a page at a time. fetchAccounts starts a
 * LoadRankedListTask with the stored page token, and its callback stores the next token and
 * more-pages flag, then replaces or appends adapter items. The recycler view's load-more listener
 * asks for further pages while more remain, and the error view's retry reloads from a reset.
 * switchAccount rewrites the stored user, clears caches, refetches data and refreshes the auth
 * token with this activity as listener, and onStatusReceived closes the screen when it reports
 * success.
 */
package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.tasks.LoadRankedListTask;
import com.daltavex.hindapp.ui.adapter.AccountsAdapter;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchAccountActivity extends AppCompatActivity implements StatusListener {

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.switch_account_header)
    TextView header;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    @BindView(R.id.spinner_container)
    FrameLayout loader;

    /**
     * The task in flight; a load-more request cancels it before starting the next one.
     */
    private LoadRankedListTask fetchTask;
    private EndlessScrollListener paginationHelper;
    private boolean hasMorePages;
    private String nextPageToken;
    private AccountsAdapter accountsAdapter;

    /**
     * Maps each account id to its adapter position, filled as pages arrive; a repeated id keeps
     * the later position.
     */
    private Map<String, Integer> accountPositions = new HashMap<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Must run before the adapter receives the page, since positions are taken from the old item
     * count. The start is 0 on reset, otherwise getItemCount() - 1 + 1, which is the old count:
     * with 10 items shown, a page of 5 maps to 10 through 14. A null or empty page adds nothing.
     */
    private void mapAccountPositions(List<UserItem> items, boolean isReset) {
        if (items != null && items.size() != 0) {
            int startIndex = accountsAdapter.getItemCount() - 1;
            if (isReset) {
                startIndex = 0;
            } else {
                startIndex = startIndex + 1;
            }
            for (int i = 0; i < items.size(); i++) {
                UserItem userItem = items.get(i);
                accountPositions.put(userItem.getId(), startIndex + i);
            }
        }
    }

    private void fetchAccounts(final boolean isReset) {
        fetchTask = new LoadRankedListTask(nextPageToken, new FeedLoadListener() {
            @Override
            public void onFeedLoaded(boolean status, boolean isNextPage, List<UserItem> cards, String nextPageToken, boolean isFullyLoaded) {
                // Runs on success and failure alike, so later scrolls can ask for pages again and
                // the spinner does not stay up.
                paginationHelper.loading = false;
                hideLoader();
                if (status) {
                    hasMorePages = isNextPage;
                    SwitchAccountActivity.this.nextPageToken = nextPageToken;
                    if (accountsAdapter != null) {
                        mapAccountPositions(cards, isReset);
                        if (isReset) {
                            accountsAdapter.setItems(cards);
                        } else {
                            accountsAdapter.addItems(cards);
                        }
                    }
                } else if (accountsAdapter != null && accountsAdapter.getItemCount() == 0) {
                    // A failed page shows the error view only when nothing is listed yet; with
                    // items on screen the failure is silent.
                    showErrorView();
                }
            }
        });
        fetchTask.start();
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoader(boolean isInit) {
        // The spinner shows on initial loads, or when the list holds at most one item; with 0 or 1
        // items a load-more also shows it.
        if (accountsAdapter.getItemCount() <= 1 || isInit) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    private void closeScreen() {
        finish();
    }

    /**
     * A null item does nothing. Profile data and picture are cleared before the new user id is
     * written, and refreshAuthToken comes last with this activity as listener; the progress dialog
     * stays up until onStatusReceived hides it.
     */
    public void switchAccount(UserItem userItem) {
        if (userItem == null) {
            return;
        }
        UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
        UserDataHelper.clearUserFields();
        UserDataHelper.deleteProfilePic(MainApplication.getInstance().getApplicationContext());
        AppPreferences prefs = MainApplication.getPrefs();
        prefs.setUserId(userItem.getId());
        prefs.setAccountSwitched(true);
        MainApplication.getInstance().getAppComponent().getTaskLauncher().clearCache();
        MainApplication.getInstance().getAppComponent().getTaskLauncher().fetchFeed(false,
                false, false);
        MainApplication.getInstance().getAppComponent().getTaskLauncher().fetchNotifications(true, false);
        MainApplication.getPrefs().setSelectedPosition(-1);
        UserDataHelper.refreshAuthToken(null, this);
    }

    @Override
    public void onStatusReceived(boolean status, boolean isUpdated, String msg) {
        UiHelper.hideProgressDialog(this);
        if (!status) {
            // On failure the screen stays open so another account can be picked; the message goes
            // to Crashlytics.
            Crashlytics.logException(new Exception("Switch account failed " + msg));

        } else {
            closeScreen();
        }
    }

    /**
     * No id is given here; the binding class attaches this handler to the back_icon view.
     */
    @OnClick
    public void onBackIconCliked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_accounts);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        accountsAdapter = new AccountsAdapter();
        paginationHelper = recyclerView.addLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    // Nothing is requested once the last page reported no next page. Setting
                    // loading before the fetch stops the scroll listener from asking again until
                    // the callback clears it.
                    if (hasMorePages) {
                        if (fetchTask != null) {
                            fetchTask.cancel(true);
                        }
                        paginationHelper.loading = true;
                        fetchAccounts(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        errorView.setupView();
        // Retry hides the error, forces the spinner and reloads as a reset so the returned page
        // replaces the list.
        errorView.setErrorMessageInterface(new CustomErrorView.RetryListener() {
            @Override
            public void onRetry() {
                hideErrorView();
                showLoader(true);
                fetchAccounts(true);
            }
        });
        paginationHelper.loading = false;
        recyclerView.setAdapter(accountsAdapter);
        header.setText(AppUtils.getStringOrNull(this, R.string.switch_account_header));
        showLoader(true);
        // The initial load is a reset, so the first page replaces any items and its positions
        // start at 0.
        fetchAccounts(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared on pause and set again on resume, so the tracker names this screen only
        // while it is in front.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.SWITCH_ACCOUNT_SCREEN);
    }
}
