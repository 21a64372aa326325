/*
 * Robolectric tests for the app's content-creation flows. They record a clip on the camera screen
 * or pick one from the media store, caption and submit it, and carry the queued upload through the
 * app's upload service and the upload library's service. Other tests create, vote on, share and
 * delete polls, preview a clip and post a reply, and merge a voice-over into a clip. Clips are
 * generated by running ffmpeg on the host and registered with Robolectric's media retriever
 * shadow. Backend effects are checked by calling the backend named in the hindapp.backend system
 * property as the signed-in user, and time moves only as the tests drive the main looper.
 */
package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.helpers.PublicVideoUploadService;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.tasks.FeedRefreshTask;
import com.daltavex.hindapp.ui.customviews.VerifiedPollCardView;
import com.daltavex.hindapp.ui.activity.CreatePollActivity;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;
import com.daltavex.hindapp.ui.activity.EditVideoActivity;
import com.daltavex.hindapp.ui.activity.PreviewActivity;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.activity.UserRecordActivity;
import com.daltavex.hindapp.ui.activity.VerifyPhoneNumberActivity;

import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;

/**
 * Runs on Robolectric, so framework classes are shadows and activities and services run only as
 * far as each test drives them through their controllers. Started services are never run on their
 * own, so tests build each one by hand from the intent the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {

    /**
     * ButterKnife ignores clicks after a click until the main looper runs its re-enable task; a
     * test that ends before that would leave every later test's clicks ignored.
     */
    @After
    public void runPendingTasks() {
        // In Robolectric's paused looper, idle runs every task already due without moving the
        // clock, so the ButterKnife re-enable task runs before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one event at (10, 10) with no meta state, whose down time and event time are both the
     * current clock. The hold length the screen sees is the clock time between the DOWN and UP
     * calls, so tests advance the clock with runFor between them.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once it has been dispatched; the event must
        // not be used after this.
        event.recycle();
    }

    private static void grantRecordPermissions() {
        Application app = MainApplication.getInstance();
        // Grants on the application shadow, so permission checks pass without a dialog. Tests call
        // this before building the record screen, so the screen's start-up already sees the
        // grants.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Runs the main looper's tasks one by one until the clock has advanced by the given time. */
    private static void runFor(long millis) {
        // The end time is fixed once. Each runOneTask then runs the next queued task and moves the
        // clock to that task's time, so timed callbacks fire in order. For example, a 5-second
        // minimum plus 3 gives 8000 ms of tasks.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Holding the record button records a clip that goes on to the post screen. */
    @Test
    public void holdingRecordRecordsAVideoForThePost() {
        // Permissions are granted before the screen is built so the camera and microphone can
        // start.
        grantRecordPermissions();
        UserRecordActivity activity = Robolectric.buildActivity(UserRecordActivity.class).setup().get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        // Holds 3 seconds beyond the configured minimum video duration so the take counts as long
        // enough. A 10-second minimum gives 13000 ms.
        runFor((MainApplication.getPrefs().getMinVideoDuration() + 3) * 1000L);
        touch(record, MotionEvent.ACTION_UP);
        // A one-slot array lets the lambda store the intent it finds. getNextStartedActivity
        // removes the intent from the queue, so the intent must be kept the moment it is seen.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor("the post screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CreatePostActivity.class.getName(), next[0].getComponent().getClassName());
        File video = new File(next[0].getStringExtra("video_path"));
        // More than 1000 bytes shows the recorder actually wrote a clip, not an empty file.
        assertTrue(video.length() > 1000);
        // A recorded clip is marked for deletion after posting; the default false makes a missing
        // extra fail.
        assertTrue(next[0].getBooleanExtra("DELETE_FILE", false));
        assertNotNull(next[0].getStringExtra("UPLOAD_ID"));
    }

    /** After leaving the camera and coming back, one recording opens the post screen once. */
    @Test
    public void aRecordingAfterComingBackOpensThePostScreenOnce() {
        grantRecordPermissions();
        // pause().resume() leaves and re-enters the screen before recording, which is the case
        // where a second start of the post screen is checked for.
        UserRecordActivity activity = Robolectric.buildActivity(UserRecordActivity.class).setup().pause().resume().get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        runFor((MainApplication.getPrefs().getMinVideoDuration() + 3) * 1000L);
        touch(record, MotionEvent.ACTION_UP);
        // The condition consumes the first started intent, so the following check sees only what
        // was started after it.
        TestSupport.waitFor("the post screen", () -> shadowOf(activity).getNextStartedActivity() != null);
        // Null means the post screen was started exactly once for one recording.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Waits for the app to start the given service and returns its intent. */
    private static Intent startedService(Class<?> service) {
        // Holds the match outside the lambda, which may run many times.
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(service.getSimpleName(), () -> {
            // Drains every queued started-service intent on each poll and keeps the last one for
            // the wanted class. Intents for other services are dropped, so a later call can't find
            // them.
            for (Intent i; (i = shadowOf(MainApplication.getInstance()).getNextStartedService()) != null; ) {
                // Intents without a component are skipped so the class comparison can't throw.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A video in the device's media store is picked from the gallery grid for the post. */
    @Test
    public void pickingAGalleryVideoGoesToThePost() throws Exception {
        grantRecordPermissions();
        // The 6-second clip is written to the app's video cache and registered with the media
        // retriever shadow.
        File video = makeVideo(6);
        // saved into the gallery as a camera app saves it
        ContentValues row = new ContentValues();
        // Name, folder, 6000 ms duration and 1280x720 size match the generated clip, so the
        // gallery lists it as a real camera video.
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "river.mp4");
        row.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        row.put(MediaStore.Video.Media.DURATION, 6000);
        row.put(MediaStore.Video.Media.WIDTH, 1280);
        row.put(MediaStore.Video.Media.HEIGHT, 720);
        // Inserting the row returns its content URI, and the clip's bytes are then written through
        // that URI.
        Uri uri = MainApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = MainApplication.getInstance().getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(video.toPath()));
        }
        // Takes a baseline count before the screen starts, because threads with this name may
        // already exist; the check at the end compares against this baseline, not zero.
        long threads = thumbnailThreads();
        ActivityController<UserRecordActivity> screen = Robolectric.buildActivity(UserRecordActivity.class).setup();
        UserRecordActivity activity = screen.get();
        activity.findViewById(R.id.gallery_icon).performClick();
        // Lets the gallery's query and the grid's adapter run so item views exist.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.gallery_recyclerview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_frame).getVisibility());
        // Clicks the first thumbnail view found in the grid.
        grid.findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), next.getComponent().getClassName());
        // Equal lengths show the post screen got a file holding the inserted clip's bytes.
        assertEquals(video.length(), new File(next.getStringExtra("video_path")).length());
        assertTrue(next.getBooleanExtra("IS_GALLERY_VIDEO", false));
        // A gallery video must not be deleted after posting; the default true makes a missing
        // extra fail.
        assertFalse(next.getBooleanExtra("DELETE_FILE", true));
        // the grid's thumbnail threads end with the screen
        screen.pause().stop().destroy();
        // Waits until the count falls back to the baseline taken before the screen was built.
        TestSupport.waitFor("the thumbnail threads to end", () -> thumbnailThreads() == threads);
    }

    private static long thumbnailThreads() {
        // Counts live threads across the whole JVM whose name is exactly VIDEO_THUMBNAILS.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "VIDEO_THUMBNAILS".equals(t.getName())).count();
    }

    /** A test-pattern clip of the given length made by Debian's ffmpeg, stored as the camera stores it (1280x720). */
    private static File makeVideo(int seconds) throws Exception {
        // The nanoTime suffix gives each clip its own file, so clips made in one run don't
        // overwrite each other.
        File file = new File(MainApplication.getInstance().getVideoCacheDir(), "clip_" + System.nanoTime() + ".mp4");
        // Two generated inputs, a 1280x720 test pattern at 15 fps and a 440 Hz sine, are both cut
        // to the given seconds and encoded as H.264 (yuv420p) with AAC audio. -nostdin keeps
        // ffmpeg off the test's input, and -y overwrites an existing file.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=1280x720:rate=15", "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath())
                .redirectErrorStream(true).start();
        // Reading all output, which includes stderr, keeps ffmpeg from blocking on a full pipe
        // before it exits; an exit code other than 0 fails the test.
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        // Without this registration the app's frame and size lookups on the clip would find
        // nothing.
        decoded(file, seconds);
        return file;
    }

    /**
     * Robolectric's media retriever knows only what a test registers: its first frame (taken by
     * ffmpeg) and its size, for the file's path and for any file descriptor (Glide opens one).
     */
    private static void decoded(File video, int seconds) throws Exception {
        // The frame is written next to the clip as a PNG so BitmapFactory can decode it.
        File png = new File(video.getPath() + ".png");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-i", video.getPath(),
                "-frames:v", "1", png.getPath()).redirectErrorStream(true).start();
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        Bitmap frame = BitmapFactory.decodeFile(png.getPath());
        // Every file descriptor maps to the same key, so any descriptor the app or Glide opens
        // resolves to the data registered for "a video file". The transform is global and stays
        // set for later tests.
        DataSource.setFileDescriptorTransform((fd, offset) -> "a video file");
        for (DataSource source : new DataSource[]{DataSource.toDataSource(video.getPath()), DataSource.toDataSource("a video file")}) {
            // The frame is registered at times -1, 0 and 1 so lookups at any of these times find
            // it.
            for (long time : new long[]{-1, 0, 1}) {
                ShadowMediaMetadataRetriever.addFrame(source, time, frame);
            }
            // Width and height come from the decoded frame, so they match the clip (1280 and 720)
            // rather than a typed value.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(frame.getWidth()));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(frame.getHeight()));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            // Duration is given in milliseconds, for example 6 seconds gives "6000".
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        }
    }

    /**
     * A signed-in user types a caption with a tag and a mention picked from the backend's
     * suggestions, and submits: the caption is marked up, the upload is queued and started.
     */
    @Test
    public void submittingAPostQueuesItsUpload() throws Exception {
        File video = makeVideo(6);
        // The UPLOAD_ID becomes both the key of the saved upload record and the upload_id extra of
        // the started service, which the asserts below check.
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("UPLOAD_ID", "up-48").putExtra("IS_GALLERY_VIDEO", false);
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        TestSupport.signIn(activity, "Asha");
        // The submit button's tag turns Boolean.TRUE once the thumbnail is ready; submitting
        // earlier is not what this test checks.
        TestSupport.waitFor("the thumbnail", () -> Boolean.TRUE.equals(activity.findViewById(R.id.submit_button).getTag()));
        // the server's config (synced at start) asks for a confirmation before posting
        TestSupport.waitFor("the server config", () -> MainApplication.getPrefs().isShowConfirmPostAlert());
        EditText caption = activity.findViewById(R.id.video_title);
        caption.setText("Rain in the old market #rain, ask @kir");
        // Puts the cursor after the typed "@kir", so the text before the cursor ends in the
        // partial mention.
        caption.setSelection(caption.length());
        // Moves the clock 300 ms so delayed work posted by the text change runs and the suggestion
        // request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the backend suggests users for the typed mention; picking one completes it
        RecyclerView suggestions = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor("the user suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 0);
        suggestions.getChildAt(0).performClick();
        // Picking the suggestion replaces "@kir" with the full name plus a trailing space and
        // leaves the rest of the caption as typed.
        assertEquals("Rain in the old market #rain, ask @kiran ", caption.getText().toString());
        activity.findViewById(R.id.submit_button).performClick();
        // Confirms the alert requested by the server config, which is what lets the post go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_alert_yes).performClick();
        Intent started = startedService(PublicVideoUploadService.class);
        assertEquals("up-48", started.getStringExtra("upload_id"));
        UploadVideoModel queued = RealmHelper.getInstance().getUploadVideo("up-48");
        // The stored title carries markup: the tag comes from the word after '#', and the mention
        // from the user id "u3" and the picked name.
        assertEquals("Rain in the old market " + AppUtils.toHashTagMarkup("rain") + ", ask " + AppUtils.toMentionMarkup("u3", "kiran") + " ",
                queued.getVideoTitle());
        // The post screen closes once the upload is queued.
        assertTrue(activity.isFinishing());
        assertEquals(video.getPath(), queued.getVideoPath());
    }

    /**
     * With Remote Config's ask_phone_number published: a signed-in user without a phone is
     * asked for one before posting, and once it is confirmed with its code the post goes on.
     */
    @Test
    public void postingAsksForAPhoneNumberFirstWhenConfigured() throws Exception {
        // Published before the post screen is built, so the screen reads the flag when it submits.
        TestSupport.publishRemoteConfig("ask_phone_number", "true");
        File video = makeVideo(6);
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("UPLOAD_ID", "up-48p").putExtra("IS_GALLERY_VIDEO", false);
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        TestSupport.signIn(activity, "Asha");
        TestSupport.waitFor("the thumbnail", () -> Boolean.TRUE.equals(activity.findViewById(R.id.submit_button).getTag()));
        ((EditText) activity.findViewById(R.id.video_title)).setText("Rain in the old market");
        // Lets the caption's text watchers run before submit reads the caption.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit_button).performClick();

        // The phone screen is started for a result, so its answer comes back to the post screen.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPhoneNumberActivity.class.getName(), asked.getComponent().getClassName());
        // Nothing is queued until the phone number is confirmed.
        assertNull(RealmHelper.getInstance().getUploadVideo("up-48p"));
        // The phone screen is run with the exact intent the post screen sent, and its result is
        // fed back through receiveResult, as the framework would do.
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, asked).setup().get();
        TestSupport.confirmPhoneNumber(screen);
        shadowOf(activity).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("up-48p", startedService(PublicVideoUploadService.class).getStringExtra("upload_id"));
        // The confirmed number is saved for the user as well as letting the post go on.
        assertEquals("+919876543210", UserDataHelper.getPhoneNumber());
        assertEquals("Rain in the old market", RealmHelper.getInstance().getUploadVideo("up-48p").getVideoTitle());
    }

    /** Reads a path of the stand-in backend as a client would. */
    private static String backend(String method, String path, String json) throws Exception {
        // The path is appended as is, so the property's value must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + path).openConnection();
        c.setRequestMethod(method);
        // The saved auth token makes every call act as the currently signed-in user.
        c.setRequestProperty("x-auth-token", MainApplication.getPrefs().getAuthToken());
        if (json != null) {
            // Output must be enabled before getOutputStream, which turns the request into one with
            // a body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above the error stream is read instead, so the response body comes
        // back as text instead of getInputStream throwing. Callers judge the result only by its
        // contents.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The queued upload is compressed and sent in the background, the receiver reports it
     * completed and the new post is on the backend.
     */
    @Test
    public void queuedUploadReachesTheBackend() throws Exception {
        // A plain Activity is enough to host sign-in, since no app screen is under test here.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.signIn(home, "Ravi");
        File video = makeVideo(6);
        // The upload record is saved directly, skipping the post screen, with the same path for
        // the clip and its source.
        RealmHelper.getInstance().saveUploadVideo(new UploadVideoModel("up-50", video.getPath(), "Flooded lane", "Flooded lane",
                false, null, false, "BACK", null, null, null, video.getPath(), false));
        Intent start = new Intent(home, PublicVideoUploadService.class).putExtra("upload_id", "up-50").putExtra("post_type", "");
        // The flags are 0 and the start id is 1, as for the first start of a service.
        Robolectric.buildService(PublicVideoUploadService.class, start).create().startCommand(0, 1);
        // The app's service hands the work to the upload library's UploadService, which is started
        // here by hand from the intent the app sent.
        Intent upload = startedService(UploadService.class);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        TestSupport.waitFor("the upload result", () -> {
            // EventBus keeps the latest sticky ProgressUpdate, so the wait ends at the first
            // status other than PROGRESS, whether it is COMPLETED or ERROR.
            CardModels.ProgressUpdate update = EventBus.getDefault().getStickyEvent(CardModels.ProgressUpdate.class);
            return update != null && update.getStatus() != CardModels.DownloadStatus.PROGRESS;
        });
        assertEquals(CardModels.DownloadStatus.COMPLETED, EventBus.getDefault().getStickyEvent(CardModels.ProgressUpdate.class).getStatus());
        String posts = backend("POST", "v1/user/" + UserDataHelper.getUserId() + "/posts", "{}");
        // Finds an object whose "id" is followed within the same braces by card_type UGC_VIDEO, so
        // the captured id belongs to the new video post.
        Matcher id = Pattern.compile("\\{\"id\":\"(\\w+)\",[^}]*\"card_type\":\"UGC_VIDEO\"").matcher(posts);
        // The response body is the failure message, so a miss shows what the backend returned.
        assertTrue(posts, id.find());
        String card = backend("GET", "v1/card/" + id.group(1), null);
        // The card must carry the title and media files named after the card's id, for example
        // ID.mp4 and ID.jpg.
        assertTrue(card, card.contains("Flooded lane") && card.contains(id.group(1) + ".mp4") && card.contains(id.group(1) + ".jpg"));
    }

    /** A signed-in user writes a poll with two options and submits it: the backend has the poll. */
    @Test
    public void submittedPollReachesTheBackend() throws Exception {
        CreatePollActivity activity = Robolectric.buildActivity(CreatePollActivity.class).setup().get();
        TestSupport.signIn(activity, "Meena");
        ((EditText) activity.findViewById(R.id.title_tv)).setText("Should the ghat road be widened?");
        ((EditText) activity.findViewById(R.id.option1)).setText("Yes");
        ((EditText) activity.findViewById(R.id.option2)).setText("No");
        // Moves the clock 500 ms so delayed work posted by the text changes runs before submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.submit_bt).performClick();
        // The screen closes on submit; the poll may reach the backend later, so the next line
        // waits for it.
        assertTrue(activity.isFinishing());
        TestSupport.waitFor("the poll on the backend", () -> myPolls().contains("Should the ghat road be widened?"));
    }

    /** Options 3 and 4 added, option 3 cleared again: the poll is sent with option 4. */
    @Test
    public void pollWithOptionFourAfterClearingThreeIsSubmitted() {
        CreatePollActivity activity = Robolectric.buildActivity(CreatePollActivity.class).setup().get();
        TestSupport.signIn(activity, "Meena");
        ((EditText) activity.findViewById(R.id.title_tv)).setText("Which day suits the ward meeting?");
        ((EditText) activity.findViewById(R.id.option1)).setText("Saturday");
        ((EditText) activity.findViewById(R.id.option2)).setText("Sunday");
        // Two taps on the add control reveal options 3 and 4, and the third tap clears option 3.
        // Each control must be shown before it is tapped, so a tap on a hidden view fails at once.
        for (int tap : new int[]{R.id.add_option_view, R.id.add_option_view, R.id.clear_option3}) {
            assertTrue(activity.findViewById(tap).isShown());
            activity.findViewById(tap).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.option4_et)).setText("Monday");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.submit_bt).performClick();
        assertTrue(activity.isFinishing());
        TestSupport.waitFor("the poll on the backend", () -> myPolls().contains("Monday"));
    }

    /** The signed-in user's polls on the backend, each read as a card. */
    private static String myPolls() {
        // Checked exceptions are rethrown as AssertionError so this can be called from waitFor's
        // conditions.
        try {
            StringBuilder cards = new StringBuilder();
            // Every id in the user's poll list is read as a full card, and the cards' text is
            // joined so a caller can look for a title or an option.
            Matcher id = Pattern.compile("\\{\"id\":\"(\\w+)\"").matcher(backend("POST", "v1/user/polls", "{}"));
            while (id.find()) {
                cards.append(backend("GET", "v1/card/" + id.group(1), null));
            }
            return cards.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** My polls lists the user's polls from the backend; deleting one removes it there. */
    @Test
    public void myPollsListsAndDeletes() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.signIn(home, "Kiran");
        // Creates the poll on the backend as the signed-in user, with a caption and two options,
        // before the list screen loads.
        backend("POST", "v1/post/card", "{\"card_type\":\"POLL_CARD\",\"caption\":\"Bus stand or market first?\","
                + "\"poll_options\":[{\"poll_answer_value\":\"Bus stand\"},{\"poll_answer_value\":\"Market\"}]}");
        UserPollsActivity activity = Robolectric.buildActivity(UserPollsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The more icon appears only once a poll row is bound, so its presence means the list has
        // loaded.
        TestSupport.waitFor("the polls", () -> list.findViewById(R.id.more_icon) != null);
        // findViewById returns the first poll title in the list, which is the poll created above.
        TextView title = list.findViewById(R.id.poll_title);
        assertTrue(String.valueOf(title.getText()).contains("Bus stand or market first?"));
        list.findViewById(R.id.more_icon).performClick();
        // Lets the menu opened by the more icon appear before its delete button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.poll_delete_bt).performClick();
        // The toast marks the end of the delete call; the next line checks that it reports
        // success.
        TestSupport.waitFor("the delete", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppUtils.getStringOrNull(activity, R.string.poll_delete_successfull), ShadowToast.getTextOfLatestToast());
        // The backend no longer lists the deleted poll for this user.
        assertFalse(myPolls().contains("Bus stand or market first?"));
    }
    /** The seeded poll c4 as the app's feed load brings it, shown in its card view. */
    private static VerifiedPollCardView showSeededPoll(Activity activity) {
        // Loads the feed, whose cards are then read from the sticky CardFeedParams event. The loop
        // keeps the card with id c4.
        new FeedRefreshTask().refreshFeed();
        GenericCard poll = null;
        for (GenericCard card : EventBus.getDefault().getStickyEvent(CardModels.CardFeedParams.class).getCards()) {
            if (card.getId().equals("c4")) {
                poll = card;
            }
        }
        // The card is placed in the activity's content view so it is attached to a window like a
        // feed row.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        VerifiedPollCardView view = new VerifiedPollCardView();
        view.inflateView(LayoutInflater.from(activity), parent);
        parent.addView(view.getRootView());
        // Binding at position 0 fills the card's options from the poll.
        view.bind(poll, 0);
        return view;
    }

    /** Tapping an option of a poll card sends the vote; the backend counts it for the user. */
    @Test
    public void tappingAPollOptionVotes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifiedPollCardView card = showSeededPoll(activity);
        // The user signs in after the card is bound, so the vote is sent as this user.
        TestSupport.signIn(activity, "Leela");
        ViewGroup options = card.getRootView().findViewById(R.id.options_parent);
        // Taps the first option's row.
        options.getChildAt(0).findViewById(R.id.root_view).performClick();
        TestSupport.waitFor("the vote on the backend", () -> {
            try {
                return backend("GET", "v1/card/c4", null).contains("\"answered\":true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The share button becomes visible after the vote.
        assertEquals(View.VISIBLE, card.getRootView().findViewById(R.id.share_poll).getVisibility());
        // two seeded votes and this one: "No" has one in three
        TestSupport.waitFor("the poll's results", () -> {
            // Options are matched by their title, not their position. One vote of three is 33.33
            // %, shown with one decimal as "33.3%".
            for (int i = 0; i < options.getChildCount(); i++) {
                View option = options.getChildAt(i);
                if ("No".equals(((TextView) option.findViewById(R.id.poll_title)).getText().toString())) {
                    return "33.3%".equals(((TextView) option.findViewById(R.id.poll_percent)).getText().toString());
                }
            }
            return false;
        });
    }

    /** A poll card bound again after the vote still shows the poll answered, with its results. */
    @Test
    public void aVotedPollStaysAnsweredWhenBoundAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No user signs in here; the test checks only how the card shows the vote.
        VerifiedPollCardView card = showSeededPoll(activity);
        ViewGroup options = card.getRootView().findViewById(R.id.options_parent);
        options.getChildAt(1).findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rebinds the card the view already holds, as a recycled feed row would be bound again.
        card.bind(card.getCard(), 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every option still shows a percentage after the rebind.
            assertTrue(((TextView) options.getChildAt(i).findViewById(R.id.poll_percent)).getText().toString().endsWith("%"));
        }
    }

    /** After voting, sharing the poll shares an image of the card through the app's file provider. */
    @Test
    public void sharingAPollSharesItsImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifiedPollCardView card = showSeededPoll(activity);
        ViewGroup options = card.getRootView().findViewById(R.id.options_parent);
        // Sharing is tested after a vote, which is when the share button is shown.
        options.getChildAt(1).findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        card.getRootView().findViewById(R.id.share_poll).performClick();
        TestSupport.assertSharesAScreenWideImage(activity);
    }

    /** The post screen's play icon opens the preview, which plays the recorded file. */
    @Test
    public void playIconPreviewsTheVideo() throws Exception {
        File video = makeVideo(3);
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("UPLOAD_ID", "up-47")
                .putExtra(UserRecordActivity.EXTRA_RECORD_MODE, "BACK");
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // The play icon is shown once the thumbnail is ready.
        TestSupport.waitFor("the thumbnail", () -> post.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.play_icon).performClick();
        Intent preview = shadowOf(post).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("video_path"));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The reply submit button is hidden because this preview is not for a reply.
        assertEquals(View.GONE, activity.findViewById(R.id.submit_reply_bt).getVisibility());
        // an unreadable file would have been reported
        assertNull(ShadowToast.getTextOfLatestToast());
        // The player view stays visible when the file can be read.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_view).getVisibility());
    }

    /**
     * A reply recorded for a card is submitted from its preview; the upload goes to the
     * card's replies on the backend.
     */
    @Test
    public void replyFromPreviewReachesTheCard() throws Exception {
        File video = makeVideo(6);
        // Marks the preview as a reply to card c2, so its upload goes to that card's replies.
        Intent intent = new Intent(MainApplication.getInstance(), PreviewActivity.class).putExtra("video_path", video.getPath())
                .putExtra(UserRecordActivity.EXTRA_IS_REPLY, true).putExtra(UserRecordActivity.EXTRA_PARENT_ID, "c2")
                .putExtra("UPLOAD_ID", "up-49").putExtra(UserRecordActivity.EXTRA_RECORD_MODE, "BACK");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TestSupport.signIn(activity, "Farhan");
        // Submitting starts the app's upload service, whose intent is then used to run it.
        activity.findViewById(R.id.submit_reply_bt).performClick();
        // Both services run by hand in order, each from the intent the one before it started.
        Robolectric.buildService(PublicVideoUploadService.class, startedService(PublicVideoUploadService.class)).create().startCommand(0, 1);
        Robolectric.buildService(UploadService.class, startedService(UploadService.class)).create().startCommand(0, 1);
        TestSupport.waitFor("the reply on the backend", () -> {
            try {
                // The reply is found once a UGC_REPLY card is listed among the replies to c2.
                return backend("GET", "v1/card/c2/replies", null).contains("UGC_REPLY");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The preview closes after submitting the reply.
        assertTrue(activity.isFinishing());
    }

    /**
     * From the post screen the user holds the record button over the video and speaks; the
     * voice is merged into the video by ffmpeg, saved, and the post goes on with the voiced video.
     */
    @Test
    public void voiceOverIsMergedIntoThePost() throws Exception {
        File video = makeVideo(6);
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("UPLOAD_ID", "up-46");
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // The voice button starts the voice-over screen for a result, which comes back to this
        // screen.
        post.findViewById(R.id.voice_record_view).performClick();
        Intent edit = shadowOf(post).getNextStartedActivityForResult().intent;
        // Sets the app-wide flags to known values so the end of the test can check the screen
        // restored them.
        MainApplication.setForeground(false);
        MainApplication.setSessionActive(true);
        ActivityController<EditVideoActivity> editing = Robolectric.buildActivity(EditVideoActivity.class, edit).setup();
        EditVideoActivity activity = editing.get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        // Holds 2 seconds beyond the configured minimum record duration so the take counts as long
        // enough.
        runFor((MainApplication.getPrefs().getMinRecordDuration() + 2) * 1000L);
        // Robolectric's MediaRecorder records nothing: the test speaks into the file the recorder was given
        Process mic = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=300",
                "-t", "5", "-c:a", "aac", "-f", "3gp", new File(AppUtils.getCacheDirectory(), "test.3gp").getPath()).redirectErrorStream(true).start();
        mic.getInputStream().readAllBytes();
        // An exit code other than 0 means no voice file exists, so the test fails here.
        assertEquals(0, mic.waitFor());
        touch(record, MotionEvent.ACTION_UP);
        // The wait ends on success or on the retry button. If the retry button appears, the save
        // click below fails the checks that follow.
        TestSupport.waitFor("the merged video", () -> activity.findViewById(R.id.save_bt).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.retry_bt).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.save_bt).performClick();
        // The result carries the path of the merged clip under edited_path.
        String edited = shadowOf(activity).getResultIntent().getStringExtra("edited_path");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(edited).length() > 1000);
        // Feeds the result back to the post screen, which then offers to record the voice again.
        shadowOf(post).receiveResult(edit, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(AppUtils.getLocalizedString(post, R.string.re_record_voice),
                ((TextView) post.findViewById(R.id.voice_record_text)).getText().toString());
        // the screen leaves the app-wide mute and session flags as it found them
        editing.pause().stop().destroy();
        assertFalse(MainApplication.isForeground());
        assertTrue(MainApplication.isSessionActive());
    }

    /** The voice-over screen opened without a video says so and closes. */
    @Test
    public void voiceOverWithoutAVideoCloses() {
        // Built without an intent, so the screen has no video path; only create runs.
        ActivityController<EditVideoActivity> editing = Robolectric.buildActivity(EditVideoActivity.class).create();
        assertTrue(editing.get().isFinishing());
        // The screen shows the default error message as it closes.
        assertEquals(AppUtils.getStringOrNull(editing.get(), R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        editing.destroy();
    }

    /** A microphone that another app holds: the recorder can't start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Throws as the real recorder's start does when the microphone can't be used.
            throw new IllegalStateException("start failed: the microphone is busy");
        }
    }

    /** A voice-over held while the microphone is busy records nothing, so the take is rejected and nothing is merged. */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void voiceOverWithABusyMicrophoneIsNotMerged() throws Exception {
        // The voice-over screen is opened directly with a clip; no post screen is involved.
        Intent edit = new Intent(MainApplication.getInstance(), EditVideoActivity.class).putExtra("video_path", makeVideo(6).getPath());
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class, edit).setup().get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        // The hold is long enough, so the rejection comes from the failed recorder start, not from
        // the hold time.
        runFor((MainApplication.getPrefs().getMinRecordDuration() + 2) * 1000L);
        touch(record, MotionEvent.ACTION_UP);
        // The too-short alert is shown, no merge starts, and the record button stays available for
        // another take.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.min_duration_alert).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.processing_loader).getVisibility());
        assertEquals(View.VISIBLE, record.getVisibility());
    }

    /** A recording released before the minimum duration is not posted; the screen says it was too short. */
    @Test
    public void tooShortRecordingIsNotPosted() {
        grantRecordPermissions();
        UserRecordActivity activity = Robolectric.buildActivity(UserRecordActivity.class).setup().get();
        View record = activity.findViewById(R.id.record_action_layout);
        touch(record, MotionEvent.ACTION_DOWN);
        // Holds 2 seconds less than the minimum video duration; a 5-second minimum gives 3000 ms.
        runFor((MainApplication.getPrefs().getMinVideoDuration() - 2) * 1000L);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.min_duration_alert).getVisibility());
        // Lets any posted work run before checking that no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Submitting checks the caption length first, then asks a signed-out user to sign in; neither
     * queues an upload.
     */
    @Test
    public void postNeedsALongEnoughCaptionAndASignedInUser() throws Exception {
        // No user signs in, so submit reaches the sign-in check once the caption passes.
        File video = makeVideo(3);
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("UPLOAD_ID", "up-gate");
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        TestSupport.waitFor("the thumbnail", () -> Boolean.TRUE.equals(activity.findViewById(R.id.submit_button).getTag()));
        EditText caption = activity.findViewById(R.id.video_title);
        caption.setText("Too short");
        activity.findViewById(R.id.submit_button).performClick();
        // The error text is the min_caption_error string filled in with the configured minimum
        // caption length.
        assertEquals(activity.getString(R.string.min_caption_error, MainApplication.getPrefs().getMinCaptionLength()),
                TestSupport.texts(activity.findViewById(R.id.title_length_error_view)).get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A longer caption passes the length check, so the next submit reaches the sign-in check.
        caption.setText("The school bus came late again today");
        // Lets the caption's text watchers run before the second submit.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull(signIn);
        // The started intent opens a screen, not the upload service.
        assertFalse(PublicVideoUploadService.class.getName().equals(signIn.getComponent().getClassName()));
        // No upload record is saved under this id.
        assertNull(RealmHelper.getInstance().getUploadVideo("up-gate"));
        assertFalse(activity.isFinishing());
    }

    /** An upload the backend refuses (no signed-in user) is reported as failed and leaves no post. */
    @Test
    public void refusedUploadIsReportedAsError() throws Exception {
        File video = makeVideo(3);
        // No user signs in, so the backend refuses the upload.
        RealmHelper.getInstance().saveUploadVideo(new UploadVideoModel("up-refused", video.getPath(), "Nobody", "Nobody",
                false, null, false, "BACK", null, null, null, video.getPath(), false));
        Intent start = new Intent(MainApplication.getInstance(), PublicVideoUploadService.class).putExtra("upload_id", "up-refused");
        Robolectric.buildService(PublicVideoUploadService.class, start).create().startCommand(0, 1);
        Robolectric.buildService(UploadService.class, startedService(UploadService.class)).create().startCommand(0, 1);
        TestSupport.waitFor("the upload result", () -> {
            CardModels.ProgressUpdate update = EventBus.getDefault().getStickyEvent(CardModels.ProgressUpdate.class);
            return update != null && update.getStatus() != CardModels.DownloadStatus.PROGRESS;
        });
        // The last sticky status is ERROR, not COMPLETED.
        assertEquals(CardModels.DownloadStatus.ERROR, EventBus.getDefault().getStickyEvent(CardModels.ProgressUpdate.class).getStatus());
        // The feed doesn't contain the refused post's title.
        assertFalse(backend("POST", "v1/feed", "{}").contains("Nobody"));
    }

    /** Two refused uploads: the first one's error notification retries the first upload, not the later one. */
    @Test
    public void eachRefusedUploadsNotificationRetriesItsOwnUpload() throws Exception {
        // one upload service runs both uploads, as on a device
        ServiceController<UploadService> uploads = Robolectric.buildService(UploadService.class).create();
        // Each start command gets a new start id, 1 then 2, as the framework gives each start to a
        // running service.
        int startId = 0;
        for (String id : new String[]{"up-first", "up-second"}) {
            File video = makeVideo(3);
            // The upload id is also used as the record's title and description.
            RealmHelper.getInstance().saveUploadVideo(new UploadVideoModel(id, video.getPath(), id, id,
                    false, null, false, "BACK", null, null, null, video.getPath(), false));
            Intent start = new Intent(MainApplication.getInstance(), PublicVideoUploadService.class).putExtra("upload_id", id);
            Robolectric.buildService(PublicVideoUploadService.class, start).create().startCommand(0, 1);
            // withIntent reuses the one UploadService instance, so both uploads run in the same
            // service.
            uploads.withIntent(startedService(UploadService.class)).startCommand(0, ++startId);
            TestSupport.waitFor("the upload result", () -> {
                CardModels.ProgressUpdate update = EventBus.getDefault().getStickyEvent(CardModels.ProgressUpdate.class);
                // Waits for this upload's own ERROR, matched on the update's message equal to the
                // upload id, so the first upload's update doesn't end the second wait.
                return update != null && id.equals(update.getMessage()) && update.getStatus() == CardModels.DownloadStatus.ERROR;
            });
        }
        NotificationManager notifications = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Picks the notification whose title is the first upload's id; if several match, the
            // last one wins.
            if ("up-first".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                first = n;
            }
        }
        // The notification's content intent carries the first upload's id, so tapping it retries
        // that upload.
        assertEquals("up-first", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("upload_id"));
    }

    /** A poll needs a title and two options: with the second option empty, submit does nothing. */
    @Test
    public void pollWithOneOptionIsNotSubmitted() {
        CreatePollActivity activity = Robolectric.buildActivity(CreatePollActivity.class).setup().get();
        // The user is signed in, so only the missing second option keeps the poll from being sent.
        TestSupport.signIn(activity, "Meena");
        ((EditText) activity.findViewById(R.id.title_tv)).setText("Should the ghat road be widened?");
        ((EditText) activity.findViewById(R.id.option1)).setText("Yes");
        // Lets the title and option text watchers run before submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.submit_bt).performClick();
        // The screen stays open after submit.
        assertFalse(activity.isFinishing());
        assertFalse(myPolls().contains("Should the ghat road be widened?"));
    }
}
