/*
 * Shows a paginated list of earnings cards with a summary row, and can cover it with an in-app web
 * page for a payment link. Every resume, retry and overlay close starts a first-page load through
 * loadEarnings(true), which replaces the list. Scrolling calls loadEarnings(false) with the stored
 * nextCursor, which appends a page. refresh fetches a payment link and opens it either in an
 * external browser or in the overlay fragment, chosen by a remote config flag. Overlay state lives
 * in fullStoryShown and lastAnimOut, which are shared by showCustomTab, hideCustomTab,
 * onBackPressed and an EventBus subscriber that is registered only between onResume and onPause.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.PaymentInfo;
import com.daltavex.hindapp.data.users.PaymentLinkResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.tasks.PaymentFeedTask;
import com.daltavex.hindapp.tasks.StatusFetchTask;
import com.daltavex.hindapp.ui.adapter.EarningAdapter;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.callbacks.UserResponseListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;
import com.daltavex.hindapp.ui.customviews.CustomTabFragment;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarningActivity extends AppCompatActivity {

    static {
        // Runs in a static initializer so AppCompat can inflate vector drawables referenced from
        // resources before any layout of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.spinner_container)
    FrameLayout loader;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    @BindView(R.id.help_container)
    RelativeLayout helpContainer;

    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.help)
    TextView helpText;

    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Returned by recyclerView.addScrollCallback. Its public loading flag is set true in
     * onLoadMore and cleared in the batch callback and at the end of onCreate.
     */
    private EndlessScrollListener paginationListener;

    /**
     * True while the web overlay is displayed. It blocks a second showCustomTab and sends back
     * presses to hideCustomTab instead of closing the activity.
     */
    private boolean fullStoryShown;
    private boolean loading;
    private PaymentFeedTask requestTask;
    private StatusFetchTask infoTask;

    /**
     * Both values are copied from the last successful batch; an empty nextCursor makes any later
     * non-initial load return at once.
     */
    private boolean hasMore;
    private String nextCursor;

    /**
     * Exit animation that hideCustomTab uses when it is given an empty type; showCustomTab sets it
     * to GROW_OUT.
     */
    private String lastAnimOut;
    private EarningAdapter adapter;
    String userId;

    private Map<String, Integer> itemIndexes = new HashMap<>();

    /**
     * Runs one PaymentFeedTask. When initial is true it sends an empty cursor and replaces the
     * list; otherwise it sends nextCursor and appends. Example: the first page returns cursor "c1"
     * with hasMore true, so the next scroll-triggered call requests with "c1".
     */
    private void loadEarnings(final boolean initial) {
        // A follow-up page with no cursor has nothing to fetch, so the method returns before
        // loading is set.
        if (!initial && TextUtils.isEmpty(nextCursor)) {
            return;
        }

        // Only initial loads cancel the previous task here; onLoadMore does its own cancel before
        // asking for a later page.
        if (initial && requestTask != null) {
            requestTask.cancel(true);
        }
        loading = true;
        requestTask = new PaymentFeedTask(userId, (initial ? "" : nextCursor), new BatchLoadListener<PaymentInfo>() {
            @Override
            public void onBatchLoaded(boolean success, List<GenericCard> newCards,
                                      String cursorString, boolean hasMoreValue, PaymentInfo info, Map<String, List<GenericCard>> cards) {
                // Clears the pagination flag and hides the spinner whether the batch succeeded or
                // failed.
                paginationListener.loading = false;
                hideLoader();
                // A failed first page swaps the content for the error view, while a failed later
                // page is dropped and the items already shown stay.
                if (!success) {
                    if (initial) {
                        showError();
                    }
                } else {
                    if (initial) {
                        // The summary is taken only from the first page; a null info is logged and
                        // ignored by setPaymentInfo.
                        setPaymentInfo(info);
                    }

                    if (success) {
                        loading = false;
                        showContent();
                        // Stores the cursor and hasMore for the next onLoadMore before the cards
                        // are handed to the adapter.
                        nextCursor = cursorString;
                        hasMore = hasMoreValue;
                        updateCards(newCards, initial);
                    }
                }

                loading = false;
            }
        });
        requestTask.start();
    }

    /**
     * The full-screen spinner appears only when the adapter holds at most one item, or when
     * forced. Example: with 0 or 1 items it shows; with 12 items it shows only if forced, so a
     * background reload keeps the list visible.
     */
    private void showLoader(boolean forced) {
        if (adapter.getItemCount() <= 1 || forced) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the payment link and status. On success it opens a non-empty link and updates the
     * summary; on failure it shows a toast. Row 0 is redrawn in every case.
     */
    private void loadPaymentInfo() {
        infoTask = new StatusFetchTask(new UserResponseListener() {
            @Override
            public void onUserResponse(Boolean success, PaymentLinkResponse info) {
                hideLoader();
                if (!success) {
                    UiHelper.showToast(EarningActivity.this, AppUtils.getStringOrNull(EarningActivity.this, R.string.default_error_message));
                } else {
                    if (info != null && !TextUtils.isEmpty(info.getPaymentLink())) {
                        openUrl(info.getPaymentLink());
                    }
                    if (info != null && info.getPaymentInfo() != null) {
                        setPaymentInfo(info.getPaymentInfo());
                    }
                }
                adapter.notifyItemChanged(0);
            }
        });
        infoTask.start();
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    private void showContent() {
        errorView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }


    private void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    public void close() {
        finish();
    }

    /**
     * Sets the view to the start state of the named animation, makes it visible, then animates it
     * to the end state; names match without regard to case. An unknown name falls back to a plain
     * fade, in when reverse is false and out when it is true, after resetting scale, translation
     * and rotation. Example: SHRINK_IN on a 1800px-tall screen starts at translationY -600, scale
     * 2 and alpha 0.1, and animates to 0, 1 and 1.
     */
    public void animateTransition(View viewToAnimate, String animType, boolean reverse, Animator.AnimatorListener listener) {
        ViewPropertyAnimator animator = null;
        if (animType.equalsIgnoreCase("SHRINK_IN")) {
            // SHRINK_IN and GROW_OUT mirror each other over a third of the screen height, so the
            // overlay enters from above and leaves the same way.
            float animDistance = UiHelper.getScreenHeight(EarningActivity.this) / 3.0f;
            viewToAnimate.setTranslationY(-animDistance);
            viewToAnimate.setScaleX(2);
            viewToAnimate.setScaleY(2);
            viewToAnimate.setAlpha(0.1f);
            viewToAnimate.setVisibility(View.VISIBLE);

            animator = viewToAnimate.animate().alpha(1.0f).scaleX(1).scaleY(1).translationY(0);
        } else if (animType.equalsIgnoreCase("GROW_OUT")) {
            float animDistance = UiHelper.getScreenHeight(EarningActivity.this) / 3.0f;
            viewToAnimate.setTranslationY(0);
            viewToAnimate.setScaleX(1);
            viewToAnimate.setScaleY(1);
            viewToAnimate.setAlpha(0.5f);
            viewToAnimate.setVisibility(View.VISIBLE);

            animator = viewToAnimate.animate().alpha(0.0f).scaleX(2).scaleY(2).translationY(-animDistance);
        } else if (animType.equalsIgnoreCase("FADE_IN")) {
            viewToAnimate.setVisibility(View.VISIBLE);
            viewToAnimate.setAlpha(0);
            // FADE_IN is the only type with an explicit 400ms duration; the other types keep the
            // animator's current duration.
            animator = viewToAnimate.animate().alpha(1).setDuration(400);
        } else if (animType.equalsIgnoreCase("FADE_OUT")) {
            viewToAnimate.setVisibility(View.VISIBLE);
            viewToAnimate.setAlpha(1);
            animator = viewToAnimate.animate().alpha(0);
        } else if (animType.equalsIgnoreCase("SLIDE_UP_IN")) {
            float animDistance = UiHelper.getScreenHeight(EarningActivity.this);
            viewToAnimate.setTranslationY(animDistance);
            viewToAnimate.setScaleX(1);
            viewToAnimate.setScaleY(1);
            viewToAnimate.setAlpha(1);
            viewToAnimate.setVisibility(View.VISIBLE);

            animator = viewToAnimate.animate().translationY(0);
        } else if (animType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float animDistance = UiHelper.getScreenHeight(EarningActivity.this);
            viewToAnimate.setTranslationY(0);
            viewToAnimate.setScaleX(1);
            viewToAnimate.setScaleY(1);
            viewToAnimate.setAlpha(1);
            viewToAnimate.setVisibility(View.VISIBLE);

            animator = viewToAnimate.animate().translationY(animDistance);
        } else if (!reverse) {
            viewToAnimate.setAlpha(0);
            viewToAnimate.setScaleX(1);
            viewToAnimate.setScaleY(1);
            viewToAnimate.setTranslationX(0);
            viewToAnimate.setTranslationY(0);
            viewToAnimate.setRotation(0);
            viewToAnimate.setRotationX(0);
            viewToAnimate.setRotationY(0);
            viewToAnimate.setVisibility(View.VISIBLE);
            animator = viewToAnimate.animate().alpha(1.0f);
        } else {
            viewToAnimate.setAlpha(1.0f);
            viewToAnimate.setScaleX(1);
            viewToAnimate.setScaleY(1);
            viewToAnimate.setTranslationX(0);
            viewToAnimate.setTranslationY(0);
            viewToAnimate.setRotation(0);
            viewToAnimate.setRotationX(0);
            viewToAnimate.setRotationY(0);
            viewToAnimate.setVisibility(View.VISIBLE);
            animator = viewToAnimate.animate().alpha(0.0f);
        }

        // The view's ViewPropertyAnimator is shared across calls, so this replaces any earlier
        // listener, including replacing it with null as showCustomTab does.
        animator.setListener(listener);
    }

    /**
     * Does nothing before the adapter exists. A null info is logged to Crashlytics with the user
     * ID, and the current summary is kept.
     */
    public void setPaymentInfo(PaymentInfo info) {
        if (adapter != null) {
            if (info == null) {
                Crashlytics.log("PaymentInfo null, user ID " + userId);
                return;
            }

            adapter.setEarnings(info);
        }
    }

    public void openUrl(String url) {
        if (RemoteConfigManager.getInstance().shouldOpenPaymentLinkInBrowser()) {
            openExternalUrl(url);
        } else {
            showCustomTab(url);
        }
    }

    /**
     * clearAll is true for first-page loads, which replace every item; later pages are appended
     * after the existing items.
     */
    public void updateCards(List<GenericCard> newCards, boolean clearAll) {
        if (clearAll) {
            adapter.setItems(newCards);
        } else {
            adapter.appendItems(newCards);
        }
    }

    /**
     * Forces the spinner even over a filled list; the status callback hides it again.
     */
    public void refresh() {
        showLoader(true);
        loadPaymentInfo();
    }

    /**
     * If parsing fails or no activity can handle the view intent, the exception is caught and the
     * page opens in the in-app overlay instead.
     */
    public void openExternalUrl(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            showCustomTab(url);
        }
    }

    /**
     * Reuses the fragment tagged CUSTOM_WEBVIEW_FRAGMENT by giving it the new URL, or creates one
     * with the URL and display arguments and pushes it on the back stack. Either way the fragment
     * replaces the overlay container's contents. The method then marks the overlay as shown,
     * records GROW_OUT as the exit animation, plays SHRINK_IN and moves screen focus to the
     * payment link.
     */
    public void showCustomTab(String url) {
        // A repeated call while the overlay is up returns early, so a second link cannot stack
        // another fragment.
        if (fullStoryShown) {
            return;
        }

        // Hides the list so only the overlay shows; hideCustomTab makes the list visible again.
        container.setVisibility(View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment customTabFragment = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String animOut = "GROW_OUT";
        int animDuration = 52;
        if (customTabFragment == null) {
            customTabFragment = new CustomTabFragment();
            Bundle arguments = new Bundle();
            arguments.putString("url", url);
            arguments.putInt("height", 52);
            arguments.putString("animOut", animOut);
            arguments.putBoolean("hide_toolbar", true);
            customTabFragment.setArguments(arguments);
            // Only a newly created fragment adds a back stack entry; hideCustomTab pops at most
            // one entry.
            transaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else {
            if (customTabFragment instanceof CustomTabFragment) {
                ((CustomTabFragment) customTabFragment).showWebView(url, animDuration, animOut);
            }
        }
        transaction.replace(R.id.full_story_container, customTabFragment, "CUSTOM_WEBVIEW_FRAGMENT");
        transaction.commit();

        fullStoryShown = true;
        lastAnimOut = "GROW_OUT";
        animateTransition(fullStoryContainer, "SHRINK_IN", false, null);

        // Ends the current screen focus before starting the payment link focus.
        ScreenFocusTracker.getInstance().clearFocus();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.PAYMENT_LINK_FOCUS);
    }

    /**
     * Shows the list again at once and plays the exit animation on the overlay. The fragment
     * content is cleared, the container hidden and fullStoryShown reset only when that animation
     * ends. Meanwhile the first earnings page reloads, focus returns to the earnings screen, and
     * one back stack entry is popped if any exist. An empty type falls back to lastAnimOut, then
     * to GROW_OUT.
     */
    public void hideCustomTab(String animType) {
        if (TextUtils.isEmpty(animType)) {
            animType = lastAnimOut == null ? "GROW_OUT" : lastAnimOut;
        }

        container.setVisibility(View.VISIBLE);

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Fragment customTabFragment = getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (customTabFragment != null) {
                    if (customTabFragment instanceof CustomTabFragment) {
                        ((CustomTabFragment) customTabFragment).clearContent();
                    }
                }
                fullStoryContainer.setVisibility(View.GONE);
                // Detaches this listener from the container's shared animator so later animations
                // on the same view do not run this end logic again.
                fullStoryContainer.animate().setListener(null);
                fullStoryShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // reverse is true so an unrecognized type fades the overlay out rather than in.
        animateTransition(fullStoryContainer, animType, true, animatorListener);

        ScreenFocusTracker.getInstance().clearFocus();
        showLoader(false);
        loadEarnings(true);
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.EARNING_SCREEN);

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is shown, back closes it with the recorded exit animation instead of
        // leaving the activity.
        if (fullStoryShown) {
            hideCustomTab(lastAnimOut);
            fullStoryShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        ButterKnife.bind(this);
        UserDataHelper.refreshAuthToken((UserProfile) null, (StatusListener) null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EarningAdapter();

        // Every feed request is made for this user_id extra, and the null-summary log records it.
        userId = getIntent().getStringExtra("user_id");

        helpText.setText(AppUtils.getStringOrNull(this, R.string.payment_help));

        // Requests a later page only when the last batch reported more. It cancels any running
        // task first, and any exception is sent to Crashlytics instead of being thrown.
        paginationListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object pageKey) {
                try {
                    if (hasMore) {
                        if (requestTask != null) {
                            requestTask.cancel(true);
                        }
                        paginationListener.loading = true;
                        loadEarnings(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });

        errorView.hideProgress();
        errorView.setErrorMessageInterface(new CustomErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry hides the error, forces the spinner and reloads the first page.
                showContent();
                showLoader(true);
                loadEarnings(true);
            }
        });

        paginationListener.loading = false;
        recyclerView.setAdapter(adapter);
        fullStoryShown = false;
    }

    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        if (infoTask != null) {
            infoTask.cancel(true);
        }
        super.onDestroy();
    }

    @OnClick(R.id.help_container)
    public void onHelpClicked() {
        AppUtils.reloadChat();
    }

    /**
     * Runs on the main thread while the activity is resumed and closes the overlay, using the
     * event's name as the exit animation; an empty name falls back to lastAnimOut.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardModels.NameHolder name) {
        hideCustomTab(name.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
        // Pairs with the register call in onResume, so overlay-close events reach this activity
        // only while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoader(false);
        // Each resume reloads the first page and replaces the list; the spinner shows only if the
        // list holds at most one item.
        loadEarnings(true);
        EventBus.getDefault().register(this);
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.EARNING_SCREEN);
    }
}
