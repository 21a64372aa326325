/*
 * Plays one video full screen from the video_url extra, with a fading play/pause overlay, a volume
 * toggle and a close button. onCreate configures the VideoPlayer through a chain of setters and
 * makes this activity its progress listener and visibility checker. It also supplies a single
 * ExoPlayer, created the first time the player asks for one. The lifecycle methods pause and
 * resume the player and set the paused flag that isItemVisible reports. Many of the interface
 * callbacks have empty bodies.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;
import com.daltavex.hindapp.ui.VideoPlayer;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import org.greenrobot.eventbus.EventBus;

public class PlainVideoActivity extends AppCompatActivity implements CardScreenListener, PlayerControls {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.progress_bar)
    ProgressBar progessBar;
    @BindView(R.id.video_player_view)
    VideoPlayer videoPlayer;
    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;
    @BindView(R.id.volume_bt)
    ImageView volumeBt;
    /**
     * Set by onPlay and never reset here. Before it is set, setControlsVisible only swaps the icon
     * and a tap hides the button; after it is set, each control update shows the button again.
     */
    private boolean playbackEnded;
    private String videoUrl;
    private float hwRatio;
    private boolean paused;
    private SimpleExoPlayer exoPlayer;
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    private void hidePlayPauseButton() {
        playPauseBt.animate().alpha(0f).setDuration(200).setInterpolator(interpolator)
                .setListener(hideAnimatorListener).start();
    }

    /**
     * The listener is cleared because the view's animator may still carry hideAnimatorListener
     * from an earlier hide, which would set the button GONE when this fade-in ends. With hide
     * true, the button fades out again 1000 ms after it appears.
     */
    private void showPlayPauseButton(boolean hide) {
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);
        if (hide)
            playPauseBt.postDelayed(hideControlsRunnable, 1000);
        playPauseBt.animate().alpha(1f).setDuration(200).setInterpolator(interpolator).setListener(null).start();
    }

    @Override
    public void setVolume(int volume) {
        progessBar.setMax(volume);
    }

    @Override
    public void onCardUpdated(int cardPosition, boolean completed, GenericCard card) {

    }

    @Override
    public void seekTo(long position) {
        // The position is cast to int, so values above Integer.MAX_VALUE wrap.
        progessBar.setProgress((int)position);
    }

    @Override
    public void onCardAction(GenericCard card, int cardPosition, String action) {

    }

    @Override
    public void onPlayerReady(TrackingMediaPlayer playerHolder, boolean preloadPlayer) {

    }

    @Override
    public void post(Runnable runnable) {
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setFullscreen(boolean fullscreen) {

    }

    @Override
    public void onSectionLoaded(boolean success, CardData cardData, int cardPosition, boolean newSection) {

    }

    /**
     * Any pending auto-hide is cancelled first so it cannot fade out the icon set here. The button
     * is shown only when hide is false, and then it auto-hides after 1 s only when pause is true;
     * with pause false, the play icon stays until the next update.
     */
    public void updatePlayPauseIcon(boolean pause, boolean hide) {
        playPauseBt.removeCallbacks(hideControlsRunnable);
        if (pause)
            playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        else
            playPauseBt.setImageResource(R.drawable.ic_play_icon);

        if (!hide)
            showPlayPauseButton(pause);
    }

    @Override
    public void setControlsVisible(boolean videoLoaded) {
        // Example: after onPlay, a call with true shows the pause icon and hides it 1 s later.
        // Before onPlay, the icon changes but the button's visibility is left as it is.
        updatePlayPauseIcon(videoLoaded, !playbackEnded);
    }

    @Override
    public boolean isCardVisible(int position) {
        return false;
    }

    @Override
    public boolean isItemVisible(long itemId) {
        // This activity is the player's visibility checker, so playback counts as visible whenever
        // the screen is not paused.
        return !paused;
    }

    @Override
    public TrackingMediaPlayer getPlayerHolder() {
        return null;
    }

    @OnClick(R.id.close_bt)
    public void closeButton() {
        finish();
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

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onPlay() {
        playbackEnded = true;
    }

    @Override
    public void onPauseRequested() {

    }

    @OnClick(R.id.container)
    public void onClickViewClicked() {
        onPlayPauseButtonClicked();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plainvideo);
        ButterKnife.bind(this);
        // The URL extra must be present, because its hashCode is taken below.
        videoUrl = getIntent().getStringExtra("video_url");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 0.56f);
        // The start offset is the URL's hash code with 898 appended as text and then parsed. For
        // example, a hash of 42 gives 42898 and a hash of -7 gives -7898.
        videoPlayer.setType(VideoPlayer.ContentType.VIDEO).setMirrored(true)
                .setRepeat(true).setVideoWidth(0).setStartOffset(Long.parseLong(videoUrl.hashCode() + "898"))
                .setCardTimestamp(6877L).setControls(true).setAudioFocus(true)
                .setCircleThumb(true).setCardId("star_card_tutorial")
                .setShowTime(false).setSourceName("").setAspectRatio(hwRatio)
                .setVisibilityChecker(this);
        videoPlayer.setProgressListener(this);
        videoPlayer.setVideoUrl(videoUrl);
        videoPlayer.setPlayerProvider(new PlayerEventListener() {
            @Override
            public SimpleExoPlayer providePlayer(TrackSelector trackSelector, com.google.android.exoplayer2.LoadControl loadControl) {
                // Reuse one player instance for this screen
                if (exoPlayer == null)
                    exoPlayer = new SimpleExoPlayer.Builder(PlainVideoActivity.this).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                // Later calls return the first player and ignore the new track selector and load
                // control.
                return exoPlayer;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long position, int bufferPercentage) {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void setPlayWhenReady(boolean b) {
                // The volume icon follows the flag passed here: on for true, off for false.
                volumeBt.setImageResource(b ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
            }

            @Override
            public void setLooping(boolean flag) {
                // The volume button is shown only while looping is on.
                volumeBt.setVisibility(flag ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onRelease() {
            }
        });

        // Called after all configuration, listeners and the URL are set.
        videoPlayer.resetForReuse(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null)
            videoPlayer.releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused is set first, so isItemVisible reports false from here until onResume clears it.
        paused = true;
        videoPlayer.pause(false);
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        // Before onPlay has been seen, the button is hidden and given the pause icon without being
        // shown. togglePlayPause is called in every case.
        if (!playbackEnded) {
            playPauseBt.setVisibility(View.GONE);
            updatePlayPauseIcon(true, true);
        }
        videoPlayer.togglePlayPause(videoPlayer.isUserPaused(),false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        videoPlayer.resume(true);
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.STAR_CARD_VIDEO_SCREEN);
    }

    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayPauseButton();
        }
    };
    Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };


    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View v) {
        if (videoPlayer != null && videoPlayer.getMediaPlayer() != null) {
            // The event carries the new mute state, the same value as mute below, and is posted
            // before the player is changed.
            EventBus.getDefault().post(new CardModels.SwitchFlag(!videoPlayer.isMuted()));
            boolean mute = !videoPlayer.isMuted();
            // When unmuting, the music stream is raised to its maximum; flag 0 asks for no system
            // volume UI.
            if (!mute) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                }
            }
            videoPlayer.setMute(mute);
        }
    }
}
