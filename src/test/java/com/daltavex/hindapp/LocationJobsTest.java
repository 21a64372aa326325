package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.LocationPermissionState;
import com.daltavex.hindapp.ui.activity.GooglePlaceSearchActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LocationActivity;
import com.daltavex.hindapp.ui.activity.LocationNewActivity;
import com.daltavex.hindapp.ui.activity.MMILocationActivity;
import com.daltavex.hindapp.ui.activity.SplashActivity;
import com.daltavex.hindapp.ui.customviews.ReportDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Location onboarding, registering the device location, picking or searching a place. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * On a fresh app the backend makes the location mandatory
     * during onboarding, so once the device's fix is registered (although the launcher has just
     * loaded the feed) the app goes on to Home by itself.
     */
    @Test
    public void fromTheLauncherTheRegisteredLocationLeadsHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent onboarding = nextStarted(splash);
        TestSupport.waitFor("the app's config", () -> MainApplication.getPrefs().isLocationMandatory());

        LocationNewActivity activity = Robolectric.buildActivity(LocationNewActivity.class, onboarding).setup().get();
        TestSupport.waitFor("the location request", () -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(fix(26.25, 73.0));

        assertEquals(HomeNewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("Jodhpur", MainApplication.getPrefs().getDistrict());
    }

    /** Skipping on the permission screen opens the list of places, telling it the user skipped. */
    @Test
    public void skippingThePermissionOpensThePlaceList() {
        LocationNewActivity activity = Robolectric.buildActivity(LocationNewActivity.class).setup().get();
        activity.findViewById(R.id.skip_bt).performClick();

        Intent next = nextStarted(activity);
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LocationPermissionState.PERMISSION_SKIP.getValue(), next.getIntExtra(LocationNewActivity.EXTRA_ORIGIN, -1));
    }

    /**
     * With the device's location off, onboarding asks for the system's location settings; once the
     * user turns it on and comes back, the fix is requested.
     */
    @Test
    public void withLocationOffTheUserIsAskedToTurnItOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        LocationNewActivity activity = Robolectric.buildActivity(LocationNewActivity.class).setup().get();
        TestSupport.waitFor("the settings request", () -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertEquals(9899, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).callOnActivityResult(9899, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    /** The next activity the given one starts (some are started from a task's listener). */
    static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        TestSupport.waitFor("an activity start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * With the location optional (no config has made it mandatory): the screen asks
     * the device for a fix, registers it with the backend (which answers the nearest district), shows
     * the confirmation, and "yes" ends the onboarding: Home opens with the app-open page.
     */
    @Test
    public void onboardingRegistersTheDeviceLocationAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        LocationNewActivity activity = Robolectric.buildActivity(LocationNewActivity.class).setup().get();
        TestSupport.waitFor("the location request", () -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(fix(26.25, 73.0));

        View confirmation = activity.findViewById(R.id.confirmation_screen);
        TestSupport.waitFor("the confirmation", () -> confirmation.getVisibility() == View.VISIBLE);
        assertEquals("Jodhpur", MainApplication.getPrefs().getDistrict());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ReportDialog));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));

        activity.findViewById(R.id.yes_bt).performClick();
        Intent home = nextStarted(activity);
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(MainApplication.getPrefs().isOnboardingCompleted());
        TestSupport.waitForTasks();
        HomeNewActivity opened = Robolectric.buildActivity(HomeNewActivity.class, home).setup().get();
        TestSupport.waitFor("the app-open page", () -> opened.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") != null);
        View page = opened.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT").getView().findViewById(R.id.web_view);
        assertTrue(page.isShown());
        assertTrue(shadowOf((WebView) page).getLastLoadedUrl().endsWith("page=app-open"));
    }

    /** The row of a RecyclerView that shows the text, once the list shows it. */
    static View row(RecyclerView list, String text) {
        View[] row = new View[1];
        TestSupport.waitFor("a row " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            row[0] = found.isEmpty() ? null : found.get(0);
            return row[0] != null;
        });
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }

    /** Clicks (the clickable view around) the text in a RecyclerView's rows, once the list shows it. */
    static void clickRow(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        row(list, text).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        AccountJobsTest.clickable(found.get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** State, district and sub-district picked from the backend's list are registered, then Home opens. */
    @Test
    public void aPlacePickedFromTheListIsRegistered() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.location_recycler_view);
        clickRow(list, "Rajasthan");
        clickRow(list, "Jodhpur");
        clickRow(list, "Luni");

        assertEquals(HomeNewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("t121", MainApplication.getPrefs().getSubDistrictCode());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        assertEquals("Jodhpur", MainApplication.getPrefs().getDistrict());
    }

    /**
     * A place searched through the backend's places proxy (which first refuses the request
     * until the app fetches a token) is registered, then Home opens.
     */
    @Test
    public void aPlaceSearchedThroughThePlacesProxyIsRegistered() {
        MMILocationActivity activity = Robolectric.buildActivity(MMILocationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("Sanganer");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        clickRow(activity.findViewById(R.id.recycler_view), "Sanganer Market");

        assertEquals(HomeNewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(MainApplication.getPrefs().getMmiAccessToken());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ReportDialog));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        assertEquals("t111", MainApplication.getPrefs().getSubDistrictCode());
        assertEquals("Jaipur", MainApplication.getPrefs().getDistrict());
    }

    /** A place found with the Places search is registered, then Home opens. */
    @Test
    public void aPlaceFoundWithPlacesSearchIsRegistered() {
        GooglePlaceSearchActivity activity = Robolectric.buildActivity(GooglePlaceSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("Hawa Mahal");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        clickRow(activity.findViewById(R.id.recycler_view), "Hawa Mahal");

        assertEquals(HomeNewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        assertEquals("Jaipur", MainApplication.getPrefs().getDistrict());
    }
}
