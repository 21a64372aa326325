package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.tasks.AppExecutors;
import com.daltavex.hindapp.ui.activity.VerifyPhoneNumberActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What several job tests share. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app's tasks run on background threads and report on the main looper: this runs the main
     * looper until the condition holds, and fails after 20 seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20000, condition);
    }

    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a user in as the sign-in screen's result does (the stand-in account, then the app's own
     * UserDataHelper.onSignedIn), and waits until the backend has registered the session.
     */
    public static void signIn(Activity activity, String name) {
        // a registration still running (the start's) would make the app drop the sign-in's
        waitForTasks();
        FirebaseAuth.getInstance().signInWithName(name, "phone");
        UserDataHelper.onSignedIn(activity, null);
        waitFor("the session token", () -> !android.text.TextUtils.isEmpty(MainApplication.getPrefs().getAuthToken()));
        waitForTasks();
    }

    /** Waits until the app's network tasks have all ended and their results are delivered. */
    public static void waitForTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getNetworkExecutor();
        // a task of an earlier test may wait out the app's 30 s for a callback that test's looper dropped
        waitFor("the app's tasks", 40000, () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Publishes Remote Config values (key, value, ...) to the stand-in backend's template, as from the
     * console, then lets the app fetch them its own way and waits until they are active.
     */
    public static void publishRemoteConfig(String... keysAndValues) throws Exception {
        JSONObject template = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            template.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("firebase.remoteconfig.server")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(template.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        RemoteConfigManager.getInstance().fetchConfig(false);
        waitFor("the published config", () -> {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (!keysAndValues[i + 1].equals(RemoteConfigManager.getInstance().getFirebaseConfig().getString(keysAndValues[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A returning user with a registered location: the looping tutorial hints are done. */
    public static void returningUser() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        MainApplication.getPrefs().setShowHomePugmarks(false);
        MainApplication.getPrefs().setShowSwipePugmark(false);
        MainApplication.getPrefs().setShowFollowPugmark(false);
        MainApplication.getPrefs().setShowPlusbuttonPugmark(false);
        MainApplication.getPrefs().setShowRightclickPugmark(false);
    }

    /**
     * Autoplay hides a playing card's action bar (like, comment, share, save, chat) and more icon:
     * lets it hide, then taps the middle of the card's player as a user does, and checks that the
     * bar is back on screen.
     */
    public static void tapPlayingCard(Activity activity, View card) {
        View bar = card.findViewById(R.id.bottom_action_view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(bar.isShown());
        View player = card.findViewById(R.id.player_parent_view);
        int[] at = new int[2];
        player.getLocationInWindow(at);
        float x = at[0] + player.getWidth() / 2f, y = at[1] + player.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(bar.isShown());
    }

    /** The texts of the shown text views in and under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Types the phone number, then the code the stand-in sends, as the user does, until the screen closes. */
    public static void confirmPhoneNumber(VerifyPhoneNumberActivity screen) {
        ((EditText) screen.findViewById(R.id.phone_number)).setText("9876543210");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor("the code screen", () -> screen.findViewById(R.id.otp_number_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.otp_number)).setText("428913");
        screen.findViewById(R.id.otp_submit_button).performClick();
        waitFor("the screen to close", screen::isFinishing);
    }

    /** The activity opened the share sheet with an image as wide as the screen, from the app's file provider. */
    public static void assertSharesAScreenWideImage(Activity activity) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.daltavex.video_public.provider", image.getAuthority());
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shared.getWidth());
    }
}
