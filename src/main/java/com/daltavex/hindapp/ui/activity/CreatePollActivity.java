/*
 * Lets a user write a poll with a title and two to four answer options, then passes the finished
 * poll to the app's card uploader as a CardDraft. onCreate binds the views, reads the verified
 * flag from the intent, fills in the labels and hints, then loads the user info and attaches text
 * watchers to every field. Each watcher calls updateSubmitState, which stores a Boolean in the
 * submit button's tag. onSubmitBtClicked reads that tag first, then checks the title and option
 * lengths against limits from the prefs before it builds the draft. Back navigation opens and
 * closes a bottom discard sheet over a shadow view, and the shadow's alpha serves as the sheet's
 * open or closed state.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardDraft;
import com.daltavex.hindapp.models.PollAnswer;

import java.util.ArrayList;
import java.util.List;

public class CreatePollActivity extends AppCompatActivity {

    @BindView(R.id.poll_tab_header_text)
    TextView headerTv;

    @BindView(R.id.title_tv)
    EditText titleTv;

    @BindView(R.id.submit_bt)
    TextView submitBt;

    @BindView(R.id.user_pic)
    ImageView userPic;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.option1)
    EditText option1Et;

    @BindView(R.id.option2)
    EditText option2Et;

    @BindView(R.id.option3_et)
    EditText option3Et;

    @BindView(R.id.option4_et)
    EditText option4Et;

    @BindView(R.id.option3)
    View option3View;

    @BindView(R.id.option4)
    View option4View;

    @BindView(R.id.add_option_tv)
    TextView addOptionTv;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.discard_warning)
    TextView discardWarning;

    @BindView(R.id.discard_bt)
    TextView discardButton;

    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    @BindView(R.id.title_length_error_view)
    TextView titleErrorView;

    @BindView(R.id.add_option_view)
    View addOptionView;

    /**
     * Built once in setupUserInfo and attached to every hide animation; it sets the shadow and the
     * sheet to GONE whether the slide-out finishes or is cancelled, so neither one stays over the
     * form.
     */
    private Animator.AnimatorListener bottomHideListener;

    /**
     * Set from the "is_verified" intent extra, which defaults to false; the shown code uses it
     * only to choose the badge visibility.
     */
    private boolean verified;

    /**
     * Set to 2 in setupUserInfo, then raised or lowered by one on each add or clear click.
     */
    private int optionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_poll);
        ButterKnife.bind(this);
        // Seeds the tag with false so that submit is ignored until a watcher callback has run
        // updateSubmitState with all required fields filled.
        submitBt.setTag(false);

        // Must run before setupUserInfo, which reads verified to show or hide the badge.
        readVerifiedExtra();
        setupTexts();
        // setupUserInfo also creates bottomHideListener and the validators, so neither exists
        // before this call.
        setupUserInfo();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        // Slides the discard sheet away and keeps the activity open with its content.
        hideBottomView();
    }

    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        // Closes without uploading, so everything typed is dropped; only the click is logged.
        AnalyticsHelper.logButtonClicked("DISCARD_POLL");
        finish();
    }

    private void setupUserInfo() {
        optionCount = 2;
        // Caches the avatar on disk for both the source and the transformed result, and asks for
        // high load priority.
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        // Newlines in the stored name become spaces, so the name shows as one line of words.
        userName.setText(stripNewlines(MainApplication.getPrefs().getUserName()));
        GlideRequests.withApplication(MainApplication.getInstance()).applyDefaultRequestOptions(imageOptions)
                .load(UserDataHelper.getStoredDob())
                .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(userPic);

        verifiedBadge.setVisibility(verified ? View.VISIBLE : View.GONE);

        bottomHideListener = new Animator.AnimatorListener() {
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

        // Watchers are attached only after the texts and views above are set up.
        setupValidators();
    }

    private void setupTexts() {
        headerTv.setText(AppUtils.getStringOrNull(this, R.string.create_poll));
        submitBt.setText(AppUtils.getStringOrNull(this, R.string.submit_button));
        titleTv.setHint(AppUtils.getStringOrNull(this, R.string.poll_title_hint));
        option1Et.setHint(AppUtils.getStringOrNull(this, R.string.option_title_hint));
        option2Et.setHint(AppUtils.getStringOrNull(this, R.string.option_title_hint));
        option3Et.setHint(AppUtils.getStringOrNull(this, R.string.option_title_hint));
        option4Et.setHint(AppUtils.getStringOrNull(this, R.string.option_title_hint));

        addOptionTv.setText(AppUtils.getStringOrNull(this, R.string.add_option));

        // The discard sheet texts are set here and set again each time the sheet opens.
        setupDiscardTexts();
    }

    private void updateSubmitState() {
        // Checks only that the title and options 1 and 2 are non-empty; length limits and options
        // 3 and 4 are checked at submit. For example, title "Lunch?", option1 "Pizza" and an empty
        // option2 give false.
        boolean isValid = !TextUtils.isEmpty(titleTv.getText()) && !TextUtils.isEmpty(option1Et.getText()) && !TextUtils.isEmpty(option2Et.getText());
        // The color is only a visual hint; the tag written next is what onSubmitBtClicked reads.
        submitBt.setTextColor(isValid ? ContextCompat.getColor(this, R.color.colorAccent) : Color.parseColor("#b3b3b3"));
        submitBt.setTag(isValid);
    }

    private void hideBottomView() {
        // Fades the shadow from its current alpha down to 0; onBackArrowClicked reads that alpha
        // to tell whether the sheet is open.
        ObjectAnimator opacityAlphaAnimation = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        // Slides the sheet down from its resting place by its own measured height.
        ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());

        AnimatorSet openAnimation = new AnimatorSet();
        openAnimation.playTogether(translateAnimationY, opacityAlphaAnimation);
        // The shared listener sets both views to GONE once this set stops.
        openAnimation.addListener(bottomHideListener);
        openAnimation.setDuration(150);
        openAnimation.start();
    }

    private void showBottomView() {
        // Texts are refreshed before every show.
        setupDiscardTexts();
        // Both views start fully transparent and are made VISIBLE, so the fades below begin at
        // alpha 0.
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);

        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);

        // Ends at exactly 1, the value onBackArrowClicked compares against to decide that the
        // sheet is open.
        ObjectAnimator opacityAlphaAnimation = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1);
        // Before the sheet has ever been laid out, its measured height is 0, so a fixed 3000 start
        // offset is used so that it still slides in from below; otherwise it starts one sheet
        // height below its resting place.
        int translationVal = bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight();
        ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, translationVal, 0);
        ObjectAnimator bottomViewAlphaAnimation = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1);

        AnimatorSet openAnimation = new AnimatorSet();
        openAnimation.playTogether(translateAnimationY, opacityAlphaAnimation, bottomViewAlphaAnimation);
        openAnimation.setDuration(150);
        openAnimation.start();
    }

    private void setupDiscardTexts() {
        discardWarning.setText(AppUtils.getStringOrNull(this, R.string.discard_warning));
        discardButton.setText(AppUtils.getStringOrNull(this, R.string.discard));
        cancelButton.setText(AppUtils.getStringOrNull(this, R.string.cancel));
    }

    /**
     * Each field gets a DelayedTextWatcher whose callback reruns updateSubmitState, passed with a
     * 200 argument, and whose length trigger shows the matching too-long error.
     */
    private void setupValidators() {
        // The title allows 4 lines and each option allows 1; each passes its maximum from the
        // prefs to setMinLength.
        DelayedTextWatcher.create(titleTv)
                .setMaxLines(4)
                .setMinLength(MainApplication.getPrefs().getMaxCaptionLength(), new DelayedTextWatcher.SearchTriggerListener() {
                    @Override
                    public void onTriggered() {
                        showMaxCaptionError();
                    }
                })
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        updateSubmitState();
                    }
                }, 200);

        // Read once here, so a later change to this pref does not reach these watchers; the
        // submit-time checks read it again.
        int maxOptionLength = MainApplication.getPrefs().getMaxPollOptionLength();
        DelayedTextWatcher.create(option1Et)
                .setMaxLines(1)
                .setMinLength(maxOptionLength, new DelayedTextWatcher.SearchTriggerListener() {
                    @Override
                    public void onTriggered() {
                        showMaxOptionError();
                    }
                })
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        updateSubmitState();
                    }
                }, 200);

        DelayedTextWatcher.create(option2Et)
                .setMaxLines(1)
                .setMinLength(maxOptionLength, new DelayedTextWatcher.SearchTriggerListener() {
                    @Override
                    public void onTriggered() {
                        showMaxOptionError();
                    }
                })
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        updateSubmitState();
                    }
                }, 200);

        // Options 3 and 4 get watchers even while hidden; updateSubmitState does not look at them
        // either way.
        DelayedTextWatcher.create(option3Et)
                .setMaxLines(1)
                .setMinLength(maxOptionLength, new DelayedTextWatcher.SearchTriggerListener() {
                    @Override
                    public void onTriggered() {
                        showMaxOptionError();
                    }
                })
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        updateSubmitState();
                    }
                }, 200);

        DelayedTextWatcher.create(option4Et)
                .setMaxLines(1)
                .setMinLength(maxOptionLength, new DelayedTextWatcher.SearchTriggerListener() {
                    @Override
                    public void onTriggered() {
                        showMaxOptionError();
                    }
                })
                .setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
                    @Override
                    public void accept(String value) {
                        updateSubmitState();
                    }
                }, 200);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusView = getCurrentFocus();

        // With nothing focused, titleTv's window token is used; it belongs to the same window, so
        // the keyboard still gets hidden.
        if (currentFocusView == null) {
            currentFocusView = titleTv;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
    }

    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        // Alpha exactly 1 means the show animation has finished, so back closes the sheet. While
        // the sheet is hidden or still fading in, alpha is below 1, so the sheet is opened again
        // from the start.
        if (shadowView.getAlpha() == 1) {
            hideBottomView();
            return;
        }

        // The keyboard is closed before the sheet slides in.
        hideKeyboard();
        showBottomView();
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        hideBottomView();
    }

    @Override
    public void onBackPressed() {
        // System back never finishes the activity directly; it toggles the discard sheet, and
        // leaving without submitting takes the discard button.
        onBackArrowClicked();
    }

    @OnClick(R.id.submit_bt)
    public void onSubmitBtClicked() {
        // The tag holds the Boolean from updateSubmitState, seeded false in onCreate; null or
        // false means the required fields were empty at the last watcher callback.
        if (submitBt.getTag() == null || !((boolean) submitBt.getTag())) {
            return;
        }

        if (!isTitleValid()) {
            // A failing title gets the max message when too long and the min message otherwise;
            // for example, with limits 3 to 100, a 120-character title shows the max message and a
            // 2-character title shows the min message.
            if (titleTv.getText().length() > MainApplication.getPrefs().getMaxCaptionLength()) {
                showMaxCaptionError();
            } else {
                showMinCaptionError();
            }
            return;
        }

        if (!areOptionsValid()) {
            // showMinOptionError is used for any option failure, whether an option is too short or
            // too long.
            showMinOptionError();
            return;
        }

        CardDraft cardDraft = new CardDraft();
        cardDraft.setCardType(AppConstants.CardType.POLL_CARD.toString());
        cardDraft.setCaption(titleTv.getText().toString());

        List<PollAnswer> options = new ArrayList<>();
        // Answers are added in field order: 1, 2, then each visible option 3 or 4. For example,
        // with only option 4 shown it sends options 1, 2 and 4.
        for (int i = 1; i <= 4; i++) {
            PollAnswer pollAnswer = null;
            switch (i) {
                case 1:
                    pollAnswer = new PollAnswer(option1Et.getText().toString());
                    break;
                case 2:
                    pollAnswer = new PollAnswer(option2Et.getText().toString());
                    break;
                case 3:
                    if (option3View.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    pollAnswer = new PollAnswer(option3Et.getText().toString());
                    break;
                case 4:
                    if (option4View.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    pollAnswer = new PollAnswer(option4Et.getText().toString());
                    break;
                default:
                    continue;
            }
            options.add(pollAnswer);
        }
        cardDraft.setPollOptions(options);

        // The activity finishes as soon as upload returns; nothing here waits on a result.
        MainApplication.getInstance().getAppComponent().getCardUploader().upload(cardDraft);
        finish();
    }

    /**
     * Fades the error label to alpha 0. It is posted on the label's handler one second after the
     * label shows, and removed before a fresh show so that an older pending fade cannot cut the
     * new one short.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0.0f).start();
        }
    };

    /**
     * Returns null or empty input unchanged; otherwise each newline becomes a space, so "ab\ncd"
     * becomes "ab cd".
     */
    private String stripNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replaceAll("\n", " ");
    }

    /**
     * The message is formatted with the caption maximum from the prefs.
     */
    private void showMaxCaptionError() {

        showTitleError(AppUtils.getLocalizedString(this, R.string.max_caption_error,
                MainApplication.getPrefs().getMaxCaptionLength()));
    }

    private void showTitleError(String error) {

        // While the label is fully shown, the new text is not applied; another fade-out is only
        // queued for one second later.
        if (titleErrorView.getAlpha() == 1.0f) {
            // currently visible
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }

            return;
        }

        // Any pending fade-out is removed first so it cannot hide the label partway through this
        // show.
        if (titleErrorView.getHandler() != null) {
            titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
        }
        // Alpha is reset to 0 so that the fade-in below starts from transparent.
        titleErrorView.setAlpha(0.0f);
        titleErrorView.setText(error);
        titleErrorView.setVisibility(View.VISIBLE);

        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1);

        // The label slides down from above by its own bottom edge; for example, a bottom of 180
        // gives a start of -180. Before layout getBottom is 0, so -1000 is used instead.
        int translationFrom = titleErrorView.getBottom() == 0 ? 1000 : titleErrorView.getBottom();
        ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(titleErrorView, View.TRANSLATION_Y, -translationFrom, 0);

        AnimatorSet showAnimation = new AnimatorSet();
        showAnimation.playTogether(translationAnimation, fadeInAnimation);
        showAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once fully shown, the label stays for one second and then fades through
                // hideErrorRunnable; a detached label has no handler and skips this.
                if (titleErrorView.getHandler() != null) {
                    titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        showAnimation.start();
    }

    /**
     * The message is formatted with the caption minimum from the prefs.
     */
    private void showMinCaptionError() {

        showTitleError(AppUtils.getLocalizedString(this, R.string.min_caption_error,
                MainApplication.getPrefs().getMinCaptionLength()));
    }

    /**
     * Uses the same message as the caption maximum, formatted with the poll option maximum.
     */
    private void showMaxOptionError() {

        showTitleError(AppUtils.getLocalizedString(this, R.string.max_caption_error,
                MainApplication.getPrefs().getMaxPollOptionLength()));
    }

    /**
     * Uses the same message as the caption minimum, formatted with the poll option minimum.
     */
    private void showMinOptionError() {

        showTitleError(AppUtils.getLocalizedString(this, R.string.min_caption_error,
                MainApplication.getPrefs().getMinPollOptionLength()));
    }

    /**
     * Options 1 and 2 are always checked. Options 3 and 4 are checked when their rows are visible.
     * Length must be within min..max inclusive, e.g. min 1 and max 25 allow 1 to 25 chars.
     */
    private boolean areOptionsValid() {
        // The limits are read from the prefs on every call, unlike the watcher limits.
        int maxLength = MainApplication.getPrefs().getMaxPollOptionLength();
        int minLength = MainApplication.getPrefs().getMinPollOptionLength();
        // A hidden option 3 or 4 passes through the visibility check, so leftover text in it never
        // counts.
        return !TextUtils.isEmpty(option1Et.getText()) && option1Et.getText().length() <= maxLength && option1Et.getText().length() >= minLength
                && !TextUtils.isEmpty(option2Et.getText()) && option2Et.getText().length() <= maxLength && option2Et.getText().length() >= minLength
                && (option3View.getVisibility() != View.VISIBLE || isOption3Valid())
                && (option4View.getVisibility() != View.VISIBLE || isOption4Valid());
    }

    /**
     * Same rule as for options 1 and 2; areOptionsValid calls it only while row 3 is visible.
     */
    private boolean isOption3Valid() {
        int maxLength = MainApplication.getPrefs().getMaxPollOptionLength();
        int minLength = MainApplication.getPrefs().getMinPollOptionLength();
        return !TextUtils.isEmpty(option3Et.getText()) && option3Et.getText().length() <= maxLength && option3Et.getText().length() >= minLength;
    }

    private boolean isOption4Valid() {
        int maxLength = MainApplication.getPrefs().getMaxPollOptionLength();
        int minLength = MainApplication.getPrefs().getMinPollOptionLength();
        return !TextUtils.isEmpty(option4Et.getText()) && option4Et.getText().length() <= maxLength && option4Et.getText().length() >= minLength;
    }

    /**
     * An empty title fails even when the minimum is 0.
     */
    private boolean isTitleValid() {
        // Both the minimum and maximum length are enforced on the title at submit.
        return !TextUtils.isEmpty(titleTv.getText()) && titleTv.getText().length() >= MainApplication.getPrefs().getMinCaptionLength()
                && titleTv.getText().length() <= MainApplication.getPrefs().getMaxCaptionLength();
    }

    private void readVerifiedExtra() {
        verified = getIntent().getBooleanExtra("is_verified", false);
    }

    @OnClick(R.id.clear_option3)
    public void onClearOption3() {
        // Clears the text and hides row 3, then shows the add button again because a slot is now
        // free.
        optionCount--;
        option3Et.setText("");
        option3View.setVisibility(View.GONE);
        addOptionView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.add_option_view)
    public void addOption() {
        optionCount++;
        // Row 3 is filled before row 4, and the add button hides only once row 4 opens. For
        // example, after clearing row 3 while row 4 is shown, the next add reopens row 3 and
        // leaves the add button visible.
        if (option3View.getVisibility() != View.VISIBLE) {
            option3View.setVisibility(View.VISIBLE);
        } else if (option4View.getVisibility() != View.VISIBLE) {
            option4View.setVisibility(View.VISIBLE);
            addOptionView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.clear_option4)
    public void onClearOption4() {
        // Same as clearing row 3: the text is emptied, the row hidden and the add button shown.
        optionCount--;
        option4Et.setText("");
        option4View.setVisibility(View.GONE);
        addOptionView.setVisibility(View.VISIBLE);
    }
}
