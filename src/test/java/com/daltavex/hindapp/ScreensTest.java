/*
 * Walks one signed-in user through the app, opening each screen with Robolectric in roughly the
 * order a user would reach it, and checks that each screen stays open and shows a chosen view of
 * its layout. Screens that the app itself navigates to get their intent from next(), which takes
 * the intent the previous activity started, so the routing is exercised as well as the screen.
 * open() builds, idles, checks and draws each activity, and records any failure in the
 * ErrorCollector instead of stopping, so later screens still run. Order matters because state set
 * partway through, such as the sub-district code, the sign-in and the granted permissions, shapes
 * what later screens see.
 */
package com.daltavex.hindapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.activity.BankDetailsUploadActivity;
import com.daltavex.hindapp.ui.activity.CameraActivity;
import com.daltavex.hindapp.ui.activity.ChatQueryActivity;
import com.daltavex.hindapp.ui.activity.CreatePollActivity;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;
import com.daltavex.hindapp.ui.activity.DocumentUploadActivity;
import com.daltavex.hindapp.ui.activity.EarningActivity;
import com.daltavex.hindapp.ui.activity.EditPicPreviewActivity;
import com.daltavex.hindapp.ui.activity.EditProfileActivity;
import com.daltavex.hindapp.ui.activity.EditVideoActivity;
import com.daltavex.hindapp.ui.activity.FollowersListActivity;
import com.daltavex.hindapp.ui.activity.FollowingListActivity;
import com.daltavex.hindapp.ui.activity.GooglePlaceSearchActivity;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LikeListActivity;
import com.daltavex.hindapp.ui.activity.LocationActivity;
import com.daltavex.hindapp.ui.activity.LocationNewActivity;
import com.daltavex.hindapp.ui.activity.LocationOnBoardingActivity;
import com.daltavex.hindapp.ui.activity.MMILocationActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.PerformanceReportActivity;
import com.daltavex.hindapp.ui.activity.PlainVideoActivity;
import com.daltavex.hindapp.ui.activity.PreviewActivity;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.activity.SettingsActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.activity.SplashActivity;
import com.daltavex.hindapp.ui.activity.SwitchAccountActivity;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.activity.UserRecordActivity;
import com.daltavex.hindapp.ui.activity.VerifyPhoneNumberActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.firebase.ui.auth.SignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Every screen of the manifest starts on a fresh app with the intent its caller builds, and shows its
 * layout. Each screen is also drawn to target/screens/NAME.png for a person to look at.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * ErrorCollector records each failure passed to addError and fails the test only once the
     * method ends, which lets open() report a broken screen and carry on.
     */
    @Rule
    public final ErrorCollector errors = new ErrorCollector();

    /**
     * The application Robolectric created for this test; it is the context for every explicit
     * intent and owns the cache directory media() copies into.
     */
    private final MainApplication app = MainApplication.getInstance();

    /**
     * A single test runs the whole journey because later screens depend on what earlier steps
     * leave behind: the launcher's route, the sign-in and the granted permissions.
     */
    @Test
    public void everyScreenStartsAndShowsItsLayout() throws Exception {
        // launcher: a fresh install goes on to the location screen, one with a location to Home
        Activity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN), 0);
        // With no sub-district code stored yet, the splash's next intent is the
        // LocationNewActivity one; the splash itself was opened with viewId 0, so only that it has
        // content is checked.
        open(LocationNewActivity.class, next(splash), R.id.permission_screen);
        // LocationActivity is opened directly, with the two extras LocationNewActivity defines for
        // its callers.
        open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra(LocationNewActivity.callingActivityKey, 0).putExtra(LocationNewActivity.sourceKey, 1),
                R.id.location_recycler_view);
        open(LocationOnBoardingActivity.class, new Intent(app, LocationOnBoardingActivity.class), R.id.submit_ok);
        // Storing a sub-district code changes the launcher's route, so the second splash below
        // leads to Home instead of location onboarding.
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        Activity splashAgain = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN), 0);
        // home is kept because several later steps start screens from it and read their intents
        // back with next(home).
        HomeNewActivity home = open(HomeNewActivity.class, next(splashAgain), R.id.bottom_bar_root);

        // startLogin only starts the sign-in activity from home; its intent is taken back with
        // next(home) and opened on its own.
        AppUtils.startLogin(home, "test");
        open(SignInActivity.class, next(home), 0);
        // Every screen opened after this line runs as the signed-in user.
        TestSupport.signIn(home, "Meera Joshi");
        // The follower and following lists are keyed by the stored name when there is one, else by
        // the user id, both read after the sign-in.
        String profileUser = TextUtils.isEmpty(UserDataHelper.getStoredName()) ? UserDataHelper.getUserId()
                : UserDataHelper.getStoredName();

        // the own profile's header
        open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class), R.id.user_name);
        open(FollowersListActivity.class, new Intent(app, FollowersListActivity.class)
                .putExtra("user_id", profileUser), R.id.followers_header);
        open(FollowingListActivity.class, new Intent(app, FollowingListActivity.class)
                .putExtra("user_id", profileUser), R.id.following_header);
        open(SwitchAccountActivity.class, new Intent(app, SwitchAccountActivity.class), R.id.switch_account_header);
        open(UserPollsActivity.class, new Intent(app, UserPollsActivity.class), R.id.recycler_view);
        open(CreatePollActivity.class, new Intent(app, CreatePollActivity.class).putExtra("is_verified", false),
                R.id.submit_bt);
        open(PerformanceReportActivity.class, new Intent(app, PerformanceReportActivity.class), R.id.tab_layout);
        open(SettingsActivity.class, new Intent(app, SettingsActivity.class), R.id.optionsView);
        open(EarningActivity.class, new Intent(app, EarningActivity.class)
                .putExtra("user_id", UserDataHelper.getUserId()), R.id.help_container);
        open(DocumentUploadActivity.class, new Intent(app, DocumentUploadActivity.class), R.id.document_upload_header);
        open(BankDetailsUploadActivity.class, new Intent(app, BankDetailsUploadActivity.class)
                .putExtra("status", "NA"), R.id.save_bt);

        // the profile photo: camera, then the picked picture (the user has let the app use the camera)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission grants just above are made on the application's shadow, so they hold for
        // this camera screen and for every later screen, including the recording one.
        Intent camera = new Intent(app, CameraActivity.class)
                .putExtra(CaptureExtras.outputTypeKey, CaptureExtras.photoType)
                .putExtra(CaptureExtras.outputHeightKey, 600)
                .putExtra(CaptureExtras.outputWidthKey, 600);
        open(CameraActivity.class, camera, R.id.crossButton);
        // new Intent(camera) copies the camera intent with its extras and setClass retargets it,
        // so the preview gets the same output type and 600 by 600 size plus the path of a copied
        // media file.
        open(EditPicPreviewActivity.class, new Intent(camera).setClass(app, EditPicPreviewActivity.class)
                .putExtra(CaptureExtras.galleryImagePathKey, media("user1.png").getPath()), R.id.doneButton);

        // cards, people and tags
        AppUtils.openSingleCard(home, "c1", "test");
        open(SingleCardActivity.class, next(home), R.id.player_view);
        open(LikeListActivity.class, new Intent(app, LikeListActivity.class).putExtra("card_id", "c1"),
                R.id.like_header);
        AppUtils.openProfile(home, "u2", "Ravi Sharma");
        open(OtherPersonProfileActivity.class, next(home), R.id.posts_feed);
        AppUtils.openHashTag(home, "jaipur", "jaipur");
        // The tag screen is kept so its own navigation into the video feed can be followed below.
        HashTagActivity hashTag = open(HashTagActivity.class, next(home), R.id.hashtag_recyclerview);
        open(ChatQueryActivity.class, new Intent(app, ChatQueryActivity.class).putExtra("card_id", "c1")
                .putExtra("title", "Rain fills the old stepwell"), R.id.query_box);
        // The video address is the backend base URL from the hindapp.backend system property with
        // the media path appended directly, so that property must end with a slash.
        open(PlainVideoActivity.class, new Intent(app, PlainVideoActivity.class)
                .putExtra("video_url", System.getProperty("hindapp.backend") + "media/clip1.mp4")
                .putExtra("hw_ratio", 1.77f).putExtra("origin", "StarCard"), R.id.play_pause_button);
        // hashTag is null when its screen failed in open(); the step is then skipped so the run
        // goes on to the remaining screens.
        if (hashTag != null) {
            RecyclerView grid = hashTag.findViewById(R.id.hashtag_recyclerview);
            // At least two cards must have loaded, because openVideoFeed(1) opens the feed at
            // position 1, the second card.
            TestSupport.waitFor("the tag's cards", () -> grid.getAdapter().getItemCount() > 1);
            hashTag.openVideoFeed(1);
            open(VideoFeedActivity.class, next(hashTag), R.id.vertical_pager1);
        }
        // The saved-content screen is checked for the same pager view id as the video feed.
        open(SavedContentActivity.class, new Intent(app, SavedContentActivity.class).putExtra("current_pos", 0),
                R.id.vertical_pager1);

        // recording and posting
        home.onNewVideoActionClicked();
        open(UserRecordActivity.class, next(home), R.id.cameraView);
        // media() copies clip1.mp4 into the cache directory so the post screen is given a real
        // file path.
        File video = media("clip1.mp4");
        CreatePostActivity post = open(CreatePostActivity.class, new Intent(app, CreatePostActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("DELETE_FILE", false)
                .putExtra("IS_GALLERY_VIDEO", true).putExtra("UPLOAD_ID", AppUtils.generateUploadId())
                .putExtra(UserRecordActivity.TAGS_LIST_EXTRA, new String[0])
                .putExtra(UserRecordActivity.CAMERA_FACING_EXTRA, "BACK"), R.id.header);
        // The edit, preview and location screens are started only from a running post screen, so
        // the whole block is skipped when that screen failed to open.
        if (post != null) {
            post.openEditVideo();
            open(EditVideoActivity.class, next(post), R.id.player_view);
            post.onPlayIconClicked();
            open(PreviewActivity.class, next(post), R.id.player_view);
            TestSupport.waitForTasks();
            // The location selector preference chooses the picker: 1 leads to MMILocationActivity
            // and 0 to GooglePlaceSearchActivity, as the two next(post) checks expect.
            MainApplication.getPrefs().setLocationSelectorService(1);
            post.openLocationPicker();
            open(MMILocationActivity.class, next(post), R.id.search_et);
            MainApplication.getPrefs().setLocationSelectorService(0);
            post.openLocationPicker();
            open(GooglePlaceSearchActivity.class, next(post), R.id.search_et);
        }
        open(VerifyPhoneNumberActivity.class, new Intent(app, VerifyPhoneNumberActivity.class), R.id.phone_number);
    }

    /** The next activity that this one started. */
    private static Intent next(Activity activity) {
        // The wait polls with peek, which leaves the intent queued; getNextStartedActivity then
        // removes it, so each call returns the following started activity and a second screen
        // started from the same activity is not mistaken for the first.
        TestSupport.waitFor(activity.getClass().getSimpleName() + " to start a screen",
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A copy of one of the backend's media files, as a file on the device. */
    private File media(String name) throws Exception {
        // REPLACE_EXISTING overwrites a copy of the same name instead of failing with
        // FileAlreadyExistsException.
        File file = new File(app.getCacheDir(), name);
        // The source path is relative to the directory the tests run in.
        Files.copy(new File("stubs/backend/media", name).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Starts the activity to resumed, checks that it stays open (the launcher routes on) and shows the
     * view of its layout (0: a layout without ids, or none: it shows some content), and draws it to
     * target/screens. A fault is collected, and null returned, so one run names every broken screen.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent, int viewId) {
        try {
            // setup() takes the activity through create, start, post-create, resume and visible
            // before it is returned.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Ten rounds of idling the main looper with 30 ms sleeps, about 300 ms in all, give
            // work posted from background threads time to reach the main thread before the checks.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            // SplashActivity is exempt because it finishes itself once it has routed on.
            assertTrue(type.getSimpleName() + " closed itself", activity instanceof SplashActivity || !activity.isFinishing());
            View root = activity.getWindow().getDecorView();
            View content = root.findViewById(android.R.id.content);
            // android.R.id.content is the frame that setContentView fills; a ViewGroup with at
            // least one child means the activity set some layout.
            assertTrue(type.getSimpleName() + " shows no content", content instanceof ViewGroup
                    && ((ViewGroup) content).getChildCount() > 0);
            if (viewId != 0) {
                View view = content.findViewById(viewId);
                assertNotNull(type.getSimpleName() + " lacks its layout's view", view);
                // isShown requires the view and all its ancestors to be visible and attached;
                // getGlobalVisibleRect returns false when no part of it is on screen, for example
                // when it has zero size.
                assertTrue(type.getSimpleName() + " does not show its layout's view",
                        view.isShown() && view.getGlobalVisibleRect(new Rect()));
            }
            // Drawing happens only after every check passed, so a screen that failed a check
            // leaves no picture.
            draw(root, type.getSimpleName());
            return activity;
        } catch (Throwable e) {
            // Any Throwable, including one thrown from the activity's own lifecycle, is wrapped
            // with the screen's name and keeps the original as its cause.
            errors.addError(new AssertionError(type.getSimpleName() + ": " + e, e));
            return null;
        }
    }

    private static void draw(View root, String name) throws Exception {
        // createBitmap throws on a zero width or height, so a root that was never laid out gets a
        // 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The decor view paints itself and all its children into the bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked; it also returns false when the directory already
        // exists.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
