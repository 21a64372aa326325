/*
 * Shows another user's posts feed for the user id in the launching intent. A bottom sheet with a
 * report action slides up over a shadow view, and slides down again on cancel, on a tap on the
 * shadow or on back. onCreate binds the views, registers with EventBus and a connectivity
 * receiver, and gives the user id to the feed; onDestroy undoes both registrations. Reporting
 * needs a signed-in user, and a sign-in result with request code 200 records the login in
 * preferences. EventBus events refresh the feed, and a successful report result closes the screen.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.receivers.ConnectivityChangeReceiver;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.ProfileTabCustomView;
import com.firebase.ui.auth.IdpResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherPersonProfileActivity extends AppCompatActivity implements StatusListener {

    /**
     * These are the extra keys read in onCreate. They are not final, and the EXTRA_ aliases copy
     * their values once at class load, so reassigning one later would leave its alias unchanged.
     */
    public static String USER_ID_EXTRA = "user_id";
    public static String USER_NAME_EXTRA = "user_name";
    /**
     * The same keys under the names the home screen uses.
     */
    public static String EXTRA_USER_ID = USER_ID_EXTRA;
    public static String EXTRA_USER_NAME = USER_NAME_EXTRA;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @BindView(R.id.posts_feed)
    ProfileTabCustomView postsFeedView;
    @BindView(R.id.report_bt)
    TextView reportBt;
    @BindView(R.id.delete_bt)
    TextView deleteBt;
    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;
    @BindView(R.id.shadow)
    View shadowView;
    private ConnectivityChangeReceiver connectivityReceiver;
    private String userId;
    private String userName;
    private int position;
    /**
     * Attached only to the hide animation. Both end and cancel set the shadow and sheet to GONE,
     * so an interrupted hide still leaves them hidden and no longer catching taps.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    private void refreshPosts() {
        postsFeedView.refresh();
    }

    private void startReport() {
        UiHelper.showReportDialog(this, userId);
        hideBottomView();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both checks are needed: without a focused view there is no window token to close the
        // keyboard against.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fades the shadow from its current alpha to 0 while sliding the sheet down by its measured
     * height, both over 150 ms. For a sheet 240 px tall, it moves from 0 to 240, and
     * animatorListener then sets both views GONE.
     */
    public void hideBottomView() {
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);

        float translationY = bottomView.getMeasuredHeight();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, 0f, translationY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimator, alphaAnimator);
        set.addListener(animatorListener);
        set.setDuration(150).start();
    }

    @Override
    public void onStatusReceived(boolean success, boolean login, String command) {
        // Hides any open progress dialog, such as the one shown after a successful sign-in; only a
        // failure adds the default error toast.
        UiHelper.hideProgressDialog(this);
        if (!success) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    public void showBottomView() {
        // Only the report action is offered here, and the delete button is hidden each time the
        // sheet opens.
        deleteBt.setVisibility(View.GONE);
        reportBt.setVisibility(View.VISIBLE);
        // Both views start transparent and VISIBLE, so the animators below read alpha 0 and fade
        // them in from there.
        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);

        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        deleteBt.setText(AppUtils.getStringOrNull(this, R.string.delete));
        reportBt.setText(AppUtils.getStringOrNull(this, R.string.report));
        cancelBt.setText(AppUtils.getStringOrNull(this, R.string.cancel));

        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);

        // A sheet that was GONE may not be measured yet and then has height 0; in that case 3000
        // px is used as the start offset so it still slides up. With a measured height of 240, it
        // slides from 240 to 0.
        float translationY = bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, translationY, 0f);

        ObjectAnimator alphaAnimatorFull =
                ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimator, alphaAnimator, alphaAnimatorFull);
        set.setDuration(150).start();
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is handled as the sign-in result. response can be null, and on failure
        // the logged error code falls back to -1 when either the response or its error is missing.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // Successfully signed in
            if (resultCode == RESULT_OK) {
                UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
                MainApplication.getPrefs().setLoggedIn(true);
                MainApplication.getPrefs().setLoginProviderType(response.getProviderType());
                UserDataHelper.onSignedIn(this, this);
                UiHelper.hideKeyboard(this);
            } else {
                // Sign in failed
                AnalyticsHelper.logLoginFail(getClass().getCanonicalName(), response == null ? -1 : (response.getError() == null ? -1 : response.getError().getErrorCode()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The sheet counts as open only when the shadow is exactly opaque, which is reached at the
        // end of the show animation. While either animation is running, or while the sheet is
        // hidden, back falls through to the default behaviour.
        if (shadowView.getAlpha() == 1) {
            hideBottomView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Giving the sheet a click handler makes it consume its own taps; with the empty body, a tap
     * on the sheet outside its buttons does nothing.
     */
    @OnClick
    public void onBottomViewClicked() {

    }

    @OnClick
    public void onCancelButtonClicked() {
        hideBottomView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_profile);
        ButterKnife.bind(this);
        hideKeyboard();

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // If either extra is missing it stays null, and the feed is then given a null user id.
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        userName = getIntent().getStringExtra(USER_NAME_EXTRA);
        position = getIntent().getIntExtra("position", -1);
        connectivityReceiver = new ConnectivityChangeReceiver();
        // This is paired with unregisterReceiver in onDestroy, which throws for a receiver that
        // was never registered.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        postsFeedView.setUserId(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterReceiver(connectivityReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(CardModels.LabeledFlag labeledFlag) {
        // Only an event whose label matches this profile's user id, ignoring case, refreshes the
        // adapter; a null event or a null label is ignored.
        if (labeledFlag != null && labeledFlag.getLabel() != null && labeledFlag.getLabel().equalsIgnoreCase(userId)) {
            postsFeedView.refreshAdapter();
        }
    }

    /**
     * No thread mode is given, so this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onNetworkAvailableEvent(CardModels.VoidPayload event) {
        refreshPosts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @OnClick
    public void onReportButtonClicked() {
        // A signed-out user gets a toast and the report deep link, and no report dialog is shown.
        if (!UserDataHelper.isLoggedIn()) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.login_to_report));
            AppUtils.handleDeepLink(this, CardAction.REPORT.getString());
            return;
        }
        startReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.OTHER_PERSON_PROFILE);
        postsFeedView.refresh();
    }

    @OnClick
    public void onShadowClicked() {
        hideBottomView();
    }

    @Subscribe
    public void reportApiEvent(CardModels.VisibilityFlag visibilityFlag) {
        // The progress dialog is hidden whatever the outcome. A visible flag means the report went
        // through and the screen closes; otherwise it stays open with an error toast.
        UiHelper.hideProgressDialog(this);
        if (visibilityFlag.isVisible()) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.reported_succesfully));
            finish();
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }
}
