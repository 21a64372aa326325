/*
 * Runs the app's main screen: a bottom bar of four tabs swaps fragments into one container, a plus
 * button opens a menu to record a new video or a reply, and a bottom sheet offers edit, delete,
 * report or cancel for the card bound through bindCardActions. Incoming notification and deep-link
 * intents go through handleNotificationIntent, which either opens another activity or queues a
 * priority card and returns to the feed tab. A full-screen web overlay is driven by EventBus
 * events, which are received only between onResume and onPause, and its closing shares the
 * fullStoryShown and pendingAnimOut state with back handling. On Oreo and later the feed can enter
 * picture-in-picture, where remote action buttons broadcast control codes to controlReceiver,
 * which is registered only while that mode lasts.
 */
package com.daltavex.hindapp.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.LocationHelper;
import com.daltavex.hindapp.helpers.NotificationUtils;
import com.daltavex.hindapp.helpers.PermissionChecker;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardBounds;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.models.DocumentUploadModel;
import com.daltavex.hindapp.models.FeedItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.receivers.ConnectivityChangeReceiver;
import com.daltavex.hindapp.tasks.CardReplyTask;
import com.daltavex.hindapp.tasks.ItemStateTask;
import com.daltavex.hindapp.ui.callbacks.CompleteListener;
import com.daltavex.hindapp.ui.callbacks.EventListener;
import com.daltavex.hindapp.ui.callbacks.SectionListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.CustomTabFragment;
import com.daltavex.hindapp.ui.customviews.PlusButton;
import com.daltavex.hindapp.ui.fragments.CustomAlertDialog;
import com.daltavex.hindapp.ui.fragments.DiscoverFragment;
import com.daltavex.hindapp.ui.fragments.NotificationFragment;
import com.daltavex.hindapp.ui.fragments.ProfileFragment;
import com.daltavex.hindapp.ui.fragments.VideoFeedFragment;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.IdpResponse;
import com.freshchat.consumer.sdk.Freshchat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewActivity extends AppCompatActivity implements StatusListener, SectionListener {

    /**
     * Request code that onActivityResult treats as a sign-in result and parses with IdpResponse.
     */
    private static final int RC_SIGN_IN = 200;
    /**
     * Only permission results carrying this code are logged and inspected in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 711;

    static {
        // Lets vector drawables referenced from resources be used on platform versions without
        // native vector support; being static, it runs once when the class loads, before any
        // instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Created and registered for connectivity changes in onCreate and unregistered in onDestroy,
     * so it lives for the whole activity lifetime rather than only while resumed.
     */
    private ConnectivityChangeReceiver networkReceiver;

    /**
     * Starts as FEED_TAB, so the first switchTab(FEED_TAB) in onCreate skips its early return only
     * when no feed fragment is found; back handling, the plus menu and every feed-only action read
     * this field.
     */
    HomeTab currentTab = HomeTab.FEED_TAB;
    /**
     * Tab selected before the latest switch; refreshTabState reads it to grey out the old icon
     * before switchTab overwrites it with currentTab. It is null until the first switch completes.
     */
    HomeTab lastTab;
    /**
     * Built in onCreate only on Oreo and later, so it stays null on older devices;
     * updatePipActions sets actions, aspect ratio and source rect on it before each build.
     */
    PictureInPictureParams.Builder pipParamsBuilder;

    @BindView(R.id.bottom_bar_root)
    LinearLayout bottomBarRoot;

    @BindView(R.id.home_icon)
    ImageView homeIcon;

    @BindView(R.id.user_icon)
    ImageView userIcon;

    @BindView(R.id.discover_icon)
    ImageView discoverIcon;

    @BindView(R.id.bell_icon)
    ImageView bellIcon;

    @BindView(R.id.home_bottom)
    ImageView homeBottom;

    @BindView(R.id.user_bottom)
    ImageView userBottom;

    @BindView(R.id.discover_bottom)
    ImageView discoverBottom;

    @BindView(R.id.bell_bottom)
    ImageView bellBottom;

    @BindView(R.id.fullscreen_container)
    FrameLayout fullStoryContainer;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.divider2)
    View divider2;

    @BindView(R.id.new_action_bt)
    View actionRecordBt;

    @BindView(R.id.plus_action)
    View plusActionView;

    /**
     * Swipe hints dismissed since the last resume or the last experience popup;
     * shouldShowExperiencePopup compares it with the preference threshold.
     */
    private int swipeCount;

    @BindView(R.id.discover_tab_view)
    LinearLayout discoverTabView;

    @BindView(R.id.bell_tab_view)
    LinearLayout bellTabView;

    @BindView(R.id.shadow_view)
    View shadowView;

    @BindView(R.id.plus_action_shadow)
    View plusActionShadow;

    @BindView(R.id.extra_view)
    View extraView;

    /**
     * True while the full-screen web overlay is showing; it makes a second TransitionData event
     * return early and makes back press close the overlay before anything else.
     */
    private boolean fullStoryShown;

    @BindView(R.id.fragment_container)
    ViewGroup fragmentContainer;

    @BindView(R.id.actions_lay)
    View bottomActionParent;

    @BindView(R.id.bottom_view_parent)
    LinearLayout bottomView;

    @BindView(R.id.edit_bt)
    TextView editBt;

    @BindView(R.id.delete_bt)
    TextView deleteBt;

    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    @BindView(R.id.report_bt)
    TextView reportBt;

    /**
     * Card bound by bindCardActions; the sheet buttons read its id, position and model, and the
     * field is not cleared when the sheet hides.
     */
    private FeedItem currentCard;

    @BindView(R.id.root_activity)
    View rootView;

    @BindView(R.id.record_icon)
    PlusButton recordIcon;

    @BindView(R.id.reply_video_tv)
    TextView replyHeadingTv;

    @BindView(R.id.reply_new_sub_text)
    TextView replySubTextTv;

    @BindView(R.id.member_video_tv)
    TextView videoHeadingTv;

    @BindView(R.id.member_new_sub_text)
    TextView videoSubTextTv;

    @BindView(R.id.reply_video_shadow)
    View replyVideoAction;

    @BindView(R.id.line_separator)
    View lineSeparator;

    private LocationHelper locationTracker;

    /**
     * Out-animation name taken from the last TransitionData; back press and hideFullStory use it
     * when no other name is given.
     */
    private String pendingAnimOut;

    private Icon playIcon;

    private Icon pauseIcon;

    private Icon prevIcon;
    private Icon nextIcon;

    private RemoteAction playAction;

    private RemoteAction pauseAction;
    /**
     * Picture-in-picture actions in the order previous, play-or-pause, next; updatePipActions
     * swaps slot 1 between pauseAction and playAction.
     */
    private ArrayList<RemoteAction> remoteActions;

    /**
     * Sets the shadow and the bottom sheet to GONE when the hide animation ends and also when it
     * is cancelled, so an interrupted hide never leaves them in the layout at partial alpha.
     */
    AnimatorListener hideListener = new AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Removes the plus menu and its shadow only when the hide animation finishes; a cancelled hide
     * leaves both visible.
     */
    AnimatorListener plusHideListener = new AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            plusActionShadow.setVisibility(View.GONE);
            plusActionView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Plays the swipe-up hint on the home icon in a loop: each run restores the image alpha that
     * setSwipeHint set to 0, and each finished pass schedules the next one with a 200 ms offset.
     */
    Runnable swipeHintRunnable = new Runnable() {
        @Override
        public void run() {
            homeIcon.setImageAlpha(255);
            Animation animation = createSwipeAnimation();
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The loop ends only through the icon's tag: setSwipeHint(false) sets it to
                    // "cancel", while any other tag, including the empty string set when the hint
                    // starts, lets the next pass run.
                    if (homeIcon.getTag() instanceof String && ((String) homeIcon.getTag()).equalsIgnoreCase("cancel")) {
                        return;
                    }
                    Animation anim = createSwipeAnimation();
                    anim.setStartOffset(200);
                    // Reusing this listener makes every new pass chain the one after it, so the
                    // hint keeps repeating until cancelled instead of playing just twice.
                    anim.setAnimationListener(this);
                    homeIcon.startAnimation(anim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            homeIcon.startAnimation(animation);
        }
    };

    /**
     * Registered only while in picture-in-picture; receives the broadcasts sent by the remote
     * action buttons built in onCreate.
     */
    BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && AppConstants.mediaControlKey.equalsIgnoreCase(intent.getAction())) {
                // A missing extra falls back to 0, the code sent by the action labelled Play. The
                // code sent by the action labelled Pause is 1, previous is 2 and next is 3; any
                // other value is ignored.
                int buttonValue = intent.getIntExtra("control_type", 0);
                switch (buttonValue) {
                    case 0: {
                        pauseVideo();
                        break;
                    }
                    case 1: {
                        resumeVideo();
                        break;
                    }
                    case 2: {
                        skipToPreviousVideo();
                        break;
                    }
                    case 3: {
                        skipToNextVideo();
                        break;
                    }
                }

            }
        }
    };

    /**
     * Listens on the local broadcast manager for the chat SDK's restore-id event; registered in
     * onCreate and removed in onDestroy.
     */
    BroadcastReceiver restoreIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String restoreId = Freshchat.getInstance(getApplicationContext()).getUser().getRestoreId();
            // Acts only when the restore id is non-empty and differs, ignoring case, from the
            // stored one. The new id is then saved, the registered version reset to -1 and an
            // auth-token refresh requested.
            if (!TextUtils.isEmpty(restoreId) && !restoreId.equalsIgnoreCase(MainApplication.getPrefs().getFreshChatRestoreId())) {
                MainApplication.getPrefs().setFreshChatRestoreId(restoreId);
                MainApplication.getPrefs().setUserRegisteredVersion(-1);
                MainApplication.getInstance().getAppComponent().getTaskManager().refreshAuthToken((UserProfile) null, null);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_new_home);
        // Picture-in-picture actions and params exist only on Oreo and later; on older devices
        // remoteActions, playAction, pauseAction and pipParamsBuilder stay null.
        if (AppUtils.isOreoOrLater()) {
            playIcon = Icon.createWithResource(this, R.drawable.ic_play_arrow_white_24dp);
            pauseIcon = Icon.createWithResource(this, R.drawable.ic_pause_white_24dp);
            prevIcon = Icon.createWithResource(this, R.drawable.exo_controls_previous);
            nextIcon = Icon.createWithResource(this, R.drawable.exo_controls_next);

            remoteActions = new ArrayList<>();

            // Each broadcast uses its own request code (2, 1, 3, 0). Intents that differ only in
            // extras count as the same PendingIntent, so with shared codes FLAG_UPDATE_CURRENT
            // would overwrite the earlier control_type values.
            PendingIntent prevIntent = PendingIntent.getBroadcast(this, 2, new Intent(AppConstants.mediaControlKey).putExtra("control_type", 2), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteActions.add(new RemoteAction(prevIcon, "Prev", "Prev", prevIntent));
            PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 1, new Intent(AppConstants.mediaControlKey).putExtra("control_type", 1), PendingIntent.FLAG_UPDATE_CURRENT);
            // Slot 1 starts with the Pause action, which sends control type 1; playAction, which
            // sends 0, is held aside for updatePipActions to swap in.
            pauseAction = new RemoteAction(pauseIcon, "Pause", "Pause", pauseIntent);
            remoteActions.add(pauseAction);

            PendingIntent nextIntent = PendingIntent.getBroadcast(this, 3, new Intent(AppConstants.mediaControlKey).putExtra("control_type", 3), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteActions.add(new RemoteAction(nextIcon, "Next", "Next", nextIntent));

            PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent(AppConstants.mediaControlKey).putExtra("control_type", 0), PendingIntent.FLAG_UPDATE_CURRENT);
            playAction = new RemoteAction(playIcon, "Play", "Play", playIntent);
            pipParamsBuilder = new PictureInPictureParams.Builder();
        }
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; every later step in onCreate touches those views.
        ButterKnife.bind(this);
        networkReceiver = new ConnectivityChangeReceiver();
        initLocationTracker();
        updateTabVisibility();
        fullStoryShown = false;
        swipeCount = 0;
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // "KILLED" marks a launch through onCreate, while onNewIntent passes "RUNNING"; the string
        // goes to analytics and, for card notifications, decides whether a placeholder event is
        // posted. Because currentTab is already FEED_TAB here, a card notification does not switch
        // tabs on its own.
        processIntent(getIntent(), "KILLED");
        MainApplication.setForeground(RemoteConfigManager.getInstance().getBooleanByKey("mute_video_default"));
        LocalBroadcastManager.getInstance(this).registerReceiver(restoreIdReceiver, new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
        // Runs after processIntent and adds the feed fragment on first creation; if that fragment
        // already exists while FEED_TAB is current, switchTab only reselects the icon and signals
        // the fragment.
        switchTab(HomeTab.FEED_TAB);
    }


    /**
     * Builds one pass of the swipe hint: the view slides from one parent height below to its place
     * while fading in, both over 800 ms, after a 50 ms offset. AnimationSet(false) keeps the cubic
     * interpolator on the translation alone.
     */
    private Animation createSwipeAnimation() {
        AnimationSet as = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(800);
        translateAnimation.setInterpolator(new RampCubicInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(800);

        as.setStartOffset(50);

        as.addAnimation(translateAnimation);
        as.addAnimation(alphaAnimation);
        return as;
    }

    /**
     * A tracker is created only with fine location permission and when no manual location is set;
     * otherwise locationTracker stays null and updateLocationTracking takes its other branch.
     */
    private void initLocationTracker() {
        if (PermissionChecker.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) && !MainApplication.getPrefs().isLocationManual()) {
            locationTracker = new LocationHelper(this);
        }
    }

    private void updateLocationTracking() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Requests a location only when the tracker exists and the permission and manual-location
        // checks still hold at call time. Otherwise, if a location was captured but no
        // register-task time is stored (0), a forced token refresh is requested instead.
        if (locationTracker != null && PermissionChecker.hasPermissions(permissions) && !MainApplication.getPrefs().isLocationManual()) {
            locationTracker.requestLocation(false);
        } else if (MainApplication.getPrefs().getLastLocationRegisterTaskTime() == 0 && MainApplication.getPrefs().isLocationCaptured()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().forceTokenRefresh();
        }
    }

    /**
     * All three conditions must hold: more swipes than the configured count, a stored popup time
     * other than 0, and that time lying outside the interval, which is given in days. For example,
     * an interval of 7 becomes 7 × 1000 × 60 × 60 × 24 = 604,800,000 ms. A stored time of 0,
     * written when the user opens the rating flow, keeps this false from then on.
     */
    private boolean shouldShowExperiencePopup() {
        if (swipeCount > MainApplication.getPrefs().getShowRatingPopUpCount() && MainApplication.getPrefs().getLastRatingPopUpTime() != 0
                && !AppUtils.isWithinTime(MainApplication.getPrefs().getLastRatingPopUpTime(), MainApplication.getPrefs().getShowRatingPopUpInterval() * 1000L * 60 * 60 * 24)) {
            return true;
        }
        return false;
    }

    /**
     * Two-step flow: yes leads to the rating dialog and no leads to the feedback dialog; each
     * button dismisses the current dialog before opening the next.
     */
    private void showExperienceDialog() {
        AnalyticsHelper.logExperiencePopupShown();
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.setContent(AppUtils.getStringOrNull(this, R.string.experience_pop_up_title), "",
                AppUtils.getStringOrNull(this, R.string.experience_pop_up_yes),
                AppUtils.getStringOrNull(this, R.string.experience_pop_up_no), "EXPERIENCE_POP_UP");

        dialog.setListeners(new EventListener() {
            @Override
            public void onEvent() {
                dialog.dismiss();
                showRatingDialog();
            }
        }, new EventListener() {
            @Override
            public void onEvent() {
                dialog.dismiss();
                showFeedbackDialog();
            }
        });
        dialog.show(this, "Experience_Dialog");
    }

    private void showRatingDialog() {
        AnalyticsHelper.logRatingPopupShown();
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.setContent(AppUtils.getStringOrNull(this, R.string.rating_pop_up_title),
                AppUtils.getStringOrNull(this, R.string.rating_pop_up_subtitle),
                AppUtils.getStringOrNull(this, R.string.rating_pop_up_yes),
                AppUtils.getStringOrNull(this, R.string.rating_pop_up_no), "RATING_POP_UP");
        dialog.setListeners(new EventListener() {
            @Override
            public void onEvent() {
                IntentUtils.rateApp(HomeNewActivity.this);
                // Storing 0 turns the experience popup off for good, because
                // shouldShowExperiencePopup requires a non-zero time.
                MainApplication.getPrefs().setLastRatingPopUpTime(0);
                dialog.dismiss();
            }
        }, new EventListener() {
            @Override
            public void onEvent() {
                dialog.dismiss();
            }
        });
        dialog.setButtonColor("@color/colorAccent");

        dialog.show(this, "Rating_Dialog");
    }

    private void showFeedbackDialog() {

        AnalyticsHelper.logFeedbackPopupShown();

        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.setContent(AppUtils.getStringOrNull(this, R.string.feedback_pop_up_title),
                AppUtils.getStringOrNull(this, R.string.feedback_pop_up_subtitle),
                AppUtils.getStringOrNull(this, R.string.feedback_pop_up_yes),
                AppUtils.getStringOrNull(this, R.string.feedback_pop_up_no), "FEEDBACK_POP_UP");

        dialog.setListeners(new EventListener() {
            @Override
            public void onEvent() {
                IntentUtils.sendFeedback(HomeNewActivity.this, null, MainApplication.getPrefs());
                dialog.dismiss();
            }
        }, new EventListener() {
            @Override
            public void onEvent() {
                dialog.dismiss();
            }
        });
        dialog.setButtonColor("@color/colorAccent");
        dialog.show(this, "Feedback_Dialog");
    }

    /**
     * An argument of 1 puts the Pause action in slot 1, and any other value puts the Play action
     * there. The aspect ratio comes from the current card's bounds (720 by 1280 gives 720/1280),
     * or 1:1 when no bounds are known. Any exception, for example from a missing feed fragment, is
     * logged and the params are left unchanged.
     */
    private void updatePipActions(int buttonPressed) {
        try {
            if (buttonPressed == 1) {
                remoteActions.set(1, pauseAction);
            } else {
                remoteActions.set(1, playAction);
            }
            CardBounds cardBounds = getFeedFragment().getCurrentCardDetails();
            Rational rational = cardBounds != null ? new Rational(cardBounds.getWidth(), cardBounds.getHeight()) : new Rational(1, 1);

            pipParamsBuilder.setActions(remoteActions).setAspectRatio(rational).setSourceRectHint(getFeedFragment().getPlayerRect());

            setPictureInPictureParams(pipParamsBuilder.build());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * Turns a tab icon grey and hides its underline with INVISIBLE, so the underline keeps its
     * space in the bar; indexes follow HomeTab, and any other index changes nothing.
     */
    private void unselectTab(int index) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);

        switch (index) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_home_grey);
                homeBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                discoverIcon.setImageResource(R.drawable.ic_discover_grey);
                discoverBottom.setVisibility(View.INVISIBLE);
                break;
            case 2:
                bellIcon.setImageResource(R.drawable.ic_bell_grey);
                bellBottom.setVisibility(View.INVISIBLE);
                break;

            case 3:
                userIcon.setImageResource(R.drawable.ic_user_grey);
                userBottom.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * The source string, "KILLED" or "RUNNING", is passed on unchanged as the app state.
     */
    private void processIntent(Intent intent, String source) {
        handleNotificationIntent(intent, source);
    }

    /**
     * HomeTab.toString() serves as both fragment tag and back-stack name. Choosing the current tab
     * while its fragment exists only replays the select animation and calls onComplete on a
     * fragment that implements CompleteListener. Otherwise the existing fragment is reused, or a
     * new one is created and added to the back stack, and it then replaces the container's
     * content.
     */
    private void switchTab(HomeTab tab) {
        // The feed tab shows the first divider, and every other tab shows the second.
        divider.setVisibility(tab == HomeTab.FEED_TAB ? View.VISIBLE : View.GONE);
        divider2.setVisibility(tab != HomeTab.FEED_TAB ? View.VISIBLE : View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tab.toString());

        Fragment old = null;
        if (currentTab != null) {
            old = fragmentManager.findFragmentByTag(currentTab.toString());
        }
        if (tab == currentTab && prev != null) {
            selectTab(currentTab.getTabIndex());

            if (prev instanceof CompleteListener) {
                ((CompleteListener) prev).onComplete();
            }
            return;
        } else {
            currentTab = tab;
            // Screen focus tracking is reset each time the visible tab changes, before the new
            // fragment is attached.
            ScreenFocusTracker.getInstance().clearFocus();

            switch (tab) {
                case FEED_TAB:
                    if (prev == null) {
                        prev = new VideoFeedFragment();
                        ft.addToBackStack(tab.toString());
                    }
                    break;

                case DISCOVER_TAB:
                    if (prev == null) {
                        prev = new DiscoverFragment();
                        ft.addToBackStack(tab.toString());
                    }
                    break;

                case NOTIFICATIONS_TAB:
                    if (prev == null) {
                        prev = new NotificationFragment();
                        ft.addToBackStack(tab.toString());
                    }
                    break;

                case PROFILE_TAB:
                    if (prev == null) {
                        prev = new ProfileFragment();
                        ft.addToBackStack(tab.toString());
                    }
                    break;
            }
        }
        // Has to run after currentTab is updated and before lastTab is overwritten:
        // refreshTabState selects currentTab's icon and greys out lastTab's. Example: going from
        // FEED (0) to DISCOVER (1) selects index 1 and unselects 0, and lastTab then becomes
        // DISCOVER.
        refreshTabState();

        lastTab = currentTab;

        ft.replace(R.id.fragment_container, prev, tab.toString());
        // commitAllowingStateLoss lets the switch go through even after instance state has been
        // saved, for example when an intent arrives while the activity is stopped; such a
        // transaction can be lost on restore instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Any exception raised while opening the URL is swallowed and reported as false.
     */
    private boolean openDeepLink(String urlString) {
        try {
            return IntentUtils.openInChrome(this, urlString);
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Colours the tab icon, plays the zoom animation and widens the underline with a value of 150;
     * indexes outside 0 to 3 change nothing.
     */
    private void selectTab(int index) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_home_red);
                homeIcon.startAnimation(animation);
                UiHelper.expandWidth(homeBottom, 150);
                break;
            case 1:
                discoverIcon.setImageResource(R.drawable.ic_discover_red);
                discoverIcon.startAnimation(animation);
                UiHelper.expandWidth(discoverBottom, 150);
                break;
            case 2:
                bellIcon.setImageResource(R.drawable.ic_bell_red);
                bellIcon.startAnimation(animation);
                UiHelper.expandWidth(bellBottom, 150);
                break;
            case 3:
                userIcon.setImageResource(R.drawable.ic_user_red);
                userIcon.startAnimation(animation);
                UiHelper.expandWidth(userBottom, 150);
                break;
        }
    }

    /**
     * The discover and notification tabs are shown or hidden together by one preference, and the
     * record button follows a separate one.
     */
    private void updateTabVisibility() {
        if (!MainApplication.getPrefs().isEnableSocialTabs()) {
            discoverTabView.setVisibility(View.GONE);
            bellTabView.setVisibility(View.GONE);
        } else {
            discoverTabView.setVisibility(View.VISIBLE);
            bellTabView.setVisibility(View.VISIBLE);
        }
        if (!MainApplication.getPrefs().isEnablePlusTab()) {
            actionRecordBt.setVisibility(View.GONE);
        } else {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // When the feature is disabled, LocationNewActivity is opened and the rest of resume is
        // skipped, including EventBus registration.
        if (AppUtils.isFeatureDisabled()) {
            UiHelper.openDeepLinkedActivity(this, LocationNewActivity.class, true, getIntent());
            return;
        }

        // A session that needs refreshing sends the user to login with the forced action, which
        // also skips the rest of resume.
        if (AppUtils.checkAndRefreshSession()) {
            AppUtils.startLogin(this, CardAction.FORCED.getString());
            return;
        }

        // Pairs with the unregister in onPause, so the @Subscribe handlers run only while resumed;
        // the guard prevents EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateLocationTracking();

        // At most one pending page opens per resume: the web-push page comes first, and the
        // app-open URL is tried only when that page did not run.
        if (!openAppVideoRedirect()) {
            maybeOpenPendingUrl();
        }

        // Swipe counting restarts on each resume, so the experience popup needs the threshold
        // reached within one visible session.
        swipeCount = 0;

        videoHeadingTv.setText(AppUtils.getStringOrNull(this, R.string.new_video_header));
        videoSubTextTv.setText(AppUtils.getStringOrNull(this, R.string.new_video_sub_text));
        replyHeadingTv.setText(AppUtils.getStringOrNull(this, R.string.new_reply_video_header));
        replySubTextTv.setText(AppUtils.getStringOrNull(this, R.string.new_reply_video_sub_text));
        UserDataHelper.refreshAuthToken((UserProfile) null, null);
        retryPendingUploads();
    }

    /**
     * Opens the configured app-open page as the full-screen overlay only after onboarding, only
     * when the launch intent has none of key_ref, event_name or push_id, and at most once per
     * window of getProfilePopTime hours. For example, 24 gives 24 × 1000 × 60 × 60 = 86,400,000
     * ms. The page opens by posting TransitionData to onMessageEvent, and the shown time is saved
     * right after posting.
     */
    private boolean maybeOpenPendingUrl() {
        Intent intent = getIntent();
        AppPreferences prefs = MainApplication.getPrefs();

        String keyRef = intent.getStringExtra("key_ref");
        String eventName = intent.getStringExtra("event_name");
        String pushId = intent.getStringExtra("push_id");

        boolean isNotification = !(TextUtils.isEmpty(keyRef) && TextUtils.isEmpty(eventName) && TextUtils.isEmpty(pushId));

        if (prefs.isOnboardingCompleted() && !isNotification && !TextUtils.isEmpty(prefs.getAppOpenPopUrl()) && AppUtils.isOutsideWindow(prefs.getAppOpenPopLastShownTime(), prefs.getProfilePopTime() * 1000L * 60 * 60)) {
            EventBus.getDefault().post(new CardModels.TransitionData(prefs.getAppOpenPopUrl(), null, null, 52));
            prefs.setAppOpenPopLastShownTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Uploads still stored locally are handed to the task manager on every resume; a null or empty
     * list does nothing.
     */
    private void retryPendingUploads() {

        List<DocumentUploadModel> docModels = RealmHelper.getInstance().getDocumentUploads();
        if (docModels != null && docModels.size() > 0) {
            MainApplication.getInstance().getAppComponent().getTaskManager().refreshDocumentUploads(docModels);
        }
    }

    /**
     * Runs only while the asked flag is unset, and the flag is stored before the page opens, so a
     * failed open is not retried. Device id, android id, tenant and a fixed redirect are appended
     * as query parameters. It returns true whenever it tried, even if the open failed, which skips
     * maybeOpenPendingUrl on that resume.
     */
    private boolean openAppVideoRedirect() {
        AppPreferences prefs = MainApplication.getPrefs();

        if (!prefs.isWebPushPermissionAsked() && !TextUtils.isEmpty(prefs.getWebNotificationsUrl())) {
            prefs.setWebPushPermissionAsked(true);
            boolean openedDeepLink = openDeepLink(prefs.getWebNotificationsUrl() + "?device_id=" + prefs.getDeviceId() + "&android_id=" + prefs.getAndroidId() + "&tenant=" + prefs.getTenant().string() + "&redirect_url=public://app/video");
            if (openedDeepLink) {
                AnalyticsHelper.logWebPushPageOpened();
            }
            return true;
        }

        return false;
    }

    /**
     * Each location result is logged with its grant code. A denial for which no rationale should
     * be shown sets shouldShowRationale, and any other denial sets permissionDenied. Tracking
     * starts only when neither flag is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean permissionDenied = false;
        boolean shouldShowRationale = false;
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION: {
                        AnalyticsHelper.logFineLocationPermission(String.valueOf(grantResults[i]));
                        break;
                    }
                    case Manifest.permission.ACCESS_COARSE_LOCATION: {
                        AnalyticsHelper.logCoarseLocationPermission(String.valueOf(grantResults[i]));
                        break;
                    }
                }
                // Denied with "don't ask again" set
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    shouldShowRationale = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                }
            }
        }

        // Both flags also stay false for other request codes or an empty result, so this branch
        // runs in those cases too; initLocationTracker checks the permission again before creating
        // a tracker.
        if (!permissionDenied && !shouldShowRationale) {
            initLocationTracker();
            updateLocationTracking();
        }
    }

    /**
     * The select animation replays even when the tab did not change; unselectTab runs only when a
     * different tab was selected before.
     */
    private void refreshTabState() {
        {
            selectTab(currentTab.getTabIndex());
            if (lastTab != null && currentTab != lastTab) {
                unselectTab(lastTab.getTabIndex());
            }
        }
    }

    @OnClick(R.id.home_tab_view)
    public void onHomeClicked() {
        switchTab(HomeTab.FEED_TAB);
    }

    @OnClick(R.id.discover_tab_view)
    public void onDiscoverClicked() {
        switchTab(HomeTab.DISCOVER_TAB);
    }

    @OnClick(R.id.bell_tab_view)
    public void onBellClicked() {
        switchTab(HomeTab.NOTIFICATIONS_TAB);
    }

    @OnClick(R.id.user_tab_view)
    public void onUserClicked() {
        switchTab(HomeTab.PROFILE_TAB);
    }

    /**
     * Cancel closes the sheet and asks the feed fragment to refresh its current card.
     */
    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        hideBottomActions();
        resetFeedCard();
    }

    /**
     * A card with no id or with position -1 is ignored. Polls go through ItemStateTask and other
     * cards through CardReplyTask, both given this activity; the progress dialog shown here is
     * hidden in onStatusReceived and in onSectionChanged. The sheet hides at once, without waiting
     * for the task.
     */
    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        if (currentCard == null || currentCard.getCardId() == null || currentCard.getPosition() == -1) {
            return;
        }
        UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, currentCard.isPollCard() ? R.string.deleting_poll : R.string.delete_opinion));
        if (currentCard.isPollCard()) {
            new ItemStateTask(this, new CardItem(currentCard.getCardId(), currentCard.getPosition()), currentCard.getModel()).start();

            AnalyticsHelper.logPollDeleted(currentCard.getCardId());
        } else {
            new CardReplyTask(currentCard.getModel(), currentCard.getPosition(), this).start();

            AnalyticsHelper.logCardDeleted(currentCard);
        }

        hideBottomActions();
    }



    @OnClick(R.id.reply_video_shadow)
    public void onReplyVideoActionClicked() {
        // The hide is scheduled one second ahead and before any check, so it also runs when the
        // reply is refused; hidePlusMenu ignores it if the menu is already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusMenu();
            }
        }, 1000);
        // A reply needs the feed tab and a playing card; the current card's id, subtitle and tags
        // are passed to the recorder as extras.
        if (currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                if (!feedFragment.isCurrentCardPlaying()) {
                    UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.error_try_again));
                    return;
                }

                feedFragment.resetCurrentCard();

                String parentId = feedFragment.getCurrentCardId();
                List<String> hashTags = feedFragment.getCurrentCardTags();
                String subTitle = feedFragment.getCurrentCardSubtitle();
                AnalyticsHelper.logReplyVideoClicked(parentId);
                Intent recordIntent = new Intent(this, UserRecordActivity.class);
                recordIntent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, true);
                recordIntent.putExtra(UserRecordActivity.EXTRA_PARENT_ID, parentId);
                recordIntent.putExtra(UserRecordActivity.EXTRA_AUTHOR_NAME, subTitle);
                // Tags go as a String array, or as null when the fragment returns none.
                recordIntent.putExtra(UserRecordActivity.EXTRA_HASH_TAGS, hashTags == null ? null : hashTags.toArray(new String[hashTags.size()]));
                startActivity(recordIntent);

            }
        }
    }

    private void clearFeedFlag() {
        MainApplication.getPrefs().setShowPlusbuttonPugmark(false);
    }

    /**
     * Away from the feed tab the parent id stays null and the tag list empty. On the feed tab the
     * plus pugmark flag is cleared, and the current card supplies both values. The menu hides one
     * second after the recorder starts.
     */
    @OnClick(R.id.new_video_shadow)
    public void onNewVideoActionClicked() {
        String cardId = null;
        List<String> hashTags = new ArrayList<>();
        if (currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                clearFeedFlag();
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                feedFragment.resetCurrentCard();
                cardId = feedFragment.getCurrentCardId();
                hashTags = feedFragment.getCurrentCardTags();
                AnalyticsHelper.logNewVideoClicked(cardId);
            }
        }

        // getCurrentCardTags may return null, and an empty list keeps the array extra non-null.
        hashTags = hashTags == null ? new ArrayList<>() : hashTags;

        Intent intent = new Intent(this, UserRecordActivity.class);
        intent.putExtra(UserRecordActivity.EXTRA_HASH_TAGS, hashTags.toArray(new String[hashTags.size()]));
        intent.putExtra(UserRecordActivity.EXTRA_PARENT_ID, cardId);
        intent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusMenu();
            }
        }, 1000);
    }

    /**
     * Away from the feed tab the menu is skipped and recording starts at once; on the feed tab the
     * button opens or closes the menu according to the PlusButton's expanded state.
     */
    @OnClick(R.id.record_action)
    public void onRecordActionClicked() {
        if (!isFeedTabSelected()) {
            onNewVideoActionClicked();
            return;
        }
        if (recordIcon.isExpanded()) {
            hidePlusMenu();
        } else {
            showPlusMenu();
        }
    }

    /**
     * The click listener makes these views consume taps, so taps on the sheet body do not fall
     * through to the shadow behind it.
     */
    @OnClick({R.id.bottom_view_parent, R.id.report_bt2})
    public void onBottomViewClicked() {
        // Do nothing
    }

    @OnClick(R.id.shadow_view)
    public void onShadowClicked() {
        // Only the plus menu is closed here; hidePlusMenu ignores the call when that menu is not
        // open.
        hidePlusMenu();
    }

    /**
     * Needs a card with an id and a signed-in user; without a user, login starts with the report
     * action. The report type is always "poll".
     */
    @OnClick(R.id.report_bt)
    public void onReportClicked() {
        if (currentCard == null || currentCard.getCardId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsHelper.logButtonClick("LOGIN_FROM_POLL_REPORT");
            AppUtils.startLogin(this, CardAction.REPORT.getString());
            return;
        }
        AnalyticsHelper.logButtonClick("POLL_REPORT_BUTTON");
        UiHelper.showReportDialogWithType(this, currentCard != null ? currentCard.getCardId() : "", currentCard.getPosition(), "poll");
    }

    /**
     * Passes the bound card's video, location, id, title, thumbnail and height-width ratio to the
     * post editor; bindCardActions shows this button only for the user's own editable posts.
     */
    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        AnalyticsHelper.logButtonClick("EDIT_VIDEO");
        AppUtils.openCreatePost(this,
                currentCard.getModel().getVideoUrl(),
                currentCard.getLocationName(),
                currentCard.getCardId(),
                currentCard.getModel().getTitle(),
                currentCard.getModel().getThumbUrl(),
                currentCard.getModel().getCard().getHwRatio());
    }

    /**
     * Returns whatever fragment holds the tab's tag, which may be null or of another type, so
     * callers check with instanceof.
     */
    public Fragment findFragmentForTab(HomeTab tab) {
        return getFragmentManager().findFragmentByTag(tab.toString());
    }

    public void updatePictureInPicture() {
        if (isInPictureInPictureMode()) {
            // Posted to the feed fragment's view so it runs after pending layout, and the mode is
            // checked again inside because picture-in-picture may have ended in the meantime.
            getFeedFragment().getView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isInPictureInPictureMode()) {
                            // The Pause action is shown while the current video plays, and the
                            // Play action otherwise.
                            int currentControl = getFeedFragment().isCurrentVideoPlaying() ? 1 : 0;
                            updatePipActions(currentControl);
                            enterPictureInPictureMode(pipParamsBuilder.build());
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }
    }


    /**
     * Applies one alpha to bar, record button and divider and makes them visible again; the record
     * button comes back only when the plus tab is enabled.
     */
    public void setBottomBarAlpha(float alpha) {
        bottomActionParent.setAlpha(alpha);
        actionRecordBt.setAlpha(alpha);
        divider.setAlpha(alpha);
        divider.setVisibility(View.VISIBLE);
        if (MainApplication.getPrefs().isEnablePlusTab()) {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
        bottomActionParent.setVisibility(View.VISIBLE);
    }

    /**
     * Routes an opened notification by event name, checking video upload, document upload, create
     * post, chat, payment, social and tag events in that order; anything else is a card to open in
     * the feed and needs key_ref. The video-upload and social branches return early, and the
     * others, unless key_ref is empty, end with handleServiceStop.
     */
    public void handleNotificationIntent(Intent intent, String appState) {
        String hashId = intent.getStringExtra("key_ref");
        String cardData = intent.getStringExtra("card_data");
        String title = intent.getStringExtra("title");
        boolean autoOpen = intent.getBooleanExtra("deep_link", false);
        String pushId = intent.getStringExtra("push_id");
        String eventName = intent.getStringExtra("event_name");
        boolean isService = intent.getBooleanExtra("is_persistent", false);
        GenericCard card = null;
        ArrayList<GenericCard> priorityCards = new ArrayList<>();
        boolean feedRefreshed = false;
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase("com.daltavex.NOTIFICATION_OPENED") && TextUtils.isEmpty(pushId)) {
            // A notification-opened action with no push id is recorded as a non-fatal exception
            // carrying the action and ids, and handling then goes on.
            Crashlytics.logException(new Exception("Open notification bug " + intent.getAction() + " hashId=" + hashId + " pushId=" + pushId + "  eventName=" + eventName));
        }

        if (NotificationUtils.isVideoUploadNotification(eventName)) {
            String uploadVideoId = intent.getStringExtra("upload_id");
            // The upload is looked up by upload_id, and nothing opens if it is gone. Both variants
            // open CreatePostActivity with the stored path, gallery flag and title; replies also
            // carry the reply flag and author name.
            UploadVideoModel uploadVideo = RealmHelper.getInstance().getUploadVideo(uploadVideoId);
            if (uploadVideo != null) {
                Intent recordIntent;
                if (!uploadVideo.isReply()) {

                    recordIntent = new Intent(this, CreatePostActivity.class);
                    recordIntent.putExtra("video_path", uploadVideo.getVideoPath());
                    recordIntent.putExtra("IS_GALLERY_VIDEO", uploadVideo.isVideoFromGallery());
                    recordIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    recordIntent.putExtra("UPLOAD_ID", uploadVideoId);
                    recordIntent.putExtra("raw_title", uploadVideo.getVideoRawTitle());
                    recordIntent.putExtra(UserRecordActivity.EXTRA_PARENT_ID, uploadVideo.getParentId());
                } else {
                    recordIntent = new Intent(this, CreatePostActivity.class);
                    recordIntent.putExtra("video_path", uploadVideo.getVideoPath());
                    recordIntent.putExtra("IS_GALLERY_VIDEO", uploadVideo.isVideoFromGallery());
                    recordIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    recordIntent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, true);
                    recordIntent.putExtra(UserRecordActivity.EXTRA_AUTHOR_NAME, uploadVideo.getAuthorName());
                    recordIntent.putExtra(UserRecordActivity.EXTRA_PARENT_ID, uploadVideo.getParentId());
                    recordIntent.putExtra("raw_title", uploadVideo.getVideoRawTitle());
                    recordIntent.putExtra("UPLOAD_ID", uploadVideoId);
                }

                recordIntent.putExtra(UserRecordActivity.EXTRA_CAMERA_FACING, uploadVideo.getCameraFacing());
                startActivity(recordIntent);
            }
            return;
        } else if (NotificationUtils.isDocumentUploadNotification(eventName)) {
            AnalyticsHelper.logNotificationOpened(hashId, appState, title, eventName);
            Intent recordIntent = new Intent(this, DocumentUploadActivity.class);
            startActivity(recordIntent);
        } else if (NotificationUtils.isCreatePostNotification(eventName)) {
            AnalyticsHelper.logNotificationOpened(hashId, appState, title, eventName);
            Intent recordIntent = new Intent(this, UserRecordActivity.class);
            recordIntent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
            startActivity(recordIntent);
        } else if (NotificationUtils.isChatNotification(eventName)) {
            AnalyticsHelper.logNotificationOpened(hashId, appState, title, eventName);
            AppUtils.reloadChat();
        } else if (NotificationUtils.isPaymentNotification(eventName)) {
            // Payment notifications open EarningActivity only when a user id is present; otherwise
            // nothing is logged or opened.
            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                AnalyticsHelper.logNotificationOpened(hashId, appState, title, eventName);

                Intent paymentIntent = new Intent(this, EarningActivity.class);
                paymentIntent.putExtra("user_id", UserDataHelper.getUserId());
                startActivity(paymentIntent);
            }
        } else if (NotificationUtils.isSocialNotification(eventName)) {
            String userId = null;
            String userName = null;
            // For a tapped notification the user comes from the locally stored record for push_id;
            // for a deep link the user_id extra is used and no user name is sent. The profile
            // opens only when some user id was found.
            if (!autoOpen) {
                NotificationReceived notificationReceived = RealmHelper.getInstance().getNotification(pushId);
                if (notificationReceived != null && !TextUtils.isEmpty(notificationReceived.getUserId())) {
                    AnalyticsHelper.logNotificationOpenedWithDetails(hashId, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());
                    userId = notificationReceived.getUserId();
                    userName = notificationReceived.getUserName();
                }
                AppUtils.handleServiceStop(this, pushId, isService);
            } else {
                userId = intent.getStringExtra("user_id");
                AnalyticsHelper.logDeepLinkOpened(hashId, appState, "user_profile");
            }
            if (!TextUtils.isEmpty(userId)) {
                Intent intentProfile = new Intent(this, OtherPersonProfileActivity.class);
                intentProfile.putExtra(OtherPersonProfileActivity.EXTRA_USER_ID, userId);
                intentProfile.putExtra(OtherPersonProfileActivity.EXTRA_USER_NAME, userName);
                startActivity(intentProfile);
            }
            return;
        } else if (NotificationUtils.isTagNotification(eventName)) {
            NotificationReceived notificationReceived = RealmHelper.getInstance().getNotification(pushId);
            // The hashtag screen opens only when the stored notification has a tag id.
            if (notificationReceived != null && !TextUtils.isEmpty(notificationReceived.getTagId())) {
                AnalyticsHelper.logNotificationOpenedWithDetails(hashId, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());
                Intent hashTagIntent = new Intent(this, HashTagActivity.class);
                hashTagIntent.putExtra("hash_id", notificationReceived.getTagId());
                hashTagIntent.putExtra("hash_tag", notificationReceived.getTagValue());
                startActivity(hashTagIntent);
            }
        } else {
            // Card notifications without key_ref are dropped before any state changes.
            if (TextUtils.isEmpty(hashId)) {
                return;
            }

            // Prepares the feed to open on this card: priority cards are reset, the open is
            // recorded, the last open card and comment card are cleared, and the feed id is set to
            // FEED_TAB.
            MainApplication.setForeground(false);

            RealmHelper.getInstance().resetPriorityCards();

            MainApplication.getPrefs().recordNotifOpen();

            MainApplication.getPrefs().setLastPugmarkShownTime(System.currentTimeMillis());
            MainApplication.getPrefs().clearLastOpenCard();

            MainApplication.getPrefs().putString2("FEED_ID", HomeTab.FEED_TAB.toString());

            MainApplication.getPrefs().setOpenCommentCardId(null);

            if (!autoOpen) {
                NotificationReceived notificationReceived = RealmHelper.getInstance().getNotification(pushId);
                if (notificationReceived != null) {
                    // When the stored notification asks for comments, this card id is saved as the
                    // comment card.
                    if (notificationReceived.getOpenComments()) {
                        MainApplication.getPrefs().setOpenCommentCardId(hashId);
                    }
                    AnalyticsHelper.logNotificationOpenedWithDetails(hashId, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());
                }

            } else {
                AnalyticsHelper.logDeepLinkOpened(hashId, appState, "video");
            }

            // A card_data payload that fails to parse is logged and treated as absent, so the
            // branches below fall back to the local store or to queuing the id alone.
            if (!TextUtils.isEmpty(cardData)) {
                try {
                    card = GenericCard.getGenericCard(cardData);
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
            List<String> cardList = new ArrayList<>();
            // Three cases follow. A parsed card is saved with priority score 1 and made visible,
            // then queued. A card already stored locally gets the same marks and becomes the last
            // open card, and on the feed tab a sticky placeholder is posted. Otherwise pending
            // work is cleared and the id is queued with the extra argument 1.
            MainApplication.getInstance().setFeedActive(false);
            cardList.add(hashId);
            if (card != null) {
                card.setPriorityScore(1);
                card.setShowCard(true);
                priorityCards.add(card);
                RealmHelper.getInstance().saveCards(priorityCards);
                MainApplication.getInstance().getAppComponent().getTaskManager().enqueueUploads(this, cardList);
            } else if (RealmHelper.getInstance().hasCard(hashId)) {
                GenericCard existingCard = RealmHelper.getInstance().getCard(hashId, AppConstants.ScreenTab.FEED_TAB.toString());
                existingCard.setPriorityScore(1);
                existingCard.setShowCard(true);
                priorityCards.add(existingCard);
                MainApplication.getPrefs().setLastOpenCard(hashId);
                RealmHelper.getInstance().saveCards(priorityCards);
                if (currentTab == HomeTab.FEED_TAB) {
                    EventBus.getDefault().postSticky(new CardModels.PendingPlaceholder());
                    feedRefreshed = true;
                }
                // A stored card with a negative version is treated like an unknown card: pending
                // work is cleared and the id is queued with argument 1.
                if (existingCard.getVersion() >= 0) {
                    MainApplication.getInstance().getAppComponent().getTaskManager().enqueueUploads(this, cardList);
                } else {
                    MainApplication.getInstance().getAppComponent().getTaskManager().clearPendingUploads();
                    MainApplication.getInstance().getAppComponent().getTaskManager().enqueueUploads(this, cardList, 1);
                }

            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().clearPendingUploads();
                MainApplication.getInstance().getAppComponent().getTaskManager().enqueueUploads(this, cardList, 1);
            }

            // When the app was already running on another tab, a sticky placeholder is posted so
            // that it is still delivered to subscribers that register later.
            if (!feedRefreshed && appState.equalsIgnoreCase("RUNNING")) {
                if (currentTab != null && currentTab != HomeTab.FEED_TAB) {
                    EventBus.getDefault().postSticky(new CardModels.PendingPlaceholder());
                }
            }

            // Ends on the feed tab; during onCreate currentTab is already FEED_TAB, so no switch
            // happens there.
            if (currentTab != HomeTab.FEED_TAB) {
                switchTab(HomeTab.FEED_TAB);
            }
        }
        // Reached by the document, create-post, chat, payment, tag and card branches.
        AppUtils.handleServiceStop(this, pushId, isService);
    }


    /**
     * Named types set a fixed start pose and then animate to a target through the view's
     * ViewPropertyAnimator. The listener stays on that animator for later animations of the same
     * view until it is replaced. Example for SHRINK_IN on a 1920 px screen: the view starts 640 px
     * up, at double size and alpha 0.1, and settles at rest. Unknown names fall back to a plain
     * fade, in or out according to isOut.
     */
    public void animateView(View view, String animationType, boolean isOut, AnimatorListener listener) {
        if (animationType.equalsIgnoreCase("SHRINK_IN")) {
            ViewPropertyAnimator animator;
            view.setTranslationY(-(UiHelper.getScreenHeight(this) / 3.0f));
            view.setScaleX(2);
            view.setScaleY(2);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);
            animator = view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0);
            animator.setListener(listener);
        } else if (animationType.equalsIgnoreCase("GROW_OUT")) {
            ViewPropertyAnimator animator;
            float translationY = (UiHelper.getScreenHeight(this) / 3.0f);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);
            // GROW_OUT mirrors SHRINK_IN: from rest at alpha 0.5 the view doubles in size while
            // rising a third of the screen height and fading out.
            animator = view.animate().alpha(0.0f).scaleX(2).scaleY(2).translationY(-translationY);
            animator.setListener(listener);
        } else if (animationType.equalsIgnoreCase("FADE_IN")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            // FADE_IN is the only type with an explicit duration, 400 ms; the others keep the
            // animator's current duration.
            ViewPropertyAnimator animator = view.animate().alpha(1.0f).setDuration(400);
            animator.setListener(listener);
        } else if (animationType.equalsIgnoreCase("FADE_OUT")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
            ViewPropertyAnimator animator = view.animate();
            animator.setListener(listener);
            animator.alpha(0.0f);
        } else if (animationType.equalsIgnoreCase("SLIDE_UP_IN")) {
            // The slide types move the view by one full screen height, up into place or down out
            // of sight, with scale and alpha reset to 1.
            view.setTranslationY(UiHelper.getScreenHeight(this));
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = view.animate().translationY(0);
            animator.setListener(listener);
        } else if (animationType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float translationY = UiHelper.getScreenHeight(this);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = view.animate().translationY(translationY);
            animator.setListener(listener);
        } else {
            // The fallback resets scale, translation and rotation, so a view left mid-animation
            // fades from a clean pose.
            if (!isOut) {
                // In
                view.setAlpha(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                ViewPropertyAnimator animator = view.animate().alpha(1.0f);
                animator.setListener(listener);
            } else {
                // Out
                view.setAlpha(1);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                ViewPropertyAnimator animator = view.animate().alpha(0.0f);
                animator.setListener(listener);
            }
        }


    }

    /**
     * Stores the card for the sheet buttons and chooses which appear: report only for other users'
     * polls, delete only for the user's own posts, and edit only for own posts that are editable;
     * the delete and cancel labels change for polls. The shadow and the sheet then fade in
     * together while the sheet slides up over 80 ms.
     */
    public void bindCardActions(FeedItem currentCard) {
        this.currentCard = currentCard;
        if (currentCard.isPollCard() && !currentCard.isUserPost()) {
            reportBt.setVisibility(View.VISIBLE);
            reportBt.setText(AppUtils.getStringOrNull(this, R.string.report_poll));
        } else {
            reportBt.setVisibility(View.GONE);
        }
        deleteBt.setVisibility(currentCard.isUserPost() ? View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getStringOrNull(this, currentCard.isPollCard() ? R.string.delete_poll : R.string.delete));
        cancelBt.setText(AppUtils.getStringOrNull(this, currentCard.isPollCard() ? R.string.discard : R.string.cancel));
        editBt.setText(AppUtils.getStringOrNull(this, R.string.edit));
        editBt.setVisibility(currentCard.isUserPost() && currentCard.isEditable() ? View.VISIBLE : View.GONE);
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(shadowView, "alpha", shadowView.getAlpha(), 1.0f);
        // Before the sheet has been measured its height reads 0, so the slide starts 3000 px down
        // instead of not moving.
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(bottomView, "translationY", bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator fade = ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transAnimation, alpha, fade);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * Each tab's index picks its icon in selectTab and unselectTab, and its name serves as
     * fragment tag and back-stack name.
     */
    public enum HomeTab {
        FEED_TAB(0),
        DISCOVER_TAB(1),
        NOTIFICATIONS_TAB(2),
        PROFILE_TAB(3);

        int tabIndex;

        HomeTab(int index) {
            tabIndex = index;
        }

        public int getTabIndex() {
            return tabIndex;
        }
    }

    /**
     * Returns null when the feed fragment is absent or of another type.
     */
    private VideoFeedFragment getFeedFragment() {
        Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            return (VideoFeedFragment) fragment;
        }
        return null;
    }

    public void onFullStoryHidden() {

    }

    /**
     * Back press closes things in priority order: the full-screen overlay, then the plus menu,
     * then an active discover search. Any other tab returns to the feed, and on the feed an open
     * sheet is closed, or a playing card makes the feed reload its adapter. Only when none of
     * these apply is the task sent back, which with nonRoot false happens only if this activity is
     * the task's root.
     */
    @Override
    public void onBackPressed() {
        if (fullStoryShown) {
            hideFullStory(pendingAnimOut);
            fullStoryShown = false;
            return;
        }

        // The shadow's tag holds the plus menu's open state as a Boolean set by showPlusMenu and
        // hidePlusMenu; a null tag means the menu was never opened.
        if(plusActionShadow.getTag() != null && (boolean)plusActionShadow.getTag()){
            hidePlusMenu();
            return;
        }

        if (currentTab == HomeTab.DISCOVER_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.DISCOVER_TAB);
            if (fragment != null && fragment instanceof DiscoverFragment) {
                DiscoverFragment discoverFragment = (DiscoverFragment) fragment;
                if (discoverFragment.isSearchActive()) {
                    discoverFragment.onBackButtonClicked();
                    return;
                }
            }
            switchTab(HomeTab.FEED_TAB);
            return;
        } else if (currentTab != HomeTab.FEED_TAB) {
            switchTab(HomeTab.FEED_TAB);
            return;
        } else if (currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            // A fully opaque shadow is the sign that the sheet is open; hideBottomActions animates
            // it back to 0.
            if (shadowView.getAlpha() == 1) {
                hideBottomActions();
                resetFeedCard();
                return;
            } else if (fragment != null && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                if (feedFragment.hasPlayingCard()) {
                    feedFragment.reloadAdapter();
                    return;
                }
            }
        }
        moveTaskToBack(false);
    }

    /**
     * Asks the feed fragment to refresh its current card, and does nothing when that fragment is
     * absent.
     */
    private void resetFeedCard() {
        Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
            feedFragment.refreshCurrentCard();
        }
    }

    /**
     * Acts only while the tag says the menu is open, and clears the tag first so repeated or
     * delayed calls do nothing. The menu slides down by twice its measured height, or 3000 px if
     * not yet measured, over 200 ms while its shadow fades out; plusHideListener then removes
     * both, and the record icon toggles back.
     */
    private void hidePlusMenu() {
        if (plusActionShadow.getTag() != null && (boolean) plusActionShadow.getTag()) {
            plusActionShadow.setTag(false);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(plusActionShadow, "alpha", shadowView.getAlpha(), 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator plusAnimation = ObjectAnimator.ofFloat(plusActionView, "translationY", 0, plusActionView.getMeasuredHeight() == 0 ? 3000 : (plusActionView.getMeasuredHeight() * 2));
            plusAnimation.setDuration(200);
            animatorSet.playTogether(plusAnimation, alpha);
            animatorSet.start();
            animatorSet.addListener(plusHideListener);
            recordIcon.toggle();
        }
    }

    /**
     * Sets the open tag and shows the reply option and its separator only on the feed tab. The
     * menu then slides up from its measured height, or 3000 px before measurement, over 200 ms
     * while the shadow fades in, and the record icon toggles.
     */
    private void showPlusMenu() {
        plusActionShadow.setTag(true);
        if (currentTab != HomeTab.FEED_TAB) {
            replyVideoAction.setVisibility(View.GONE);
            lineSeparator.setVisibility(View.GONE);
        } else {
            replyVideoAction.setVisibility(View.VISIBLE);
            lineSeparator.setVisibility(View.VISIBLE);
        }
        plusActionShadow.setVisibility(View.VISIBLE);
        plusActionView.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(plusActionShadow, "alpha", shadowView.getAlpha(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator plusAnimation = ObjectAnimator.ofFloat(plusActionView, "translationY", plusActionView.getMeasuredHeight() == 0 ? 3000 : plusActionView.getMeasuredHeight(), 0);
        plusAnimation.setDuration(200);
        animatorSet.playTogether(plusAnimation, alpha);
        animatorSet.start();
        recordIcon.toggle();
    }

    /**
     * Closes the bottom sheet if its shadow is fully opaque, otherwise the plus menu if its shadow
     * is; at most one overlay closes per call, and the result says whether one did.
     */
    public boolean closeOverlays() {
        if (shadowView.getAlpha() == 1) {
            hideBottomActions();
            resetFeedCard();
            return true;
        }else if (plusActionShadow.getAlpha() == 1) {
            hidePlusMenu();
            return true;
        }

        return false;
    }

    /**
     * Enabling swaps the home icon for a transparent swipe-up image, sets an empty tag so the loop
     * may continue, and starts swipeHintRunnable after 150 ms. Disabling sets the cancel tag,
     * drops a pending start, stops the animation, restores the home icon and counts one swipe
     * toward the experience popup.
     */
    public void setSwipeHint(boolean shouldEnable) {
        if (shouldEnable) {
            homeIcon.setTag("");
            homeIcon.setImageAlpha(0);
            homeIcon.setTranslationY(1);
            homeIcon.setImageResource(R.drawable.ic_swipe_up_red);
            homeIcon.postDelayed(swipeHintRunnable, 150);
        } else {
            homeIcon.setTag("cancel");
            if (homeIcon.getHandler() != null) {
                homeIcon.getHandler().removeCallbacks(swipeHintRunnable);
            }
            homeIcon.clearAnimation();
            homeIcon.setTranslationY(0);
            homeIcon.setImageAlpha(255);
            homeIcon.setImageResource(R.drawable.ic_home_red);
            swipeCount++;
            // When the popup shows, the count restarts and the current time is stored as the start
            // of the next interval. Example: with a threshold of 5, the sixth swipe in one session
            // qualifies once the last popup is older than the interval.
            if (shouldShowExperiencePopup()) {
                swipeCount = 0;
                MainApplication.getPrefs().setLastRatingPopUpTime(System.currentTimeMillis());
                showExperienceDialog();
            }
        }
    }

    /**
     * Hides the progress dialog first, whatever the outcome, and always clears the stored comment
     * card id and message at the end. On success, applyPendingFeed handles that card in the feed
     * and a visible profile tab refreshes.
     */
    @Override
    public void onStatusReceived(boolean success, boolean isForInitCall, String message) {
        UiHelper.hideProgressDialog(this);

        if (success) {
            applyPendingFeed(MainApplication.getPrefs().getPostCommentCardId());
            if (currentTab == HomeTab.PROFILE_TAB) {
                Fragment fragment = findFragmentForTab(HomeTab.PROFILE_TAB);
                if (fragment != null && fragment instanceof ProfileFragment) {
                    ProfileFragment discoverFragment = (ProfileFragment) fragment;
                    discoverFragment.refreshFeed();
                }
            }
        }

        MainApplication.getPrefs().setPostCommentCardId(null);
        MainApplication.getPrefs().setPostCommentMessage(null);
    }

    @Override
    public void onSectionChanged(boolean isAdded, CardData cardData, int position) {
        // Only added sections with data are handled: non-reply data updates the reply card at that
        // position, and reply data goes to onReplyDeleted. The progress dialog is hidden in every
        // case.
        if (isAdded && cardData != null) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (!cardData.isReply()) {
                if (fragment instanceof VideoFeedFragment) {
                    VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                    feedFragment.updateReplyCard(cardData.getCardId(), position);
                }
            } else {
                if (fragment instanceof VideoFeedFragment) {
                    VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                    feedFragment.onReplyDeleted(cardData, position);
                }
            }
        }
        UiHelper.hideProgressDialog(this);
    }

    /**
     * Slides the sheet down by its measured height while the shadow fades out over 80 ms;
     * hideListener then sets both to GONE.
     */
    public void hideBottomActions() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(shadowView, "alpha", shadowView.getAlpha(), 0.0f);
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(bottomView, "translationY", 0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transAnimation, alpha);
        animatorSet.addListener(hideListener);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * Shows the bar at full alpha, then sets the dividers by tab: the first for the feed and the
     * second elsewhere.
     */
    public void showBottomActions() {
        setBottomBarAlpha(1);
        bottomActionParent.setVisibility(View.VISIBLE);
        if (MainApplication.getPrefs().isEnablePlusTab()) {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
        divider.setVisibility(currentTab == HomeTab.FEED_TAB ? View.VISIBLE : View.GONE);
        divider2.setVisibility(currentTab == HomeTab.FEED_TAB ? View.GONE : View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomActionParent.setVisibility(View.GONE);
        actionRecordBt.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Uses the shared show path, then forces the second divider on and the first off, whatever the
     * tab.
     */
    public void showFeedBottomBar() {
        showBottomActions();
        divider2.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
    }

    public HomeTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Only the alpha drops and visibility stays, so setBottomBarAlpha can bring the bar back.
     */
    public void hideBottomActionsAlpha() {
        bottomActionParent.setAlpha(0);
        actionRecordBt.setAlpha(0);
        divider.setAlpha(0);
    }

    public void hideFullStory(String animOut) {
        // The out animation is the given name, else pendingAnimOut, else GROW_OUT; for example, an
        // empty argument with pendingAnimOut set to "FADE_OUT" plays FADE_OUT.
        animOut = TextUtils.isEmpty(animOut) ? pendingAnimOut != null ? pendingAnimOut : "GROW_OUT" : animOut;
        AnimatorListener listener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment fragment = getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) fragment).clearContent();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // The listener is removed so it does not fire again on later animations of the
                // same container.
                fullStoryContainer.animate().setListener(null);
                fullStoryShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        animateView(fullStoryContainer, animOut, true, listener);
        ScreenFocusTracker.getInstance().clearFocus();
        // Focus moves to the settings screen value once the overlay starts to close.
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.SETTINGS_SCREEN);

        // Pops the newest back-stack entry when there is one.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    public boolean isFeedTabSelected() {
        return currentTab == HomeTab.FEED_TAB;
    }

    private void applyPendingFeed(String clapFeedId) {
        // An empty id does nothing. Otherwise, on the feed tab, the feed fragment marks that card,
        // and the stored comment id and message are cleared.
        if (!TextUtils.isEmpty(clapFeedId)) {
            if (currentTab == HomeTab.FEED_TAB) {
                Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
                if (fragment != null && fragment instanceof VideoFeedFragment) {
                    VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                    feedFragment.markCardDeleted(clapFeedId);
                }
            }
            MainApplication.getPrefs().setPostCommentCardId(null);
            MainApplication.getPrefs().setPostCommentMessage(null);
        }
    }

    /**
     * On the feed tab, removes the given card from the feed fragment; empty ids and other tabs do
     * nothing.
     */
    private void focusFeedCard(String cardId) {
        if (!TextUtils.isEmpty(cardId) && currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                feedFragment.removeCardById(cardId);
            }
        }
    }

    /**
     * On the feed tab, moves the feed fragment to its previous card; on other tabs nothing
     * happens.
     */
    public void refreshFeed() {
        if (currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                feedFragment.goToPreviousCard();
            }
        }
    }

    /**
     * On the feed tab, moves the feed fragment to its next card; on other tabs nothing happens.
     */
    public void showNextCard() {
        if (currentTab == HomeTab.FEED_TAB) {
            Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                feedFragment.goToNextCard();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The response can be null when sign-in is abandoned, and failures then log -1 as the
            // error code. The stored comment card is removed from the feed before the result is
            // checked, whatever the outcome.
            IdpResponse response = IdpResponse.fromResultIntent(data);
            focusFeedCard(MainApplication.getPrefs().getPostCommentCardId());

            if (resultCode == RESULT_OK) {
                // Successfully signed in
                UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
                MainApplication.getPrefs().setProfileDetailsChanged(true);
                MainApplication.getPrefs().setLoginProviderType(response.getProviderType());
                UserDataHelper.onSignedIn(this, this);
                UiHelper.hideKeyboard(this);
            } else {
                MainApplication.getPrefs().setPostCommentCardId(null);
                MainApplication.getPrefs().setPostCommentMessage(null);
                AnalyticsHelper.logLoginFailed(HomeNewActivity.this.getClass().getCanonicalName(), response == null || response.getError() == null ? -1 : response.getError().getErrorCode());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CardModels.NameHolder nameHolder) {
        // The event's name is used as the out-animation type for closing the overlay.
        hideFullStory(nameHolder.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CardModels.TransitionData transitionData) {
        // A second event while an overlay is shown is dropped. The CUSTOM_WEBVIEW_FRAGMENT
        // fragment is created with the url, the duration value under the "height" key, the out
        // animation and a cross-only flag; if it already exists, it is given the same values
        // through showWebView.
        if (fullStoryShown) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = transitionData.getName();
        int durationMillis = transitionData.getDurationMillis();
        String outAnimation = transitionData.getOutAnimation();

        if (prev == null) {
            prev = new CustomTabFragment();
            Bundle fragBundle = new Bundle();
            fragBundle.putString("url", url);
            fragBundle.putInt("height", durationMillis);
            fragBundle.putString("animOut", outAnimation);
            fragBundle.putBoolean("showOnlyCross", true);
            prev.setArguments(fragBundle);
            ft.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (prev instanceof CustomTabFragment) {
            ((CustomTabFragment) prev).showWebView(url, durationMillis, outAnimation);
        }
        ft.replace(R.id.full_story_container, prev, "CUSTOM_WEBVIEW_FRAGMENT");

        ft.commit();
        // Set right after the commit, so any event arriving before the in-animation ends is
        // dropped.
        fullStoryShown = true;

        // Kept for back press, which closes the overlay with this animation.
        pendingAnimOut = transitionData.getOutAnimation();
        // The in-animation falls back to SHRINK_IN when none is given.
        animateView(fullStoryContainer, TextUtils.isEmpty(transitionData.getInAnimation()) ? "SHRINK_IN" : transitionData.getInAnimation(), false, null);
        ScreenFocusTracker.getInstance().clearFocus();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.FULL_STORY_FOCUS);
    }

    @Override
    public boolean isInPictureInPictureMode() {
        // Picture-in-picture is only considered on Oreo and later; older devices always report
        // false, which keeps updatePictureInPicture from running there.
        if (AppUtils.isOreoOrLater()) {
            return super.isInPictureInPictureMode();
        }

        return false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Entering picture-in-picture on leaving the app needs Oreo or later, device support, the
        // preference enabled, the feed tab selected and a ready player; the Pause action is placed
        // in slot 1 before the fragment enters the mode.
        if (AppUtils.isOreoOrLater() && AppUtils.supportsPictureInPicture() && MainApplication.getPrefs().isEnablePipMode() && isFeedTabSelected()) {
            VideoFeedFragment fragment = getFeedFragment();
            if (fragment != null && fragment.isPlayerReady()) {
                updatePipActions(1);
                fragment.enterPipMode();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance handles the new intent with "RUNNING", which lets a card notification
        // switch tabs and post a placeholder.
        processIntent(intent, "RUNNING");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The feed fragment releases its pending callbacks first; then focus is cleared and
        // EventBus registration from onResume is undone, so overlay and card events are not
        // handled while paused.
        Fragment fragment = findFragmentForTab(HomeTab.FEED_TAB);
        if (fragment instanceof VideoFeedFragment) {
            ((VideoFeedFragment) fragment).releasePendingCallbacks();
        }
        ScreenFocusTracker.getInstance().clearFocus();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UiHelper.hideKeyboard(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering closes any overlay, hides the extra view, notifies the feed fragment and
        // registers controlReceiver for the action buttons; leaving restores the view, stops the
        // current player and unregisters the receiver. Exceptions, such as unregisterReceiver on a
        // receiver that is not registered, are logged instead of propagating.
        try {
            if (isInPictureInPictureMode) {
                closeOverlays();
                extraView.setVisibility(View.GONE);
                getFeedFragment().onPipEntered();
                registerReceiver(controlReceiver, new IntentFilter(AppConstants.mediaControlKey));
            } else {
                extraView.setVisibility(View.VISIBLE);
                VideoFeedFragment fragment = getFeedFragment();
                if (fragment != null) {
                    fragment.stopCurrentPlayer();
                }
                unregisterReceiver(controlReceiver);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Handles control type 0, sent by the Play action: calls resumeAllPlayers on the feed fragment
     * and puts the Pause action in slot 1.
     */
    private void pauseVideo() {
        if (getFeedFragment() != null) {
            MainApplication.setSessionActive(false);
            getFeedFragment().resumeAllPlayers();
            updatePipActions(1);
        }
    }

    /**
     * Handles control type 1, sent by the Pause action: calls pauseAllCards on the feed fragment
     * and puts the Play action in slot 1.
     */
    private void resumeVideo() {
        if (getFeedFragment() != null) {
            MainApplication.setSessionActive(true);
            getFeedFragment().pauseAllCards();
            updatePipActions(0);
        }
    }

    /**
     * Control type 2; after the feed moves to the previous video, the picture-in-picture params
     * are rebuilt for the new card.
     */
    private void skipToPreviousVideo() {
        getFeedFragment().goToPreviousVideo();
        updatePictureInPicture();
    }

    /**
     * Control type 3; after the feed moves to the next video, the picture-in-picture params are
     * rebuilt for the new card.
     */
    private void skipToNextVideo() {
        getFeedFragment().goToNextVideo();
        updatePictureInPicture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // LocalBroadcastManager.getInstance returns one app-wide instance for both the activity
        // and application context, so this removes the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(restoreIdReceiver);
    }
}
