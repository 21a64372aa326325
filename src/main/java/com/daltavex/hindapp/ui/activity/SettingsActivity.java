/*
 * Hosts the settings options screen and lays a full-story web view over it on demand. EventBus
 * messages drive the overlay: a TransitionData message adds or reuses the tagged web fragment in
 * fullStoryContainer and animates the container in, while a NameHolder message, or a back press
 * while the overlay is open, animates it out. runAnimation is the shared animator for both
 * directions, and isFullStoryOpen and animOutType carry state from opening to closing. EventBus
 * registration follows onResume and onPause, so messages are handled only while the activity is
 * resumed and the feature check passes.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.callbacks.DismissListener;
import com.daltavex.hindapp.ui.customviews.CustomTabFragment;
import com.daltavex.hindapp.ui.customviews.OptionsLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AppCompatActivity implements DismissListener {

    static {
        // Lets AppCompat inflate vector drawables referenced from other resources; it is set once
        // when the class loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * True from the moment a story is shown until the close animation ends or a back press starts
     * closing; while true, further TransitionData messages are ignored.
     */
    private boolean isFullStoryOpen;
    /**
     * Out-animation name from the last TransitionData; hideFullStory uses it when no name is
     * given, and onBackPressed passes it in.
     */
    private String animOutType;
    @BindView(R.id.optionsView)
    OptionsLayout optionsLayout;
    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;

    @Override
    public void onDismiss() {
        finish();
    }

    /**
     * Sets the view's start state at once, then builds a ViewPropertyAnimator toward the end
     * state. The animator starts by itself on the next frame, so attaching the listener after
     * building still reports the end. Names match case-insensitively, and the named types ignore
     * isClose. Any other name, including an empty one, falls to a plain fade whose direction comes
     * from isClose.
     */
    public void runAnimation(final View view, String type, boolean isClose, Animator.AnimatorListener animationListener) {

        ViewPropertyAnimator animationBuilder = null;

        if (type.equalsIgnoreCase("SHRINK_IN")) {

            // Starts one third of a screen above its rest position, at double size and nearly
            // transparent, then settles to identity; on a 1920-pixel-tall screen the view moves
            // from -640 to 0.
            float translationFactor = UiHelper.getScreenHeight(this) / 3f;

            view.setTranslationY(-translationFactor);
            view.setScaleX(2);
            view.setScaleY(2);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);

            animationBuilder = view.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0);
        } else if (type.equalsIgnoreCase("GROW_OUT")) {

            // Mirror of SHRINK_IN: from rest at half opacity, the view fades out while doubling in
            // size and rising a third of the screen height.
            float translationFactor = UiHelper.getScreenHeight(this) / 3f;

            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);

            animationBuilder = view.animate()
                    .alpha(0f)
                    .scaleX(2)
                    .scaleY(2)
                    .translationY(-translationFactor);

        } else if (type.equalsIgnoreCase("FADE_IN")) {

            view.setVisibility(View.VISIBLE);
            view.setAlpha(0.0f);
            // Only FADE_IN sets an explicit 400 ms duration; the other types use the animator's
            // default.
            animationBuilder = view.animate()
                    .alpha(1f).setDuration(400);
        } else if (type.equalsIgnoreCase("FADE_OUT")) {

            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
            animationBuilder = view.animate()
                    .alpha(0f);
        } else if (type.equalsIgnoreCase("SLIDE_UP_IN")) {
            // Starts a full screen height below and slides to 0, so the container rises from the
            // bottom edge.
            view.setTranslationY(UiHelper.getScreenHeight(this));
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
            animationBuilder = view.animate()
                    .translationY(0);
        } else if (type.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float translationFactor = UiHelper.getScreenHeight(this);

            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);

            animationBuilder = view.animate()
                    .translationY(translationFactor);
        } else {
            // Unknown animation: plain fade, out when closing and in when opening
            if (!isClose) {
                // Every transform is reset so that a view left scaled, shifted or rotated by an
                // earlier animation starts from its plain layout position.
                view.setAlpha(0.0f);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                animationBuilder = view.animate()
                        .alpha(1f);
            } else {
                view.setAlpha(1.0f);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                animationBuilder = view.animate()
                        .alpha(0f);
            }
        }
        // view.animate() hands back the same animator each time, so the null listener passed by
        // the open path removes any close callback left by an earlier hide.
        animationBuilder.setListener(animationListener);
    }

    /**
     * A null or empty name falls back to the stored animOutType, or to SLIDE_DOWN_OUT when none is
     * stored; a stored empty string still reaches runAnimation as empty and gives the plain
     * fade-out.
     */
    public void hideFullStory(String animationName) {
        if (TextUtils.isEmpty(animationName)) {
            if (animOutType == null) {

                animationName = "SLIDE_DOWN_OUT";
            } else {
                animationName = animOutType;
            }
        }
        String finalAnimationType = animationName;
        Animator.AnimatorListener buttonAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // All teardown waits for the close animation to end. The web fragment's content is
            // cleared and the container hidden. Its animator listener is removed so later
            // animations on it do not repeat this work, focus goes back to the settings screen,
            // and one back stack entry is popped when any exist.
            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment webFragment = getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (webFragment != null && webFragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) webFragment).clearContent();
                }

                fullStoryContainer.setVisibility(View.GONE);
                fullStoryContainer.animate().setListener(null);
                isFullStoryOpen = false;

                ScreenFocusTracker.getInstance().clearFocus();
                ScreenFocusTracker.getInstance().focusScreen(SettingsActivity.this, ScreenFocusTracker.ScreenFocus.SETTINGS_SCREEN);
                if(getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        runAnimation(fullStoryContainer, finalAnimationType, true, buttonAnimationListener);
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared at once rather than in the end callback, so a second back press
        // during the close animation goes to super.onBackPressed.
        if(isFullStoryOpen) {
            hideFullStory(animOutType);
            isFullStoryOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        optionsLayout.setCallbacks(this, this);
        optionsLayout.show();
    }

    /**
     * Delivered on the main thread, so the close animation and fragment work run on the UI thread;
     * the message's name picks the close animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardModels.NameHolder message) {
        hideFullStory(message.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardModels.TransitionData message) {
        // Ignored while a story is showing, so only one overlay is open at a time.
        if(isFullStoryOpen)
            return;

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment webFragment = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = message.getName();
        // The message's getDurationMillis value is what is passed on as the fragment's height.
        int height = message.getDurationMillis();
        String outAnimationName = message.getOutAnimation();
        // A new fragment receives url, height and out-animation through its arguments and records
        // a back stack entry; an existing fragment is updated in place through showWebView and
        // adds no new entry.
        if(webFragment == null) {
            CustomTabFragment tabFragment = new CustomTabFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putInt("height", height);
            args.putString("animOut", outAnimationName);
            tabFragment.setArguments(args);
            webFragment = tabFragment;
            transaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if(webFragment instanceof CustomTabFragment) {
            ((CustomTabFragment) webFragment).showWebView(url, height, outAnimationName);
        }

        transaction.replace(R.id.full_story_container, webFragment, "CUSTOM_WEBVIEW_FRAGMENT");

        transaction.commit();
        isFullStoryOpen = true;
        animOutType = message.getOutAnimation();
        // An empty in-animation name defaults to SLIDE_UP_IN; no listener is passed, so nothing
        // runs when the opening animation ends.
        String animIn = TextUtils.isEmpty(message.getInAnimation())? "SLIDE_UP_IN" : message.getInAnimation();
        runAnimation(fullStoryContainer, animIn, false, null);

        ScreenFocusTracker.getInstance().clearFocus();
        ScreenFocusTracker.getInstance().focusScreen(SettingsActivity.this, ScreenFocusTracker.ScreenFocus.FULL_STORY_FOCUS);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
        // Pairs with the registration in onResume, so no events are handled while the activity is
        // in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the feature check reports disabled, the activity redirects to LocationNewActivity
        // with its current intent and skips EventBus registration, so no story events arrive.
        if (AppUtils.isFeatureDisabled()) {
            UiHelper.openDeepLinkedActivity(this, LocationNewActivity.class, true, getIntent());
        } else {
            optionsLayout.show();
            EventBus.getDefault().register(this);
            ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.SETTINGS_SCREEN);
        }
    }

}
