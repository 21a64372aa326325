/*
 * Shows a short on-screen countdown over an overlay and then starts a supplied CountDownTimer.
 * start() queues one tick per count plus a final tick on a Handler, 500 ms apart. Each tick shows
 * the next number with a grow-and-fade-in animation, and the final tick hides both views and
 * starts the timer. hide() cancels queued ticks, so a hidden countdown never reaches the tick that
 * starts the timer.
 */
package com.daltavex.hindapp.helpers;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class CountdownAnimator {
    private TextView countText;
    private Animation animationSet;
    private int remainingCount;
    private int totalCount;
    private View overlayView;
    private CountDownTimer timer;

    Animation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

   Animation alphaAnimation = new AlphaAnimation(0f, 1f);

    public CountdownAnimator(TextView countText, int totalCount, View overlayView, CountDownTimer timer) {
        this.countText = countText;
        this.totalCount = totalCount;
        this.overlayView = overlayView;
        this.timer = timer;
    }

    /**
     * Created with no Looper argument during construction, so ticks run on the thread that built
     * this object; that thread needs a Looper, and since ticks touch views it has to be the UI
     * thread.
     */
    private Handler handler = new Handler();

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingCount > 0) {
                // Only 3 and 2 have their own labels; any other positive count shows 1.
                countText.setText(remainingCount == 3 ?  "3" : remainingCount == 2 ? "2" : "1");
                countText.startAnimation(animationSet);
                remainingCount--;
            } else {
                countText.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
                timer.start();
            }
        }
    };

    public void start() {
        AnimationSet s = new AnimationSet(false);
        s.addAnimation(scaleAnimation);
        s.addAnimation(alphaAnimation);
        animationSet = s;
        animationSet.setDuration(500);

        // Drops ticks left from an earlier start so two countdowns don't interleave.
        handler.removeCallbacks(tickRunnable);
        countText.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        remainingCount = totalCount;
        // One immediate tick plus totalCount delayed ones gives totalCount + 1 runs. With
        // totalCount 3: 0 ms shows 3, 500 ms shows 2, 1000 ms shows 1, and 1500 ms hides the views
        // and starts the timer.
        handler.post(tickRunnable);
        for (int i = 1; i <= totalCount; i++) {
            handler.postDelayed(tickRunnable, (i == 0) ? 0 : 500 * i);
        }
    }

    public void hide() {
        remainingCount = -1;
        handler.removeCallbacks(tickRunnable);
        countText.clearAnimation();
        countText.setText("");
        countText.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }
}
