package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 21–26: sign in, verify a phone number, log out, switch account, edit the profile and its photo. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Fills the sign-in screen the activity started with a name and hands its result back. */
    static void signInThrough(Activity caller, String name) {
        Intent request = LocationJobsTest.nextStarted(caller);
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class, request).setup();
        SignInActivity screen = controller.get();
        ((EditText) screen.getWindow().getDecorView().findViewWithTag("name")).setText(name);
        screen.getWindow().getDecorView().findViewWithTag("phone").performClick();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Job 21: following someone while signed out opens the sign-in screen; the typed name is signed
     * in and the backend registers the user (session token and display name come back).
     */
    @Test
    public void signInFromAProfileRegistersTheUser() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class)
                .putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, "u2");
        OtherPersonProfileActivity profile = Robolectric.buildActivity(OtherPersonProfileActivity.class, open).setup().get();
        TestSupport.waitFor("the follow button", () -> profile.findViewById(R.id.follow_user) != null);
        profile.findViewById(R.id.follow_user).performClick();
        signInThrough(profile, "Meera Joshi");

        TestSupport.waitFor("the session token", () -> !TextUtils.isEmpty(MainApplication.getPrefs().getAuthToken()));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Meera Joshi", MainApplication.getPrefs().getUserDisplayName());
    }
}
