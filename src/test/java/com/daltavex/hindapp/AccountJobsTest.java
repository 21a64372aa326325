package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.CountryPhoneInfo;
import com.daltavex.hindapp.ui.activity.CameraActivity;
import com.daltavex.hindapp.ui.activity.EditPicPreviewActivity;
import com.daltavex.hindapp.ui.activity.EditProfileActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SettingsActivity;
import com.daltavex.hindapp.ui.activity.SwitchAccountActivity;
import com.daltavex.hindapp.ui.activity.VerifyPhoneNumberActivity;
import com.daltavex.hindapp.ui.customviews.ReportDialog;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/** Sign in, verify a phone number, log out, switch account, edit the profile and its photo. */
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
     * Following someone while signed out opens the sign-in screen; the typed name is signed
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
        TestSupport.waitFor("the progress to close", () -> profile.getSupportFragmentManager().findFragmentByTag("tagDialogFragment") == null);
    }

    /** Backing out of the sign-in screen leaves the user signed out, with no session on the backend. */
    @Test
    public void backingOutOfSignInLeavesTheUserSignedOut() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class)
                .putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, "u2");
        OtherPersonProfileActivity profile = Robolectric.buildActivity(OtherPersonProfileActivity.class, open).setup().get();
        TestSupport.waitFor("the follow button", () -> profile.findViewById(R.id.follow_user) != null);
        profile.findViewById(R.id.follow_user).performClick();
        Intent request = LocationJobsTest.nextStarted(profile);
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        screen.onBackPressed();
        shadowOf(profile).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(TextUtils.isEmpty(MainApplication.getPrefs().getAuthToken()));
    }

    /** A phone number confirmed with the code sent to it is added to the signed-in account. */
    @Test
    public void aPhoneNumberConfirmedWithItsCodeIsAddedToTheAccount() {
        signedIn("Meera Joshi");
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        TestSupport.confirmPhoneNumber(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("+919876543210", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    }

    /** A number that is not a phone number is refused with its message, and the code screen does not open. */
    @Test
    public void anInvalidPhoneNumberIsRefused() {
        signedIn("Meera Joshi");
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number)).setText("12");
        screen.findViewById(R.id.submit_button).performClick();

        TestSupport.waitFor("the refusal", () -> screen.getString(R.string.invalid_number_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.otp_number_layout).getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    }

    /** The country list opens with the country of the code field checked. */
    @Test
    public void theCountryListChecksTheCountryShown() {
        signedIn("Meera Joshi");
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.country_list);
        CardJobsTest.click(field);
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        CountryPhoneInfo checked = (CountryPhoneInfo) countries.getItemAtPosition(countries.getCheckedItemPosition());
        assertEquals(field.getText().toString(), "+ " + checked.getCountryPhoneCode());
    }

    /**
     * From Home's profile tab, Settings' log-out row and its confirmation sign the user out
     * and clear the session; back on the tab the signed-out profile shows, and the signed-out
     * registration does not bring the old user's name back.
     */
    @Test
    public void logOutFromSettingsEndsTheSession() {
        TestSupport.returningUser();
        ActivityController<HomeNewActivity> home = Robolectric.buildActivity(HomeNewActivity.class).setup();
        signedIn("Meera Joshi");
        home.get().findViewById(R.id.user_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.get().findViewById(R.id.profile_recyclerview);
        TestSupport.waitFor("my profile header", () -> {
            DiscoverJobsTest.layout(grid);
            return TestSupport.texts(grid).contains("Meera Joshi");
        });
        grid.findViewById(R.id.settings_icon).performClick();
        Intent open = LocationJobsTest.nextStarted(home.get());
        home.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, settings.getString(R.string.logout), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() != R.id.logout_bt) {
                clickable(view).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.logout_bt).performClick();

        TestSupport.waitFor("the settings screen to close", settings::isFinishing);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ReportDialog));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", MainApplication.getPrefs().getString("USER_ID", ""));
        TestSupport.waitForTasks();
        assertNull(MainApplication.getPrefs().getUserName());
        assertNull(MainApplication.getPrefs().getUserDisplayName());

        home.restart().resume();
        DiscoverJobsTest.layout(grid);
        // the header alone, without the old user's name, and the prompt to sign in
        assertEquals(1, grid.getChildCount());
        assertFalse(TestSupport.texts(grid).contains("Meera Joshi"));
        View login = home.get().findViewById(R.id.profile_login_view);
        assertTrue(login.isShown());
        assertTrue(TestSupport.texts(login).contains(settings.getString(R.string.login)));
    }

    /**
     * The accounts the signed-in account (seeded u1) manages come from the backend; switching
     * to one registers the session as that account and closes the screen.
     */
    @Test
    public void switchingToAManagedAccountRegistersItsSession() {
        signedIn("Asha Meena");
        MainApplication.getPrefs().putString2("USER_ID", "u1");
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        LocationJobsTest.row(screen.findViewById(R.id.recyclerview), "Jaipur Desk").findViewById(R.id.switch_user).performClick();

        TestSupport.waitFor("the screen to close", screen::isFinishing);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ReportDialog));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        assertEquals("u4", MainApplication.getPrefs().getChildUserId());
        assertEquals("Jaipur Desk", MainApplication.getPrefs().getUserDisplayName());
    }

    /** The user as the backend holds it (the profile page's user_info, read as any client reads it). */
    static JsonObject backendUser(String id) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + "v1/user/" + id + "/posts").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("user_info");
        }
    }

    /**
     * Signs the name in and lets its registration finish: the app drops a profile save that comes
     * while another one runs.
     */
    static void signedIn(String name) {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), name);
    }

    private static EditProfileActivity editProfile(String name) {
        signedIn(name);
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /** A new user name and bio saved on the edit screen are stored by the backend. */
    @Test
    public void savedProfileEditsReachTheBackend() throws Exception {
        EditProfileActivity screen = editProfile("Meera Joshi");
        ((EditText) screen.findViewById(R.id.user_name)).setText("meera_j");
        ((EditText) screen.findViewById(R.id.user_bio)).setText("Reports from Bikaner");
        screen.findViewById(R.id.save_icon).performClick();

        TestSupport.waitFor("the edit screen to close", screen::isFinishing);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        JsonObject user = backendUser(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("meera_j", user.get("user_name").getAsString());
        assertEquals("Reports from Bikaner", user.get("bio").getAsString());
    }

    /** The edit screen refuses a user name under 3 characters and a display name under 3; nothing is sent. */
    @Test
    public void tooShortNamesAreRefused() throws Exception {
        EditProfileActivity screen = editProfile("Meera Joshi");
        String before = backendUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).get("user_name").getAsString();
        ((EditText) screen.findViewById(R.id.user_name)).setText("mj");
        screen.findViewById(R.id.save_icon).performClick();
        assertEquals(screen.getString(R.string.username_invalid_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.user_name)).setText("meera_j");
        ((EditText) screen.findViewById(R.id.display_name)).setText("MJ");
        screen.findViewById(R.id.save_icon).performClick();
        assertEquals(screen.getString(R.string.displayname_invalid_msg), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        assertEquals(before, backendUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).get("user_name").getAsString());
    }

    /** A signed-in user on a device with a camera taps "change photo" on the edit screen. */
    private ActivityController<EditProfileActivity> tapChangePhotoWithACamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        signedIn("Meera Joshi");
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class).setup();
        edit.get().findViewById(R.id.change_pic).performClick();
        return edit;
    }

    /**
     * A photo taken with the camera screen, cropped on the preview and saved on the edit
     * screen becomes the user's photo on the backend.
     */
    @Test
    public void aNewPhotoTakenWithTheCameraIsUploaded() throws Exception {
        ActivityController<EditProfileActivity> edit = tapChangePhotoWithACamera();

        edit.pause().stop();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, LocationJobsTest.nextStarted(edit.get())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        camera.findViewById(R.id.captureButton).performClick();
        EditPicPreviewActivity preview = Robolectric.buildActivity(EditPicPreviewActivity.class, LocationJobsTest.nextStarted(camera)).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ReportDialog));
        assertNull(camera.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        View crop = preview.findViewById(R.id.imageView);
        TestSupport.waitFor("the photo on the preview", () -> {
            crop.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            crop.layout(0, 0, 600, 600);
            Bitmap shot = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            crop.draw(new Canvas(shot));
            return Color.alpha(shot.getPixel(300, 300)) != 0;
        });
        preview.findViewById(R.id.doneButton).performClick();
        TestSupport.waitFor("the preview to close", preview::isFinishing);
        edit.restart().resume();
        edit.get().findViewById(R.id.save_icon).performClick();

        TestSupport.waitFor("the edit screen to close", edit.get()::isFinishing);
        String photo = backendUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).get("photo_url").getAsString();
        try (InputStream in = new URL(photo).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    /** Back on the camera screen from the preview, a second photo opens one preview. */
    @Test
    public void aSecondPhotoOpensThePreviewOnce() {
        ActivityController<EditProfileActivity> edit = tapChangePhotoWithACamera();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, LocationJobsTest.nextStarted(edit.get())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        camera.get().findViewById(R.id.captureButton).performClick();
        LocationJobsTest.nextStarted(camera.get());

        // the user comes back from the preview and takes another photo
        camera.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        camera.get().findViewById(R.id.captureButton).performClick();
        assertEquals(EditPicPreviewActivity.class.getName(), LocationJobsTest.nextStarted(camera.get()).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(camera.get()).getNextStartedActivity());
    }

    /** The view itself or the nearest of its parents that reacts to a click. */
    static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
