/*
 * Runs the discover tab: a trending feed split into several section views, with a search panel
 * that can overlay it. onResume compares a remote-config refresh interval with the stored
 * last-refresh time and, when needed, starts a TrendingFeedTask that fills the shared CardStore.
 * feedApiCallback, delivered over EventBus only while the fragment is resumed, then hands that
 * store's lists to the section views. Tapping the search bar switches the app bar into search
 * mode, the back button switches it back, and a delayed text watcher forwards typed queries to the
 * search panel. The inflated view is cached, so binding and search setup run once per fragment
 * instance.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SearchEditText;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.tasks.TrendingFeedTask;
import com.daltavex.hindapp.ui.adapter.TrendingVideosView;
import com.daltavex.hindapp.ui.callbacks.CompleteListener;
import com.daltavex.hindapp.ui.customviews.CardStore;
import com.daltavex.hindapp.ui.customviews.DiscoverSearchView;
import com.daltavex.hindapp.ui.customviews.PopularHashTagsView;
import com.daltavex.hindapp.ui.customviews.PopularUsersView;
import com.daltavex.hindapp.ui.customviews.TrendingHashTagView;
import com.daltavex.hindapp.ui.customviews.TrendingUserView;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends Fragment implements CompleteListener {

    /**
     * Shared by the feed task and feedApiCallback: refreshFeed clears it and passes it to each new
     * TrendingFeedTask, and the callback reads its lists to fill the section views.
     */
    CardStore discoverFeed = new CardStore();

    @BindView(R.id.search_view)
    DiscoverSearchView discoverSearchView;
    @BindView(R.id.popular_users_view)
    PopularUsersView popularUsersView;
    @BindView(R.id.popular_hashtags_view)
    PopularHashTagsView popularHashTagsView;
    @BindView(R.id.root_view)
    CoordinatorLayout rootView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;
    @BindView(R.id.app_bar_content)
    ConstraintLayout appBarContentView;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.trending_hashtag_view)
    TrendingHashTagView trendingHashTagView;
    @BindView(R.id.trending_user_view)
    TrendingUserView trendingUserView;
    @BindView(R.id.trending_videos_view)
    TrendingVideosView trendingVideosView;
    @BindView(R.id.search_bar)
    LinearLayout searchBarView;
    @BindView(R.id.search_et)
    SearchEditText searchET;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    private DelayedTextWatcher searchTextWatcher;

    /**
     * Holds the last non-empty query; it is not reset when the text is emptied.
     */
    private String searchQuery;

    /**
     * Last task started by refreshFeed. It stays null until the first refresh, so the first
     * running-check receives null.
     */
    private TrendingFeedTask feedLoadTask;

    /**
     * Inflated once in onCreateView and returned on every later call, so the view hierarchy, its
     * bindings and the watcher survive view recreation.
     */
    View cachedView;

    static {
        // Runs once, when the class loads, and turns on AppCompat's process-wide loading of vector
        // drawables from resources, such as the search icon set on the search field.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private boolean isSearchViewVisible(){
        return discoverSearchView.getVisibility() == View.VISIBLE;
    }

    /**
     * showLoading and showContent are a pair: exactly one of the spinner and the scrolling feed is
     * visible after either call.
     */
    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    private void showContent(){
        nestedScrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void updateSearchHint(){
        searchET.setHint(AppUtils.getStringOrNull(getActivity(), R.string.discover_search_hint));
    }

    private void setupSearch(){
        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_search_app_bar);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Limits the field to one line and registers a callback with a delay value of 200.
        // Non-empty text runs a search; empty text clears the panel.
        searchTextWatcher = DelayedTextWatcher.create(searchET).setMaxLines(1)
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        if(!TextUtils.isEmpty(value)){
                            searchQuery = value;
                            discoverSearchView.search(value);
                        }else{
                            discoverSearchView.clear();

                            // After a clear, recent searches are shown only while the search panel
                            // is open, so emptying the field in feed mode changes nothing visible.
                            if(discoverSearchView.getVisibility() == View.VISIBLE){
                                discoverSearchView.showRecentSearches();
                            }
                        }
                    }
                }, 200);
    }

    private void refreshFeed(){

        // Keeps at most one feed load in flight; repeated resumes during a load do not start
        // overlapping tasks writing to the same store.
        if (TaskLauncher.isTaskRunning(feedLoadTask)) {
            return;
        }

        // The store and views are emptied before the new task starts, so the task fills an empty
        // store and stale cards are not shown while it loads.
        clearTrendingData();

        feedLoadTask = new TrendingFeedTask(discoverFeed);
        feedLoadTask.start();

    }

    private void clearTrendingData(){
        discoverFeed.clearAll();
        trendingHashTagView.refresh();
        trendingUserView.refresh();
        trendingVideosView.clear();
        popularHashTagsView.refresh();
        popularUsersView.refresh();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if(null != imm && getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Search counts as active exactly when the search panel is visible.
     */
    public boolean isSearchActive(){
        if(isSearchViewVisible()){
            return true;
        }

        return false;
    }

    public void expandBackButtonTouchArea(){
        // Posted so the measurement runs after layout, when getHitRect returns real bounds rather
        // than zeros.
        searchBarView.post(new Runnable() {
            @Override
            public void run() {

                Rect backRect = new Rect();
                Rect tempRect = new Rect();
                backButton.getHitRect(backRect);
                appBarContentView.getHitRect(tempRect);

                // The back button's touch area is stretched to the app bar content's full height,
                // pushed to the left edge, and widened 18 dp to the right.
                int hitOutset = AppUtils.dipToPx(18);
                backRect.top = tempRect.top;
                backRect.bottom = tempRect.bottom;
                backRect.left = 0;
                backRect.right += hitOutset;

                // The delegate is attached to appBarContentView, so touches inside backRect that
                // land on the app bar content are sent to the back button.
                appBarContentView.setTouchDelegate(new TouchDelegate(backRect, backButton));
            }
        });

    }

    /**
     * Scrolls whichever surface is showing to its top: the search panel when open, otherwise the
     * feed's scroll view.
     */
    @Override
    public void onComplete() {
        if(discoverSearchView.getVisibility() == View.VISIBLE){
            discoverSearchView.scrollToTop();
        }else{
            nestedScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Runs on the main thread because it touches views. It uses the store only when the flag is
     * present and enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedApiCallback(CardModels.EnabledFlag enabledFlag){
        if(enabledFlag != null && enabledFlag.isEnabled()){

            showContent();

            // On success the current time becomes the last-refresh time that onResume compares
            // with the configured interval.
            MainApplication.getPrefs().setLastDiscoverRefresh(System.currentTimeMillis());

            trendingHashTagView.setData(discoverFeed.getCards());
            trendingUserView.setData(discoverFeed.getCardSections());
            trendingVideosView.setData(discoverFeed.getCardExtras());
            popularHashTagsView.setData(discoverFeed.getSearchResults());
            popularUsersView.setData(discoverFeed.getSectionHeaders());
        }else{
            // A null or disabled flag stores 0 rather than the current time, so this attempt is
            // not recorded as a recent refresh.
            MainApplication.getPrefs().setLastDiscoverRefresh(0L);
        }
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClicked(){
        // Undoes onSearchBarClicked: empties the query, hides the back button and panel, restores
        // the search icon, and sets the 20 dp margin and centred gravity.
        searchET.setText("");
        discoverSearchView.resetToTop();
        backButton.setVisibility(View.GONE);
        discoverSearchView.setVisibility(View.GONE);

        ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.DISCOVER_SCREEN);

        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_search_app_bar);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) searchBarView.getLayoutParams();
        params.leftMargin = AppUtils.dipToPx(20);

        searchBarView.setGravity(Gravity.CENTER);

        // The keyboard is hidden before focus is cleared because hideKeyboard takes the window
        // token from the currently focused view.
        hideKeyboard();
        searchET.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(cachedView == null) {

            // Inflated without attaching to the container, since the fragment manager adds the
            // returned view itself.
            cachedView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_discover, null, false);

            ButterKnife.bind(this, cachedView);

            // On API 21 and above a null outline provider removes the app bar's elevation shadow.
            // Older versions skip the call because the method does not exist there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBarLayout.setOutlineProvider(null);
            }
            setupSearch();
            updateSearchHint();
            // The feed starts hidden behind the loading view until feedApiCallback or the search
            // bar calls showContent.
            showLoading();
        }

        return cachedView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The registration check keeps pause and resume balanced, so feed events are not delivered
        // while the fragment is paused.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        discoverSearchView.unregister();
        // Restores resize-on-keyboard for the host window, reversing the ADJUST_NOTHING set in
        // onResume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        discoverSearchView.register();

        long feedRefreshTime = RemoteConfigManager.getInstance().getDiscoverFeedRefreshTime();
        // The remote value is in minutes and is converted to milliseconds; for example 30 becomes
        // 30 * 60 * 1000 = 1,800,000 ms.
        long refreshTimeMs = feedRefreshTime * 60 * 1000;

        if(AppUtils.isOutsideWindow(MainApplication.getPrefs().getLastDiscoverRefresh(), refreshTimeMs)){
            refreshFeed();
        }

        updateSearchHint();

        // While this tab is resumed, the keyboard overlays the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ScreenFocusTracker.ScreenFocus initialFocus = ScreenFocusTracker.ScreenFocus.DISCOVER_SCREEN;
        // Focus is reported for whichever screen is actually showing, so returning with search
        // open reports the search screen.
        if (isSearchViewVisible()) {
            initialFocus = ScreenFocusTracker.ScreenFocus.DISCOVER_SEARCH_SCREEN;
        }
        ScreenFocusTracker.getInstance().focusScreen(getActivity(), initialFocus);
    }

    @OnClick(R.id.search_bar)
    public void onSearchBarClicked(){
        // The switch into search mode runs only from the hidden state; later taps only show the
        // keyboard again.
        if(discoverSearchView.getVisibility() != View.VISIBLE){

            backButton.setVisibility(View.VISIBLE);

            // Makes the content visible even if the feed is still loading, so the search panel is
            // not hidden behind the loading view.
            showContent();

            discoverSearchView.refreshRecentSearches();
            discoverSearchView.setVisibility(View.VISIBLE);

            ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.DISCOVER_SEARCH_SCREEN);

            searchET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) searchBarView.getLayoutParams();
            params.leftMargin = AppUtils.dipToPx(18);

            searchET.setPadding(AppUtils.dipToPx(16), 0, 0, 0);

            searchBarView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // The touch area is rebuilt after the margin and gravity change, so the posted
            // measurement sees the new layout.
            expandBackButtonTouchArea();
        }

        UiHelper.showKeyboard(searchET, getActivity(), null);
    }
}
