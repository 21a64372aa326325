/*
 * Checks what the app sets up when it starts and where the launcher sends the user; Robolectric
 * gives each test a fresh application. launch() builds SplashActivity, waits until it starts its
 * next screen and returns that intent, so the two routing tests differ only in whether a
 * sub-district code is stored first.
 */
package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LocationNewActivity;
import com.daltavex.hindapp.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app starts, and the launcher routes on. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the route may wait for the pending dynamic-link lookup to answer
        TestSupport.waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The wait only peeks, leaving the intent queued; getNextStartedActivity removes it here
        // as it returns it.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startUpInstallsTheAppsServices() throws Exception {
        MainApplication app = MainApplication.getInstance();
        assertNotNull(app.getAppComponent());
        assertNotNull(EventBus.getDefault());
        List<WorkInfo> sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_job").get();
        // Exactly one entry under the unique name "sync_job", in state ENQUEUED, shows that
        // start-up registered the periodic sync once and that it is waiting for its next run.
        assertEquals(1, sync.size());
        assertEquals(WorkInfo.State.ENQUEUED, sync.get(0).getState());
    }

    @Test
    public void aFreshInstallGoesToLocationOnboarding() {
        assertEquals(LocationNewActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withALocationTheLauncherOpensHome() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        assertEquals(HomeNewActivity.class.getName(), launch().getComponent().getClassName());
    }
}
