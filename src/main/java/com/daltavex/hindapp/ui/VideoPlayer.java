/*
 * Wraps an ExoPlayer instance in a FrameLayout that shows a thumbnail, a delayed loading spinner
 * and a remaining-time label over the video surface. Callers configure it through chained setters.
 * Then resetForReuse or startVideo has the PlayerEventListener build a player and prepares an HLS
 * or progressive source. onPlayerStateChanged drives the UI from buffering to ready, where
 * onPlaybackStarted fades the thumbnail and starts the progressUpdater loop. Whether playback
 * really starts depends on the CardScreenListener visibility check and on the application-wide
 * user-paused and mute flags in MainApplication. pause, resume, togglePlayPause, restart and
 * releasePlayer move the same player between states, and resume rebuilds it after it has been
 * released or reset to idle.
 */
package com.daltavex.hindapp.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestListener;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.download.DownloadFinishListener;
import com.daltavex.hindapp.tasks.download.DownloadProgressListener;
import com.daltavex.hindapp.tasks.download.DownloadStateListener;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.daltavex.hindapp.ui.customviews.CustomImageView;
import com.daltavex.hindapp.ui.customviews.CustomTextureView;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import java.util.Formatter;
import java.util.Locale;

public class VideoPlayer extends FrameLayout {
    @BindView(R.id.textureView)
    CustomTextureView textureView;
    @BindView(R.id.black_window)
    View blackWindow;
    @BindView(R.id.video_view)
    PlayerView playerView;
    private RequestListener<Drawable> thumbRequestOptions;
    @BindView(R.id.thumb)
    CustomImageView thumb;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.video_progress_bar)
    CircleProgressBar mProgressBar;
    @BindView(R.id.playbackTime)
    TextView playbackTimeTv;
    @BindView(R.id.retry_button)
    ImageView retryButton;
    private Uri videoUri;
    private String videoUrl;
    private String imageUrl;
    private SimpleExoPlayer player;
    private boolean hasThumb;
    private boolean audioFocus;
    private int downloadId;
    /**
     * Position captured when buffering starts on a visible card; initializePlayer seeks back to it
     * when nonzero. It is cleared after buffering time is logged, and by resetState, release,
     * releasePlayer and restart.
     */
    private long resumePosition;
    private boolean loopPlayback;
    private DownloadTask listenerRegistry;
    /**
     * Set once the post from onAttachedToWindow has measured the screen, and cleared on detach;
     * updateTextureLayout and onLayout do nothing while it is false.
     */
    private boolean surfaceReady;
    private long startOffset;
    private boolean showTime;
    private PlayerControls progressListener;
    private boolean useTextureView;
    private PlayerEventListener playerProvider;
    private CardScreenListener visibilityChecker;
    /**
     * Identifies the card to CardScreenListener.isCardVisible, which gates starting, resuming and
     * capturing the buffering position.
     */
    private long cardTimestamp;
    private String cardId;
    private boolean dismissible;
    private boolean buffering;
    private boolean showControls;
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    private boolean directPlay;
    private boolean isFromGallery;
    private boolean started;
    private boolean analyticsSent;
    /**
     * Wall-clock start of the initial-delay metric. initializePlayer and prepareForPlay set it and
     * detachPlayer zeroes it; while it is zero the metric is not logged.
     */
    private long startTimeMillis;
    /**
     * Wall-clock time at which buffering began, or 0 when no stall is being timed.
     */
    private long bufferStartTime;
    private boolean circleThumb;
    private AppCompatActivity activity;
    private float aspectRatio;
    private int videoWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * Written by updatePauseState and cleared by the reset methods; isUserPaused reads the
     * application-wide flag rather than this field.
     */
    private boolean pausedByUser;
    /**
     * Shared by formatTime, which clears and refills the same builder on every call.
     */
    private StringBuilder formatBuilder; private Formatter formatter;
    private ContentType type;
    private boolean mirrored;
    /**
     * Created once by fadeOutThumb and reused for every later fade.
     */
    private Animator.AnimatorListener thumbAnimListener;
    private int scaleMode;
    private String scaleInfo;
    private Bitmap thumbBitmap;
    private String sourceName;

    /**
     * Added to each player in initializePlayer and removed in detachPlayer. It acts only on the
     * buffering, ready and ended states and ignores playWhenReady.
     */
    Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            long bufferingDuration;
            switch (playbackState) {
                // buffering
                case 2:
                    // State 2 is Player.STATE_BUFFERING. The spinner is only scheduled here:
                    // bufferingRunnable shows it if the player is still not ready after the
                    // remote-configured delay, and onPlaybackStarted cancels it.
                    buffering = true;
                    postDelayed(bufferingRunnable, RemoteConfigManager.getInstance().getVideoLoaderStartDelayMillis());
                    // The position is remembered and the buffering clock started only while the
                    // card is on screen, so off-screen buffering is not timed.
                    if (visibilityChecker.isCardVisible(cardTimestamp)) {
                        resumePosition = player.getCurrentPosition();
                        markBufferingStart();
                    }
                    break;

                // ready
                case 3:
                    // Ready fires after the first preparation and again after every rebuffer or
                    // seek, so each step below must be safe to repeat.
                    blackWindow.setVisibility(View.GONE);
                    buffering = false;
                    // bufferStartTime > 0 means a stall was timed. The duration is capped at
                    // 300000 ms: a stall that began 2000 ms ago logs 2000, and one that began
                    // 400000 ms ago logs 300000.
                    if (RemoteConfigManager.getInstance().isBufferingTimeLoggingEnabled() && bufferStartTime > 0) {
                        bufferingDuration = Math.min(System.currentTimeMillis() - bufferStartTime, 5 * 60 * 1000);
                        playerProvider.logBufferingTime(bufferingDuration, (int)player.getDuration());
                        resumePosition = 0;
                    }
                    // Reset whether or not logging ran, so the next stall starts a fresh clock.
                    bufferStartTime = 0;

                    onPlaybackStarted();
                    if (RemoteConfigManager.getInstance().isInitialVideoDelayLoggingEnabled()) {
                        // Logged at most once per cycle. prepareForPlay and detachPlayer clear
                        // analyticsSent, and a zero startTimeMillis (after detachPlayer)
                        // suppresses the log until initializePlayer or prepareForPlay sets it
                        // again.
                        if (startTimeMillis != 0 && !analyticsSent) {
                            bufferingDuration = System.currentTimeMillis() - startTimeMillis;
                            AnalyticsHelper.logInitialVideoDelay(cardId, videoUrl, bufferingDuration, player.getDuration(), sourceName);
                            analyticsSent = true;
                        }
                    }
                    break;

                // ended
                case 4:
                    // State 4 is Player.STATE_ENDED. With repeat mode ONE the player loops and
                    // does not reach it.
                    if (progressListener != null) {
                        progressListener.onPlaybackEnded();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException exception) {
            // The error is only reported; the player is not released or rebuilt here.
            Crashlytics.logException(exception);
            playerProvider.onPlayerError();
        }
    };

    Runnable bufferingRunnable = new Runnable() {
        @Override
        public void run() {
            // The player may have been released between the post and this run.
            if(player == null){
                return;
            }
            // Shows the spinner only if the delay ran out before the player became ready.
            if (player.getPlaybackState() != 3) {
                progressBar.setVisibility(VISIBLE);
            }
        }
    };

    private boolean isVideoType() {
        return getType() == ContentType.VIDEO;
    }

    /**
     * Pushes the position and remaining time to progressListener and to the time label, then
     * reposts itself 1 ms later while isPlaying holds. It therefore stops on its own once playback
     * pauses or buffers, and pause, togglePlayPause and onDetachedFromWindow also remove it.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(player == null){
                return;
            }
            long duration;
            long position = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            // ExoPlayer reports a negative duration when it is unknown. In that case nothing is
            // updated and nothing is reposted, so the loop ends until something posts it again.
            if (position >= 0 && totalDuration >= 0) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(position);
                }
                if (showsPlaybackTime()) {
                    // Example: a total of 65000 ms at position 5000 ms leaves 60000 ms, shown as
                    // "01:00".
                    duration = totalDuration - position;
                    String time = formatTime(duration);
                    if(playbackTimeTv != null && showsPlaybackTime()){
                        playbackTimeTv.setText(time);
                    }
                    if (progressListener != null) {
                        progressListener.onRemainingTimeChanged(time);
                    }
                }

                if (isPlaying()) {
                    postDelayed(progressUpdater, 1);
                }
            }
        }
    };

    /**
     * Fades the thumbnail out once the video is showing. The shared listener hides the thumb and
     * both spinners when the fade ends, and restores the thumb if the fade is cancelled.
     */
    private void fadeOutThumb() {
        if (this.thumbAnimListener == null) {
            this.thumbAnimListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    thumb.setVisibility(GONE);
                    mProgressBar.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Reached when resetForReuse cancels a running fade, which puts the thumb back
                    // at full opacity.
                    thumb.setAlpha(1.0f);
                    thumb.setVisibility(VISIBLE);
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
        }
        // The fade runs 500 ms to transparent on an accelerating curve; only the end callback
        // hides the view.
        thumb.animate().alpha(0).setInterpolator(interpolator).setDuration(500).setListener(thumbAnimListener);
    }

    private void clearThumbImage() {
        // Requires an Activity context. Activity.isDestroyed needs API 17, which is why
        // detachPlayer checks the SDK level before calling this.
        if(!((Activity) this.getContext()).isDestroyed()){
            GlideRequests.withApplication(this.getContext()).clear(this.thumb);
        }
    }

    /**
     * Example: 3725000 ms gives 1 h, 2 min, 5 s, formatted as "1:02:05"; 65000 ms has no hours and
     * gives "01:05".
     */
    private String formatTime(long j) {
        long seconds = (j / 1000) % 60;
        long minutes = (j / 1000 / 60) % 60;
        long hours = (j / 1000 / 3600);
        // The formatter appends to formatBuilder, so the builder must be emptied first.
        formatBuilder.setLength(0);
        return(hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Rebuilds videoUri from videoUrl and then builds the player, with z as playWhenReady. An
     * empty or null URL is only logged and leaves no player.
     */
    private void prepareVideo(boolean z) {
        if (!TextUtils.isEmpty(this.videoUrl)) {
            this.videoUri = Uri.parse(videoUrl);
            this.initializePlayer(z);
        } else {
            Crashlytics.logException(new Exception("VideoUrl is null for cardId = " + this.cardId + " - " + UserDataHelper.getUserId()));
        }
    }

    private void initViews() {
        // The context must be a AppCompatActivity, or this cast throws during construction.
        this.activity = (AppCompatActivity) this.getContext();
        LayoutInflater.from(this.getContext()).inflate(R.layout.video_player_layer, this, true);
        ButterKnife.bind(this);

        // Starts with the display type that setCircleThumb uses for a circular thumb.
        this.thumb.setDisplayType(5);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Keeps the earliest start, so repeated buffering events within one stall do not shorten the
     * measured time.
     */
    private void markBufferingStart() {
        if (bufferStartTime == 0) {
            bufferStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs on every transition to ready. It cancels the pending spinner, applies the mute state
     * and reports the duration before deciding whether to play.
     */
    private void onPlaybackStarted() {
        removeCallbacks(bufferingRunnable);
        this.syncMuteState();
        if (progressListener != null) {
            progressListener.onDurationChanged((int) player.getDuration());
        }

        // When the card is off screen or the user has paused, the player stays prepared with its
        // current playWhenReady and the thumbnail stays up.
        if (visibilityChecker.isCardVisible(cardTimestamp) && !isUserPaused()) {
            progressBar.setVisibility(GONE);
            fadeOutThumb();
            if (progressListener != null) {
                progressListener.onPlaybackStarted();
            }
            post(progressUpdater);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Only VIDEO content follows the global mute flag. For GIF content neither the volume nor the
     * provider is touched.
     */
    private void syncMuteState() {
        if (isVideoType()) {
            if (player != null) {
                player.setVolume(MainApplication.isMuted() ? 0.0f : 1.0f);
            }

            if (this.playerProvider != null) {
                playerProvider.setSoundEnabled(!MainApplication.isMuted());
                playerProvider.setAudioFocusRequested(hasAudioFocus());
            }
        }
    }

    private void updateTextureLayout() {
        // Needs both the screen size measured in onAttachedToWindow and a positive aspect ratio.
        // Until then it does nothing; onAttachedToWindow, onLayout and prepareForPlay call it
        // again.
        if (surfaceReady && aspectRatio > 0) {
            textureView.applyVideoLayout(aspectRatio, screenWidth, screenHeight, mirrored, videoWidth, scaleMode, scaleInfo, isFromGallery);
        }
    }

    /**
     * Stored only; the texture view uses it the next time updateTextureLayout runs.
     */
    public VideoPlayer setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public VideoPlayer setVideoWidth(int width) {
        this.videoWidth = width;
        return this;
    }

    public VideoPlayer setStartOffset(long offset) {
        this.startOffset = offset;
        return this;
    }

    /**
     * Kept so that resetForReuse and onDetachedFromWindow can show it again when no image URL is
     * set.
     */
    public VideoPlayer setThumbBitmap(Bitmap bitmap) {
        this.thumbBitmap = bitmap;
        this.thumb.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Used as given only in direct-play mode; otherwise loadVideo and prepareVideo overwrite it
     * from videoUrl.
     */
    public VideoPlayer setVideoUri(Uri uri) {
        this.videoUri = uri;
        return this;
    }

    public VideoPlayer setType(ContentType type) {
        this.type = type;
        return this;
    }

    public VideoPlayer setVisibilityChecker(CardScreenListener visibilityChecker) {
        this.visibilityChecker = visibilityChecker;
        return this;
    }

    public VideoPlayer setPlayerProvider(PlayerEventListener playerProvider) {
        this.playerProvider = playerProvider;
        return this;
    }

    public VideoPlayer setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    /**
     * Every constructor inflates and binds the layout, so the child views exist before any setter
     * runs.
     */
    public VideoPlayer(Context context) {
        super(context);
        this.initViews();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    public VideoPlayer setCircleThumb(boolean circleThumb) {
        this.circleThumb = circleThumb;
        // resetForReuse applies the same choice again whenever it loads an image URL.
        if (this.circleThumb) {
            this.thumb.setDisplayType(5);
        } else {
            this.thumb.setDisplayType(2);
        }
        return this;
    }

    public void loadVideo() {
        // In direct-play mode the Uri from setVideoUri is kept and the URL is ignored.
        if(directPlay){
            return;
        }

        // A null URL clears the Uri, while an empty string still parses into a Uri.
        if (this.videoUrl != null) {
            this.setVideoUri(Uri.parse(this.videoUrl));
        } else {
            this.videoUri = null;
        }
    }

    /**
     * Passed, together with the other layout values, to the texture view in updateTextureLayout.
     */
    public void setScaleInfo(int mode, String info) {
        scaleMode = mode;
        scaleInfo = info;
    }

    /**
     * Either hands the play/pause request to progressListener or toggles this player in place.
     * resetPosition is passed on to resume, and callbackOnly stops the shared paused flag from
     * flipping on the delegated path.
     */
    public void togglePlayPause(boolean resetPosition, boolean callbackOnly) {
        if (isPlaying() && player.getPlaybackState() != 3) {
            player.stop(true);
        }
        // The request is delegated when the setting is on and a listener exists, but this view
        // cannot play in place: no texture view, no player, no surface texture, not ready, or card
        // not visible.
        if (MainApplication.getSettings().isDelegatedPlaybackEnabled() && progressListener != null &&
                (!usesTextureView() || player == null ||
                        textureView.getSurfaceTexture() == null ||
                        player.getPlaybackState() != 3 ||
                        !visibilityChecker.isCardVisible(cardTimestamp))) {

            // The shared paused flag is still set while resume runs here, so resume's ready branch
            // cannot start playback. With no player resume builds one, and in idle it rebuilds.
            if (isUserPaused()) {
                progressListener.onResumeRequested();
                this.resume(false);
            } else {
                progressListener.onHide();
            }

            // With callbackOnly the shared paused flag is left as it is.
            if (!callbackOnly) {
                setUserPaused(!isUserPaused());
            }

            return;
        }

        // Pausing in place sets the shared flag, so onPlaybackStarted and resume will not restart
        // playback on their own.
        if (isPlaying()) {
            setUserPaused(true);
            player.setPlayWhenReady(false);

            if (progressListener != null) {
                progressListener.onPlayPauseChanged(false);
            }

            if (progressUpdater != null) {
                removeCallbacks(progressUpdater);
            }

        } else {
            // The flag must be cleared before resume runs, because resume's ready branch refuses
            // to play while the user-paused flag is set.
            setUserPaused(false);
            resume(resetPosition);

            if (progressListener != null) {
                progressListener.onPlayPauseChanged(true);
            }
        }
    }

    public VideoPlayer setCardTimestamp(long cardTimestamp) {
        this.cardTimestamp = cardTimestamp;
        return this;
    }

    public VideoPlayer setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    /**
     * Returns a recycled view to its pre-play look (black cover, no spinners, no retry button),
     * reapplies the flags that depend on type, shows the thumbnail, then starts the video. Type,
     * URLs and listeners must therefore be set before this call.
     */
    public void resetForReuse(boolean shouldPlay) {
        this.thumb.clearAnimation();
        this.thumb.animate().cancel();
        blackWindow.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);

        progressBar.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);

        // GIF content renders without the texture view and without the time label; VIDEO keeps
        // whatever showTime was set to.
        if (type == ContentType.GIF) {
            setUseTextureView(false);
            setShowTime(false);
        } else {
            setUseTextureView(true);
        }
        setDismissible(true);
        // An image URL takes precedence over a bitmap. With a URL the image is loaded below; with
        // only a bitmap, the bitmap is shown directly and hasThumb stays false.
        setHasThumb(false);

        if (!TextUtils.isEmpty(getImageUrl())) {
            setHasThumb(true);
        } else if (thumbBitmap != null) {
            setHasThumb(false);
            this.thumb.setImageBitmap(thumbBitmap);
            this.thumb.setAlpha(1.0f);
            this.thumb.setVisibility(VISIBLE);
            if (playerProvider != null) {
                playerProvider.onThumbBitmapShown();
            }
        }

        if (hasThumb()) {
            this.thumb.setAlpha(1.0f);
            this.thumb.setVisibility(VISIBLE);
            if (circleThumb) {
                this.thumb.setDisplayType(5);
            } else {
                this.thumb.setDisplayType(2);
            }
            UiHelper.loadImage(MainApplication.getInstance().getApplicationContext(), imageUrl, this.thumb, thumbRequestOptions);
        }

        // shouldPlay becomes the initial playWhenReady, but onPlaybackStarted still starts
        // playback on ready if the card is visible and not user-paused.
        this.startVideo(shouldPlay);
    }

    /**
     * Reads the application-wide flag, so a pause recorded by one player is seen by every
     * VideoPlayer.
     */
    public boolean isUserPaused() {
        return MainApplication.isUserPaused();
    }

    public VideoPlayer setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Call order matters: calling enableDirectPlay before this keeps the Uri set by
        // setVideoUri.
        this.loadVideo();
        return this;
    }

    public void showThumbInstantly() {
        this.thumb.setAlpha(1.0f);
        this.thumb.setVisibility(VISIBLE);
    }

    /**
     * Expects a player to exist and clamps the position to [0, duration]. With a duration of
     * 10000, 12000 becomes 10000 and -5 becomes 0. The updater is posted so the time label
     * refreshes even while paused.
     */
    public void seekTo(long position) {
        if (position <= 0) {
            position = 0;
        } else if(position >= player.getDuration()){
            position = player.getDuration();
        }
        player.seekTo(position);

        this.post(progressUpdater);
    }

    /**
     * Outside direct play the Uri is rebuilt from videoUrl; in direct play nothing happens until a
     * Uri is set.
     */
    public void startVideo(boolean shouldPlay){
        if (!directPlay) {
            this.prepareVideo(shouldPlay);
        } else {
            if (videoUri != null) {
                this.loadAndPlay(shouldPlay);
            }
        }
    }

    public VideoPlayer setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Each call asks playerProvider for a new player and starts the initial-delay clock.
     * playerProvider and videoUri must be set, and z becomes playWhenReady.
     */
    public void initializePlayer(boolean z) {
        this.startTimeMillis = System.currentTimeMillis();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
        // The allocator trims its memory on reset and hands out 64 KiB blocks.
        DefaultAllocator loadControl = new DefaultAllocator(true, 65536);
        // Buffering is driven by time: at least 3 s and at most 6 s ahead, playback begins once
        // 1.5 s is buffered, or 2 s after a rebuffer. -1 leaves the byte target to be derived from
        // the selected tracks.
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder().setAllocator(loadControl)
                .setPrioritizeTimeOverSizeThresholds(true)
                .setTargetBufferBytes(-1)
                .setBufferDurationsMs(3000, 6000, 1500, 2000);
        player = playerProvider.createPlayer(trackSelector, builder.createDefaultLoadControl());
        // Mode 2 scales the video to fill the surface, cropping the overflow.
        player.setVideoScalingMode(2);
        player.setVideoTextureView(textureView);
        this.playerView.setPlayer(player);

        com.google.android.exoplayer2.source.MediaSource exoPlayerMediaSource;
        // The decision uses the last path segment, so ".../master.m3u8" and ".../master.m3u8?x=1"
        // both use HLS with chunkless preparation, while ".../clip.mp4" uses the progressive
        // source.
        if (videoUri.getLastPathSegment().endsWith(".m3u8")) {
            exoPlayerMediaSource = new HlsMediaSource.Factory(MainApplication.getInstance().getDataSourceFactory()).setAllowChunklessPreparation(true).createMediaSource(videoUri);
        } else {
            exoPlayerMediaSource = new ProgressiveMediaSource.Factory(MainApplication.getInstance().getDataSourceFactory()).createMediaSource(videoUri);
        }
        this.syncMuteState();
        // Repeat mode 1 loops the single item; 0 plays it once.
        player.setRepeatMode(this.isRepeat() ? 1 : 0);
        player.addListener(playerEventListener);
        player.setPlayWhenReady(z);

        // Restores the remembered buffering position. prepare without resetting position or state
        // keeps this seek, which the one-argument prepare would discard.
        if (resumePosition > 0) {
            player.seekTo(resumePosition);

            // Don't reset when resuming
            player.prepare(exoPlayerMediaSource, false, false);
        } else {
            player.prepare(exoPlayerMediaSource);
        }
    }

    public boolean isPlaying() {
        try {
            // Playing means ready with playWhenReady set. A player that throws here is logged and
            // counted as not playing.
            return (player != null) && player.getPlayWhenReady() && player.getPlaybackState() == 3;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Clears the buffering bookkeeping but leaves the player and the shared paused flag alone.
     */
    public void resetState() {
        this.pausedByUser = false;
        this.resumePosition = 0;
        this.bufferStartTime = 0;
        this.buffering = false;
    }

    /**
     * Continues playback by whichever route the player's state allows; z false rewinds to the
     * start when an already-ready player is resumed.
     */
    public void resume(boolean z) {

        if(player == null){
            // Released or never built: the player is rebuilt from the URL with playWhenReady
            // false, and onPlaybackStarted plays it once ready if the card is visible and not
            // user-paused.
            if (!TextUtils.isEmpty(videoUrl)) {
                videoUri = Uri.parse(videoUrl);
                this.postDelayed(this.bufferingRunnable, RemoteConfigManager.getInstance().getVideoLoaderStartDelayMillis());
                this.initializePlayer(false);
            } else {
                Crashlytics.logException(new Exception("Resume: " + "VideoUrl is null for cardId = " + this.cardId + " - " + UserDataHelper.getUserId()));
            }
        } else if(player.getPlaybackState() == 3
                && visibilityChecker.isCardVisible(cardTimestamp)
                && !player.getPlayWhenReady()
                && !isUserPaused()){

            // Ready but held: playback resumes without a rebuild. z false seeks to 0 and z true
            // keeps the current position.
            this.syncMuteState();
            if (!z) {
                player.seekTo(0L);
            }

            if (this.progressListener != null) {
                this.progressListener.onDurationChanged((int) this.player.getDuration());
                this.progressListener.onPlaybackStarted();
            }

            this.post(this.progressUpdater);
            player.setPlayWhenReady(true);

        } else if (player.getPlaybackState() == 1) {
            // Idle (state 1), as after restart's stop(true): a new player is built and told to
            // play.
            this.markBufferingStart();
            this.initializePlayer(true);

        } else {
            // Buffering or ended: only the buffering clock is started, plus the delayed spinner if
            // the player is not ready. The state listener then takes over.
            this.markBufferingStart();
            if(player.getPlaybackState() != 3){
                this.postDelayed(this.bufferingRunnable, RemoteConfigManager.getInstance().getVideoLoaderStartDelayMillis());
            }
        }
    }

    public void prepareForPlay(){
        // Opens a new initial-delay cycle: analyticsSent is cleared and the clock restarted, so
        // the next ready state logs once.
        started = true;
        analyticsSent = false;

        updateTextureLayout();

        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Stops playback and the progress loop but keeps the player prepared. showThumbInstantly
     * covers the video with the thumbnail at once, with no fade.
     */
    public void pause(boolean showThumbInstantly) {
        try {
            if (player != null) {
                this.player.setPlayWhenReady(false);
                removeCallbacks(progressUpdater);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (showThumbInstantly) {
            thumb.setAlpha(1f);
            thumb.setVisibility(VISIBLE);
        }
    }

    public void restart() {
        // stop(true) drops the media and returns the player to idle without releasing it. The next
        // resume sees state 1 and builds a new player from position 0.
        if(player != null){
            resumePosition = 0;
            player.stop(true);
        }
    }

    public void loadAndPlay(boolean playWhenReady) {
        this.initializePlayer(playWhenReady);
    }

    public long getBufferingTime() {
        // Meaningful only while bufferStartTime is nonzero; otherwise it returns the current
        // wall-clock time.
        return System.currentTimeMillis() - bufferStartTime;
    }

    public long getCurrentPosition() {
        // This and getTotalDuration expect a player to exist.
        return player.getCurrentPosition();
    }

    public int getDownloadId() {
        return this.downloadId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Player getMediaPlayer() {
        return this.player;
    }

    public long getTotalDuration() {
        return player.getDuration();
    }

    public ContentType getType() {
        return this.type;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public VideoPlayer setMirrored(boolean b) {
        this.mirrored = b;
        return this;
    }

    /**
     * Clears the buffering bookkeeping, detaches any download listeners and hides the overlays,
     * but keeps the ExoPlayer; releasePlayer is what frees it.
     */
    public void release() {
        resumePosition = 0;
        bufferStartTime = 0;
        buffering = false;
        pausedByUser = false;
        if (listenerRegistry != null) {
            this.listenerRegistry.setFinishListener((DownloadFinishListener) null);
            this.listenerRegistry.setStateListener((DownloadStateListener) null);
            this.listenerRegistry.setProgressListener((DownloadProgressListener) null);
        }

        progressBar.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        playbackTimeTv.setVisibility(GONE);

        this.listenerRegistry = null;
    }

    public void detachPlayer() {
        // The API 17 check matches the Activity.isDestroyed call inside clearThumbImage.
        if (Build.VERSION.SDK_INT >= 17) {
            clearThumbImage();
        }
        removeCallbacks(bufferingRunnable);
        this.progressBar.setVisibility(GONE);
        if (player != null) {
            // The player is kept; it only stops driving this view's state handling.
            player.removeListener(playerEventListener);
        }
        startTimeMillis = 0;
        analyticsSent = false;
        cardId = null;
        sourceName = "";
    }

    public void setProgressVisible(boolean visible) {
        this.progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public VideoPlayer enableDirectPlay() {
        this.directPlay = true;
        return this;
    }

    public VideoPlayer setRepeat(boolean loopPlayback) {
        this.loopPlayback = loopPlayback;
        return this;
    }

    public VideoPlayer setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public boolean isBuffering() {
        return this.buffering;
    }

    /**
     * The value is only reported to playerProvider through syncMuteState; nothing here requests
     * focus.
     */
    public VideoPlayer setAudioFocus(boolean audioFocus) {
        this.audioFocus = audioFocus;
        return this;
    }

    public void resetBufferTime() {
        this.bufferStartTime = 0;
    }

    public VideoPlayer setUseTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
        return this;
    }

    public boolean hasThumb() {
        return hasThumb;
    }

    public boolean isRepeat() {
        return loopPlayback;
    }

    public VideoPlayer setHasThumb(boolean hasThumb) {
        this.hasThumb = hasThumb;
        return this;
    }

    public boolean isMuted() {
        return MainApplication.isMuted();
    }

    public VideoPlayer setShowTime(boolean showTime) {
        this.showTime = showTime;
        return this;
    }

    public boolean hasAudioFocus() {
        return this.audioFocus;
    }

    public boolean usesTextureView() {
        return this.useTextureView;
    }

    public boolean showsPlaybackTime() {
        return showTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, so the measurement runs after attachment has finished.
        this.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The height excludes the status bar: a 2340 px display with a 66 px status bar
                // gives 2274.
                VideoPlayer.this.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels - VideoPlayer.this.getContext().getResources().getDimensionPixelSize(VideoPlayer.this.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
                VideoPlayer.this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                // Set before the layout call so that updateTextureLayout proceeds.
                VideoPlayer.this.surfaceReady = true;
                VideoPlayer.this.updateTextureLayout();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so that layout waits for the next attach to measure again.
        this.surfaceReady = false;
        // Whichever thumbnail exists is shown at full opacity, so the view is covered when it is
        // reattached.
        if (this.hasThumb() || thumbBitmap != null) {
            this.thumb.setAlpha(1.0f);
            this.thumb.setVisibility(VISIBLE);
        }
        if (player != null) {
            if (this.progressUpdater != null) {
                removeCallbacks(progressUpdater);
            }

            // The provider is told only when both it and the visibility checker are set.
            if (this.visibilityChecker != null && this.playerProvider != null) {
                playerProvider.onPlayerDetached();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int currentHeight = this.screenHeight;
        int newHeight = bottom - top;
        // Once measured, the view's own size replaces the screen estimate whenever the height
        // differs. A stored 2274 against an 1800 px layout switches to the view's width and 1800,
        // and later layouts of the same height do nothing.
        if (currentHeight != newHeight && surfaceReady) {
            this.screenHeight = newHeight;
            this.screenWidth = right - left;
            this.updateTextureLayout();
        }
    }

    public VideoPlayer setShowControls(boolean show) {
        this.showControls = show;
        return this;
    }

    @OnClick(R.id.retry_button)
    public void retryOnClick(View v) {
        // Only hides the button; nothing is reloaded.
        this.retryButton.setVisibility(GONE);
    }

    public void onStop() {
    }

    /**
     * Type decides texture-view use and the time label in resetForReuse, and whether syncMuteState
     * applies.
     */
    public enum ContentType {
        GIF,
        VIDEO
    }

    public void setIsFromGallery(boolean isFromGallery) {
        this.isFromGallery = isFromGallery;
    }

    /**
     * Writes the shared mute flag and applies it even for GIF content, unlike syncMuteState; audio
     * focus is not reported here.
     */
    public void setMute(boolean mute) {
        MainApplication.setMuted(mute);
        if (player != null) {
            player.setVolume(mute ? 0.0f : 1.0f);
        }
        if (this.playerProvider != null) {
            playerProvider.setSoundEnabled(!mute);
        }
    }

    public void setProgressListener(PlayerControls progressListener) {
        this.progressListener = progressListener;
    }

    public void setUserPaused(boolean userPaused) {
        // Shared by all players through MainApplication.
        MainApplication.setUserPaused(userPaused);
    }

    /**
     * After this, the next resume takes its player-null branch and rebuilds from videoUrl.
     */
    public void releasePlayer() {
        resumePosition = 0;
        bufferStartTime = 0;
        buffering = false;
        pausedByUser = false;

        if (player != null) {
            player.release();
            player = null;
        }

        if (playerProvider != null) {
            playerProvider.onPlayerReleased();
        }
    }

    /*
     * Other screens configure the player under the names below; each one is served by the setter
     * above that does the same job.
     */

    public VideoPlayer setControls(boolean show) {
        return setShowControls(show);
    }

    public VideoPlayer setControlsEnabled(boolean show) {
        return setShowControls(show);
    }

    public VideoPlayer setContentType(ContentType type) {
        return setType(type);
    }

    public VideoPlayer setLooping(boolean loopPlayback) {
        return setRepeat(loopPlayback);
    }

    public VideoPlayer setAutoPlay(boolean autoPlay) {
        // Stores the value in the audio-focus flag, which syncMuteState reports to the provider.
        return setAudioFocus(autoPlay);
    }

    public VideoPlayer setContentId(long contentId) {
        // The id becomes the card timestamp passed to isCardVisible.
        return setCardTimestamp(contentId);
    }

    public VideoPlayer setHwRatio(float hwRatio) {
        return setAspectRatio(hwRatio);
    }

    public VideoPlayer setCardScreenListener(CardScreenListener listener) {
        return setVisibilityChecker(listener);
    }

    public VideoPlayer setShowOverlay(boolean showOverlay) {
        // Controls the remaining-time label.
        return setShowTime(showOverlay);
    }

    public VideoPlayer setPlayerEventListener(PlayerEventListener listener) {
        return setPlayerProvider(listener);
    }

    /**
     * Plays the Uri given by setVideoUri as is (a local file) and starts the initial-delay clock.
     */
    public void preparePlayer() {
        // No player is created here. Direct play makes startVideo or play build from the Uri as
        // set, and prepareForPlay resets the initial-delay metric and applies the layout.
        enableDirectPlay();
        prepareForPlay();
    }

    /**
     * Starts a stopped video directly, building the player for the current URL or Uri.
     */
    public void play() {
        // Goes through startVideo with playWhenReady true.
        startVideo(true);
    }

    /**
     * false pauses without showing the thumbnail; true resumes from the current position.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            resume(true);
        } else {
            pause(false);
        }
    }

    public void updatePauseState(boolean pausedByUser) {
        // Only the local field changes; the shared flag read by isUserPaused is set through
        // setUserPaused.
        this.pausedByUser = pausedByUser;
    }
}
