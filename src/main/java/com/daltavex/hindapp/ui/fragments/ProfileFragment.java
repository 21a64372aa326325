/*
 * Shows the user's profile feed in a ProfileTabCustomView, with a login overlay when the user is
 * not logged in. The root view is inflated and bound once per fragment instance and returned again
 * on later onCreateView calls. The EventBus subscription lasts from the first onCreateView to
 * onDestroy. Each resume re-reads the feed's user id, the overlay state and the pending preference
 * flags. Bus events update the header, reload the adapter or remove a card.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.callbacks.CompleteListener;
import com.daltavex.hindapp.ui.customviews.ProfileTabCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends Fragment implements CompleteListener {

    @BindView(R.id.posts_feed)
    ProfileTabCustomView postsFeedView;
    @BindView(R.id.profile_login_view)
    RelativeLayout loginView;
    @BindView(R.id.profile_feed_view)
    View profileFeedView;
    @BindView(R.id.login_text)
    TextView loginTextTv;
    @BindView(R.id.login_button)
    TextView loginButtonTv;

    /**
     * Cached across onCreateView calls, so the same inflated tree and its bindings are reused when
     * the fragment's view is requested again.
     */
    View rootView;

    public ProfileFragment() {
        // Required empty public constructor
    }

    private void bindLoginTexts() {
        loginTextTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.login_message));
        loginButtonTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.login));
    }

    /**
     * Unlike onResume, this only hides the overlay when the user is logged in and never shows it,
     * and it leaves the reset flag alone.
     */
    public void refreshFeed() {
        if (UserDataHelper.isLoggedIn()) {
            loginView.setVisibility(View.GONE);
        }

        AppPreferences prefs = MainApplication.getPrefs();

        // The flag is cleared before acting, so a change is handled once by whichever of
        // refreshFeed or onResume sees it first.
        if (prefs.isProfileDetailsChanged()) {
            prefs.setProfileDetailsChanged(false);
            postsFeedView.refreshAdapter();
        }

        postsFeedView.refresh();
    }

    @Override
    public void onComplete() {

    }

    @Subscribe
    public void changeFollowingCountEvent(CardModels.ToggleState state) {
        if (postsFeedView != null) {
            postsFeedView.updateHeaderFeedback(state);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_profile, null, false);
            ButterKnife.bind(this, rootView);

            // Uses the stored auth token as the feed's user id, and falls back to the user id only
            // when the token is empty.
            postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getStoredAuthToken()) ? UserDataHelper.getUserId() : UserDataHelper.getStoredAuthToken());
        }
        // EventBus throws when a subscriber registers twice, and onCreateView can run again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        bindLoginTexts();

        AppPreferences prefs = MainApplication.getPrefs();

        if (!TextUtils.isEmpty(prefs.getProfilePopUrl())) {
            // Pop time is stored in hours
            if (AppUtils.isOutsideWindow(prefs.getProfilePopLastShownTime(), prefs.getProfilePopTime() * 60L * 60 * 1000)) {
                EventBus.getDefault().post(new CardModels.TransitionData(prefs.getProfilePopUrl(), null, null, 52));
                // Recording the time right after posting restarts the window, so the pop-up is not
                // posted again until that window passes.
                prefs.setProfilePopLastShownTime(System.currentTimeMillis());
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here rather than when the view goes away keeps the subscription for the
        // fragment's whole life, matching the cached root view.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.login_button)
    public void onLoginButton() {
        AnalyticsHelper.logButtonClicked("LOGIN_FROM_PROFILE");
        AppUtils.startLogin(getActivity(), CardAction.LOGIN.getString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPollCreatedEvent(CardModels.PlaceholderData data) {
        postsFeedView.reloadAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppPreferences prefs = MainApplication.getPrefs();
        postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getStoredAuthToken()) ? UserDataHelper.getUserId() : UserDataHelper.getStoredAuthToken());

        ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.USER_PROFILE_SCREEN);

        // Logged-out users get the overlay back and a header refresh, so a logout since the last
        // visit is shown.
        if (UserDataHelper.isLoggedIn()) {
            loginView.setVisibility(View.GONE);
        } else {
            postsFeedView.notifyHeaderChanged();
            loginView.setVisibility(View.VISIBLE);
        }

        if (prefs.isProfileDetailsChanged()) {
            prefs.setProfileDetailsChanged(false);
            postsFeedView.refreshAdapter();
        }

        // The reset flag is handled after the change flag, so cards are cleared even if the
        // adapter was just refreshed. refresh then runs last on the resulting state.
        if (prefs.isProfileDetailsReset()) {
            prefs.setProfileDetailsReset(false);
            postsFeedView.clearCards();
        }

        postsFeedView.refresh();

        if (getActivity() instanceof HomeNewActivity)
            ((HomeNewActivity) getActivity()).showBottomActions();

        bindLoginTexts();
    }

    /**
     * Because the subscription is sticky, an IdHolder posted before registration still arrives on
     * register. Removing it afterwards stops the same removal being replayed on a later
     * registration.
     */
    @Subscribe(sticky = true)
    public void removedFromGalleryEvent(CardModels.IdHolder id) {
        postsFeedView.removeCard(id);
        EventBus.getDefault().removeStickyEvent(id);
    }
}
