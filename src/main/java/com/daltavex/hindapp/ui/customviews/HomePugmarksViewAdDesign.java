/*
 * Shows one animated hint at a time: a swipe-up prompt with looping arrows, a left or right tap
 * zone, a follow bubble or a plus bubble, all inflated from one layout into this LinearLayout.
 * Each show method hides the other hints and sets its own views to zero scale and alpha. It then
 * posts a runnable that starts the entrance animators, held in primaryAnimator. Only the swipe
 * hint adds endAnimator, which repeatListener restarts to loop the arrows. The tap and follow
 * hints size and place themselves from rectangles given by a BoundsProvider, so setCommunicator
 * must come first, and animationStarted blocks most show methods until hide() clears it.
 */
package com.daltavex.hindapp.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.BoundsProvider;

public class HomePugmarksViewAdDesign extends LinearLayout {

    @BindView(R.id.container)
    View container;

    @BindView(R.id.swipePugText)
    TextView swipePugText;
    @BindView(R.id.swipePugmarkParentView)
    View swipePugmarkParentView;
    @BindView(R.id.videoRightClickPugmark)
    View videoRightClickPugmark;
    @BindView(R.id.rightTouchIcon)
    View rightTouchIcon;
    @BindView(R.id.rightTouchMsg)
    TextView rightTouchMsg;
    @BindView(R.id.firstArrow)
    View firstArrow;
    @BindView(R.id.secondArrow)
    View secondArrow;
    @BindView(R.id.pugmarkArrowMark)
    View pugmarkArrowMark;
    @BindView(R.id.videoLeftClickPugmark)
    View videoLeftClickPugmark;
    @BindView(R.id.leftTouchIcon)
    View leftTouchIcon;
    @BindView(R.id.leftTouchMsg)
    TextView leftTouchMsg;
    @BindView(R.id.clickRightGradient)
    View clickRightGradient;
    @BindView(R.id.clickLeftGradient)
    View clickLeftGradient;
    @BindView(R.id.commentPugText)
    TextView commentPugText;
    @BindView(R.id.plusButtonPugmark)
    TextView plusButtonPugmark;
    @BindView(R.id.followPugView)
    TextView followPugView;

    /**
     * Supplies the content, header and footer rectangles used to place the tap and follow hints;
     * it is null until setCommunicator is called.
     */
    private BoundsProvider communicator;

    /**
     * Entrance animation of whichever hint was shown last; each show method replaces it, and
     * cancelAnimations stops it.
     */
    private AnimatorSet primaryAnimator;
    /**
     * Built only by showSwipeAnimation; it loops the two arrows and stays non-null afterwards, so
     * cancelAnimations must strip its listener before cancelling.
     */
    private AnimatorSet endAnimator;

    /**
     * Set to true by every show method and cleared only by hide(). While it is true, the swipe,
     * right-tap, follow and plus methods return at once, so a caller must hide() before switching
     * to another of those hints.
     */
    private boolean animationStarted;

    // Lets the vector backgrounds below be loaded from resources on older platforms.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The flag is cleared first so the next show call is not rejected; cancelling also stops the
     * looping swipe arrows for good.
     */
    public void hide() {
        animationStarted = false;
        setVisibility(GONE);
        cancelAnimations();
    }

    public boolean isCommentVisible() {
        return commentPugText.getVisibility() == View.VISIBLE;
    }

    public boolean isFollowVisible() {
        return followPugView.getVisibility() == VISIBLE;
    }

    /**
     * These read only the child's own visibility, not this view's, so after hide() they still
     * report the last hint shown. Because each show method sets every other hint GONE, at most one
     * of the four is true after any show call.
     */
    public boolean isRightClickVisible() {
        return videoRightClickPugmark.getVisibility() == VISIBLE;
    }

    public boolean isLeftClickVisible() {
        return videoLeftClickPugmark.getVisibility() == VISIBLE;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    /**
     * Every constructor ends in setupViews, so the bound children exist whether the view is built
     * in code or from XML.
     */
    public HomePugmarksViewAdDesign(Context context) {
        super(context);
        setupViews();
    }

    public HomePugmarksViewAdDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public HomePugmarksViewAdDesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public HomePugmarksViewAdDesign(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    /**
     * Runs once per instance: it inflates the hint layout, binds the fields, then gives each hint
     * its background drawable and its text.
     */
    private void setupViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.home_swipe_up_pugmark, this, true);
        // Binding must follow the inflate with attachToRoot true; before it, the views are not
        // children of this layout and every bound field would be null.
        ButterKnife.bind(this);

        // AppCompatResources loads these backgrounds through the compat vector path switched on in
        // the static block.
        commentPugText.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_comment_bg));
        followPugView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_follow_pugmark_2));
        plusButtonPugmark.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_plus_bg));

        rightTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_right_click_bg));
        leftTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_left_click_bg));

        rightTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));
        leftTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));

        // Texts are set here, not per show call, so they stay the same across repeated hints.
        swipePugText.setText(AppUtils.getStringOrNull(getContext(), R.string.swipe_pug_text));
        commentPugText.setText(AppUtils.getStringOrNull(getContext(), R.string.comment_pug_text));
        followPugView.setText(AppUtils.getStringOrNull(getContext(), R.string.follow_pug_text));
        rightTouchMsg.setText(AppUtils.getStringOrNull(getContext(), R.string.right_tap_pug_text));
        leftTouchMsg.setText(AppUtils.getStringOrNull(getContext(), R.string.left_tap_pug_text));
        plusButtonPugmark.setText(AppUtils.getStringOrNull(getContext(), R.string.plus_pug_text));
    }

    /**
     * Both sets start out null until the first show call. Cancelling an AnimatorSet fires
     * onAnimationEnd, which repeatListener would answer by restarting the arrows, so its listeners
     * are removed before cancel().
     */
    private void cancelAnimations() {
        if (primaryAnimator != null) {
            primaryAnimator.cancel();
        }

        if (endAnimator != null) {
            endAnimator.removeAllListeners();
            endAnimator.cancel();
        }
    }

    /**
     * Fades, scales and slides the swipe text and the arrow mark into place over 250 ms. It then
     * runs the arrow loop in endAnimator, which starts as primaryAnimator ends and repeats until
     * hide() is called.
     */
    public void showSwipeAnimation() {
        if (animationStarted) {
            return;
        }

        cancelAnimations();
        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        // A pivot at the bottom edge makes the scale grow upward from the bottom. The measured
        // height is zero until the view has been laid out once.
        swipePugmarkParentView.setPivotY(swipePugmarkParentView.getMeasuredHeight());

        // The arrow mark's animators each carry a 100 ms start delay, so the mark enters 100 ms
        // after the text.
        ObjectAnimator animation = ObjectAnimator.ofFloat(pugmarkArrowMark, SCALE_X, 0, 1);
        animation.setStartDelay(100);
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(pugmarkArrowMark, SCALE_Y, 0, 1);
        animation1.setStartDelay(100);

        ObjectAnimator animation2 = ObjectAnimator.ofFloat(swipePugText, SCALE_X, 0, 1);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(swipePugText, SCALE_Y, 0, 1);

        // The text rises from one of its own heights below its resting place to zero.
        ObjectAnimator animation4 = ObjectAnimator.ofFloat(swipePugText, View.TRANSLATION_Y, swipePugText.getMeasuredHeight(), 0);

        ObjectAnimator animation7 = ObjectAnimator.ofFloat(pugmarkArrowMark, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        animation7.setStartDelay(100);

        ObjectAnimator animation8 = ObjectAnimator.ofFloat(swipePugText, ALPHA, 0, 1);
        ObjectAnimator animation9 = ObjectAnimator.ofFloat(pugmarkArrowMark, ALPHA, 0, 1);
        animation9.setStartDelay(100);

        // These starting values match the animators' first frames, so nothing shows at full size
        // in the gap before the posted start.
        swipePugText.setAlpha(0);
        pugmarkArrowMark.setAlpha(0);
        pugmarkArrowMark.setScaleY(0);
        pugmarkArrowMark.setScaleX(0);
        swipePugText.setScaleY(0);
        swipePugText.setScaleX(0);
        swipePugText.setVisibility(VISIBLE);
        pugmarkArrowMark.setVisibility(VISIBLE);
        pugmarkArrowMark.setTranslationY(AppUtils.dipToPx(60));
        swipePugText.setTranslationY(swipePugText.getMeasuredHeight());

        ObjectAnimator animation10 = ObjectAnimator.ofFloat(swipePugmarkParentView, ALPHA, 0, 1);
        swipePugmarkParentView.setPivotY(swipePugmarkParentView.getMeasuredHeight());
        swipePugmarkParentView.setVisibility(VISIBLE);
        // setDuration on the set overrides each child's duration, so all nine run for 250 ms.
        // Start delays stay per child, so the arrow mark runs from 100 to 350 ms.
        primaryAnimator = new AnimatorSet();
        primaryAnimator.setDuration(250);
        primaryAnimator.setInterpolator(new DecelerateInterpolator());
        primaryAnimator.playTogether(animation8, animation10,
                animation2, animation3, animation4,
                animation, animation1, animation7, animation9);

        // Arrow loop timeline in ms: the first arrow slides up 60 dp and fades in from 0 to 250,
        // and the second does the same from 100 to 350. The first then slides a further 60 dp up
        // and fades out from 550 to 800, and the second from 650 to 900, so one cycle lasts 900
        // ms.
        ObjectAnimator animation11 = ObjectAnimator.ofFloat(firstArrow, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        animation11.setDuration(250);
        animation11.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animation12 = ObjectAnimator.ofFloat(secondArrow, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        animation12.setDuration(250);
        animation12.setInterpolator(new DecelerateInterpolator());

        // Both arrows are placed 60 dp low so they sit at their start offset during the start
        // delays.
        firstArrow.setTranslationY(AppUtils.dipToPx(60));
        secondArrow.setTranslationY(AppUtils.dipToPx(60));

        ObjectAnimator animation13 = ObjectAnimator.ofFloat(firstArrow, View.TRANSLATION_Y, 0, -AppUtils.dipToPx(60));
        animation13.setDuration(250);
        animation13.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animation14 = ObjectAnimator.ofFloat(secondArrow, View.TRANSLATION_Y, 0, -AppUtils.dipToPx(60));
        animation14.setDuration(250);
        animation14.setInterpolator(new AccelerateInterpolator());

        animation12.setStartDelay(100);
        animation13.setStartDelay(550);
        animation14.setStartDelay(550 + 100);

        ObjectAnimator animation15 = ObjectAnimator.ofFloat(firstArrow, ALPHA, 0f, 1f);
        animation15.setDuration(250);

        ObjectAnimator animation16 = ObjectAnimator.ofFloat(firstArrow, ALPHA, 1f, 0f);
        animation16.setDuration(250);

        ObjectAnimator animation17 = ObjectAnimator.ofFloat(secondArrow, ALPHA, 0f, 1f);
        animation17.setDuration(250);

        ObjectAnimator animation18 = ObjectAnimator.ofFloat(secondArrow, ALPHA, 1f, 0f);
        animation18.setDuration(250);

        // The fades share the delays of the matching slides: 0 and 100 ms for the fade-in, 550 and
        // 650 ms for the fade-out.
        animation17.setStartDelay(100);
        animation16.setStartDelay(550);
        animation18.setStartDelay(100 + 550);

        // No duration is set on this set, so each child keeps its own 250 ms.
        endAnimator = new AnimatorSet();
        endAnimator.playTogether(animation11, animation12,
                animation13, animation14,
                animation15, animation17,
                animation16, animation18);
        // The 250 ms delay applies only to the first run, so the arrows begin as the 250 ms
        // entrance ends; repeatListener resets it to zero.
        endAnimator.setStartDelay(250);
        endAnimator.addListener(repeatListener);

        animationStarted = true;
        // Both sets start in one posted runnable, so their timelines share the same zero point.
        swipePugmarkParentView.post(new Runnable() {
            @Override
            public void run() {
                primaryAnimator.start();
                endAnimator.start();
            }
        });
    }

    // Restarts the arrow animation immediately each time it finishes, looping it until cancelled.
    Animator.AnimatorListener repeatListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (endAnimator == null) {
                return;
            }
            endAnimator.setStartDelay(0);
            endAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Covers the content rectangle with the left tap zone: a gradient spreads from the left edge,
     * then the icon pops in, then the message. This method has no animationStarted check, so it
     * restarts even while a hint is showing.
     */
    public void showLeftClickAnimation() {
        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);
        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(VISIBLE);

        // communicator must already be set; its content and footer rectangles are read with no
        // null check.
        Rect rect = communicator.getContentRect();
        Rect headerRect = communicator.getFooterRect();

        // The cast requires this hint's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoLeftClickPugmark.getLayoutParams();
        // The overlay matches the content rect, and its top margin is measured from the footer
        // rect's top. Example: content (0,300)-(1080,1500), footer top 200 and screen width 1080
        // give size 1080x1200 and margins left 0, top 100, right 0.
        params.width = rect.right - rect.left;
        params.height = rect.bottom - rect.top;
        params.setMargins(rect.left, rect.top - headerRect.top, Resources.getSystem().getDisplayMetrics().widthPixels - rect.right, 0);
        videoLeftClickPugmark.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = clickLeftGradient.getLayoutParams();
        // The gradient takes 34% of the zone width, for example (int)(0.34 * 1080) = 367 px.
        params1.width = (int) (0.34 * params.width);

        clickLeftGradient.setAlpha(1);
        leftTouchIcon.setAlpha(0f);
        leftTouchIcon.setScaleY(0);
        leftTouchIcon.setScaleX(0);
        // A top pivot makes the message grow downward from its top edge.
        leftTouchMsg.setPivotY(0);
        leftTouchMsg.setAlpha(0f);
        leftTouchMsg.setScaleY(0);
        leftTouchMsg.setScaleX(0);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) leftTouchMsg.getLayoutParams();
        // Message top is (height − footer top)/2 plus 42 dp. With the numbers above this is (1200
        // − 200)/2 = 500 px plus dipToPx(42), and it sits 17 dp in from the left.
        params3.setMargins(AppUtils.dipToPx(17), (rect.bottom - rect.top - headerRect.top) / 2 + AppUtils.dipToPx(42), 0, 0);
        leftTouchMsg.setLayoutParams(params3);

        // A left pivot makes the gradient's horizontal scale spread from the screen's left edge.
        clickLeftGradient.setPivotX(0);
        clickLeftGradient.setAlpha(0);
        animationStarted = true;
        videoLeftClickPugmark.post(new Runnable() {
            @Override
            public void run() {
                // Measured widths exist only after layout, hence the post. The message's pivot
                // sits half an icon width in from its left edge.
                leftTouchMsg.setPivotX(leftTouchIcon.getMeasuredWidth() / 2);
                // The set has no duration of its own, so the children keep their timing: gradient
                // 0–250 ms, icon 250–500 ms, message 500–750 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(clickLeftGradient, ALPHA, 0, 1);
                animator.setDuration(250);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(clickLeftGradient, SCALE_X, 0, 1);
                animator1.setDuration(250);

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(leftTouchIcon, ALPHA, 0f, 1);
                animator2.setStartDelay(250);
                animator2.setDuration(250);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(leftTouchIcon, SCALE_X, 0f, 1);
                animator3.setStartDelay(250);
                animator3.setDuration(250);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(leftTouchIcon, SCALE_Y, 0, 1);
                animator4.setStartDelay(250);
                animator4.setDuration(250);

                ObjectAnimator animator5 = ObjectAnimator.ofFloat(leftTouchMsg, ALPHA, 0f, 1);
                animator5.setStartDelay(500);
                animator5.setDuration(250);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(leftTouchMsg, SCALE_X, 0f, 1);
                animator6.setStartDelay(500);
                animator6.setDuration(250);
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(leftTouchMsg, SCALE_Y, 0, 1);
                animator7.setStartDelay(500);
                animator7.setDuration(250);

                primaryAnimator = new AnimatorSet();
                primaryAnimator.playTogether(animator, animator1, animator2, animator3, animator4, animator5, animator6, animator7);
                primaryAnimator.start();
            }
        });

    }

    /**
     * Mirror of the left tap zone for the right side: same placement maths, but gravity RIGHT, the
     * gradient growing from the right edge and the message 17 dp in from the right.
     */
    public void showRightClickAnimation() {

        if (animationStarted)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);
        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(VISIBLE);

        Rect rect = communicator.getContentRect();
        Rect headerRect = communicator.getFooterRect();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoRightClickPugmark.getLayoutParams();
        params.width = rect.right - rect.left;
        params.height = rect.bottom - rect.top;
        // Gravity RIGHT anchors the overlay to the parent's right side before the margins apply.
        params.gravity = Gravity.RIGHT;
        params.setMargins(rect.left, rect.top - headerRect.top, Resources.getSystem().getDisplayMetrics().widthPixels - rect.right, 0);

        videoRightClickPugmark.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = clickRightGradient.getLayoutParams();
        params1.width = (int) (0.34 * params.width);

        clickRightGradient.setAlpha(1);
        rightTouchIcon.setAlpha(0f);
        rightTouchIcon.setScaleY(0);
        rightTouchIcon.setScaleX(0);
        rightTouchMsg.setPivotY(0);
        rightTouchMsg.setAlpha(0f);
        rightTouchMsg.setScaleY(0);
        rightTouchMsg.setScaleX(0);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) rightTouchMsg.getLayoutParams();
        params3.setMargins(0, (rect.bottom - rect.top - headerRect.top) / 2 + AppUtils.dipToPx(42), AppUtils.dipToPx(17), 0);
        rightTouchMsg.setLayoutParams(params3);

        // The pivot uses the width just assigned at params1 (367 px in the left example), which
        // exists before layout, so the gradient spreads leftward from its right edge.
        clickRightGradient.setPivotX(clickRightGradient.getLayoutParams().width);
        clickRightGradient.setAlpha(0);
        animationStarted = true;
        videoRightClickPugmark.post(new Runnable() {
            @Override
            public void run() {
                // The pivot lies half an icon width in from the message's right edge, mirroring
                // the left hint.
                rightTouchMsg.setPivotX(rightTouchMsg.getMeasuredWidth() - rightTouchIcon.getMeasuredWidth() / 2);
                ObjectAnimator animator = ObjectAnimator.ofFloat(clickRightGradient, ALPHA, 0, 1);
                animator.setDuration(250);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(clickRightGradient, SCALE_X, 0, 1);
                animator1.setDuration(250);

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightTouchIcon, ALPHA, 0, 1);
                animator2.setStartDelay(250);
                animator2.setDuration(250);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(rightTouchIcon, SCALE_X, 0, 1);
                animator3.setStartDelay(250);
                animator3.setDuration(250);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(rightTouchIcon, SCALE_Y, 0, 1);
                animator4.setStartDelay(250);
                animator4.setDuration(250);

                ObjectAnimator animator5 = ObjectAnimator.ofFloat(rightTouchMsg, ALPHA, 0, 1);
                animator5.setStartDelay(500);
                animator5.setDuration(250);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(rightTouchMsg, SCALE_X, 0, 1);
                animator6.setStartDelay(500);
                animator6.setDuration(250);
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(rightTouchMsg, SCALE_Y, 0, 1);
                animator7.setStartDelay(500);
                animator7.setDuration(250);

                primaryAnimator = new AnimatorSet();
                primaryAnimator.playTogether(animator, animator1, animator2, animator3, animator4, animator5, animator6, animator7);
                primaryAnimator.start();
            }
        });

    }

    /**
     * Pops a follow bubble out just below the header rectangle, growing from its bottom centre
     * over 250 ms with deceleration.
     */
    public void showFollowAnimation() {
        if (animationStarted)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);
        commentPugText.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        Rect rect = communicator.getHeaderRect();
        Rect headerRect = communicator.getFooterRect();
        followPugView.setScaleX(0);
        followPugView.setScaleY(0);
        followPugView.setAlpha(0f);
        followPugView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) followPugView.getLayoutParams();
        // Top margin is the header bottom minus the footer top. Right margin is the screen width
        // minus (header right plus half the header width) minus half the bubble's layout width.
        // Example: header 700–800 wide with bottom 400, footer top 200, screen 1080, bubble 120
        // gives top 200 and right 1080 − 850 − 60 = 170.
        params.setMargins(0, rect.bottom - headerRect.top, Resources.getSystem().getDisplayMetrics().widthPixels - (rect.right + (rect.right - rect.left) / 2) - followPugView.getLayoutParams().width / 2, 0);
        followPugView.setLayoutParams(params);
        animationStarted = true;

        followPugView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animation8 = ObjectAnimator.ofFloat(followPugView, ALPHA, 0f, 1);
                ObjectAnimator animation2 = ObjectAnimator.ofFloat(followPugView, SCALE_X, 0f, 1);
                ObjectAnimator animation3 = ObjectAnimator.ofFloat(followPugView, SCALE_Y, 0, 1);

                primaryAnimator = new AnimatorSet();
                primaryAnimator.setDuration(250);
                primaryAnimator.setInterpolator(new DecelerateInterpolator());
                // The pivots come from measured size, known only after the posted layout, so the
                // bubble scales out from its bottom centre.
                followPugView.setPivotY(followPugView.getMeasuredHeight());
                followPugView.setPivotX(followPugView.getMeasuredWidth() / 2);

                primaryAnimator.playTogether(animation8, animation2, animation3);
                primaryAnimator.start();
            }
        });
    }

    /**
     * Pops the plus bubble in at its layout position. It needs no communicator because nothing is
     * repositioned.
     */
    public void showPlusAnimation() {
        if (animationStarted)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);
        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        animationStarted = true;

        plusButtonPugmark.setScaleX(0);
        plusButtonPugmark.setScaleY(0);
        plusButtonPugmark.setAlpha(0f);
        plusButtonPugmark.setVisibility(VISIBLE);

        plusButtonPugmark.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animation8 = ObjectAnimator.ofFloat(plusButtonPugmark, ALPHA, 0f, 1);
                ObjectAnimator animation2 = ObjectAnimator.ofFloat(plusButtonPugmark, SCALE_X, 0f, 1);
                ObjectAnimator animation3 = ObjectAnimator.ofFloat(plusButtonPugmark, SCALE_Y, 0, 1);

                primaryAnimator = new AnimatorSet();
                primaryAnimator.setDuration(250);
                primaryAnimator.setInterpolator(new DecelerateInterpolator());

                // A bottom-centre pivot makes the bubble grow upward and outward; the measured
                // size is read after layout inside the posted runnable.
                plusButtonPugmark.setPivotY(plusButtonPugmark.getMeasuredHeight());
                plusButtonPugmark.setPivotX(plusButtonPugmark.getMeasuredWidth() / 2);
                plusButtonPugmark.setAlpha(0f);
                plusButtonPugmark.setVisibility(VISIBLE);
                primaryAnimator.playTogether(animation8, animation2, animation3);
                primaryAnimator.start();
            }
        });

    }

    /**
     * Must be called before showLeftClickAnimation, showRightClickAnimation or
     * showFollowAnimation, which dereference communicator directly.
     */
    public void setCommunicator(BoundsProvider communicator) {
        this.communicator = communicator;
    }
}
