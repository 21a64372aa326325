package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LocationNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16–20: location onboarding, registering the device location, picking or searching a place. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The next activity the given one starts (some are started from a task's listener). */
    static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        TestSupport.waitFor("an activity start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Jobs 16 and 17: with the permission granted, the onboarding screen asks the device for a fix,
     * registers it with the backend (which answers the nearest district), shows the confirmation and
     * "yes" opens Home.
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

        activity.findViewById(R.id.yes_bt).performClick();
        assertEquals(HomeNewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
