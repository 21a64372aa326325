/*
 * A row showing two lines of text for a KYC document, plus an upload button, arrow, progress bar
 * and tick whose visibility follows a status string. setData must come first: it stores the texts
 * and document type and hides every control. setStatus then reveals the control matching the
 * status, and for a rejected document it swaps the second line for a retry message chosen by
 * document type. Tapping upload opens an image chooser whose result goes back to the hosting
 * Activity.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UiHelper;

public class DocumentUploadCustomView extends RelativeLayout {

    @BindView(R.id.line1)
    TextView line1Tv;

    @BindView(R.id.line2)
    TextView line2Tv;

    /**
     * line2Text is kept so setRejectedView(false) can restore the original second line after a
     * retry message was shown.
     */
    private String line1Text, line2Text;

    /**
     * Holds the index passed to setData. It is tested by the AppUtils type checks and compared
     * with KycDocType ordinals when choosing a request code.
     */
    private int documentType;

    private String status;

    @BindView(R.id.upload_progress)
    ProgressBar progressBar;

    @BindView(R.id.upload_bt)
    TextView uploadBt;


    @BindView(R.id.upload_tick)
    ImageView uploadTick;

    public DocumentUploadCustomView(Context context) {
        super(context);
        initView();
    }

    public DocumentUploadCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DocumentUploadCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DocumentUploadCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @BindView(R.id.arrow_icon)
    ImageView arrowIcon;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.document_upload_custom_view, this, true);
        ButterKnife.bind(this);
        uploadBt.setText(AppUtils.getStringOrNull(getContext(), R.string.document_upload));
    }

    private String getLine2() {
        return line2Text;
    }

    /**
     * Checks press, then PAN, then bank-account types, and falls back to the default retry string.
     */
    private int getRetryMsg() {
        if (AppUtils.isPressType(documentType)) {
            return R.string.document_retry_msg_press_id;
        } else if (AppUtils.isPanType(documentType)) {
            return R.string.document_retry_msg_pan_id;
        } else if (AppUtils.isBankAccountType(documentType)) {
            return R.string.document_retry_msg_bank_id;
        } else {
            return R.string.document_retry_msg_default;
        }
    }

    private void setIndex(int index) {
        this.documentType = index;
    }

    /**
     * A rejected document shows the retry message in a separate colour. Otherwise the stored
     * second line comes back in the normal colour.
     */
    private void setRejectedView(boolean rejected) {
        line2Tv.setText(rejected ? AppUtils.getStringOrNull(getContext(), getRetryMsg()) : getLine2());
        line2Tv.setTextColor(Color.parseColor(rejected ? "#f30a20" : "#878787"));
    }


    /**
     * Hides all four controls, so only text shows until setStatus is called.
     */
    public void setData(int index, String line1, String line2) {
        line1Text = line1;
        line2Text = line2;
        line1Tv.setText(line1Text);
        line2Tv.setText(line2Text);
        progressBar.setVisibility(GONE);
        uploadTick.setVisibility(GONE);
        uploadBt.setVisibility(GONE);
        arrowIcon.setVisibility(GONE);
        setIndex(index);
    }

    public void setStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            uploadBt.setVisibility(GONE);
            arrowIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            uploadTick.setVisibility(GONE);
            setRejectedView(false);
            UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.default_error_message));
            return;
        }
        this.status = status;
        if (status.equalsIgnoreCase("Accepted") || status.equalsIgnoreCase("Pending")) {
            uploadBt.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            uploadTick.setVisibility(VISIBLE);
        } else if (status.equalsIgnoreCase("Rejected")) {
            // Bank-account documents get the arrow instead of the upload button, and every other
            // type gets the button. NA below uses the same split without the retry message.
            uploadBt.setVisibility(AppUtils.isBankAccountType(documentType) ? GONE : VISIBLE);
            arrowIcon.setVisibility(AppUtils.isBankAccountType(documentType) ? VISIBLE : GONE);
            progressBar.setVisibility(GONE);
            uploadTick.setVisibility(GONE);
            setRejectedView(true);
            return;
        } else if (status.equalsIgnoreCase("NA")) {
            uploadBt.setVisibility(AppUtils.isBankAccountType(documentType) ? GONE : VISIBLE);
            arrowIcon.setVisibility(AppUtils.isBankAccountType(documentType) ? VISIBLE : GONE);
            progressBar.setVisibility(GONE);
            uploadTick.setVisibility(GONE);
            setRejectedView(false);
            return;
        } else if (status.equalsIgnoreCase("Uploading")) {
            uploadBt.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            uploadTick.setVisibility(GONE);
        } else {
            // An unrecognised status is stored but leaves every view untouched.
            return;
        }
        setRejectedView(false);
        arrowIcon.setVisibility(GONE);
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Has no id of its own; the binding class attaches it to upload_bt.
     */
    @OnClick
    public void uploadBtClicked() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code identifies which document type the picked image belongs to
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                documentType == AppConstants.KycDocType.PRESS_ID.ordinal() ? 6871 :
                        (documentType == AppConstants.KycDocType.PAN_ID.ordinal() ? 6872 :
                                6873));
    }
}
