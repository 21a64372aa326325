/*
 * Records a short video with a hold-to-record button, or lets the user pick a recent video from
 * the device, and hands either one to CreatePostActivity. onCreate sizes the layout, reads the
 * intent extras and builds the camera listener, timer and touch handlers. When the required
 * permissions are held the camera UI is configured; otherwise they are requested, and a settings
 * prompt may be shown instead. A press on the record button starts the countdown helper, a long
 * press starts capture and the grow animation, and releasing stops capture, after which
 * onVideoTaken either opens the post screen or discards the file. The shared flags isLongPressing,
 * isRecording, isMinDurationReached and isPaused decide which path a finished take follows.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CountdownAnimator;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.PermissionChecker;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.daltavex.hindapp.ui.adapter.GalleryVideoAdapter;
import com.daltavex.hindapp.ui.callbacks.MessageListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.Audio;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.SizeSelectors;
import com.otaliastudios.cameraview.VideoQuality;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserRecordActivity extends AppCompatActivity {
    @BindView(R.id.black_bar)
    View blackBar;

    @BindView(R.id.countDownTv)
    TextView countDownTv;

    @BindView(R.id.cameraView)
    CameraView cameraView;

    @BindView(R.id.flash)
    ImageView flashIcon;

    /**
     * Acts once per press: the isLongPressing guard ignores a repeat until the touch listener
     * clears it on release, and returning true consumes the long click.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isLongPressing) return false;
            isLongPressing = true;
            startRecordingAnimation();
            return true;
        }
    };

    /**
     * True from the long click until the finger lifts; startVideoRecording also reads it and stops
     * instead of capturing when it is false.
     */
    private boolean isLongPressing;
    @BindView(R.id.gallery_frame)
    FrameLayout galleryFrame;

    /**
     * Each event goes to the view's own onTouchEvent first so the platform's long-press detection
     * keeps working. Returning true for ACTION_DOWN keeps the rest of the gesture coming here. On
     * ACTION_UP a recording started by a long press is stopped, and the countdown is hidden
     * whether or not recording began. Other actions return false.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (isLongPressing) {
                    stopRecording();
                    isLongPressing = false;
                }
                countdownHelper.hide();
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                countdownHelper.start();
                return true;
            }
            return false;
        }
    };

    @BindView(R.id.gallery_recyclerview)
    RecyclerView galleryRecyclerView;

    @BindView(R.id.gallery_shadow)
    View galleryShadow;

    @BindView(R.id.cancel_button)
    TextView galleryViewCloseButton;

    /**
     * Set by startRecordingAnimation; stopRecording cancels it when a take is too short.
     */
    private AnimatorSet recordAnimatorSet;

    @BindView(R.id.pugmark_view)
    RelativeLayout pugmarkView;

    @BindView(R.id.gallery_icon)
    ImageView galleryIcon;

    @BindView(R.id.record_action_layout)
    FrameLayout recordActionView;

    @BindView(R.id.pug_text)
    TextView pugTextTv;

    @BindView(R.id.min_duration_alert)
    TextView minDurationAlert;

    @BindView(R.id.toggle_camera_img)
    ImageView toggleCameraBt;

    @BindView(R.id.gallery_icon_view)
    View galleryIconView;

    @BindView(R.id.cancel_icon)
    ImageView cancelIcon;

    @BindView(R.id.permissionText)
    TextView permissionTextTv;

    @BindView(R.id.permissionSettings)
    TextView permissionSettingsTv;

    @BindView(R.id.upload_tv)
    TextView uploadTv;

    private GalleryVideoAdapter galleryAdapter;

    @BindView(R.id.record_fg)
    View recordFg;

    @BindView(R.id.record_bg)
    View recordBg;

    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;

    @BindView(R.id.settings_view)
    View settingsView;

    @BindView(R.id.opacity_layer)
    View opacityLayer;

    /**
     * Built in onCreate with the countdown text, a count of 3, the opacity layer and the record
     * timer; started on press and hidden on release.
     */
    private CountdownAnimator countdownHelper;

    private String[] tags;

    private CameraListener recordingListener;
    /**
     * True between startCapturingVideo and the stop in stopRecording or onVideoTaken; switchCamera
     * refuses to change facing while it is set.
     */
    private boolean isRecording;

    /**
     * Target of each capture; onResume assigns a new file in the cache directory named from the
     * current time in milliseconds, so each resume writes to a fresh path.
     */
    private File outputFile;

    /**
     * Set by the timer once elapsed seconds exceed the minimum duration and cleared when a new
     * recording starts; a take is posted only when it is true.
     */
    private boolean isMinDurationReached;

    /**
     * Counts down the maximum duration in one-second ticks, driving the progress ring and the
     * minimum-duration flag.
     */
    private CountDownTimer recordTimer;

    /**
     * Set in onPause and cleared in onResume; a take reported while it is set is discarded.
     */
    private boolean isPaused;

    /**
     * Hides the too-short alert; kept as a field so the same instance can be removed before it is
     * posted again.
     */
    private Runnable hideAlertRunnable;

    /**
     * Read from IS_REPLY_VIDEO_EXTRA; with parentCardId and authorName it picks the too-short text
     * and which extras go to CreatePostActivity.
     */
    private boolean isReply;
    private String parentCardId;
    private String authorName;

    @OnClick
    public void crossButtonClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open gallery sheet first and leaves the screen only when the sheet is not
        // visible.
        if (galleryFrame.getVisibility() == View.VISIBLE) {
            hideGallery();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    public void onCancelButtonClicked() {
        hideGallery();
    }

    @OnClick
    public void onCancelIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_record);
        ButterKnife.bind(this);

        // The system display metrics give the full screen size in pixels, not the size of this
        // window.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        // The black bar fills the screen below the camera preview area
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blackBar.getLayoutParams();
        params.width = width;
        // Height left below a preview whose height is the width times the remote height-to-width
        // ratio; e.g. width 1080, height 1920 and ratio 1.5 give a 1620 px preview and a 300 px
        // bar.
        params.height = height - (int) (width * RemoteConfigManager.getInstance().getRecordingHwRatio());
        params.gravity = Gravity.BOTTOM;
        blackBar.setLayoutParams(params);

        FrameLayout.LayoutParams pugLp= (FrameLayout.LayoutParams)pugmarkView.getLayoutParams();
        // Insets the hint 70 dp on each side and lifts it 45 dp above the middle of the black bar;
        // with a 300 px bar the bottom margin is 150 px plus 45 dp.
        pugLp.setMargins(AppUtils.dipToPx(70), 0, AppUtils.dipToPx(70), params.height/2 + AppUtils.dipToPx(40) + AppUtils.dipToPx(5));
        pugmarkView.setLayoutParams(pugLp);

        // Missing string extras come back null and are passed on unchanged; isReply defaults to
        // false.
        tags = getIntent().getStringArrayExtra(TAGS_LIST_EXTRA);

        isReply = getIntent().getBooleanExtra(IS_REPLY_VIDEO_EXTRA, false);

        parentCardId = getIntent().getStringExtra(PARENT_CARD_ID_EXTRA);
        authorName = getIntent().getStringExtra(AUTHOR_NAME_EXTRA);

        pugTextTv.setText(AppUtils.getStringOrNull(this, R.string.record_pugmark));

        UserDataHelper.refreshAuthToken((UserProfile) null, (StatusListener) null);

        minDurationAlert.setText(AppUtils.getStringOrNull(this, isReply ? R.string.reply_too_short : R.string.opinion_too_short));
        permissionTextTv.setText(AppUtils.getStringOrNull(this, R.string.record_permissions_text));
        permissionSettingsTv.setText(AppUtils.getStringOrNull(this, R.string.record_permissions_settings_text));
        galleryViewCloseButton.setText(AppUtils.getStringOrNull(this, R.string.cancel));
        uploadTv.setText(AppUtils.getStringOrNull(this, R.string.upload));

        showPugmark();

        // Called by the camera when a capture ends. It first clears isRecording and cancels the
        // timer so no further ticks move the progress ring. A take is posted only if the screen
        // was not paused and the minimum duration was reached: CreatePostActivity opens with the
        // cached file flagged for deletion and not from the gallery, and the button resets 300 ms
        // later. Any other take resets the button at once and hands the file to DeleteFileTask.
        recordingListener = new CameraListener() {
            @Override
            public void onVideoTaken(File file) {
                super.onVideoTaken(file);
                isRecording = false;
                recordTimer.cancel();
                recordTimer.onFinish();

                if (!isPaused && isMinDurationReached) {
                    Intent i;
                    // A reply additionally carries the author name and IS_REPLY_VIDEO_EXTRA set to
                    // true; both branches send the path, tags, parent card id and the current
                    // facing name.
                    if (!isReply) {
                        i = new Intent(UserRecordActivity.this, CreatePostActivity.class);
                        i.putExtra("video_path", outputFile.getPath());
                        i.putExtra("DELETE_FILE", true);
                        i.putExtra("IS_GALLERY_VIDEO", false);

                        i.putExtra(TAGS_LIST_EXTRA, tags);
                        i.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
                        i.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
                    } else {
                        i = new Intent(UserRecordActivity.this, CreatePostActivity.class);
                        i.putExtra("video_path", outputFile.getPath());
                        i.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
                        i.putExtra("DELETE_FILE", true);
                        i.putExtra("IS_GALLERY_VIDEO", false);

                        i.putExtra(AUTHOR_NAME_EXTRA, authorName);

                        i.putExtra(TAGS_LIST_EXTRA, tags);
                        i.putExtra(IS_REPLY_VIDEO_EXTRA, true);
                        i.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
                    }

                    // Each launch gets a fresh upload id from AppUtils.
                    i.putExtra("UPLOAD_ID", AppUtils.generateUploadId());
                    startActivity(i);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetRecordButton();
                        }
                    }, 300);
                } else {
                    resetRecordButton();
                    new DeleteFileTask(file.getAbsolutePath()).start();
                }
            }
        };

        // Shared by every hideGallery run; it sets the sheet and shadow to GONE when the
        // slide-down ends or is cancelled, so a hidden sheet takes no touches and onBackPressed
        // sees it as closed.
        galleryHideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                galleryShadow.setVisibility(View.GONE);
                galleryFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                galleryShadow.setVisibility(View.GONE);
                galleryFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // Without permissions the camera stays unconfigured until onRequestPermissionsResult or a
        // later onResume reaches showCameraUi.
        if (PermissionChecker.hasPermissions(getRequiredPermissions())) {
            showCameraUi();
        } else {
            requestPermissions();
        }

        // Example with a 30 s maximum and 5 s minimum: at 24,500 ms left a tick computes 24 s
        // remaining and 6 s elapsed, and since 6 > 5 the take becomes long enough; at exactly 5 s
        // elapsed it does not yet, because the test is strict.
        recordTimer = new CountDownTimer(MainApplication.getPrefs().getMaxVideoDuration() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long recordTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                long secs = MainApplication.getPrefs().getMaxVideoDuration() - recordTime;

                if (secs > MainApplication.getPrefs().getMinVideoDuration()) {
                    isMinDurationReached = true;
                }

                String timeDisplay = String.format("%02d", recordTime);

                if (progressBar.getVisibility() == View.VISIBLE) {
                    // Elapsed seconds are the progress value; a tick with 0 elapsed fills the ring
                    // to the maximum instead.
                    progressBar.setProgressWithAnimation(secs > 0 ? secs : MainApplication.getPrefs().getMaxVideoDuration());
                }
            }

            @Override
            public void onFinish() {
            }
        };

        countdownHelper = new CountdownAnimator(countDownTv, 3, opacityLayer, recordTimer);

        hideAlertRunnable = new Runnable() {
            @Override
            public void run() {
                if (minDurationAlert != null) {
                    minDurationAlert.setVisibility(View.GONE);
                }
            }
        };

        // Both listeners sit on the same view; the touch listener forwards each event to
        // onTouchEvent so the long-click listener can still fire.
        recordActionView.setOnLongClickListener(longClickListener);
        recordActionView.setOnTouchListener(touchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter exists only once the gallery was loaded, which needs read-storage
        // permission.
        if (cameraView != null) {
            cameraView.destroy();
        }
        if (galleryAdapter != null) {
            galleryAdapter.close();
        }
    }

    @OnClick
    public void onFlashClicked() {
        // Flash toggles only on the back camera; on the front one the tap does nothing.
        if (cameraView == null || cameraView.getFacing() != Facing.BACK) return;

        // Cycles between OFF and TORCH, the continuous light used while filming, and the icon
        // follows the mode read back from the view.
        cameraView.setFlash(cameraView.getFlash() == Flash.OFF ? Flash.TORCH : Flash.OFF);
        flashIcon.setImageResource(cameraView.getFlash() == Flash.OFF ? R.drawable.flash_off_icon : R.drawable.flash_on_icon);
    }
    
    @OnClick
    public void onGalleryClicked() {
        showGallery();
    }

    @OnClick
    public void onGalleryShadowClicked() {
    }

    private void hidePugmark() {
        pugmarkView.setVisibility(View.GONE);
    }

    private void showMinDurationAlert() {
        // Removing any pending hide first makes each alert stay a full 2 s; e.g. a second alert
        // 1.5 s after the first would otherwise vanish after 0.5 s.
        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);

        minDurationAlert.setVisibility(View.VISIBLE);
        minDurationAlert.getHandler().postDelayed(hideAlertRunnable, 2000);
    }

    @Override
    public void onPause() {
        ScreenFocusTracker.getInstance().clearFocus();

        super.onPause();

        // Stops the camera preview; onResume starts it again when permissions are held.
        if (cameraView != null) {
            cameraView.stop();
        }

        // The ring is emptied and hidden so a resumed screen does not show a stale recording.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        progressBar.invalidate();

        // Any take reported after this point is discarded by onVideoTaken.
        isPaused = true;
    }

    @OnClick
    public void onPermissionSettingsClicked() {
        IntentUtils.openAppSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean neverAskAgain = false;
        boolean shouldAskAgain = false;

        // Each result is logged by permission name; location results are not logged. A denial
        // whose rationale the system will no longer show counts as permanent, any other denial as
        // worth asking again. Permanent denial wins and shows the settings prompt; otherwise a
        // denial asks again. With no denial, an empty result or another request code, the camera
        // UI is shown.
        if (requestCode == REQUEST_RECORD_PERMISSIONS && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                switch (permissions[i]) {
                    case PERMISSION_CAMERA:
                        AnalyticsHelper.logCameraPermissionResult(String.valueOf(grantResults[i]));
                        break;
                    case PERMISSION_READ_STORAGE:
                        AnalyticsHelper.logReadStoragePermissionResult(String.valueOf(grantResults[i]));
                        break;
                    case PERMISSION_WRITE_STORAGE:
                        AnalyticsHelper.logWriteStoragePermissionResult(String.valueOf(grantResults[i]));
                        break;
                    case PERMISSION_RECORD:
                        AnalyticsHelper.logRecordAudioPermissionResult(String.valueOf(grantResults[i]));
                        break;
                }

                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAskAgain = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    shouldAskAgain = true;
                }
            }
        }

        if (neverAskAgain) {
            showSettingsView();
        } else if (shouldAskAgain) {
            requestPermissions();
        } else {
            showCameraUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permissions may have been granted in system settings while away, so they are checked on
        // every resume; the camera starts only if the device reports one and the view is bound.
        if (PermissionChecker.hasPermissions(getRequiredPermissions())) {
            showCameraUi();

            if (AppUtils.isCameraAvailable() && cameraView != null) {
                cameraView.start();
            }
        }

        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.RECORD_SCREEN);

        isPaused = false;

        // A new output path per resume, of the form millis followed by "_test.mp4", in the cache
        // directory.
        outputFile = new File(AppUtils.getCacheDirectory().getAbsolutePath(),
                System.currentTimeMillis() + "_test.mp4");
    }

    @OnClick
    public void onSwitchCameraBtClicked() {
        switchCamera();
    }

    /**
     * Columns read from MediaStore for both the gallery grid and the gallery icon: id, file path,
     * duration, height and width.
     */
    String[] mediaProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH
    };

    /**
     * Opens CreatePostActivity for a video picked from the gallery, flagged as a gallery video
     * with deletion off, unlike a fresh take from the cache. A reply also carries
     * IS_REPLY_VIDEO_EXTRA and the author name. The duration and ratio from the adapter are not
     * forwarded.
     */
    private void openCreatePostWithVideo(String videoPath, int duration, float ratio) {
        if (!isReply) {
            Intent i = new Intent(this, CreatePostActivity.class);
            i.putExtra("video_path", videoPath);
            i.putExtra("DELETE_FILE", false);
            i.putExtra("IS_GALLERY_VIDEO", true);
            i.putExtra("UPLOAD_ID", AppUtils.generateUploadId());

            i.putExtra(TAGS_LIST_EXTRA, tags);
            i.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
            i.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);

            startActivity(i);
        } else {
            Intent i = new Intent(this, CreatePostActivity.class);
            i.putExtra("video_path", videoPath);
            i.putExtra("DELETE_FILE", false);
            i.putExtra("IS_GALLERY_VIDEO", true);

            i.putExtra(IS_REPLY_VIDEO_EXTRA, true);
            i.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
            i.putExtra(AUTHOR_NAME_EXTRA, authorName);

            i.putExtra(TAGS_LIST_EXTRA, tags);
            i.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
            i.putExtra("UPLOAD_ID", AppUtils.generateUploadId());
            startActivity(i);
        }

        // The record button is reset right after the next screen is started.
        resetRecordButton();
    }

    private void loadGalleryVideos() {
        // Without read-storage permission the grid is left without an adapter.
        if (PermissionChecker.hasPermissions(PERMISSION_READ_STORAGE)) {
            galleryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            // Only show videos added within the configured number of days
            String selection = null;
            if (MainApplication.getPrefs().getGalleryVideoDaysLimit() > 0) {
                // DATE_ADDED is stored in seconds, so the cutoff is computed in milliseconds and
                // divided by 1000. The long cast keeps the product from overflowing int: 30 days
                // is 2,592,000,000 ms, above the int maximum of 2,147,483,647. A limit of 0 or
                // less applies no filter.
                selection = MediaStore.Video.Media.DATE_ADDED + ">" + ((System.currentTimeMillis() - ((long) MainApplication.getPrefs().getGalleryVideoDaysLimit() * 24 * 3600 * 1000)) / 1000);
            }

            // The cursor is not closed here; the adapter keeps it open for the grid until it is
            // replaced or the screen is destroyed. Rows are ordered newest first.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaProjection, selection, null, MediaStore.Video.Media._ID + " DESC");
            // An earlier adapter is closed before being replaced, as happens when showCameraUi
            // runs again on resume.
            if (galleryAdapter != null) {
                galleryAdapter.close();
            }
            galleryAdapter = new GalleryVideoAdapter(cursor);
            // The adapter reports a picked video through updateProgress, which opens the post
            // screen; showMessage is ignored.
            galleryAdapter.setListener(new MessageListener() {
                @Override
                public void showMessage(int cardId, String message) {

                }

                @Override
                public void updateProgress(int cardId, String videoPath, int duration, float ratio) {
                    openCreatePostWithVideo(videoPath, duration, ratio);
                }
            });
            galleryRecyclerView.setAdapter(galleryAdapter);
        }
    }

    /**
     * Returns the button to its idle look: 80 dp outer and 56 dp inner, the start values of the
     * record animation, with the tools shown and opaque again. The gallery icon goes through
     * updateGalleryIcon so it reappears only when permission and preference allow. The progress
     * ring's visibility is left to the callers.
     */
    private void resetRecordButton() {
        progressBar.setProgress(0);

        recordActionView.getLayoutParams().height = AppUtils.dipToPx(80);
        recordActionView.getLayoutParams().width = AppUtils.dipToPx(80);
        recordActionView.requestLayout();

        recordFg.getLayoutParams().height = AppUtils.dipToPx(56);
        recordFg.getLayoutParams().width = AppUtils.dipToPx(56);
        recordFg.requestLayout();

        toggleCameraBt.setAlpha(1f);
        flashIcon.setAlpha(1f);
        toggleCameraBt.setVisibility(View.VISIBLE);

        updateGalleryIcon();

        cancelIcon.setAlpha(1f);
        cancelIcon.setVisibility(View.VISIBLE);

        flashIcon.setVisibility(View.VISIBLE);

        recordFg.setBackgroundResource(R.drawable.record_fg);
    }

    /**
     * Runs on every showCameraUi, so the listener is removed before being added to keep a single
     * registration when both onCreate and onResume reach it. Sets a video session with audio,
     * pinch zoom, cropped output at most 720p, the back camera and camera sounds off; the capture
     * limit matches the timer's maximum, in milliseconds.
     */
    private void configureCamera() {
        cameraView.setFacing(Facing.BACK);
        cameraView.setPlaySounds(false);
        cameraView.setCropOutput(true);
        cameraView.setVideoQuality(VideoQuality.MAX_720P);
        cameraView.setPictureSize(SizeSelectors.smallest());
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.setSessionType(SessionType.VIDEO);
        cameraView.setAudio(Audio.ON);
        cameraView.removeCameraListener(recordingListener);
        cameraView.addCameraListener(recordingListener);
        cameraView.setVideoMaxDuration((int) (MainApplication.getPrefs().getMaxVideoDuration() * 1000L));
    }

    private void startVideoRecording() {
        // If the finger already lifted, stop instead of starting a capture.
        if (!isLongPressing) {
            stopRecording();
            return;
        }

        progressBar.setProgress(0);
        // isRecording is set before capture starts, so a stop or camera switch in between sees the
        // recording state.
        isRecording = true;
        cameraView.startCapturingVideo(outputFile);
    }

    /**
     * Builds the same list as getRequiredPermissions: camera and audio always, read storage when
     * gallery upload is enabled, fine location when that preference is on. The answer arrives in
     * onRequestPermissionsResult under REQUEST_RECORD_PERMISSIONS.
     */
    private void requestPermissions() {
        List<String> permissionsList = new ArrayList<>(Arrays.asList(
                PERMISSION_CAMERA,
                PERMISSION_RECORD
        ));

        if (MainApplication.getPrefs().isGalleryUploadEnabled()) {
            permissionsList.add(PERMISSION_READ_STORAGE);
        }

        if (MainApplication.getPrefs().isLocationPermissionEnabled()) {
            permissionsList.add(PERMISSION_FINE_LOCATION);
        }

        ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_RECORD_PERMISSIONS);
    }

    /**
     * Hides the permission prompt, then configures the camera and refreshes the gallery icon and
     * grid; it runs from onCreate, onResume and after permission results, so each step must
     * tolerate repeats.
     */
    private void showCameraUi() {
        settingsView.setVisibility(View.GONE);

        configureCamera();
        updateGalleryIcon();
        loadGalleryVideos();
    }

    private void updateGalleryIcon() {
        // Only the newest row is needed, so this cursor is closed here after reading, unlike the
        // grid's. The thumbnail loads asynchronously through Glide, and the icon changes only when
        // onResourceReady delivers the bitmap; with no videos the icon keeps its current image.
        if (PermissionChecker.hasPermissions(PERMISSION_READ_STORAGE) && MainApplication.getPrefs().isGalleryUploadEnabled()) {
            galleryIconView.setAlpha(1f);
            galleryIconView.setVisibility(View.VISIBLE);

            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaProjection, null, null, MediaStore.Video.Media._ID + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // Show the most recent video as the gallery icon
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                GlideRequests.with(this).asBitmap().load(path).placeholder(R.drawable.ic_image_white_24dp).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        galleryIcon.setImageBitmap(bitmap);
                    }
                });

            }

            if (cursor != null) {
                cursor.close();
            }
        } else {
            galleryIconView.setVisibility(View.GONE);
        }
    }

    private void showPugmark() {
        pugmarkView.setVisibility(View.VISIBLE);
    }

    private void showSettingsView() {
        settingsView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the back camera forces the flash off and matches the icon, since onFlashClicked
     * works only on the back camera. The icon rotates between 0 and 180 degrees on every tap, but
     * facing changes only when not recording; during a recording a toast is shown instead.
     */
    private void switchCamera() {
        if (cameraView.getFacing() == Facing.BACK) {
            cameraView.setFlash(Flash.OFF);
            flashIcon.setImageResource(R.drawable.flash_off_icon);
        }

        toggleCameraBt.animate().rotation(toggleCameraBt.getRotation() == 0 ? 180 : 0).start();
        if (isRecording) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.camera_switch_white_recording_error));
        } else {
            cameraView.toggleFacing();
        }
    }

    private Animator.AnimatorListener galleryHideListener;

    /**
     * The sheet starts transparent and slides up from its own height; before its first layout the
     * measured height is 0, so the screen height is used and it still enters from off-screen.
     * Translation and both fades run together.
     */
    public void showGallery() {
        galleryShadow.setAlpha(0f);
        galleryFrame.setAlpha(0f);

        galleryShadow.setVisibility(View.VISIBLE);
        galleryFrame.setVisibility(View.VISIBLE);

        ObjectAnimator windowUpAnimation = ObjectAnimator.ofFloat(galleryFrame, View.TRANSLATION_Y,
                galleryFrame.getMeasuredHeight() == 0 ? Resources.getSystem().getDisplayMetrics().heightPixels : galleryFrame.getMeasuredHeight(), 0);

        ObjectAnimator alphaGallery = ObjectAnimator.ofFloat(galleryFrame, View.ALPHA,
                galleryFrame.getAlpha(), 1f);

        ObjectAnimator alphaShadow = ObjectAnimator.ofFloat(galleryShadow, View.ALPHA,
                galleryShadow.getAlpha(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(windowUpAnimation, alphaGallery, alphaShadow);
        animatorSet.start();
    }

    public void hideGallery() {
        // Slides down by the measured height while fading the sheet and shadow from their current
        // alpha to 0; the shared listener hides both views afterwards.
        ObjectAnimator windowDownAnimation = ObjectAnimator.ofFloat(galleryFrame, View.TRANSLATION_Y,
                0, galleryFrame.getMeasuredHeight());

        ObjectAnimator alphaGallery = ObjectAnimator.ofFloat(galleryFrame, View.ALPHA,
                galleryFrame.getAlpha(), 0f);

        ObjectAnimator alphaShadow = ObjectAnimator.ofFloat(galleryShadow, View.ALPHA,
                galleryShadow.getAlpha(), 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(windowDownAnimation, alphaGallery, alphaShadow);
        animatorSet.addListener(galleryHideListener);
        animatorSet.start();
    }

    /**
     * Starts the capture first, then clears any pending alert hide and resets the minimum-duration
     * flag for the new take. Over 450 ms the outer button grows from 80 to 110 dp while the inner
     * dot shrinks from 56 to 31 dp. The tools fade as the shrink begins; when it ends they are
     * removed, the dot gets its small background and the ring appears with the maximum duration as
     * its max and 1000 ms steps to match the timer's one-second ticks.
     */
    public void startRecordingAnimation() {
        hidePugmark();
        minDurationAlert.setVisibility(View.GONE);

        startVideoRecording();

        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
        isMinDurationReached = false;

        ValueAnimator recordBtToolUpAnimator = ValueAnimator.ofInt(80, 110);
        recordBtToolUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordActionView.getLayoutParams().height = AppUtils.dipToPx((int) animation.getAnimatedValue());
                recordActionView.getLayoutParams().width = AppUtils.dipToPx((int) animation.getAnimatedValue());
                recordActionView.requestLayout();
            }
        });

        ValueAnimator recordFgShrinkAnimator = ValueAnimator.ofInt(56, 31);
        recordFgShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordFg.getLayoutParams().height = AppUtils.dipToPx((int) animation.getAnimatedValue());
                recordFg.getLayoutParams().width = AppUtils.dipToPx((int) animation.getAnimatedValue());
                recordFg.requestLayout();
            }
        });

        recordFgShrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                toggleCameraBt.animate().alpha(0).start();
                flashIcon.animate().alpha(0).start();
                galleryIconView.animate().alpha(0).start();
                cancelIcon.animate().alpha(0).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toggleCameraBt.setVisibility(View.GONE);
                galleryIconView.setVisibility(View.GONE);
                flashIcon.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                recordFg.setBackgroundResource(R.drawable.record_fg_small);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(MainApplication.getPrefs().getMaxVideoDuration());
                progressBar.setAnimationDuration(1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        recordAnimatorSet = new AnimatorSet();
        recordAnimatorSet.playTogether(recordBtToolUpAnimator, recordFgShrinkAnimator);
        recordAnimatorSet.setDuration(450);
        recordAnimatorSet.start();
    }

    /**
     * A take shorter than the minimum cancels the animation before resetting: a cancelled Animator
     * still calls onAnimationEnd, which hides the tools and shows the ring, and the reset and
     * hiding that follow undo that. An active recording is then stopped, and onVideoTaken handles
     * the finished file, discarding a short take.
     */
    public void stopRecording() {
        if (!isMinDurationReached) {
            recordAnimatorSet.cancel();
            resetRecordButton();
            progressBar.setVisibility(View.GONE);
            showMinDurationAlert();
        }

        if (isRecording) {
            isRecording = false;
            recordTimer.cancel();
            recordTimer.onFinish();

            if (cameraView.isCapturingVideo()) {
                cameraView.stopCapturingVideo();
            }
        }
    }

    /**
     * Must list the same permissions as requestPermissions, or the check and the request would
     * disagree; built fresh from the current preferences on each call.
     */
    private String[] getRequiredPermissions() {
        List<String> permissionsList = new ArrayList<>(Arrays.asList(
                PERMISSION_CAMERA,
                PERMISSION_RECORD
        ));

        if (MainApplication.getPrefs().isGalleryUploadEnabled()) {
            permissionsList.add(PERMISSION_READ_STORAGE);
        }

        if (MainApplication.getPrefs().isLocationPermissionEnabled()) {
            permissionsList.add(PERMISSION_FINE_LOCATION);
        }

        return permissionsList.toArray(new String[permissionsList.size()]);
    }

    /**
     * Intent extra keys shared with callers and passed on to CreatePostActivity.
     */
    public static String TAGS_LIST_EXTRA = "tags_list";
    public static String CARD_ID_EXTRA = "card_id";
    public static String IS_REPLY_VIDEO_EXTRA = "is_reply_video";
    public static String PARENT_CARD_ID_EXTRA = "parent_card_id";
    public static String CAMERA_FACING_EXTRA = "camera_facing";
    public static String AUTHOR_NAME_EXTRA = "author_name";

    /**
     * The same keys under the names the home screen and CreatePostActivity use. The record mode
     * is the camera facing, the source id the parent card and the reply-to user the author name.
     */
    public static String EXTRA_HASH_TAGS = TAGS_LIST_EXTRA;
    public static String EXTRA_IS_REPLY = IS_REPLY_VIDEO_EXTRA;
    public static String EXTRA_PARENT_ID = PARENT_CARD_ID_EXTRA;
    public static String EXTRA_SOURCE_ID = PARENT_CARD_ID_EXTRA;
    public static String EXTRA_AUTHOR_NAME = AUTHOR_NAME_EXTRA;
    public static String EXTRA_REPLY_TO_USER = AUTHOR_NAME_EXTRA;
    public static String EXTRA_CAMERA_FACING = CAMERA_FACING_EXTRA;
    public static String EXTRA_RECORD_MODE = CAMERA_FACING_EXTRA;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_PERMISSIONS = 786;
    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    private static final String PERMISSION_RECORD = "android.permission.RECORD_AUDIO";
    private static final String PERMISSION_READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Never requested here; only logged if it appears in a permission result.
     */
    private static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    static {
        // Runs once when the class loads, before any instance inflates its layout, letting
        // AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }
}
