package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.activity.CreatePollActivity;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.activity.UserRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void grantRecordPermissions() {
        Application app = MainApplication.getInstance();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Runs the main looper's tasks one by one until the clock has advanced by the given time. */
    private static void runFor(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Job 45: holding the record button records a clip that goes on to the post screen. */
    @Test
    public void holdingRecordRecordsAVideoForThePost() {
        grantRecordPermissions();
        UserRecordActivity activity = Robolectric.buildActivity(UserRecordActivity.class).setup().get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        runFor((MainApplication.getPrefs().getMinVideoDuration() + 3) * 1000L);
        touch(record, MotionEvent.ACTION_UP);
        final Intent[] next = new Intent[1];
        TestSupport.waitFor("the post screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CreatePostActivity.class.getName(), next[0].getComponent().getClassName());
        File video = new File(next[0].getStringExtra("video_path"));
        assertTrue(video.length() > 1000);
        assertTrue(next[0].getBooleanExtra("DELETE_FILE", false));
        assertNotNull(next[0].getStringExtra("UPLOAD_ID"));
    }

    @Test
    public void b_poll() {
        CreatePollActivity a = Robolectric.buildActivity(CreatePollActivity.class).setup().get();
    }

    @Test
    public void c_polls() {
        UserPollsActivity a = Robolectric.buildActivity(UserPollsActivity.class).setup().get();
    }
}
