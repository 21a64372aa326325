/*
 * Lets the user record a voice track over a chosen video and merge the two into a new file. The
 * source path and options arrive as intent extras, and the video plays in a VideoPlayer backed by
 * one lazily built SimpleExoPlayer. A long press on the record button captures microphone audio to
 * a fixed cache file, while a one-second CountDownTimer drives the progress ring and the
 * minimum-duration check. Releasing the button ends the take, and a take past the minimum runs
 * VideoProcessingTask, which calls FFMpegHelper.loopAndMerge off the main thread and then shows
 * the merged result for playback. Save returns the merged path as the activity result, while back
 * and discard go through a slide-up confirmation sheet once a merge exists or is running.
 */
package com.daltavex.hindapp.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.GlideRequests2;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;
import com.daltavex.hindapp.ui.VideoPlayer;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.daltavex.video_shorts.helpers.FFMpegHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own CardScreenListener and PlayerControls, so the VideoPlayer can call back here for
 * visibility checks, progress and play/pause icon changes; most of those callbacks are left empty.
 */
public class EditVideoActivity extends AppCompatActivity implements CardScreenListener, PlayerControls {
    /**
     * Views of the discard confirmation sheet; setDiscardTexts fills their texts each time the
     * sheet opens.
     */
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.discard)
    TextView discardButton;
    @BindView(R.id.discard_warning)
    TextView discardWarning;

    /**
     * Shown only after a failed merge; clicking it reruns VideoProcessingTask on the same
     * recording.
     */
    @BindView(R.id.retry_button)
    TextView retryButton;

    @BindView(R.id.pug_text)
    TextView pugText;
    /**
     * Inner dot of the record button, shrunk from 56dp to 31dp while recording and restored by
     * resetRecordButton.
     */
    @BindView(R.id.record_fg)
    View recordFg;

    /**
     * Ring whose max is the maximum record duration in seconds and whose progress is set once per
     * timer tick.
     */
    @BindView(R.id.record_progressbar)
    CircleProgressBar progressBar;
    @BindView(R.id.record_bg)
    View recordBg;
    @BindView(R.id.save_button)
    TextView saveButton;
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    @BindView(R.id.processing_loader)
    ProgressBar processingLoader;
    /**
     * An alpha of exactly 1.0 on this view is how the back and tap handlers tell that the discard
     * sheet is open.
     */
    @BindView(R.id.shadow_view)
    View shadowView;
    @BindView(R.id.play_pause_bt)
    ImageView playPauseBt;

    /**
     * Sized in initRecording to cover the screen height left over below a width-based recording
     * area.
     */
    @BindView(R.id.black_bar)
    View blackBar;


    /**
     * Hint shown until the first take begins, when hidePugmark removes it.
     */
    @BindView(R.id.pugmark_view)
    RelativeLayout pugmarkView;
    @BindView(R.id.min_duration_alert)
    TextView minDurationAlert;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    /**
     * From the DELETE_FILE extra; when set, leaving through back or discard deletes the merged
     * file at editedPath, not the file at videoPath.
     */
    private boolean deleteSourceOnFinish;
    private boolean savedForeground, savedSessionActive;

    @BindView(R.id.record_action_view)
    FrameLayout recordActionView;
    /**
     * Camera-facing extra, passed unchanged to videoPlayer.setScaleInfo together with the
     * rotation.
     */
    private String callerPath;
    /**
     * Set by a timer tick once the elapsed seconds pass the minimum and cleared at the start of
     * each take; finishRecording uses it to choose between merging and rejecting the take.
     */
    private boolean minDurationReached;
    private Animator.AnimatorListener hideBottomViewListener;

    /**
     * Posted on the alert's own handler to hide the too-short message two seconds after it
     * appears.
     */
    private Runnable hideMinDurationRunnable;
    /**
     * Looper thread that post() runs tasks on; created in initRecording and quit in onDestroy.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Set in onPause and cleared in onResume so isItemVisible reports nothing visible while the
     * activity is in the background.
     */
    private boolean isActivityPaused;
    /**
     * Starts at 1, grows by one on each onPauseRequested before a merge exists, returns to 1 after
     * a too-short take, and is passed to loopAndMerge as numSegments.
     */
    private int segmentCount;
    GlideRequests2 imageLoader;
    /**
     * Built in initRecording; receives the frame Glide decodes from the loaded video and hands it
     * to the player as its thumbnail.
     */
    private SimpleTarget<Bitmap> frameTarget;
    /**
     * Height over width of the displayed picture; it keeps its previous value when the metadata
     * can't be read.
     */
    private float videoAspectRatio;
    /**
     * Attached by hidePlayPauseButton so the button leaves the layout once its fade-out ends or is
     * cut short.
     */
    Animator.AnimatorListener hideControlsListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private String videoPath;
    private SimpleExoPlayer exoPlayer;
    /**
     * Set at the start of each background merge, before it is known to succeed; Save returns it
     * and deleteTempFile removes it.
     */
    private String editedPath;

    /**
     * Points the player at a file and reconfigures it: togglePlayState calls prepareForPlay,
     * resetDrawable becomes the app foreground flag, repeat sets looping and resetBuffer goes to
     * resetForReuse. onCreate and onPauseRequested load the source without looping, while
     * showEditedVideo loads the merge looping and prepared.
     */
    private void loadVideo(String videoPath, boolean togglePlayState, boolean resetDrawable, boolean repeat, boolean resetBuffer) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Stays 0 when the metadata can't be read, so setScaleInfo then gets an unrotated value.
        int rotationDegrees = 0;
        try {
            mmr.setDataSource(videoPath);
            // extractMetadata returns null for a missing key, and parseInt then throws into the
            // catch below, skipping the remaining reads.
            rotationDegrees = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            // For stored frames of 1920x1080 this gives 1080 / 1920 = 0.5625; with a rotation of
            // 90 it becomes 1 / 0.5625, about 1.78.
            videoAspectRatio = ((height * 1.0f) / width);
            // rotated videos report swapped dimensions
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                videoAspectRatio = 1.0f / videoAspectRatio;
            }
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed on both the
                // success and the failure path.
                mmr.release();
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        Uri videoUri = Uri.fromFile(new File(videoPath));

        // Glide decodes a frame from the video file into frameTarget, which passes it to the
        // player as the thumbnail.
        GlideRequests.withApplication(MainApplication.getInstance().getApplicationContext()).asBitmap().load(videoPath).into(frameTarget);
        // setVisibilityChecker(this) makes the player use isItemVisible, and
        // setProgressListener(this) routes its play/pause callbacks to this activity.
        videoPlayer.setType(VideoPlayer.ContentType.VIDEO).setMirrored(true).setCircleThumb(true)
                .setRepeat(repeat).setStartOffset(videoPath.hashCode()).setVisibilityChecker(this).setAspectRatio(videoAspectRatio)
                .setControls(true);
        videoPlayer.setProgressListener(this);
        videoPlayer.setVideoUri(videoUri);
        videoPlayer.enableDirectPlay();
        videoPlayer.showThumbInstantly();
        videoPlayer.setIsFromGallery(isFromGallery);
        videoPlayer.onStop();
        // The provider hands out one SimpleExoPlayer per activity, built on the first request and
        // reused on later loads; onDestroy stops and releases it.
        videoPlayer.setPlayerProvider(new PlayerEventListener() {
            @Override
            public SimpleExoPlayer providePlayer(TrackSelector trackSelector, com.google.android.exoplayer2.LoadControl loadControl) {
                if (exoPlayer == null) {
                    exoPlayer = new SimpleExoPlayer.Builder(EditVideoActivity.this).build();
                }
                return exoPlayer;
            }

            @Override
            public void setPlayWhenReady(boolean playWhenReady) {

            }

            @Override
            public void setLooping(boolean b) {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(long progressValue, int percentageValue) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onRelease() {

            }
        });

        // The app-wide flags, saved once in onCreate, are overridden here. onDestroy writes the
        // saved values back.
        MainApplication.setSessionActive(false);
        MainApplication.setForeground(resetDrawable);

        videoPlayer.setScaleInfo(rotationDegrees, callerPath);
        // Only the merged result is prepared here; the source is loaded without preparing and
        // starts when a take resumes the player.
        if (togglePlayState) {
            videoPlayer.prepareForPlay();
        }

        videoPlayer.resetForReuse(resetBuffer);
    }

    /**
     * From IS_GALLERY_VIDEO; the player is told about it, and the merge copies such sources into
     * the cache before processing.
     */
    private boolean isFromGallery;
    /**
     * Set on the background thread when a merge starts and cleared in onPostExecute; while it is
     * true, back opens the discard sheet instead of closing the activity.
     */
    private boolean isProcessing;

    /**
     * Created once in initRecording and reused for each take; stopRecording resets it, so
     * configureRecorder must run again before each prepare.
     */
    private MediaRecorder myRecorder = null;


    /**
     * Fixed cache file named test.3gp; each take overwrites it, and because the field is static it
     * is shared by every instance of this activity.
     */
    private static String recordOutputPath;


    /**
     * Set by the long-click listener and cleared on release or in resetRecordButton; it decides
     * whether a finger lift ends a take.
     */
    private boolean isLongPressing;
    private boolean hasRecording;
    private boolean isRecording;
    /**
     * Elapsed-realtime stamps of a take's start and stop, used only as getVideoDuration's
     * fallback.
     */
    private long recordStartTime, recordStopTime;
    /**
     * Grow-and-shrink animation of the record button, built in beginRecording and cancelled when a
     * take is too short.
     */
    private AnimatorSet recordAnimator;
    private boolean hasAudioPermission = false;
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};



    /**
     * Returns whole seconds, adding one after the integer division, so 12500 ms gives 12 + 1 = 13.
     * If the file can't be read, it uses stop minus start instead, for example 4200 ms gives 4 + 1
     * = 5. A result of zero or below, or above the preferences' max record duration, becomes that
     * max.
     */
    private int getVideoDuration(String path) {
        int duration;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);
            duration = (int) (Long.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000 + 1);
        } catch (Exception e) {
            duration = (int) ((recordStopTime - recordStartTime) / 1000.0) + 1;
        } finally {
            try {
                metaRetriever.release();
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        if (duration <= 0 || duration > MainApplication.getPrefs().getMaxRecordDuration()) {
            duration = MainApplication.getPrefs().getMaxRecordDuration();
        }
        return duration;
    }

    /**
     * Reads the has-audio metadata; any value other than yes, or a failure to read the file,
     * counts as no audio track.
     */
    private boolean hasAudioTrack(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean hasAudioTrack = false;
        try {
            retriever.setDataSource(videoPath);
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if ("yes".equalsIgnoreCase(hasAudio)) {
                hasAudioTrack = true;
            }
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        return hasAudioTrack;
    }

    /**
     * The recording's length is measured from recordOutputPath, which the caller also passes as
     * recordedPath. The original track's volume comes from remote config and drops to 0 when the
     * source has no audio. The return value is FFMpegHelper's result code, and the caller treats 0
     * as success.
     */
    private int processVideo(String youtubeVideoPath, String recordedPath, String destinationPath, int numSegments) {
        int recordedVideoDuration = getVideoDuration(recordOutputPath);

        return FFMpegHelper.loopAndMerge(youtubeVideoPath, recordedPath, destinationPath, numSegments, hasAudioTrack(youtubeVideoPath) ? RemoteConfigManager.getInstance().getOriginalVideoVolume() : 0.0f, RemoteConfigManager.getInstance().getRecordedAudioVolume(), recordedVideoDuration);
    }


    @Override
    public void setTitle(String title) {

    }

    /**
     * Before any merge exists, each pause request from the player counts one more segment and
     * reloads the source without looping and with resetBuffer set; after a merge it does nothing.
     */
    @Override
    public void onPauseRequested() {
        if (!hasRecording) {
            segmentCount++;
            loadVideo(videoPath, false, true, false, true);
        }
    }

    /**
     * Forwards to updatePlayPauseIcon without animation, so the button fades in and, when
     * controlsVisible is true, hides itself again after a second.
     */
    @Override
    public void setControlsVisible(boolean controlsVisible) {
        updatePlayPauseIcon(controlsVisible, false);
    }

    @Override
    public boolean isCardVisible(int cardPosition) {
        return false;
    }

    /**
     * Answers the player's visibility checks: true only while the activity is resumed and a take
     * is recording or a merge is showing.
     */
    @Override
    public boolean isItemVisible(long itemId) {
        return !isActivityPaused && (isRecording || hasRecording);
    }

    @Override
    public TrackingMediaPlayer getPlayerHolder() {
        return null;
    }

    @Override
    public void onSectionLoaded(boolean success, CardData videoCardData, int sectionType, boolean showLoader) {
    }

    @Override
    public void seekTo(long coverLoadTime) {
    }

    /**
     * Runs work on the background handler thread; before initRecording sets the handler, the
     * runnable is dropped.
     */
    @Override
    public void post(Runnable runnable) {
        if (null != handler) {
            handler.post(runnable);
        }
    }

    @Override
    public void onCardAction(GenericCard card, int action, String text) {

    }

    @Override
    public void onCardUpdated(int position, boolean visible, GenericCard card) {

    }

    @Override
    public void setFullscreen(boolean fullScreen) {

    }

    @Override
    public void onPlayerReady(TrackingMediaPlayer playerHolder, boolean resetProgress) {

    }

    /**
     * Cancels any pending auto-hide first, so an earlier one-second timer can't hide the new
     * state. show picks the pause icon and otherwise the play icon; with showAnimation true only
     * the icon changes.
     */
    public void updatePlayPauseIcon(boolean show, boolean showAnimation) {
        playPauseBt.removeCallbacks(hideControlsRunnable);
        playPauseBt.setImageResource(show ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon);

        if (!showAnimation) {
            showPlayPauseButton(show);
        }
    }

    /**
     * When autoHide is true, hideControlsRunnable is scheduled to fade the button out after 1000
     * ms.
     */
    private void showPlayPauseButton(boolean autoHide) {
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);

        if (autoHide) {
            playPauseBt.postDelayed(hideControlsRunnable, 1000);
        }

        // setListener(null) drops the hideControlsListener that hidePlayPauseButton left on the
        // view's shared ViewPropertyAnimator; without it, this fade-in's end would set the button
        // GONE.
        playPauseBt.animate().alpha(1f).setDuration(200).setInterpolator(fadeInterpolator).setListener(null).start();
    }


    private TimeInterpolator fadeInterpolator = new AccelerateInterpolator();
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayPauseButton();
        }
    };

    /**
     * Fades the button to transparent over 200 ms, and hideControlsListener then sets it GONE.
     */
    private void hidePlayPauseButton() {
        playPauseBt.animate().alpha(0f).setDuration(200).setInterpolator(fadeInterpolator).setListener(hideControlsListener).start();
    }

    /**
     * Only refreshes the fields read from the extras; the video already loaded stays until
     * something calls loadVideo again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }


    /**
     * Resets the take state and builds the pieces every take shares: recorder, timer, background
     * handler thread, button listeners, the layout of the black bar and hint, and the thumbnail
     * target. It must run after ButterKnife.bind because it sizes bound views, and before
     * loadVideo, which needs frameTarget.
     */
    private void initRecording() {

        File recordingFile = new File(AppUtils.getCacheDirectory(), "test.3gp");
        recordOutputPath = recordingFile.getPath();
        imageLoader = GlideRequests.withApplication(MainApplication.getInstance().getApplicationContext());
        segmentCount = 1;
        hasRecording = false;
        isProcessing = false;
        isRecording = false;
        pugText.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.record_voice_pugmark));


        EditVideoActivity.this.handlerThread = new HandlerThread("MY_HANDLER_THREAD_5", 130);
        EditVideoActivity.this.handlerThread.start();
        Looper looper = EditVideoActivity.this.handlerThread.getLooper();
        EditVideoActivity.this.handler = new Handler(looper);

        // One recorder serves all takes; configureRecorder sets it up again before each start.
        myRecorder = new MediaRecorder();

        // Counts down the max record duration in one-second ticks; with a max of 30, a tick at
        // 25400 ms left gives 25 seconds left and 30 - 25 = 5 seconds elapsed.
        recordTimer = new CountDownTimer(1000 * MainApplication.getPrefs().getMaxRecordDuration(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long timeLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                // Holds the seconds elapsed since the take began, as max minus seconds left.
                long timeRemaining = MainApplication.getPrefs().getMaxRecordDuration() - timeLeft;


                // With a minimum of 3, the tick showing 4 elapsed seconds is the first to set the
                // flag; being equal to the minimum is not enough.
                if (timeRemaining > MainApplication.getPrefs().getMinRecordDuration()) {

                    minDurationReached = true;
                }

                String timeLeftText = String.format("%02d", timeLeft);
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setProgressWithAnimation(timeRemaining > 0 ? timeRemaining : MainApplication.getPrefs().getMaxRecordDuration());
            }

            @Override
            public void onFinish() {

            }
        };
        hideMinDurationRunnable = new Runnable() {
            @Override
            public void run() {
                if (minDurationAlert != null) {
                    minDurationAlert.setVisibility(View.GONE);
                }
            }
        };

        // A long press starts a take, and the touch listener ends it when the finger lifts.
        recordActionView.setOnLongClickListener(recordLongClickListener);

        recordActionView.setOnTouchListener(recordTouchListener);
        // Read from the system resources, so these are the full display dimensions in pixels.
        int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blackBar.getLayoutParams();
        params.width = screenWidth;
        // The black bar fills what the recording area leaves: with a width of 1080 px, a ratio of
        // 1.5 and a height of 2340 px, the bar is 2340 - 1620 = 720 px tall.
        params.height = screenHeight - (int) ((screenWidth * RemoteConfigManager.getInstance().getRecordingHwRatio()));
        blackBar.setLayoutParams(params);
        FrameLayout.LayoutParams pugParams = (FrameLayout.LayoutParams) pugmarkView.getLayoutParams();

        // The bottom margin places the hint half the bar's height plus 33dp above the bottom edge,
        // for example 360 px + 5dp + 28dp for a 720 px bar.
        pugParams.setMargins(AppUtils.dpToPx(70), 0, AppUtils.dpToPx(70), AppUtils.dpToPx(5) + (params.height / 2) + AppUtils.dpToPx(28));

        pugmarkView.setLayoutParams(pugParams);

        frameTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> f) {
                videoPlayer.setThumbBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };
    }

    /**
     * Restores the idle sizes of 80dp and 56dp that beginRecording animates from, empties the ring
     * and clears the long-press flag so the next long press can start a take.
     */
    private void resetRecordButton() {
        isLongPressing = false;
        progressBar.setProgress(0f);
        recordActionView.getLayoutParams().height = AppUtils.dpToPx(80);
        recordActionView.getLayoutParams().width = AppUtils.dpToPx(80);
        recordActionView.requestLayout();
        recordFg.getLayoutParams().height = AppUtils.dpToPx(56);
        recordFg.getLayoutParams().width = AppUtils.dpToPx(56);
        recordFg.requestLayout();
        recordFg.setBackgroundResource(R.drawable.record_fg);
    }

    private void hidePugmark() {
        pugmarkView.setVisibility(View.GONE);
    }

    /**
     * Removing a pending hide first means a second short take gets the full two-second display,
     * instead of being cut short by the first take's timer.
     */
    private void showMinDurationAlert() {
        minDurationAlert.getHandler().removeCallbacks(hideMinDurationRunnable);
        minDurationAlert.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.recording_too_short));
        minDurationAlert.setVisibility(View.VISIBLE);
        minDurationAlert.getHandler().postDelayed(hideMinDurationRunnable, 2000);
    }

    /**
     * A take in progress is ended here as if the button had been released, so it is merged or
     * rejected by the usual rule; playback is paused and the keep-screen-on flag set in onResume
     * is cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            finishRecording();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActivityPaused = true;
        videoPlayer.pause(false);
    }

    private CountDownTimer recordTimer;

    /**
     * Sets up microphone audio in AMR narrowband inside a 3GPP file at recordOutputPath; the
     * source and format are set before the file and encoder, in the order MediaRecorder requires.
     */
    private void configureRecorder() {
        myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myRecorder.setOutputFile(recordOutputPath);

        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }


    /**
     * isRecording is set before prepare, so a release after a failed start still reaches
     * stopRecording, which resets the recorder.
     */
    private void startRecording() {
        configureRecorder();

        try {
            isRecording = true;
            recordTimer.start();
            recordStartTime = SystemClock.elapsedRealtime();

            myRecorder.prepare();
            myRecorder.start();
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            // A take whose recorder could not start never reaches the minimum duration, so its
            // release rejects it and no earlier recording is merged in its place.
            recordTimer.cancel();
        }
    }

    /**
     * reset stops any capture and returns the recorder to its initial state, ready for
     * configureRecorder on the next take; the stop time feeds getVideoDuration's fallback.
     */
    private void stopRecording() {
        try {
            if (myRecorder != null) {
                myRecorder.reset();
            }
            recordStopTime = SystemClock.elapsedRealtime();
            videoPlayer.pause(false);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * The steps run in this order: views bound, extras read, take state built, app flags saved,
     * then the source loaded. A missing video_path shows a toast and ends the activity before
     * anything is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        readIntentExtras();
        initRecording();
        // Read after initRecording but before the first loadVideo changes the flags.
        savedForeground = MainApplication.isForeground();
        savedSessionActive = MainApplication.isSessionActive();

        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, AppUtils.getStringOrNull(EditVideoActivity.this, R.string.default_error_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        loadVideo(videoPath, false, true, false, false);

        // Used by hideBottomView so the sheet and its shadow leave the layout once they slide and
        // fade out.
        hideBottomViewListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    /**
     * Reads the source path, gallery flag, deletion flag and camera-facing value from the current
     * intent.
     */
    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("video_path");
        isFromGallery = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        deleteSourceOnFinish = getIntent().getBooleanExtra("DELETE_FILE", false);
        callerPath = getIntent().getStringExtra(UserRecordActivity.CAMERA_FACING_EXTRA);
    }

    /**
     * Restores the flags loadVideo changed, stops the background looper and frees the player. The
     * handler thread exists even when onCreate returned early, since initRecording runs before the
     * path check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.setForeground(savedForeground);
        MainApplication.setSessionActive(savedSessionActive);

        handlerThread.quit();

        if (exoPlayer != null) {
            exoPlayer.stop();

            exoPlayer.release();
        }
    }

    /**
     * Three cases: an open sheet (shadow alpha exactly 1) is closed; a merge that is showing or
     * running opens the discard sheet; otherwise the activity closes at once after deleteTempFile.
     */
    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        if (shadowView.getAlpha() == 1.0f) {
            hideBottomView();
        } else if (hasRecording || isProcessing) {
            showBottomView();
        } else {
            deleteTempFile();
            finish();
        }
    }


    /**
     * Playback resumes only when a merged result is showing; before that the player stays paused
     * until a take begins.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActivityPaused = false;
        if (hasRecording) {
            videoPlayer.resume(true);
        }
    }


    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Hands the merged file back to the caller as the edited_path extra with RESULT_OK.
     */
    @OnClick(R.id.save_button)
    public void onSaveClicked() {
        try {
            Intent intent = new Intent();
            intent.putExtra("edited_path", editedPath);
            setResult(AppCompatActivity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(EditVideoActivity.this, R.string.native_error_message));
        }
    }

    /**
     * hasRecording is set before loadVideo so the player's visibility checks already see a merge;
     * the merged file is loaded looping and prepared, and the record controls give way to the play
     * button and Save.
     */
    private void showEditedVideo(String editedPath) {
        hasRecording = true;

        updatePlayPauseIcon(true, false);
        loadVideo(editedPath, true, false, true, false);

        recordActionView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        playPauseBt.setVisibility(View.VISIBLE);
        saveButton.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.save));
        saveButton.setVisibility(View.VISIBLE);
        processingLoader.setVisibility(View.GONE);

    }

    /**
     * Reruns the merge on the same recording and segment count without recording again.
     */
    @OnClick(R.id.retry_button)
    public void onRetryClicked() {
        try {
            resetRecordButton();
            recordActionView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            processingLoader.setVisibility(View.VISIBLE);
            new VideoProcessingTask().execute();
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            saveButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            recordActionView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            processingLoader.setVisibility(View.GONE);
        }

    }

    /**
     * doInBackground runs off the main thread and writes isProcessing and editedPath on the
     * activity; onPostExecute runs on the main thread and shows either the result or the retry
     * state. It returns the merged path on success and null otherwise, with errorMessage telling
     * which failure occurred.
     */
    public class VideoProcessingTask extends AsyncTask<Void, Void, String> {
        String errorMessage;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                isProcessing = true;
                errorMessage = "";
                int numSegments = segmentCount;
                String recordingPath = recordOutputPath;
                String youtubeVideoPath = videoPath;
                // The source's extension, dot included, is kept for the temp copy; a path with no
                // dot makes substring throw, which lands in the general error branch.
                String extension = youtubeVideoPath.substring(youtubeVideoPath.lastIndexOf("."));
                // A timestamped name gives each merge its own output file in the cache directory.
                File editedFileName = new File(AppUtils.getCacheDirectory(), System.currentTimeMillis() + "_edit.mp4");
                EditVideoActivity.this.editedPath = editedFileName.getPath();
                File tempFile = null;
                // Gallery sources are copied into the cache first, and the merge reads the copy
                // instead of the original.
                if (isFromGallery) {
                    tempFile = new File(AppUtils.getCacheDirectory(), "tempFile_" + System.currentTimeMillis() + extension);
                    copyFile(new File(EditVideoActivity.this.videoPath), tempFile);
                    youtubeVideoPath = tempFile.getPath();
                }


                int processingResultCode = processVideo(youtubeVideoPath, recordingPath, EditVideoActivity.this.editedPath, numSegments);
                // A nonzero code from FFmpeg is logged with the paths and returns null with
                // errorMessage still empty, so onPostExecute shows the default error text.
                if (processingResultCode != 0) {
                    com.crashlytics.android.Crashlytics.logException(new Exception("original path = " + EditVideoActivity.this.videoPath + " copied path = " + tempFile + " dest = " + EditVideoActivity.this.editedPath + " result code = " + processingResultCode + " isFromGallery = " + isFromGallery));
                    return null;
                }
                return EditVideoActivity.this.editedPath;
            } catch (IOException ex) {
                errorMessage = AppUtils.getStringOrNull(EditVideoActivity.this, R.string.no_space_error);
                com.crashlytics.android.Crashlytics.logException(ex);
            } catch (Exception ex) {
                errorMessage = AppUtils.getStringOrNull(EditVideoActivity.this, R.string.native_error_message_title);
                com.crashlytics.android.Crashlytics.logException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String editedVideoPath) {
            EditVideoActivity.this.isProcessing = false;
            // Success needs both a path and an existing file; otherwise the chosen message is
            // shown as a toast and only the retry button stays visible.
            if (TextUtils.isEmpty(editedVideoPath) || !new File(editedVideoPath).exists()) {
                String errorText = errorMessage;
                if (TextUtils.isEmpty(errorText)) {
                    errorText = AppUtils.getStringOrNull(EditVideoActivity.this, R.string.default_error_message);
                }
                UiHelper.showToast(EditVideoActivity.this, errorText);
                retryButton.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.retry));
                retryButton.setVisibility(View.VISIBLE);
                recordActionView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                processingLoader.setVisibility(View.GONE);
            } else {
                showEditedVideo(editedVideoPath);
            }
        }
    }

    /**
     * Copies the whole file with one FileChannel transfer after creating the destination; both
     * channels are closed in finally.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        destFile.createNewFile();
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * Stops an active take, then judges it by minDurationReached. A take that is too short resets
     * the button and segment count and shows the alert; a long enough take hides the controls
     * behind the loader and starts the merge. onPause also calls this method.
     */
    public void finishRecording() {
        if (isRecording) {
            recordTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called here directly.
            recordTimer.onFinish();
            isRecording = false;
            stopRecording();
        }
        if (!minDurationReached) {
            // Cancelling stops the grow animation, so its later update frames can't overwrite the
            // sizes resetRecordButton sets.
            recordAnimator.cancel();
            resetRecordButton();
            segmentCount = 1;
            progressBar.setVisibility(View.GONE);
            showMinDurationAlert();
        } else {

            resetRecordButton();
            recordActionView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            processingLoader.setVisibility(View.VISIBLE);

            new VideoProcessingTask().execute();
        }
    }


    /**
     * Starts capture and source playback together, then animates the button into its recording
     * look. minDurationReached is cleared after the timer starts, and this works because
     * CountDownTimer delivers its first tick through the main looper after this method returns.
     */
    public void beginRecording() {
        hidePugmark();
        minDurationAlert.setVisibility(View.GONE);
        startRecording();
        videoPlayer.resume(false);
        minDurationAlert.getHandler().removeCallbacks(hideMinDurationRunnable);
        minDurationReached = false;

        // The outer frame grows from 80dp to 110dp while the inner dot shrinks from 56dp to 31dp,
        // both over 450 ms.
        ValueAnimator outerExpandAnimator = ValueAnimator.ofInt(80, 110);
        outerExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordActionView.getLayoutParams().height = AppUtils.dpToPx(((Integer) animation.getAnimatedValue()));
                recordActionView.getLayoutParams().width = AppUtils.dpToPx(((Integer) animation.getAnimatedValue()));
                recordActionView.requestLayout();
            }
        });

        ValueAnimator innerCollapseAnimator = ValueAnimator.ofInt(56, 31);
        innerCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordFg.getLayoutParams().height = AppUtils.dpToPx(((Integer) animation.getAnimatedValue()));
                recordFg.getLayoutParams().width = AppUtils.dpToPx(((Integer) animation.getAnimatedValue()));
                recordFg.requestLayout();
            }
        });
        innerCollapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The ring appears only after the shrink ends, with its max in seconds and a
            // one-second animation matching the timer's tick interval.
            @Override
            public void onAnimationEnd(Animator animator) {
                recordFg.setBackgroundResource(R.drawable.record_fg_small);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(MainApplication.getPrefs().getMaxRecordDuration());
                progressBar.setAnimationDuration(1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        recordAnimator = new AnimatorSet();
        recordAnimator.playTogether(outerExpandAnimator, innerCollapseAnimator);
        recordAnimator.setDuration(450);
        recordAnimator.start();

    }


    /**
     * The isLongPressing guard keeps a repeated long click from starting a second take; the
     * release or resetRecordButton clears it.
     */
    private View.OnLongClickListener recordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isLongPressing) {
                return false;
            }
            isLongPressing = true;
            beginRecording();
            return true;
        }
    };


    /**
     * The view's own onTouchEvent runs first so long-click detection still works. Returning true
     * for DOWN keeps the later events of the gesture coming here, and on UP a started take is
     * finished.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isLongPressing) {
                    finishRecording();
                    isLongPressing = false;
                }
                return true;
            } else {
                return event.getAction() == MotionEvent.ACTION_DOWN;
            }
        }
    };

    @Override
    public void onShow() {
        playPauseBt.setVisibility(View.GONE);
    }

    /**
     * When the player's controls hide, a full-size, fully opaque play icon is shown in their
     * place.
     */
    @Override
    public void onHide() {
        playPauseBt.setImageResource(R.drawable.ic_play_icon);
        playPauseBt.setAlpha(1f);
        playPauseBt.setScaleX(1f);
        playPauseBt.setScaleY(1f);
        playPauseBt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onResume2() {

    }

    /**
     * Fades in the shadow and slides the sheet up from its measured height over 150 ms; while the
     * sheet is still unmeasured (measured height 0), it starts 3000 px down instead.
     */
    private void showBottomView() {
        setDiscardTexts();
        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator colorAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, new float[]{shadowView.getAlpha(), 1.0f});

        ObjectAnimator animation = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, new float[]{
                bottomView.getMeasuredHeight() == 0 ? 3000.0f : bottomView
                        .getMeasuredHeight(), 0.0f});
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(bottomView, View.ALPHA, new float[]{
                bottomView.getAlpha(), 1.0f});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation, colorAnimator, alphaAnimation);
        set.setDuration(150);
        set.start();
    }

    private void setDiscardTexts() {
        discardWarning.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.discard_warning));
        discardButton.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.discard));
        cancelButton.setText(AppUtils.getStringOrNull(EditVideoActivity.this, R.string.cancel));
    }

    /**
     * A tap on the shadow behaves like the back arrow, which closes the open sheet.
     */
    @OnClick(R.id.shadow_view)
    public void shadowOnClicked() {
        onBackArrowClicked();
    }


    /**
     * Having a click handler makes the sheet clickable, so taps on it are consumed there.
     */
    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {
    }

    /**
     * Logs the discard, deletes the merged file when the caller asked for that, and closes without
     * setting a result.
     */
    @OnClick(R.id.discard)
    public void onDiscardButtonClicked() {
        AnalyticsHelper.logButtonClicked("DISCARD_POST");
        deleteTempFile();
        finish();
    }

    /**
     * Removes the merged file on a DeleteFileTask, but only when the caller asked for deletion and
     * a merge path has been set; the source at videoPath is not touched here.
     */
    private void deleteTempFile() {
        if (deleteSourceOnFinish && !TextUtils.isEmpty(editedPath)) {
            DeleteFileTask deleteFileTask = new DeleteFileTask(editedPath);
            deleteFileTask.start();
        }
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClicked() {
        hideBottomView();
    }

    /**
     * A tap on the video area closes an open sheet, and otherwise toggles playback once a merge is
     * showing; before that it does nothing.
     */
    @OnClick(R.id.click_view)
    public void onClickViewClicked() {
        if (shadowView.getAlpha() == 1.0f) {
            hideBottomView();
        } else if (hasRecording) {
            onPlayPauseButtonClicked();
        }
    }

    /**
     * Slides the sheet down by its height while fading out the shadow; hideBottomViewListener sets
     * both GONE when the animation ends or is cancelled.
     */
    private void hideBottomView() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(shadowView, View.ALPHA, new float[]{shadowView
                .getAlpha(), 0.0f});
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, new float[]{0.0f,
                (float) bottomView
                        .getMeasuredHeight()});


        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation2, animation);

        set.addListener(hideBottomViewListener);
        set.setDuration(150);
        set.start();
    }

    /**
     * Passes the player's own user-paused state to togglePlayPause, which picks the direction of
     * the toggle.
     */
    @OnClick(R.id.play_pause_bt)
    public void onPlayPauseButtonClicked() {
        if (videoPlayer != null) {
            videoPlayer.togglePlayPause(videoPlayer.isUserPaused(), false);
        }
    }

    /**
     * Only request code 200 updates hasAudioPermission from the first result; for any other code
     * the field keeps its value, false unless set earlier, so the activity finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            hasAudioPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        if (!hasAudioPermission) {
            finish();
        }
    }
}
