/*
 * Plays either a GIF (as a looping video file) or a streamed video inside a FrameLayout that shows
 * a thumbnail until the first frames arrive. For GIF and local items, the file is first downloaded
 * into a cache through DownloadManager, with two progress indicators and a retry button driven by
 * the download callbacks. Once the TextureView surface exists, the view borrows a
 * TrackingMediaPlayer from the CardScreenListener pool and posts a task to it that sets the data
 * source and surface. Playback then starts in onPrepared, but only if the item is still visible
 * and the prepared player is still the one held here. Players are reset and handed back to the
 * pool on detach, on error, and when a prepare result is stale. The mute and user-pause flags live
 * in MainApplication, so they are shared by every instance.
 */
package com.daltavex.hindapp.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.tasks.download.DownloadError;
import com.daltavex.hindapp.tasks.download.DownloadFinishListener;
import com.daltavex.hindapp.tasks.download.DownloadManager;
import com.daltavex.hindapp.tasks.download.DownloadPriority;
import com.daltavex.hindapp.tasks.download.DownloadProgress;
import com.daltavex.hindapp.tasks.download.DownloadProgressListener;
import com.daltavex.hindapp.tasks.download.DownloadStateListener;
import com.daltavex.hindapp.tasks.download.DownloadStatus;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.tasks.download.DownloadTaskBuilder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.daltavex.hindapp.ui.customviews.CustomImageView;
import com.daltavex.hindapp.ui.customviews.CustomTextureView;
import com.crashlytics.android.Crashlytics;

import java.io.File;

/**
 * Registers itself as the player, texture and download listener, so all state changes arrive
 * through the callback methods below rather than through return values.
 */
public class MyGifVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, DownloadFinishListener, DownloadStateListener, DownloadProgressListener {

    /**
     * VIDEO is the only type that applyVolume and preparePlayer may unmute; GIF content always
     * plays at volume 0.
     */
    public static enum MediaType2 { GIF, VIDEO }

    /**
     * Not assigned by the view binding class; bindSurface returns early while it is null, but most
     * other methods dereference it directly.
     */
    CustomTextureView textureView;
    @BindView(R.id.thumb)
    CustomImageView thumb;
    @BindView(R.id.video_progress_bar)
    CircleProgressBar mProgressBar;
    @BindView(R.id.playbackTime)
    TextView playbackTimeTv;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.retry_button)
    ImageView retryButton;
    private boolean attachedToWindow;
    private boolean firstFrameReported;
    private boolean surfaceAvailable;
    /**
     * Starts as the screen height minus the status bar height when attached, and is replaced by
     * the laid-out height whenever onLayout sees a change.
     */
    public int viewHeight;
    public int viewWidth;
    private int videoHeight;
    private int videoWidth;
    private boolean looping;
    private boolean playbackTimeVisible;
    private boolean soundEnabled;
    private CardScreenListener playerPool;
    private Bitmap placeholder;
    private Uri uri;
    /**
     * Holds the last path task posted by preparePlayer, exposed through getRunnable.
     */
    private Runnable mediaTask;
    private boolean released;
    private TrackingMediaPlayer mediaPlayer;
    private Animator.AnimatorListener animatorListener;
    private TimeInterpolator interpolator;
    private boolean keepThumb;
    private DownloadTask downloadTask;
    private String fileName;
    private String imageUrl;
    private int downloadId;
    /**
     * Compared against the id passed to the download callbacks, so events for other requests are
     * ignored.
     */
    private long requestId;
    private boolean downloadStarted;
    private boolean local;
    /**
     * Wall-clock milliseconds recorded when video playback is requested; onInfo logs a first-frame
     * delay only while it is nonzero.
     */
    private long startTime;
    private boolean playerReady;
    private boolean playRequested;
    private MediaType2 type;
    private long sessionId;
    private boolean fromGallery;
    private String analyticsKey;

    private PlayerControls progressListener;
    private AppCompatActivity activity;
    private PlayerEventListener controller;

    /**
     * Posted after each start and removed on detach.
     */
    Runnable playbackRunnable;

    private String videoUrl;
    private boolean gif;

    public boolean isPlaybackTimeVisible() {
        return playbackTimeVisible;
    }

    protected MyGifVideoPlayer() {
        super(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so it runs after attachment completes; the status bar height is looked up through
        // the framework's "status_bar_height" dimen resource. Example: a 1920 px display with a 63
        // px status bar gives viewHeight 1857.
        getHandler().post(new Runnable() {
                              @Override
                              public void run() {
                                  viewHeight = Resources.getSystem().getDisplayMetrics().heightPixels - getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
                                  viewWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                                  attachedToWindow = true;
                                  updateLayout();
                              }
                          }
        );
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion is reported to the external controls as a pause request; this view does not
        // reset or release the player itself here.
        if(progressListener!=null) {
            progressListener.onPauseRequested();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing playRequested and showing the thumb first means a reattached view starts from
        // the thumbnail state.
        playRequested = false;
        attachedToWindow = false;
        if (shouldKeepThumb() || placeholder != null) {
            thumb.setAlpha(1f);
            thumb.setVisibility(View.VISIBLE);
        }

        if(mediaPlayer!=null) {
            if (playbackRunnable != null) {
                removeCallbacks(playbackRunnable);
            }

            // The player is reset before it is returned to the pool so the next borrower receives
            // an idle instance. The field is then nulled so that later callbacks cannot drive a
            // player that another view may now own.
            mediaPlayer.reset();
            if(playerPool!=null) {
                playerPool.onPlayerReady(mediaPlayer, false);
            }
            mediaPlayer = null;
            playerReady = false;
            if (controller != null) {
                controller.onStopped();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. The failed player is recycled, and resume() rebuilds playback through the
        // surface or download path.
        if(mediaPlayer!=null) {
            mediaPlayer.reset();
            playerPool.onPlayerReady(mediaPlayer, false);
            mediaPlayer = null;
            resume();
        }
        getWindowToken();
        return true;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
        // Logs only once per view, only for video, and only after play() or the surface path has
        // set startTime.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !gif && startTime != 0 && !firstFrameReported) {
            // Example: startTime 10000 and current time 10450 give a logged delay of 450 ms.
            long timeTaken = System.currentTimeMillis() - startTime;
            AnalyticsHelper.logInitialVideoDelay(analyticsKey, videoUrl, timeTaken, mp.getDuration(), "");
            firstFrameReported = true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-layout is reacted to only when the height actually changed while both attached and
        // the surface flag is set.
        int height = bottom - top;
        if (this.viewHeight != height && attachedToWindow && surfaceAvailable) {
            this.viewHeight = height;
            this.viewWidth = right - left;
            updateLayout();
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        // The work touches views, so it is moved onto the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mp != null) {
                        TrackingMediaPlayer preparedMp = (TrackingMediaPlayer) mp;

                        // The player is marked prepared before the checks below. When the item is
                        // hidden, the player is not ready, or the user has paused, it stays
                        // prepared but unstarted, and play() can start it later from
                        // STATE_PREPARED.
                        preparedMp.markPrepared();
                        released = false;

                        if(!playerPool.isItemVisible(sessionId) || !preparedMp.isReady() || (isUserPaused())) {
                            return;
                        }

                        retryButton.setVisibility(View.GONE);
                        if(!gif) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // Only start if the prepared player is still the one attached to this view
                        if (preparedMp != null && mediaPlayer != null && preparedMp.hashCode() == (mediaPlayer.hashCode())) {
                            // Detaches the download listeners and hides the indicators just before
                            // the first frame begins.
                            resetState();
                            preparedMp.start();
                            if(progressListener!=null) {
                                // Hands the total duration to the controls.
                                progressListener.seekTo(mp.getDuration());
                                progressListener.onPlay();
                            }
                            applyVolume();
                            preparedMp.markStarted();

                            fadeOutThumb();

                            if (isPlaybackTimeVisible()) {
                                playbackTimeTv.setVisibility(View.VISIBLE);
                            }
                            // Starts the periodic playback runnable once the player is running.
                            post(playbackRunnable);
                            if(controller!=null) {
                                controller.onRelease();
                            }
                        }
                        else {
                            // A stale player is reset and returned to the pool, and play(false)
                            // then starts over from position zero with the current player or a
                            // freshly borrowed one.
                            if(preparedMp!=null) {
                                preparedMp.reset();
                            }
                            if(playerPool!=null && mediaPlayer!=null) {
                                playerPool.onPlayerReady(preparedMp, false);
                            }
                            play(false);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is logged and swallowed so a failed prepare cannot crash the
                    // UI thread.
                    Crashlytics.logException(e);
                }
            }
        });

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Main entry point for GIF and local items. It runs when the texture becomes available,
        // and play, bindSurface and resume also call it directly.
        surfaceAvailable = true;
        resolveUri();
        if (local || gif) {
            // Nothing happens while the activity is finishing, there is no resolved uri, or the
            // pool reports the item as not visible.
            if (activity != null && !activity.isFinishing() && uri != null && !uri.toString().isEmpty() && playerPool!=null && playerPool.isItemVisible(sessionId)) {
                Surface surface = new Surface(surfaceTexture);
                // Reuses a player that is already ready by moving it to the new surface and
                // restarting from zero, or by showing the thumb if the user paused.
                if (!released && mediaPlayer != null && mediaPlayer.isReady()) {
                    mediaPlayer.setSurface(surface);

                    if (isPlaybackTimeVisible()) {
                        playbackTimeTv.setVisibility(VISIBLE);
                    }
                    post(playbackRunnable);
                    if (!isUserPaused()) {
                        fadeOutThumb();
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    } else {
                        showThumb();
                    }
                } else {
                    try {
                        if (!released) {
                            mediaPlayer = playerPool.getPlayerHolder();
                        }

                        // setDataSource is only valid in MediaPlayer's idle state, so any non-idle
                        // borrowed player is reset first.
                        if (mediaPlayer.getState() != TrackingMediaPlayer.STATE_IDLE) {
                            mediaPlayer.reset();
                        }

                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.setOnErrorListener(this);
                        mediaPlayer.setOnSeekCompleteListener(this);
                        mediaPlayer.setOnCompletionListener(this);
                        mediaPlayer.setOnVideoSizeChangedListener(this);

                        mediaPlayer.setLooping(isLooping());
                        applyVolume();
                        // Setting the data source and surface is delegated to a task posted
                        // through the pool; onPrepared completes the sequence.
                        MediaPlayerUriTask task = new MediaPlayerUriTask();
                        task.setContext(activity);
                        task.setPlayer(mediaPlayer);
                        task.setUri(uri);
                        task.setSurface(surface);
                        playerPool.post(task);
                        playerReady = true;
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        } else {
            // Streamed videos skip the uri checks and go straight to preparePlayer with the video
            // URL.
            preparePlayer();
        }
    }

    /**
     * Local items keep whatever uri was set. Videos use the URL itself. A GIF uses its cached file
     * only if it exists; otherwise uri becomes null, which stops the surface path and makes
     * resume() fall back to downloading.
     */
    public void resolveUri() {
        if(local) return;
        if(!gif && videoUrl!=null) {
            setUri(Uri.parse(videoUrl));
            return;
        }
        if(videoUrl!=null && fileName!=null) {
            File cachedFile = AppUtils.getCacheFile(videoUrl, fileName);
            if (cachedFile.exists()) {
                setUri(Uri.parse(cachedFile.getAbsolutePath()));
                return;
            }
        }
        uri = null;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            // Returning false makes releasing the SurfaceTexture this listener's job; here it is
            // released only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                surfaceTexture.release();
            }
            surfaceAvailable = false;

            // The thumbnail is restored and the indicators hidden, but the player is not reset
            // here; onDetachedFromWindow does that.
            if(mediaPlayer!=null) {
                playerReady = false;
                if (shouldKeepThumb() || placeholder != null) {
                    thumb.setAlpha(1f);
                    thumb.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                if (controller != null) {
                    controller.onStopped();
                }
            }
        }
        catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        // A detached view has no handler, so size reports arriving after detachment are dropped.
        if (getHandler() == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Width is updated only when a dimension differs, while height is always copied. A
                // 0x0 report stores zeros without triggering a layout update.
                if (videoHeight != height || videoWidth != width) {
                    videoWidth = width;
                }
                videoHeight = height;
                if (videoWidth != 0 && videoHeight!=0) {
                    surfaceAvailable = true;
                    updateLayout();
                }
            }
        });
    }

    /**
     * Used when no cached file exists: it waits for the surface and starts the download at the
     * same time, with the indeterminate spinner shown.
     */
    public void requestSurface() {
        textureView.setSurfaceTextureListener(this);
        startDownload();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void updateLayout() {
        if (this.attachedToWindow && this.surfaceAvailable) {

        }
    }

    /**
     * The spinner is shown only when not paused by the user; binding proceeds either way.
     */
    private void showLoading() {
        if(!isUserPaused()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        bindSurface();
    }


    /**
     * The download id is a hash of the URL, cache directory and file name, so the same item maps
     * to the same task across views. A RUNNING task gets this view's listeners and HIGH priority.
     * CANCELLED, UNKNOWN, ERROR and QUEUED cause the old entry to be removed and a fresh task to
     * start at IMMEDIATE priority. Any other status leaves things as they are.
     */
    private void startDownload() {
        if(TextUtils.isEmpty(getVideoUrl())) return;
        String path = AppUtils.getCacheDirectory().getAbsolutePath();
        downloadId = AppUtils.getPathHash(getVideoUrl(), path, fileName);
        DownloadStatus status = AppUtils.getStatusById(downloadId);

        if(status==DownloadStatus.RUNNING) {
            // if running -> simply attach the listener again
            downloadTask = DownloadManager.getInstance().getTask(downloadId);
            if(downloadTask!=null) {
                downloadTask.setRequestId(requestId);
                downloadTask.setPriority(DownloadPriority.HIGH);
                downloadTask.setFinishListener((DownloadFinishListener) MyGifVideoPlayer.this);
                downloadTask.setStateListener((DownloadStateListener) MyGifVideoPlayer.this);
                downloadTask.setProgressListener((DownloadProgressListener) MyGifVideoPlayer.this);
            }
        }
        else if(status==DownloadStatus.CANCELLED || status==DownloadStatus.UNKNOWN || status==DownloadStatus.ERROR || status==DownloadStatus.QUEUED) {
            downloadTask = new DownloadTaskBuilder(getVideoUrl(), AppUtils.getCacheDirectory().getAbsolutePath(), fileName).build();
            downloadTask.setStateListener((DownloadStateListener) MyGifVideoPlayer.this);
            downloadTask.setFinishListener((DownloadFinishListener) MyGifVideoPlayer.this);
            downloadTask.setProgressListener((DownloadProgressListener) MyGifVideoPlayer.this);
            downloadTask.setPriority(DownloadPriority.IMMEDIATE);
            DownloadManager.getInstance().remove(downloadId);
            downloadTask.start(requestId, true, downloadId, fileName);
        }
    }

    private void applyVolume() {
        if(isVideo()) {
            // The MainApplication foreground flag acts as the mute flag here: 0 when set, 1
            // otherwise.
            mediaPlayer.setVolume(MainApplication.isForeground()?0f:1f, MainApplication.isForeground()?0f:1f);
            if(controller!=null) {
                controller.onSoundStateChanged(!MainApplication.isForeground());
                controller.setSoundEnabled(isSoundEnabled());
            }
        }
    }

    private boolean isVideo() {
        return getType()==MediaType2.VIDEO;
    }

    /**
     * Fades the thumb to transparent over 500 ms. One listener is created lazily and reused for
     * every fade.
     */
    private void fadeOutThumb() {
        if(animatorListener==null) {
            animatorListener = new Animator.AnimatorListener() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator calls onAnimationEnd after onAnimationCancel too. The flag stops a
                    // cancelled fade from hiding the thumb that the cancel handler just restored.
                    if (cancelled) {
                        return;
                    }
                    thumb.setVisibility(View.GONE);
                    mProgressBar.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                    thumb.setAlpha(1f);
                    thumb.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }

        thumb.animate().alpha(0).setInterpolator(interpolator).setDuration(500).setListener(animatorListener);
    }

    /**
     * Returns this so the call can be chained.
     */
    public MyGifVideoPlayer setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public void onDownloadFinished(long requestId) {
        if(requestId!=this.requestId) return;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if(progressBar!=null) {
            progressBar.setVisibility(GONE);
        }

        // The downloaded file now exists in the cache, so resolving again turns the GIF uri into
        // the local file path.
        resolveUri();

        // Binds only if the item is still on screen; otherwise playback waits until resume or play
        // is called.
        if(textureView!=null && playerPool.isItemVisible(sessionId)) {
            bindSurface();
        }
    }

    @Override
    public void onDownloadStateChanged(long requestId, boolean running) {
        if(activity==null) return;
        // While the transfer runs, the circular progress replaces the indeterminate spinner;
        // otherwise the spinner shows again.
        if(running) {
            progressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadFailed(DownloadError error) {
        // The first failure retries once automatically; resetState clears the flag. A second
        // failure shows the retry button.
        if(!downloadStarted) {
            downloadStarted = true;
            startDownload();
            return;
        }

        if (mProgressBar != null) {
            progressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
        if(retryButton!=null) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgress downloadProgress, long requestId) {
        // Progress for another request hides both indicators instead of updating them.
        if(requestId!=this.requestId) {
            progressBar.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            return;
        }
        if(mProgressBar!=null) {
            progressBar.setVisibility(GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(downloadProgress.getPercent());
        }
    }

    /**
     * keepState false rewinds to zero before starting. A GIF that is not cached only triggers a
     * download. Otherwise the player state decides the path: an active player is restarted, a
     * preparing one only gets a start time, and a stopped one is recycled and rebuilt. With no
     * player, playback begins through onSurfaceTextureAvailable. Without a surface, this view
     * waits on the texture listener.
     */
    public void play(boolean keepState) {
        try {
            if (gif && !AppUtils.fileExistsIn(videoUrl, fileName)) {
                startDownload();
                // The spinner is shown only when neither the circular progress nor the retry
                // button is already visible.
                if (mProgressBar.getVisibility() == View.GONE && retryButton.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                playRequested = true;
                if (textureView.getSurfaceTexture() != null && textureView.isAvailable()) {
                    if (mediaPlayer != null && mediaPlayer.getState() != TrackingMediaPlayer.STATE_IDLE) {

                        // Don't resume playback while the user has paused it
                        if (mediaPlayer.isReady() && (mediaPlayer.getState() == TrackingMediaPlayer.STATE_STARTED || mediaPlayer.getState() == TrackingMediaPlayer.STATE_PREPARED || mediaPlayer.getState() == TrackingMediaPlayer.STATE_PAUSED) && !isUserPaused()) {

                            fadeOutThumb();
                            applyVolume();
                            resetState();

                            // A new Surface is attached each time, in case the texture changed
                            // since the player was prepared.
                            Surface surface = new Surface(textureView.getSurfaceTexture());
                            mediaPlayer.setSurface(surface);
                            if (!keepState) {
                                mediaPlayer.seekTo(0);
                            }
                            // The start time is recorded only when first starting from PREPARED,
                            // so resuming a paused video does not restart the first-frame delay
                            // measurement.
                            if (!gif && mediaPlayer.getState() == TrackingMediaPlayer.STATE_PREPARED) {
                                startTime = System.currentTimeMillis();
                            }
                            mediaPlayer.start();
                            if (progressListener != null) {
                                progressListener.seekTo(mediaPlayer.getDuration());
                                progressListener.onPlay();
                            }
                            if (isPlaybackTimeVisible()) {
                                playbackTimeTv.setVisibility(VISIBLE);
                            }
                            post(playbackRunnable);
                        } else if (!gif && (mediaPlayer.getState() == TrackingMediaPlayer.STATE_PREPARING || mediaPlayer.getState() == TrackingMediaPlayer.STATE_PREPARED)) {
                            if (mediaPlayer.getState() != TrackingMediaPlayer.STATE_STOPPED) {
                                startTime = System.currentTimeMillis();
                            }
                        } else if (mediaPlayer.getState() == TrackingMediaPlayer.STATE_STOPPED) {
                            if (mediaPlayer == null) return;
                            // A stopped player cannot simply be restarted, so it is reset,
                            // returned to the pool, and replaced through the surface path.
                            mediaPlayer.reset();
                            playerPool.onPlayerReady(mediaPlayer, false);
                            mediaPlayer = null;
                            if (!gif) {
                                progressBar.setVisibility(View.VISIBLE);
                                if (!gif) {
                                    startTime = System.currentTimeMillis();
                                }
                            }
                            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
                        }
                    } else {
                        if (!gif) {
                            progressBar.setVisibility(View.VISIBLE);
                            if (!gif) {
                                startTime = System.currentTimeMillis();
                            }
                        }

                        onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
                    }
                } else {
                    if (!gif) {
                        startTime = System.currentTimeMillis();
                    }
                    // The texture listener will call onSurfaceTextureAvailable once the surface
                    // exists.
                    textureView.setSurfaceTextureListener(this);
                }
            }
        }
        catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Recycles the current player, borrows one from the pool, wires this view's callbacks and
     * posts a path task using videoUrl and the current texture.
     */
    public void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (!released) {
                playerPool.onPlayerReady(mediaPlayer, false);
            }
        }
        if (mediaPlayer == null || !released) {
            mediaPlayer = playerPool.getPlayerHolder();
        }

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // First-frame delay is measured only when remote config enables it, because onInfo is
        // registered only then.
        if (RemoteConfigManager.getInstance().isDelayAnalyticsEnabled()) {
            mediaPlayer.setOnInfoListener(this);
        }
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setLooping(isLooping());
        // Unmuted only for VIDEO while the mute flag is clear; every other case starts silent.
        mediaPlayer.setVolume((isVideo() && !MainApplication.isForeground())?1f:0f, (isVideo() && !MainApplication.isForeground())?1f:0f);
        MediaPlayerPathTask task = new MediaPlayerPathTask();
        task.setContext(activity);
        task.setPlayer(mediaPlayer);
        task.setPath(videoUrl);
        task.setSurface(new Surface(textureView.getSurfaceTexture()));
        playerPool.post(task);
        mediaTask = task;
        playerReady = true;
    }

    /**
     * Items needing a cached file either bind to the existing uri or fall back to downloading,
     * while streamed videos show loading and bind directly.
     */
    public void resume() {
        // Rebinding surface on resume.
        if (local || gif) {
            if (uri != null) {
                rebindSurface();
            }
            else {
                requestSurface();
            }
        }
        else {
            showLoading();
        }
    }

    public void rebindSurface() {
        bindSurface();
    }

    public void bindSurface() {
        // Use the current surface if it is ready, otherwise wait for it
        if (textureView == null) return;
        if (textureView.getSurfaceTexture() != null && textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
        }
        else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void showThumb() {
        thumb.setAlpha(1f);
        thumb.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void retryOnClick(View view) {
        retryButton.setVisibility(View.GONE);
        startDownload();
    }

    public int getDownloadId() {
        return downloadId;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public TrackingMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public Runnable getRunnable() {
        return mediaTask;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public MediaType2 getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The flag is read from MainApplication, so pausing in one player affects every instance.
     */
    public boolean isUserPaused() {
        return MainApplication.isSessionActive();
    }

    /**
     * Called just before playback starts. Detaching the download listeners stops late download
     * callbacks from re-showing the indicators over playing content.
     */
    public void resetState() {
        downloadStarted = false;
        if(downloadTask!=null) {
            downloadTask.setFinishListener((DownloadFinishListener) null);
            downloadTask.setStateListener((DownloadStateListener) null);
            downloadTask.setProgressListener((DownloadProgressListener) null);
        }
        progressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        playbackTimeTv.setVisibility(View.GONE);
        downloadTask = null;
    }

    public boolean shouldKeepThumb() {
        return keepThumb;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setIsFromGallery(boolean isFromGallery) {
        this.fromGallery = isFromGallery;
    }

    public void setUserPaused(boolean paused) {
        // Writes the same shared flag that isUserPaused reads.
        MainApplication.setSessionActive(paused);
    }

    public void setMute(boolean mute) {
        // Stores the shared mute flag that applyVolume reads, applies it to the current player at
        // once, and reports the sound state as the inverse.
        MainApplication.setForeground(mute);
        if(mediaPlayer!=null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
        if(controller!=null) {
            controller.onSoundStateChanged(!mute);
        }
    }

    public void setProgressListener(PlayerControls playerControls) {
        this.progressListener = playerControls;
    }
}
