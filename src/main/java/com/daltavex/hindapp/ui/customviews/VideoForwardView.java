/*
 * Lets the user skip ahead in a video by tapping. Each tap while the PlaybackController reports
 * seeking adds five seconds to a pending offset, shows the total in a timer label and plays a
 * two-arrow animation. Lifting the finger seeks to the captured start plus that offset.
 * setSeekInfo must supply the controller before touches arrive. A reset posted one second after
 * each release clears the seek and unmutes the player unless another tap cancels it first.
 * hideRequested lets the animation end listener do the unmuting when the arrows are still running
 * at that point.
 */
package com.daltavex.hindapp.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.ui.callbacks.PlaybackController;
import com.crashlytics.android.Crashlytics;

public class VideoForwardView extends LinearLayout {
    /**
     * Pending forward distance in milliseconds, grown by 5000 per tap and zeroed by resetSeek.
     */
    long seekOffsetMs;
    @BindView(R.id.first_arrow)
    ImageView firstArrow;
    @BindView(R.id.second_arrow)
    ImageView secondArrow;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    PlaybackController playbackController;
    /**
     * Player position captured at the start of a seek; -1 means none has been captured yet.
     */
    private long initialPosition = -1;
    private AnimatorSet arrowAnimator;
    /**
     * Set by resetSeek and cleared by each tap; when the arrows finish they unmute and fade the
     * timer only if this is set.
     */
    private boolean hideRequested;
    private Handler handler;
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Unmutes now unless the arrows still run; their end listener does it then.
            if (!isAnimating())
                playbackController.setMuted(false);
            resetSeek(false);
        }
    };

    public VideoForwardView(Context context) {
        super(context);
        init();
    }

    public VideoForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoForwardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Marks the seek finished and clears the offset and start position. While the arrows still
     * run, the timer is left for the animation's end listener to fade. The flag picks an instant
     * GONE over the 200 ms fade.
     */
    private void resetSeek(boolean updateTimerVisibility) {
        hideRequested = true;
        if (!isAnimating())
            updateTimerVisibility(false, updateTimerVisibility);
        initialPosition = -1;
        seekOffsetMs = 0;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.forward_view, this);
        ButterKnife.bind(this);
        handler = new Handler();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Shows the timer label from the start while the stored seek hint count is at most 2.
        if (MainApplication.getPrefs().getSeekHintCount() <= 2) {
            updateTimerVisibility(true, false);
        }
        seekOffsetMs = 0;
        initialPosition = -1;
    }

    private void updateTimerText() {
        // Integer division drops partial seconds: 10000 ms reads "10 seconds".
        timerTv.setText(seekOffsetMs/1000 + " seconds");
    }

    private void commitSeek() {
        playbackController.seekPlayerTo(initialPosition + seekOffsetMs);
    }

    /**
     * Restores full size and opacity after a cancelled run leaves the arrows partway through.
     */
    private void resetArrows() {
        firstArrow.setAlpha(1f);
        secondArrow.setAlpha(1f);
        firstArrow.setScaleX(1f);
        firstArrow.setScaleY(1f);
        secondArrow.setScaleX(1f);
        secondArrow.setScaleY(1f);
    }

    /**
     * Returns early while a run is in progress, so rapid taps do not restart it. Six 250 ms steps
     * play in order, with the first arrow leading each stage: both arrows appear, both vanish,
     * then both appear again. The whole run takes about 1.5 s and ends with the arrows fully
     * visible. Cloned in-animators serve the final stage, so each step in the sequence is its own
     * animator.
     */
    public void startArrowAnimation() {
        if (isAnimating())
            return;

        firstArrow.setAlpha(0f);
        secondArrow.setAlpha(0f);

        firstArrow.setScaleX(0f);
        firstArrow.setScaleY(0f);

        secondArrow.setScaleX(0f);
        secondArrow.setScaleY(0f);

        ObjectAnimator firstArrowAlphaIn = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 0f, 1f).setDuration(250);
        ObjectAnimator firstArrowScaleInX = ObjectAnimator.ofFloat(firstArrow, View.SCALE_X, 0f, 1f).setDuration(250);
        ObjectAnimator firstArrowScaleInY = ObjectAnimator.ofFloat(firstArrow, View.SCALE_Y, 0f, 1f).setDuration(250);

        ObjectAnimator secondArrowAlphaIn = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 0f, 1f).setDuration(250);
        ObjectAnimator secondArrowScaleInX = ObjectAnimator.ofFloat(secondArrow, View.SCALE_X, 0f, 1f).setDuration(250);
        ObjectAnimator secondArrowScaleInY = ObjectAnimator.ofFloat(secondArrow, View.SCALE_Y, 0f, 1f).setDuration(250);

        ObjectAnimator firstArrowAlphaOut = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 1f, 0f).setDuration(250);
        ObjectAnimator firstArrowScaleOutX = ObjectAnimator.ofFloat(firstArrow, View.SCALE_X, 1f, 0f).setDuration(250);
        ObjectAnimator firstArrowScaleOutY = ObjectAnimator.ofFloat(firstArrow, View.SCALE_Y, 1f, 0f).setDuration(250);

        ObjectAnimator secondArrowAlphaOut = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 1f, 0f).setDuration(250);
        ObjectAnimator secondArrowScaleOutX = ObjectAnimator.ofFloat(secondArrow, View.SCALE_X, 1f, 0f).setDuration(250);
        ObjectAnimator secondArrowScaleOutY = ObjectAnimator.ofFloat(secondArrow, View.SCALE_Y, 1f, 0f).setDuration(250);

        AnimatorSet firstArrowIn = new AnimatorSet();
        AnimatorSet secondArrowIn = new AnimatorSet();
        AnimatorSet firstArrowOut = new AnimatorSet();
        AnimatorSet secondArrowOut = new AnimatorSet();

        AnimatorSet firstArrowIn2 = new AnimatorSet();
        AnimatorSet secondArrowIn2 = new AnimatorSet();

        firstArrowIn.playTogether(firstArrowAlphaIn, firstArrowScaleInX, firstArrowScaleInY);
        secondArrowIn.playTogether(secondArrowAlphaIn, secondArrowScaleInX, secondArrowScaleInY);

        firstArrowOut.playTogether(firstArrowAlphaOut, firstArrowScaleOutX, firstArrowScaleOutY);
        secondArrowOut.playTogether(secondArrowAlphaOut, secondArrowScaleOutX, secondArrowScaleOutY);

        firstArrowIn2.playTogether(firstArrowAlphaIn.clone(), firstArrowScaleInX.clone(), firstArrowScaleInY.clone());
        secondArrowIn2.playTogether(secondArrowAlphaIn.clone(), secondArrowScaleInX.clone(), secondArrowScaleInY.clone());

        arrowAnimator = new AnimatorSet();
        arrowAnimator.playSequentially(firstArrowIn, secondArrowIn, firstArrowOut, secondArrowOut, firstArrowIn2, secondArrowIn2);
        arrowAnimator.addListener(new Animator.AnimatorListener(){
            public void onAnimationCancel(Animator anim) {}
            public void onAnimationRepeat(Animator anim) {}
            public void onAnimationStart(Animator anim) {}
            public void onAnimationEnd(Animator anim) {
                if (hideRequested) {
                    playbackController.setMuted(false);
                    updateTimerVisibility(false, false);
                }
            }
        });
        arrowAnimator.start();
    }

    public void updateTimerVisibility(boolean makeVisible, boolean forceHideImmediately) {
        if (makeVisible) {
            // Alpha is reset because an earlier fade leaves the label VISIBLE but at alpha 0.
            timerTv.setAlpha(1f);
            timerTv.setVisibility(View.VISIBLE);
        } else if (forceHideImmediately){
            timerTv.setVisibility(View.GONE);
        } else {
            // Fading keeps the view VISIBLE at alpha 0 rather than removing it from the layout.
            timerTv.animate().alpha(0f).setDuration(200).start();
        }
    }

    public boolean isAnimating() {
        return arrowAnimator != null && arrowAnimator.isRunning();
    }

    /**
     * Does nothing unless the arrows are running. Otherwise it stops them, restores the arrows to
     * full size, and ends the seek with the timer removed at once, since the animation is no
     * longer running when resetSeek checks.
     */
    public void cancelAnimation() {
        if (!isAnimating()) return;
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }

        resetArrows();
        resetSeek(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Captures the start position once per seek, on whichever event first finds the
            // controller seeking.
            if (initialPosition == -1 && playbackController.isSeeking()) {
                initialPosition = playbackController.getPosition();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Seeks to initialPosition + seekOffsetMs, then schedules the reset for one
                    // second later.
                    commitSeek();
                    handler.postDelayed(hideRunnable, 1000);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    if (!playbackController.isSeeking()) {
                        return false;
                    }
                    playbackController.onInfo(AppConstants.NavDirection.FORWARD);
                    // Declines the tap and ends the seek when the start is already at the end of
                    // the video.
                    if (initialPosition == playbackController.getDuration()) {
                        resetSeek(true);
                        return false;
                    }

                    // Clearing the flag and removing the pending runnable keeps an earlier release
                    // from ending this seek. Example: with start 30000 and duration 40000, the
                    // first tap gives an offset of 5000 and the second 10000. A third tap leaves
                    // it at 10000, because 30000 + 10000 is not below 40000, so the release seeks
                    // to 40000.
                    hideRequested = false;
                    handler.removeCallbacks(hideRunnable);
                    // each tap adds another 5 seconds while the target is still before the end
                    if (initialPosition + seekOffsetMs < playbackController.getDuration())
                        seekOffsetMs += 5000;
                    updateTimerText();
                    updateTimerVisibility(true, false);
                    startArrowAnimation();
                    return true;
            }

        } catch (Exception ex) {
            // Any exception, such as a null playbackController before setSeekInfo, is logged and the event
            // falls through to LinearLayout's default handling.
            Crashlytics.logException(ex);
        }
        // Reached for every action other than up and down, and after a caught exception.
        return super.onTouchEvent(event);
    }

    /**
     * Must be called before touches arrive, or the first event throws and is only logged.
     */
    public void setSeekInfo(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }
}
