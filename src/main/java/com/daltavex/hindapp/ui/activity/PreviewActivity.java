/*
 * Plays a recorded or gallery video from a local path or a remote URL in a looping, auto-playing
 * player, and in reply mode adds a submit button and a slide-up discard panel. onCreate reads the
 * intent extras and sizes a black bar below the recording frame. For local files it also derives
 * the height-to-width ratio from the file's metadata. It then starts a background handler thread
 * that serves post() and configures the VideoPlayer, which asks back for a single SimpleExoPlayer
 * through providePlayer. Submitting first renders a thumbnail on an AsyncTask, then stores an
 * upload record, starts the upload service and returns to the home screen. onDestroy restores the
 * application foreground flag and releases the thread and the player.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests2;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.PublicVideoUploadService;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;
import com.daltavex.hindapp.ui.VideoPlayer;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;

public class PreviewActivity extends AppCompatActivity implements CardScreenListener {
    /**
     * Height-to-width ratio passed to the player: the intent extra "hw_ratio" replaces the
     * default, and for local files the value read from the video metadata replaces that in turn.
     */
    float hwRatio = 1.15f;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.black_bar)
    View blackBar;
    @BindView(R.id.discard_warning)
    TextView discardWarning;
    @BindView(R.id.discard_bt)
    TextView discardButton;
    @BindView(R.id.cancel_bt)
    TextView cancelButton;
    @BindView(R.id.submit_reply_bt)
    TextView submitReplyBt;

    private boolean playerInitialized;
    private String videoUrl;
    private boolean paused;
    private String videoPath;
    private boolean isFromGallery;
    private SimpleExoPlayer exoPlayer;

    private String uploadId;
    private String uploadTag;
    private String parentId;
    private Uri videoUri;
    private boolean deleteFileOnExit;
    private boolean isReply;
    private HandlerThread handlerThread;
    /**
     * Runs on handlerThread. It stays null if onCreate returns early, and post() then silently
     * drops runnables.
     */
    private Handler handler;

    GlideRequests2 imageLoader;

    private Animator.AnimatorListener animatorListener;
    /**
     * The application foreground flag as it was before onCreate cleared it, restored in onDestroy.
     */
    private boolean previousAppFlag;

    @BindView(R.id.player_view)
    VideoPlayer videoPlayer;

    @Override
    public void onCardUpdated(int position, boolean isPlaying, GenericCard card) {

    }

    @Override
    public void onCardAction(GenericCard card, int eventType, String data) {

    }

    @Override
    public void onPlayerReady(TrackingMediaPlayer trackingMediaPlayer, boolean playWhenReady) {

    }

    @Override
    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void setFullscreen(boolean showFullScreen) {

    }

    @Override
    public void onSectionLoaded(boolean success, CardData cardData, int cardDataHash, boolean isRefresh) {

    }

    @Override
    public boolean isCardVisible(int cardPosition) {
        return false;
    }

    /**
     * Reports every content id as visible while the activity is resumed and none while it is
     * paused.
     */
    @Override
    public boolean isItemVisible(long contentId) {
        return !paused;
    }

    @Override
    public TrackingMediaPlayer getPlayerHolder() {
        return null;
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

    @Override
    public void onPlaybackStopped() {

    }

    /**
     * Outside reply mode this closes the screen. In reply mode it toggles the discard panel, using
     * the shadow's alpha as its state: only exactly 1.0 counts as open, so a tap during the hide
     * animation (alpha 0.4, say) opens the panel again.
     */
    @OnClick(R.id.close_preview)
    public void onBackArrowClicked() {
        if (!isReply) {
            finish();
        } else {
            if (shadowView.getAlpha() == 1.0f) {
                hideBottomView();
            } else {
                showBottomView();
            }
        }
    }

    /**
     * Back goes through the same toggle, so in reply mode it opens or closes the discard panel
     * instead of leaving.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Having a click listener makes the panel consume its own taps, so they do not fall through to
     * the shadow that closes it.
     */
    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        hideBottomView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        readIntentExtras();
        // System display metrics give the full display size in pixels, not the size of this
        // window.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // the black bar fills the screen below the recording frame
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blackBar.getLayoutParams();
        layoutParams.width = screenWidth;
        // With a width of 1080, a height of 2340 and a ratio of 1.15, the frame takes 1242 px and
        // the bar 2340 - 1242 = 1098 px; the int cast truncates the frame height.
        layoutParams.height = screenHeight - (int) (screenWidth * RemoteConfigManager.getInstance().getRecordingHwRatio());
        layoutParams.gravity = Gravity.BOTTOM;
        blackBar.setLayoutParams(layoutParams);
        imageLoader = GlideRequests.with(this);
        submitReplyBt.setVisibility(isReply ? View.VISIBLE : View.GONE);

        // Returning here skips the player, the handler thread and the animator listener;
        // hideBottomView allows for the missing listener, and onDestroy checks the thread and the
        // player for null.
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "Something went wrong \n Please try again", Toast.LENGTH_SHORT).show();
            return;
        } else {
            int rotation = 0;
            // Metadata is read only for a local file; a remote URL keeps the ratio from the
            // intent.
            if (TextUtils.isEmpty(videoUrl)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    // A missing metadata key makes parseInt fail; the exception is logged and
                    // hwRatio keeps its earlier value.
                    rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // For a 1920 x 1080 frame tagged with rotation 90 the ratio 1080 / 1920 =
                    // 0.5625 is inverted to about 1.78, the ratio of the upright picture.
                    float aspectRatio = height * 1.0f / width;
                    // rotated videos report width and height swapped
                    if (rotation == 90 || rotation == 270) {
                        aspectRatio = 1.0f / aspectRatio;
                    }
                    hwRatio = aspectRatio;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                } finally {
                    // Release errors are only logged, so a failed cleanup never stops the screen
                    // from opening.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }

            // This thread backs the handler that post() uses for work handed over by the player.
            handlerThread = new HandlerThread("MY_HANDLER_THREAD_4", 130);
            handlerThread.start();
            Looper mSearchLooper = handlerThread.getLooper();
            handler = new Handler(mSearchLooper);
            // A local path is turned into a file Uri; a remote video is played from its URL
            // instead.
            if (TextUtils.isEmpty(videoUrl))
                videoUri = Uri.fromFile(new File(videoPath));

            videoPlayer.setContentType(VideoPlayer.ContentType.VIDEO).setLooping(true).setAutoPlay(true).setControlsEnabled(true).setContentId(686868L).setHwRatio(hwRatio)
                    .setCardScreenListener(this).setShowOverlay(false);
            // Only the local file is prepared right away; a URL is handed to the player without
            // that call.
            if (TextUtils.isEmpty(videoUrl)) {
                videoPlayer.setVideoUri(videoUri);
                videoPlayer.preparePlayer();
            } else {
                videoPlayer.setVideoUrl(videoUrl);

            }
            videoPlayer.setIsFromGallery(isFromGallery);
            videoPlayer.onStop();
            videoPlayer.setPlayerEventListener(new PlayerEventListener() {
                @Override
                public void setPlayWhenReady(boolean playWhenReady) {
                }

                @Override
                public void setLooping(boolean looping) {
                }

                @Override
                public void onRelease() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onStopped() {
                }

                // The player is built on the first request, and the same instance is returned on
                // every later call. onDestroy calls stop() and release() on it only if it was created.
                @Override
                public SimpleExoPlayer providePlayer(TrackSelector trackSelector, LoadControl loadControl) {
                    if (exoPlayer == null)
                        exoPlayer = new SimpleExoPlayer.Builder(PreviewActivity.this).build();
                    return exoPlayer;
                }

                @Override
                public void onProgress(long progress, int bufferedPercent) {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onError() {

                }
            });

            // Both flags are cleared while the preview is shown, but onDestroy restores only the
            // foreground flag.
            previousAppFlag = MainApplication.isForeground();
            MainApplication.setForeground(false);
            MainApplication.setSessionActive(false);


            videoPlayer.setScaleInfo(rotation, uploadTag);
            videoPlayer.resetForReuse(false);
            playerInitialized = true;
        }

        // Attached only to the hide animation: once it ends or is cancelled, the transparent panel
        // and shadow become GONE and stop taking touches and layout space.
        animatorListener = new Animator.AnimatorListener() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.setForeground(previousAppFlag);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // exoPlayer is non-null only if the VideoPlayer called providePlayer, so this releases
        // only a player the activity built.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }

    }

    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        // The file is removed only when the intent allowed it; see deleteVideoFile.
        AnalyticsHelper.logButtonClicked("DISCARD_POST");
        deleteVideoFile();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent when the extras are read; only the
        // fields are refreshed, as the player setup in onCreate does not run again.
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept awake only between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Setting paused also makes isItemVisible report false until onResume.
        paused = true;
        videoPlayer.pause(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = false;
    }

    @OnClick(R.id.submit_reply_bt)
    public void onSubmitReplyButtonClicked() {
        // The dialog stays up until the thumbnail task finishes, whether it succeeds or not.
        UiHelper.showProgressDialog(PreviewActivity.this, AppUtils.getStringOrNull(PreviewActivity.this, R.string.please_wait));
        ThumbnailSaveTask thumbnailSaveTask = new ThumbnailSaveTask();
        thumbnailSaveTask.execute();
    }

    private void submitUpload(String imagePath) {

        // The service intent carries only the upload id, so the full record is stored under that
        // id before the service starts.
        Intent sendPostReceipt = new Intent(this, PublicVideoUploadService.class);
        UploadVideoModel video = new UploadVideoModel(uploadId, videoPath, "", "", isFromGallery, imagePath, true, uploadTag, null, parentId, "",
                videoPath, false);
        RealmHelper.getInstance().saveUploadVideo(video);
        sendPostReceipt.putExtra("upload_id", uploadId);
        ContextCompat.startForegroundService(this, sendPostReceipt);

        Intent intent = new Intent(this, HomeNewActivity.class);
        // CLEAR_TOP finishes any activities above an existing home screen in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        UiHelper.hideKeyboard(this);
        finish();
    }

    @OnClick(R.id.shadow)
    public void shadowOnClicked() {
        onBackArrowClicked();
    }

    private void deleteVideoFile() {
        // Nothing is deleted unless the intent set DELETE_FILE and there is a local path; a
        // remote-only preview leaves no file.
        if (deleteFileOnExit && !TextUtils.isEmpty(videoPath)) {
            DeleteFileTask deleteFileTask = new DeleteFileTask(videoPath);
            deleteFileTask.start();
        }
    }

    private void readIntentExtras() {
        // Called from onCreate and onNewIntent; any extra that is absent falls back to null, false
        // or the 1.15 ratio.
        videoPath = getIntent().getStringExtra("video_path");
        isReply = getIntent().getBooleanExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
        parentId = getIntent().getStringExtra(UserRecordActivity.EXTRA_PARENT_ID);
        isFromGallery = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        deleteFileOnExit = getIntent().getBooleanExtra("DELETE_FILE", false);
        uploadTag = getIntent().getStringExtra(UserRecordActivity.EXTRA_RECORD_MODE);
        videoUrl = getIntent().getStringExtra("video_url");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15f);
    }

    private void hideBottomView() {
        // The panel slides down by its measured height while the shadow fades from its current
        // alpha to 0 over 150 ms.
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0,
                bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, shadowAnimator);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void showBottomView() {
        setButtonLabels();
        // The panel and the shadow are set to alpha 0 before the animators read their alpha, so
        // both fade in from 0.
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1.0f);
        // An unmeasured panel has height 0, so the slide starts 3000 px down to begin off-screen;
        // a panel measured at 600 px slides from 600 to 0.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, shadowAnimator, alphaAnimator);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void setButtonLabels() {
        // The labels are reloaded each time the panel opens.
        discardWarning.setText(AppUtils.getStringOrNull(this, R.string.discard_warning));
        discardButton.setText(AppUtils.getStringOrNull(this, R.string.discard));
        cancelButton.setText(AppUtils.getStringOrNull(this, R.string.cancel));
    }

    /**
     * Inner class, so it reaches the activity's image loader, video path and submitUpload.
     */
    public class ThumbnailSaveTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... surfaces) {
            try {
                // Glide decodes a frame of the video as a bitmap, and get() blocks this background
                // thread until it is ready; the PNG is named after the current time in the video
                // cache directory.
                Bitmap bitmap = imageLoader.asBitmap().load(videoPath).submit().get();
                File file = new File(MainApplication.getInstance().getVideoCacheDir(), System.currentTimeMillis() + ".png");
                UserDataHelper.saveBitmap(bitmap, file);
                return file;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            onThumbnailSaved(file);
        }

        protected void onThumbnailSaved(File file) {
            UiHelper.hideProgressDialog(PreviewActivity.this);
            // Only a non-empty thumbnail file leads to the upload; otherwise the dialog closes and
            // the screen stays as it was.
            if (file != null && file.exists() && file.length() > 0)
                submitUpload(file.getPath());
        }
    }

}
