/*
 * Collects a bank account number, an IFSC code and a picked bank ID image, then hands the image to
 * DocumentUploadService and closes. Each of the two text watchers and onActivityResult calls
 * updateSaveButtonState. That method sets saveEnabled only when both fields are non-empty and an
 * image has been chosen. onSaveBtClicked reads that flag and either shows the animated error
 * banner or goes ahead. Going ahead means storing both numbers in prefs, starting the upload
 * service, posting an "Uploading" StringHolder on the EventBus and finishing. The picker is opened
 * from the upload button through a system chooser.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DocumentUploadService;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.customviews.DocumentUploadCustomView;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

public class BankDetailsUploadActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // in this screen's views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.header)
    TextView headerTv;

    @BindView(R.id.bank_ifsc_title)
    TextView bankIfscTitleTv;

    @BindView(R.id.bank_acc_title)
    TextView bankAccTitleTv;

    @BindView(R.id.bank_ifsc_text)
    AppCompatEditText bankIfscEt;

    @BindView(R.id.bank_acc_text)
    AppCompatEditText bankAccEt;

    @BindView(R.id.bank_id_view)
    DocumentUploadCustomView bankIdView;

    @BindView(R.id.error_view)
    TextView errorView;

    @BindView(R.id.save_bt)
    TextView saveBt;
    /**
     * Set only in onActivityResult after the picked image was copied to a file, and never reset,
     * so it stays true for the rest of this activity's life.
     */
    private boolean imageSelected;
    private String imagePath;
    /**
     * Caches the last verdict of updateSaveButtonState; the save click trusts this flag instead of
     * re-reading the fields.
     */
    private boolean saveEnabled;

    /**
     * Fades the banner to alpha 0 but leaves it VISIBLE. It is posted one second after the show
     * animation ends, or again when an error is requested while the banner is fully shown.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            errorView.animate().alpha(0f).start();
        }
    };

    private void showFillDetailsError() {
        showError(AppUtils.getStringOrNull(this, R.string.pleasee_fill_document_details));
    }

    private void showError(String message) {
        // A fully opaque banner is not re-animated and its text is not replaced. Only a new fade
        // is queued a second later.
        if (errorView.getAlpha() == 1F) {
            if (errorView.getHandler() != null) {
                errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        }
        if (errorView.getHandler() != null) {
            // Drops any queued fade so it cannot cut into the slide-in that starts below.
            errorView.getHandler().removeCallbacks(hideErrorRunnable);
        }

        errorView.setAlpha(0f);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);


        AnimatorSet animatorSet = new AnimatorSet();

        // The start alpha is read after setAlpha(0f) above, so this always animates 0 to 1.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(errorView, View.ALPHA, errorView.getAlpha(), 1f);
        // Slides in from one view-height-ish above. For example, bottom 240 starts at -240. Before
        // the first layout, bottom is 0, and -1000 is used so it still starts off-screen.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(errorView, View.TRANSLATION_Y, -(errorView.getBottom() == 0 ? 1000 : errorView.getBottom()), 0f);

        animatorSet.playTogether(translationAnimator, alphaAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view may already be detached when the animation ends
                if (errorView.getHandler() != null) {
                    errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    private void updateSaveButtonState(String accNumber, String ifsc) {
        // Whitespace is not trimmed, so a field holding only spaces counts as filled. Grey #b3b3b3
        // marks the disabled state and the theme accent marks the enabled one.
        if (TextUtils.isEmpty(accNumber) || TextUtils.isEmpty(ifsc) || !imageSelected) {
            saveBt.setTextColor(Color.parseColor("#b3b3b3"));
            saveEnabled = false;
        } else {
            saveBt.setTextColor(AppUtils.getAccentColor(this));
            saveEnabled = true;
        }
    }

    private void startDocumentUpload(String imagePath, String type) {
        Intent startIntent = new Intent(BankDetailsUploadActivity.this, DocumentUploadService.class);
        // The local file path and the document type name travel as plain string extras under these
        // two keys.
        startIntent.putExtra("image_url", imagePath);
        startIntent.putExtra("document_type", type);
        startService(startIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null intent is skipped. requestCode and resultCode are not compared, so any
        // result carrying data is treated as the bank ID image.
        if (data != null) {
            Uri path =  data.getData();
            // Copies the content Uri into a file. An empty path means the copy failed: the user
            // gets a toast, Crashlytics gets a report, and imageSelected and imagePath stay as
            // they were.
            String uploadPath = AppUtils.saveUriToFile(this, path);
            if(TextUtils.isEmpty(uploadPath)) {
                UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
                Crashlytics.logException(new Exception("Image path is null in document upload"));
                return;
            }
            imageSelected = true;
            imagePath = uploadPath;
            // Picking the image may be the last missing piece, so the button state is recomputed
            // with the fields' current text.
            bankIdView.setStatus("Accepted");
            updateSaveButtonState(bankAccEt.getText().toString(), bankIfscEt.getText().toString());
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        ButterKnife.bind(this);
        // Only a "Rejected" status, in any letter case, is shown as such; a missing or other
        // status shows "NA".
        String status = getIntent().getStringExtra("status");
        bankIdView.setData(AppConstants.KycDocType.BANK_ID.ordinal(), AppUtils.getStringOrNull(this, R.string.bank_id_line1), AppUtils.getStringOrNull(this, R.string.bank_id_line2));
        bankIdView.setStatus((!TextUtils.isEmpty(status) && status.equalsIgnoreCase("Rejected") ? "Rejected" : "NA"));

        headerTv.setText(AppUtils.getStringOrNull(this, R.string.bank_acc_line1));
        bankAccTitleTv.setText(AppUtils.getStringOrNull(this, R.string.bank_acc_number));
        bankIfscTitleTv.setText(AppUtils.getStringOrNull(this, R.string.bank_ifsc_code));
        saveBt.setText(AppUtils.getStringOrNull(this, R.string.save_text));


        bankAccEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each watcher passes the new text of its own field and reads the other field
                // live, so the save state always reflects both.
                String accNumber = TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
                String ifsc =  bankIfscEt.getText().toString();
                updateSaveButtonState(accNumber, ifsc);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bankIfscEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String ifsc = TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
                String accNumber =  bankAccEt.getText().toString();
                updateSaveButtonState(accNumber, ifsc);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the tracker holds this screen only while it is in the foreground.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.DOCUMENT_UPLOAD_SCREEN);
    }

    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        // A disabled save still responds to taps, with the generic "fill document details" banner.
        if(!saveEnabled) {
            showFillDetailsError();
            return;
        }
        // Both numbers are saved to prefs before the service starts. The upload is typed
        // BANK_ACC_DETAILS, while the upload view was set up with BANK_ID.
        MainApplication.getPrefs().setBankAccountNumber(bankAccEt.getText().toString());
        MainApplication.getPrefs().setBankIfsc(bankIfscEt.getText().toString());
        startDocumentUpload(imagePath, AppConstants.KycDocType.BANK_ACC_DETAILS.name());
        // The "Uploading" status is posted and the screen closes right away without waiting for
        // the service, so subscribers must learn the outcome elsewhere.
        EventBus.getDefault().post(new CardModels.StringHolder("Uploading"));
        finish();
    }

    @OnClick(R.id.upload_bt)
    public void onUploadBankIdClicked() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6873);
    }
}
