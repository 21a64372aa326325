/*
 * Shows one coach-mark hint at a time over a home screen: a swipe-up hint with looping arrows,
 * left and right tap hints sized to a content area, a follow hint under a header, and a plus hint.
 * setupViews inflates the layout, binds the child views and applies their backgrounds and texts
 * once, at construction. Each show method hides the other hints, resets its views to zero scale
 * and alpha, sets active, and posts the animation start to the view's message queue, so sizes are
 * read after the requested layout has had a chance to run. The tap and follow hints take positions
 * from the BoundsProvider given to setCommunicator, so it must be set before they are shown. hide
 * clears active and cancels both animator sets.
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

public class HomePugmarkView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in setupViews; each is null until that call.
     */
    @BindView(R.id.follow_pug) TextView followPugView;
    @BindView(R.id.swipe_up_pugmark) View swipePugmarkParentView;
    @BindView(R.id.arrow_pug) View pugmarkArrowMark;
    @BindView(R.id.swipe_pug_text) TextView swipePugText;
    @BindView(R.id.pugmark_layout) View container;
    @BindView(R.id.video_left_pugmark_gradient) View videoLeftClickPugmark;
    @BindView(R.id.video_right_pugmark_gradient) View videoRightClickPugmark;
    @BindView(R.id.first_arrow) View firstArrow;
    @BindView(R.id.second_arrow) View secondArrow;
    @BindView(R.id.comment_pug_text) TextView commentPugText;
    @BindView(R.id.right_click_pug_icon) View rightTouchIcon;
    @BindView(R.id.left_click_pug_icon) View leftTouchIcon;
    @BindView(R.id.right_click_pug_msg) TextView rightTouchMsg;
    @BindView(R.id.left_click_pug_msg) TextView leftTouchMsg;
    @BindView(R.id.plus_pug) TextView plusButtonPugmark;

    @BindView(R.id.left_gradient_image_view) View clickLeftGradient;
    @BindView(R.id.right_gradient_image_view) View clickRightGradient;

    /**
     * Entry animation of the hint shown last; each show method replaces it, and cancelAnimations
     * cancels it.
     */
    private AnimatorSet animatorSet;
    /**
     * Looping arrow animation of the swipe hint; only showSwipePugmark assigns it, and
     * animationListener restarts it each time it ends.
     */
    private AnimatorSet arrowAnimatorSet;
    /**
     * Source of the header, content and footer rectangles; the margins below are taken relative to
     * the footer's top edge.
     */
    private BoundsProvider communicator;

    /**
     * Set by every show method and cleared only by hide; the swipe, right-tap, follow and plus
     * methods return at once while it is set, so showing a different one of them needs hide first.
     */
    private boolean active;

    // Lets vector drawables be loaded through AppCompatResources
    static {
        // Runs once when the class loads, before any constructor inflates vector backgrounds.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * All four constructors call setupViews after super, so every inflation path ends with bound,
     * styled children.
     */
    public HomePugmarkView(Context context) {
        super(context);
        setupViews();
    }

    public HomePugmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public HomePugmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public HomePugmarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout;
     * binding must come after, because the ids exist only once they are attached. Backgrounds go
     * through AppCompatResources to load vector drawables, and every text comes from
     * AppUtils.getStringOrNull.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_swipe_up_pugmark, this, true);
        ButterKnife.bind(this);

        commentPugText.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_comment_bg));
        followPugView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_follow_bg));
        plusButtonPugmark.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_plus_bg));
        rightTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_right_click_bg));
        leftTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_left_click_bg));
        rightTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));
        leftTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));
        swipePugText.setText(AppUtils.getStringOrNull(getContext(), R.string.swipe_pug_text));
        commentPugText.setText(AppUtils.getStringOrNull(getContext(), R.string.comment_pug_text));
        followPugView.setText(AppUtils.getStringOrNull(getContext(), R.string.follow_pug_text));
        rightTouchMsg.setText(AppUtils.getStringOrNull(getContext(), R.string.right_tap_pug_text));
        leftTouchMsg.setText(AppUtils.getStringOrNull(getContext(), R.string.left_tap_pug_text));
        plusButtonPugmark.setText(AppUtils.getStringOrNull(getContext(), R.string.plus_pug_text));
    }

    /**
     * The entry set has no listener, so a plain cancel is enough for it. The arrow set loses its
     * listener first because cancel also reports the animation as ended, and onAnimationEnd would
     * otherwise restart the loop at once.
     */
    private void cancelAnimations() {
        if(animatorSet != null) {
            animatorSet.cancel();
        }

        if(arrowAnimatorSet != null) {
            arrowAnimatorSet.removeAllListeners();
            arrowAnimatorSet.cancel();
        }
    }

    /**
     * One pass runs as follows. The text and parent fade in over 250 ms, with the arrow mark 100
     * ms behind. After 250 ms the two arrows start sliding up through the hint, and they keep
     * cycling until hide or another show call cancels them.
     */
    public void showSwipePugmark() {
        if(active)
            return;

        cancelAnimations();

        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        swipePugmarkParentView.setPivotY(swipePugmarkParentView.getMeasuredHeight());

        ObjectAnimator arrowScaleXAnimator = ObjectAnimator.ofFloat(pugmarkArrowMark, View.SCALE_X, 0f, 1f);
        arrowScaleXAnimator.setStartDelay(100);
        ObjectAnimator arrowScaleYAnimator = ObjectAnimator.ofFloat(pugmarkArrowMark, View.SCALE_Y, 0f, 1f);
        arrowScaleYAnimator.setStartDelay(100);
        ObjectAnimator textScaleXAnimator = ObjectAnimator.ofFloat(swipePugText, View.SCALE_X, 0f, 1f);
        ObjectAnimator textScaleYAnimator = ObjectAnimator.ofFloat(swipePugText, View.SCALE_Y, 0f, 1f);
        // The text rises by its own measured height while scaling up from zero.
        ObjectAnimator textTranslateYAnimator = ObjectAnimator.ofFloat(swipePugText, View.TRANSLATION_Y, swipePugText.getMeasuredHeight(), 0);
        // The arrow mark rises 60 dp, starting 100 ms after the text.
        ObjectAnimator arrowTranslateYAnimator = ObjectAnimator.ofFloat(pugmarkArrowMark, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        arrowTranslateYAnimator.setStartDelay(100);
        ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(swipePugText, View.ALPHA, 0f, 1f);
        ObjectAnimator arrowAlphaAnimator = ObjectAnimator.ofFloat(pugmarkArrowMark, View.ALPHA, 0f, 1f);
        arrowAlphaAnimator.setStartDelay(100);
        // These match the animators' start values, so nothing shows at full size in the frames
        // before the posted start runs.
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

        ObjectAnimator scrubberAlphaAnimator = ObjectAnimator.ofFloat(swipePugmarkParentView, View.ALPHA, 0f, 1f);
        swipePugmarkParentView.setPivotY(swipePugmarkParentView.getMeasuredHeight());
        swipePugmarkParentView.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides each child's own, so all nine run for 250
        // ms. The 100 ms child delays still apply, so the set finishes at 350 ms.
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(textAlphaAnimator,
                scrubberAlphaAnimator,
                textScaleXAnimator,
                textScaleYAnimator,
                textTranslateYAnimator,
                arrowScaleXAnimator,
                arrowScaleYAnimator,
                arrowTranslateYAnimator,
                arrowAlphaAnimator);

        ObjectAnimator firstArrowInAnimator = ObjectAnimator.ofFloat(firstArrow, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        firstArrowInAnimator.setDuration(250);
        firstArrowInAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator secondArrowInAnimator = ObjectAnimator.ofFloat(secondArrow, View.TRANSLATION_Y, AppUtils.dipToPx(60), 0);
        secondArrowInAnimator.setDuration(250);
        secondArrowInAnimator.setInterpolator(new DecelerateInterpolator());

        // Both arrows start 60 dp below their rest position, the same value the in-animators start
        // from.
        firstArrow.setTranslationY(AppUtils.dipToPx(60));
        secondArrow.setTranslationY(AppUtils.dipToPx(60));

        ObjectAnimator firstArrowOutAnimator = ObjectAnimator.ofFloat(firstArrow, View.TRANSLATION_Y, 0, -AppUtils.dipToPx(60));
        firstArrowOutAnimator.setDuration(250);
        firstArrowOutAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator secondArrowOutAnimator = ObjectAnimator.ofFloat(secondArrow, View.TRANSLATION_Y, 0, -AppUtils.dipToPx(60));
        secondArrowOutAnimator.setDuration(250);
        secondArrowOutAnimator.setInterpolator(new AccelerateInterpolator());

        // Timeline within one arrow pass: the first arrow enters from 0 to 250 ms and the second
        // from 100 to 350 ms. The first leaves upward 60 dp from 550 to 800 ms and the second from
        // 650 to 900 ms, so a pass lasts 900 ms. The alpha animators use the same delays.
        secondArrowInAnimator.setStartDelay(100);
        firstArrowOutAnimator.setStartDelay(550);
        secondArrowOutAnimator.setStartDelay(650);

        ObjectAnimator firstArrowAlphaIn = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 0, 1);
        firstArrowAlphaIn.setDuration(250);

        ObjectAnimator firstArrowAlphaOut = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 1, 0);
        firstArrowAlphaOut.setDuration(250);

        ObjectAnimator secondArrowAlphaIn = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 0, 1);
        secondArrowAlphaIn.setDuration(250);

        ObjectAnimator secondArrowAlphaOut = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 1, 0);
        secondArrowAlphaOut.setDuration(250);

        secondArrowAlphaIn.setStartDelay(100);
        firstArrowAlphaOut.setStartDelay(550);
        secondArrowAlphaOut.setStartDelay(650);

        arrowAnimatorSet = new AnimatorSet();
        // No duration is set on this set, so every child keeps its own 250 ms and its own delay.
        arrowAnimatorSet.playTogether(firstArrowInAnimator, secondArrowInAnimator, firstArrowOutAnimator, secondArrowOutAnimator, firstArrowAlphaIn, secondArrowAlphaIn, firstArrowAlphaOut, secondArrowAlphaOut);
        // The 250 ms delay holds the arrows until the text entry ends; the listener clears it for
        // later passes.
        arrowAnimatorSet.setStartDelay(250);

        arrowAnimatorSet.addListener(animationListener);
        // Set before the post, so a second call made before the Runnable runs returns early.
        active = true;
        // Both sets start in the same Runnable, so their delays count from the same moment.
        swipePugmarkParentView.post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
                arrowAnimatorSet.start();
            }
        });
    }

    /**
     * Unlike the other show methods, this one has no early return on active, so it rebuilds and
     * restarts the hint even while another hint is showing.
     */
    public void showLeftClickPugmark() {
        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);

        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        videoLeftClickPugmark.setVisibility(VISIBLE);

        // Needs setCommunicator to have been called first; a null communicator throws here.
        Rect mContentRect = communicator.getContentRect();
        Rect mFooterRect = communicator.getFooterRect();
        // The cast requires the hint views to sit in FrameLayout parents inside the inflated
        // layout, even though this class is a LinearLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLeftClickPugmark.getLayoutParams();

        // The overlay takes the content rectangle's size. Its top margin is offset by the footer's
        // top, and its right margin is the screen width minus content.right. Example: on a 1080 px
        // screen, content (0,200)-(1080,1800) and footer top 100 give 1080×1600, with margins 0,
        // 100 and 0.
        layoutParams.width = mContentRect.right - mContentRect.left;
        layoutParams.height = mContentRect.bottom - mContentRect.top;
        layoutParams.setMargins(mContentRect.left, mContentRect.top - mFooterRect.top, Resources.getSystem().getDisplayMetrics().widthPixels - mContentRect.right, 0);
        videoLeftClickPugmark.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams gradientParams = clickLeftGradient.getLayoutParams();
        // The gradient covers 34% of the overlay width, truncated: 1080 × 0.34 = 367.2, which
        // gives 367 px.
        gradientParams.width = (int) (layoutParams.width * 0.34);

        clickLeftGradient.setAlpha(1);
        leftTouchIcon.setAlpha(0);
        leftTouchIcon.setScaleY(0);
        leftTouchIcon.setScaleX(0);
        // A top pivot makes the message grow downward from its upper edge.
        leftTouchMsg.setPivotY(0);
        leftTouchMsg.setAlpha(0);
        leftTouchMsg.setScaleY(0);
        leftTouchMsg.setScaleX(0);

        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) leftTouchMsg.getLayoutParams();
        // The message sits 17 dp from the left, and its top margin is half of (content height −
        // footer top) plus 42 dp, using integer division. With the numbers above, that is (1600 −
        // 100) / 2 = 750 px plus 42 dp.
        iconLayoutParams.setMargins(AppUtils.dipToPx(17), (mContentRect.bottom - mContentRect.top - mFooterRect.top) / 2 + AppUtils.dipToPx(42), 0, 0);
        leftTouchMsg.setLayoutParams(iconLayoutParams);

        // A zero X pivot makes the gradient widen rightward from the left edge.
        clickLeftGradient.setPivotX(0);
        clickLeftGradient.setAlpha(0);

        active = true;
        videoLeftClickPugmark.post(new Runnable() {
            @Override
            public void run() {
                // Measured widths are filled in only by a measure pass, so the pivot is read
                // inside the posted Runnable.
                leftTouchMsg.setPivotX(leftTouchIcon.getMeasuredWidth()/2);
                ObjectAnimator gradientAlpha = ObjectAnimator.ofFloat(clickLeftGradient, View.ALPHA, 0f, 1f);
                gradientAlpha.setDuration(250);
                ObjectAnimator gradientScaleX = ObjectAnimator.ofFloat(clickLeftGradient, View.SCALE_X, 0f, 1f);
                gradientScaleX.setDuration(250);

                ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(leftTouchIcon, View.ALPHA, 0f, 1f);
                iconAlpha.setStartDelay(250);
                iconAlpha.setDuration(250);
                ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(leftTouchIcon, View.SCALE_X, 0f, 1f);
                iconScaleX.setStartDelay(250);
                iconScaleX.setDuration(250);
                ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(leftTouchIcon, View.SCALE_Y, 0f, 1f);
                iconScaleY.setStartDelay(250);
                iconScaleY.setDuration(250);

                ObjectAnimator textAlpha = ObjectAnimator.ofFloat(leftTouchMsg, View.ALPHA, 0f, 1f);
                textAlpha.setStartDelay(500);
                textAlpha.setDuration(250);
                ObjectAnimator textScaleX = ObjectAnimator.ofFloat(leftTouchMsg, View.SCALE_X, 0f, 1f);
                textScaleX.setStartDelay(500);
                textScaleX.setDuration(250);
                ObjectAnimator textScaleY = ObjectAnimator.ofFloat(leftTouchMsg, View.SCALE_Y, 0f, 1f);
                textScaleY.setStartDelay(500);
                textScaleY.setDuration(250);

                // The stages are staggered by child start delays: gradient from 0 to 250 ms, icon
                // from 250 to 500 ms, message from 500 to 750 ms. No set-wide duration is set, so
                // each keeps 250 ms.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(gradientAlpha, gradientScaleX,
                                    iconAlpha, iconScaleX, iconScaleY,
                                    textAlpha, textScaleX, textScaleY);
                animatorSet.start();
            }
        });
    }

    /**
     * Mirrors showLeftClickPugmark on the right edge, but returns early while active is set.
     */
    public void showRightClickPugmark() {
        if(active)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);

        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);

        videoRightClickPugmark.setVisibility(VISIBLE);

        Rect mContentRect = communicator.getContentRect();
        Rect mFooterRect = communicator.getFooterRect();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoRightClickPugmark.getLayoutParams();
        layoutParams.width = mContentRect.right - mContentRect.left;
        layoutParams.height = mContentRect.bottom - mContentRect.top;
        // RIGHT gravity anchors the overlay to the right side; the margins are the same as on the
        // left.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(mContentRect.left, mContentRect.top - mFooterRect.top, Resources.getSystem().getDisplayMetrics().widthPixels - mContentRect.right, 0);
        videoRightClickPugmark.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams gradientParams = clickRightGradient.getLayoutParams();
        gradientParams.width = (int) (layoutParams.width * 0.34);

        clickRightGradient.setAlpha(1);
        rightTouchIcon.setAlpha(0);
        rightTouchIcon.setScaleY(0);
        rightTouchIcon.setScaleX(0);
        rightTouchMsg.setPivotY(0);
        rightTouchMsg.setAlpha(0);
        rightTouchMsg.setScaleY(0);
        rightTouchMsg.setScaleX(0);

        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) rightTouchMsg.getLayoutParams();
        // Mirrors the left message: 17 dp from the right edge, with the same vertical formula.
        iconLayoutParams.setMargins(0, (mContentRect.bottom - mContentRect.top - mFooterRect.top) / 2 + AppUtils.dipToPx(42), AppUtils.dipToPx(17), 0);
        rightTouchMsg.setLayoutParams(iconLayoutParams);

        // The pivot is the gradient's layout width, which is set just above, so it is known before
        // layout and the gradient widens leftward from its right edge.
        clickRightGradient.setPivotX(clickRightGradient.getLayoutParams().width);
        clickRightGradient.setAlpha(0);
        active = true;
        videoRightClickPugmark.post(new Runnable() {
            @Override
            public void run() {
                // The pivot sits half an icon width in from the message's right edge, so the
                // message unfolds from the icon's center line.
                rightTouchMsg.setPivotX(rightTouchMsg.getMeasuredWidth() - (rightTouchIcon.getMeasuredWidth() / 2));
                ObjectAnimator gradientAlpha = ObjectAnimator.ofFloat(clickRightGradient, View.ALPHA, 0f, 1f);
                gradientAlpha.setDuration(250);
                ObjectAnimator gradientScaleX = ObjectAnimator.ofFloat(clickRightGradient, View.SCALE_X, 0f, 1f);
                gradientScaleX.setDuration(250);

                ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(rightTouchIcon, View.ALPHA, 0f, 1f);
                iconAlpha.setStartDelay(250);
                iconAlpha.setDuration(250);
                ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(rightTouchIcon, View.SCALE_X, 0f, 1f);
                iconScaleX.setStartDelay(250);
                iconScaleX.setDuration(250);
                ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(rightTouchIcon, View.SCALE_Y, 0f, 1f);
                iconScaleY.setStartDelay(250);
                iconScaleY.setDuration(250);

                ObjectAnimator textAlpha = ObjectAnimator.ofFloat(rightTouchMsg, View.ALPHA, 0f, 1f);
                textAlpha.setStartDelay(500);
                textAlpha.setDuration(250);
                ObjectAnimator textScaleX = ObjectAnimator.ofFloat(rightTouchMsg, View.SCALE_X, 0f, 1f);
                textScaleX.setStartDelay(500);
                textScaleX.setDuration(250);
                ObjectAnimator textScaleY = ObjectAnimator.ofFloat(rightTouchMsg, View.SCALE_Y, 0f, 1f);
                textScaleY.setStartDelay(500);
                textScaleY.setDuration(250);

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(gradientAlpha, gradientScaleX,
                        iconAlpha, iconScaleX, iconScaleY,
                        textAlpha, textScaleX, textScaleY);
                animatorSet.start();
            }
        });
    }

    /**
     * Places the hint just below the header rectangle, with its right edge aligned to the header's
     * right edge.
     */
    public void showFollowPugmark() {
        if(active)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);

        commentPugText.setVisibility(GONE);
        plusButtonPugmark.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        Rect mHeaderRect = communicator.getHeaderRect();
        Rect mFooterRect = communicator.getFooterRect();

        followPugView.setScaleX(0);
        followPugView.setScaleY(0);
        followPugView.setAlpha(0);
        followPugView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) followPugView.getLayoutParams();
        // Top margin = header.bottom − footer.top + 8 dp, for example 300 − 100 = 200 px plus 8
        // dp; right margin = screen width − header.right.
        layoutParams.setMargins(0, mHeaderRect.bottom - mFooterRect.top + AppUtils.dipToPx(8), Resources.getSystem().getDisplayMetrics().widthPixels - mHeaderRect.right, 0);
        followPugView.setLayoutParams(layoutParams);

        active = true;
        followPugView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(followPugView, View.ALPHA, 0f, 1f);
                ObjectAnimator followScaleXAnimator = ObjectAnimator.ofFloat(followPugView, View.SCALE_X, 0f, 1f);
                ObjectAnimator followScaleYAnimator = ObjectAnimator.ofFloat(followPugView, View.SCALE_Y, 0f, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                followPugView.setPivotY(0f);
                // The top pivot, at the hint's width minus half the header width, makes it grow
                // downward from a point half a header width in from its right edge.
                followPugView.setPivotX(followPugView.getMeasuredWidth()  - (mHeaderRect.right - mHeaderRect.left) / 2);
                animatorSet.playTogether(alphaAnimator, followScaleXAnimator, followScaleYAnimator);
                animatorSet.start();
            }
        });
    }

    public void showPlusPugmark() {
        if(active)
            return;

        cancelAnimations();
        swipePugmarkParentView.setVisibility(GONE);
        commentPugText.setVisibility(GONE);
        followPugView.setVisibility(GONE);
        videoLeftClickPugmark.setVisibility(GONE);
        videoRightClickPugmark.setVisibility(GONE);

        // Set before the views are reset, so a repeat call made before the posted start returns
        // early.
        active = true;
        plusButtonPugmark.setScaleX(0);
        plusButtonPugmark.setScaleY(0);
        plusButtonPugmark.setAlpha(0);
        plusButtonPugmark.setVisibility(VISIBLE);

        followPugView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(plusButtonPugmark, View.ALPHA, 0f, 1f);
                ObjectAnimator followScaleXAnimator = ObjectAnimator.ofFloat(plusButtonPugmark, View.SCALE_X, 0f, 1f);
                ObjectAnimator followScaleYAnimator = ObjectAnimator.ofFloat(plusButtonPugmark, View.SCALE_Y, 0f, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                // A bottom-center pivot makes the plus hint grow upward from the middle of its
                // lower edge.
                plusButtonPugmark.setPivotY(plusButtonPugmark.getMeasuredHeight());
                plusButtonPugmark.setPivotX(plusButtonPugmark.getMeasuredWidth()/2);
                plusButtonPugmark.setAlpha(0);
                plusButtonPugmark.setVisibility(VISIBLE);
                animatorSet.playTogether(alphaAnimator, followScaleXAnimator, followScaleYAnimator);
                animatorSet.start();
            }
        });
    }

    /**
     * Clearing active lets the next show call proceed. The whole view goes GONE, while child
     * visibilities are left as they were.
     */
    public void hide() {
        active =false;
        setVisibility(GONE);
        cancelAnimations();
    }

    /**
     * These checks read one child's own visibility flag, not whether this view itself is visible.
     */
    public boolean isCommentPugShown() {
        return commentPugText.getVisibility() == VISIBLE;
    }

    public boolean isFollowPugShown() {
        return followPugView.getVisibility() == VISIBLE;
    }

    public boolean isRightClickPugShown() {
        return videoRightClickPugmark.getVisibility() == VISIBLE;
    }

    public boolean isLeftClickPugShown() {
        return videoLeftClickPugmark.getVisibility() == VISIBLE;
    }

    // Restarts the arrow animation without delay each time it ends, so it loops
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // cancelAnimations strips this listener before cancelling, so this runs only when a
            // pass ends on its own.
            if(arrowAnimatorSet == null)
                return;

            // Dropping the delay means only the first pass waits 250 ms; later passes follow each
            // other directly, every 900 ms.
            arrowAnimatorSet.setStartDelay(0);
            arrowAnimatorSet.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Must be called before showLeftClickPugmark, showRightClickPugmark or showFollowPugmark,
     * which read rectangles from it without a null check.
     */
    public void setCommunicator(BoundsProvider communicator) {
        this.communicator = communicator;
    }

    /**
     * True from the moment a show method sets active, even before its posted animation runs, until
     * hide is called.
     */
    public boolean isShowing() {
        return active;
    }
}
