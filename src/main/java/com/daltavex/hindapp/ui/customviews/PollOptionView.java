/*
 * Shows one answer row of a poll and, once the row counts as answered, shows its percentage as
 * text and as a filled background bar. setupOption stores the row's ids, percent and answered
 * state, shows the result at once for an answered row and otherwise listens for a tap. A tap logs
 * the answer, marks the row answered, shows an animated result and tells the communicator through
 * onTextRemoved and then onTextAdded with the poll id, so setCommunicator must come before any
 * tap.
 */
package com.daltavex.hindapp.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.PollOption;
import com.daltavex.hindapp.ui.callbacks.TextListener;

public class PollOptionView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.poll_title)
    TextView pollTitleTv;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.poll_percent)
    TextView pollPercentTv;

    /**
     * A percentage on a 0 to 100 scale, later mapped onto the drawable level range of 0 to 10000.
     */
    private float percent;
    /**
     * Holds the question value passed to setupOption and is sent to the communicator and analytics
     * as the poll id.
     */
    private String pollId;
    /**
     * Once true, taps are ignored; it never goes back to false.
     */
    private boolean answered;
    private TextListener communicator;
    private String optionId;

    @BindView(R.id.root_view)
    View rootView;

    public PollOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.poll_option_view, this, true);

        ButterKnife.bind(this, view);
        rootView.setBackgroundResource(R.drawable.grey_rectangle_stroke2dp_rad6dp);
    }

    /**
     * The percent text is always shown; with shouldAnimate the title turns white with an accent
     * shadow and the root gets a full-level answered background, otherwise the title is dark and
     * the root keeps its grey outline.
     */
    private void showResult(boolean shouldAnimate) {
        pollPercentTv.setVisibility(VISIBLE);
        // String.valueOf on a float always shows a decimal part: 37.5 gives "37.5%" and 40 gives
        // "40.0%".
        pollPercentTv.setText(String.valueOf(percent).concat("%"));

        if (shouldAnimate) {
            pollTitleTv.setShadowLayer(AppUtils.dipToPx(3), AppUtils.dipToPx(1), AppUtils.dipToPx(1), AppUtils.getAccentColor(getContext()));
            pollTitleTv.setTextColor(Color.parseColor("#ffffff"));
            contentLayout.setBackgroundResource(R.drawable.poll_answered_bg_level);
            // Multiplying by 10000 and dividing by 100 turns a percentage into a drawable level:
            // 25 gives 2500 and 100 gives the full 10000; the bar grows from level 1.
            ValueAnimator contentAnimator = ValueAnimator.ofFloat(1, (percent * 10000) / 100);
            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Levels are ints, so each animated float is rounded: 1249.6 becomes 1250.
                    contentLayout.getBackground().setLevel(Math.round((float) valueAnimator.getAnimatedValue()));
                }
            });
            rootView.setBackgroundResource(R.drawable.poll_answered_unconvered_bg_level);
            // Level 10000 is the top of the drawable level range, so the root background is drawn
            // in full behind the partial bar.
            rootView.getBackground().setLevel(10000);

            contentAnimator.setInterpolator(new DecelerateInterpolator());
            contentAnimator.start();
        } else {
            pollTitleTv.setTextColor(Color.parseColor("#2a2a2a"));
            contentLayout.setBackgroundResource(R.drawable.poll_unanswered_bg_level);
            ValueAnimator contentAnimator = ValueAnimator.ofFloat(1, (percent * 10000) / 100);
            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    contentLayout.getBackground().setLevel(Math.round((float) valueAnimator.getAnimatedValue()));
                }
            });
            contentAnimator.setInterpolator(new DecelerateInterpolator());

            contentAnimator.start();
        }
    }

    /**
     * Changes only the percent, taken from the model, and redraws the result; the title, ids and
     * answered state stay as they were.
     */
    public void bindPollOption(PollOption pollOption, boolean animate) {
        this.percent = pollOption.getPercentage();
        showResult(animate);


    }

    /**
     * An answered row goes to submitAnswer with removePrevious true, so the communicator is not
     * called; only an unanswered row gets the click listener.
     */
    public void setupOption(String pollOptionId, String pollOptionTitle, String pollQuestion, float percent, boolean answered, boolean animate) {
        this.optionId = pollOptionId;
        this.pollTitleTv.setText(pollOptionTitle);
        this.percent = percent;
        this.pollId = pollQuestion;
        this.answered = answered;
        if (answered) {
            submitAnswer(answered, animate);
        } else {
            rootView.setOnClickListener(this);
        }
    }

    /**
     * The communicator hears onTextRemoved only when removePrevious is false and shouldAnimate is
     * true, as on a tap; setupOption always passes true, which skips it.
     */
    public void submitAnswer(boolean removePrevious, boolean shouldAnimate) {
        answered = true;
        if(!removePrevious && shouldAnimate) {
            communicator.onTextRemoved(pollId);
        }
        showResult(shouldAnimate);
    }

    /**
     * The answered check makes repeat taps do nothing, as the click listener is never removed.
     */
    @Override
    public void onClick(View v) {
        if (!answered) {
            AnalyticsHelper.logPollAnswered(pollId, optionId);
            answered = true;
            submitAnswer(false, true);
            // Called after submitAnswer, so a tap reports onTextRemoved and then onTextAdded for
            // the same poll id.
            communicator.onTextAdded(pollId);
        }
    }

    public void setCommunicator(TextListener textCommunicator) {
        this.communicator = textCommunicator;
    }
}
