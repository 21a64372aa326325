/*
 * Lets the user step back in a video by tapping. Each tap while the PlaybackController reports
 * seeking adds up to five seconds to a pending backward offset, shows it in a timer label and
 * plays a two-arrow animation. Lifting the finger seeks to the captured start minus that offset.
 * setSeekInfo must supply the controller before touches arrive. A reset posted one second after
 * each release clears the seek and unmutes the player unless another tap cancels it first.
 * hideRequested hands the unmuting to the animation end listener when the arrows are still
 * running.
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

public class VideoRewindView extends LinearLayout {
    /**
     * Pending backward distance in milliseconds, kept no larger than initialPosition by the tap
     * handler.
     */
    long seekOffsetMs;
    /**
     * Start of the current seek; -1 means none is captured, and init sets that value since the
     * declaration has no initializer.
     */
    private long initialPosition;
    @BindView(R.id.first_arrow)
    ImageView firstArrow;
    @BindView(R.id.second_arrow)
    ImageView secondArrow;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    PlaybackController playbackController;
    private AnimatorSet arrowAnimator;
    /**
     * True once the seek has been reset; the animation end listener unmutes and fades the timer
     * only then.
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

    public VideoRewindView(Context context) {
        super(context);
        init();
    }

    public VideoRewindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRewindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoRewindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Ends the seek and clears the offset and start position. While the arrows run, the fade is
     * left to their end listener. The flag chooses an immediate GONE instead of the 200 ms fade.
     */
    private void resetSeek(boolean updateTimerVisibility) {
        hideRequested = true;
        if (!isAnimating())
            updateTimerVisibility(false, updateTimerVisibility);
        initialPosition = -1;
        seekOffsetMs = 0;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.rewind_view, this);
        ButterKnife.bind(this);
        handler = new Handler();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekOffsetMs = 0;
        initialPosition = -1;
        // Shows the timer label from the start while the stored seek hint count is at most 2.
        if (MainApplication.getPrefs().getSeekHintCount() <= 2) {
            updateTimerVisibility(true, false);
        }
    }

    private void updateTimerText() {
        // Integer division: an offset of 12000 ms reads "12 seconds".
        timerTv.setText(seekOffsetMs/1000 + " seconds");
    }

    private void commitSeek() {
        // The Math.min cap in the tap handler keeps this target at 0 or above.
        playbackController.seekPlayerTo(initialPosition - seekOffsetMs);
    }

    /**
     * Puts the arrows back to full size and opacity after a cancel stops them partway.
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
     * Uses the same six 250 ms steps as the forward view, but the second arrow leads each stage,
     * so the motion runs the other way. It returns early while already running, and the final
     * stage uses cloned in-animators.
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
        arrowAnimator.playSequentially(secondArrowIn, firstArrowIn, secondArrowOut, firstArrowOut, secondArrowIn2, firstArrowIn2);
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
        // Alpha is restored because a previous fade leaves the label at alpha 0 while still
        // VISIBLE.
        if (makeVisible) {
            timerTv.setAlpha(1f);
            timerTv.setVisibility(View.VISIBLE);
        } else if (forceHideImmediately){
            timerTv.setVisibility(View.GONE);
        } else {
            timerTv.animate().alpha(0f).setDuration(200).start();
        }
    }

    public boolean isAnimating() {
        return arrowAnimator != null && arrowAnimator.isRunning();
    }

    /**
     * Acts only while the arrows run: it cancels them, restores their appearance and removes the
     * timer immediately.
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
            // Records the start position once per seek, on the first event that finds the
            // controller seeking.
            if (initialPosition == -1 && playbackController.isSeeking()) {

                initialPosition = playbackController.getPosition();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Seeks to initialPosition - seekOffsetMs and schedules the reset one second
                    // later.
                    commitSeek();
                    handler.postDelayed(hideRunnable, 1000);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    if (!playbackController.isSeeking()){ return  false;}

                    playbackController.onInfo(AppConstants.NavDirection.BACK);
                    // At position 0 there is nothing to rewind, so the tap is declined and the
                    // seek ended.
                    if (initialPosition == 0) {
                        resetSeek(true);
                        return false;
                    }

                    // Example: with start 12000, taps give offsets of 5000, then 10000, then
                    // min(15000, 12000) = 12000. After that, 12000 - 12000 is not above 0 and the
                    // offset stays, so the release seeks to 0.
                    hideRequested = false;
                    handler.removeCallbacks(hideRunnable);
                    // each tap goes back another 5 seconds while the target is still after the start
                    if (initialPosition - seekOffsetMs > 0)
                        seekOffsetMs = Math.min(seekOffsetMs + 5000, initialPosition);
                    updateTimerText();
                    updateTimerVisibility(true, false);
                    startArrowAnimation();
                    return true;
            }

        } catch (Exception ex) {
            // Errors are logged, and the touch then goes to LinearLayout's default handling, as
            // other actions do.
            Crashlytics.logException(ex);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Must be set before touches arrive; otherwise the handler throws and the error is only
     * logged.
     */
    public void setSeekInfo(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }
}
