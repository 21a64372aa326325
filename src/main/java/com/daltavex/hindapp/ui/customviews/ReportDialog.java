/*
 * Modal dialog that collects a report against a user, a comment or a content card. The user must
 * pick exactly one of six reasons and also type a message. Each tap on a reason row flips that row
 * and goes through onReportSelected, which clears any earlier choice so that at most one row stays
 * selected. updateSubmitState recolours the submit button whenever the reason or the text changes.
 * onCreate builds the views and the text watcher, show attaches the watcher callback and dismiss
 * releases it. onSubmit picks the request type from the constructor flags, shows progress on the
 * owner activity, hands the request to the report manager and closes.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardTagReport;
import com.daltavex.hindapp.data.users.CommentReportRequest;
import com.daltavex.hindapp.data.users.UserReportRequest;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.callbacks.ResponseListener;

public class ReportDialog extends Dialog {
    @BindView(R.id.close)
    ImageView closeBt;
    @BindView(R.id.report_submit)
    TextView submitBt;
    @BindView(R.id.report1)
    ReportItemView report1;
    @BindView(R.id.report2)
    ReportItemView report2;
    @BindView(R.id.report3)
    ReportItemView report3;
    @BindView(R.id.report4)
    ReportItemView report4;
    @BindView(R.id.report5)
    ReportItemView report5;
    @BindView(R.id.report6)
    ReportItemView report6;
    @BindView(R.id.report7)
    EditText report7;
    @BindView(R.id.title)
    TextView title;

    /**
     * selectedReason holds the chosen reason code, 1 to 6, or -1 while none is chosen;
     * itemPosition is forwarded only with card reports.
     */
    private int selectedReason = -1, itemPosition;
    /**
     * contentType only picks the progress message for card reports: a value equal to "video"
     * ignoring case shows the card text, and any other value shows the poll text.
     */
    private String cardId, contentType = "video", commentId, userId;
    /**
     * Created in onCreate and reused for every recolour, so updateSubmitState must not run before
     * the dialog has been created.
     */
    private GradientDrawable submitBackground;
    private DelayedTextWatcher keyboardHelper;

    /**
     * Passed to the report manager only for comment reports.
     */
    private ResponseListener commentListener;
    /**
     * Set by the constructors; onSubmit checks isUserReport first, and when both flags are false
     * the dialog sends a card report.
     */
    private boolean isCommentReport, isUserReport;

    /**
     * Card report constructor: neither flag is set, so onSubmit takes the card branch.
     */
    public ReportDialog(Context context, String cardId, String contentType) {
        super(context);
        this.cardId = cardId;
        this.contentType = contentType;
    }

    /**
     * cardId is sent along with commentId; passing false for isComment makes this a card report
     * for cardId.
     */
    public ReportDialog(Activity mActivity, String commentId, String cardId, boolean isComment) {
        super(mActivity);
        this.commentId = commentId;
        this.cardId = cardId;
        this.isCommentReport = isComment;
        isUserReport = false;
    }

    /**
     * Only userId is sent with a user report, so cardId and commentId stay null.
     */
    public ReportDialog(Activity mActivity, String userId, boolean isUserReport) {
        super(mActivity);
        this.userId = userId;
        this.isUserReport = isUserReport;
        this.isCommentReport = false;
    }

    /**
     * Grey background with light text means not ready. The dark style shows only when a reason is
     * chosen and getReportText gives non-empty text, which mirrors the two guards in onSubmit;
     * tapping the grey button still reaches onSubmit, which answers with a toast.
     */
    private void updateSubmitState() {
        if (selectedReason == -1 || TextUtils.isEmpty(getReportText())) {
            submitBackground.setColor(Color.parseColor("#9b9b9b"));
            submitBt.setBackground(submitBackground);
            submitBt.setTextColor(Color.parseColor("#e1e1e1"));
        } else {
            submitBackground.setColor(Color.parseColor("#333333"));
            submitBt.setBackground(submitBackground);
            submitBt.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Called after the row has already toggled itself. Example: reason 2 is chosen and the user
     * taps row 4. Row 4 is now selected, deselectReport toggles row 2 off because selectedReason
     * is still 2, and selectedReason becomes 4. Tapping row 4 again turns it off and resets
     * selectedReason to -1.
     */
    private void onReportSelected(ReportItemView report, int reportCode) {
        if (report.isSelected()) {
            if (selectedReason != -1) {
                deselectReport();
            }
            selectedReason = reportCode;
        } else {
            selectedReason = -1;
        }
        updateSubmitState();
    }

    /**
     * Maps a reason code to the same localized label shown on its row; codes outside 1 to 6 give
     * the literal text "null".
     */
    private String getReasonText(int reason) {
        switch (reason) {
            case 1:
                return AppUtils.getStringOrNull(getContext(), R.string.feeback_voilence);
            case 2:
                return AppUtils.getStringOrNull(getContext(), R.string.feeback_nudity);
            case 3:
                return AppUtils.getStringOrNull(getContext(), R.string.feeback_fake);
            case 4:
                return AppUtils.getStringOrNull(getContext(), R.string.feeback_disagree);
            case 5:
                return AppUtils.getStringOrNull(getContext(), R.string.feedback_spam);
            case 6:
                return AppUtils.getStringOrNull(getContext(), R.string.feedback_other);
        }
        return "null";
    }

    /**
     * Toggles the row that matches the current selectedReason, so it must run before
     * selectedReason is overwritten; with -1 no row changes.
     */
    private void deselectReport() {
        switch (selectedReason) {
            case 1:
                report1.toggleSelected();
                break;
            case 2:
                report2.toggleSelected();
                break;
            case 3:
                report3.toggleSelected();
                break;
            case 4:
                report4.toggleSelected();
                break;
            case 5:
                report5.toggleSelected();
                break;
            case 6:
                report6.toggleSelected();
                break;
        }
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    public void setCommentListener(ResponseListener listener) {
        this.commentListener = listener;
    }

    @OnClick(R.id.close)
    public void closeClicked() {
        dismiss();
    }

    /**
     * Returns the trimmed message, or null when the field is empty. Text made only of spaces
     * passes this check but trims to "", which TextUtils.isEmpty in the callers still treats as
     * empty.
     */
    private String getReportText() {
        if (!TextUtils.isEmpty(report7.getText())) return report7.getText().toString().trim();

        return null;
    }

    /**
     * Releases the text watcher on every dismissal, including the one at the end of onSubmit; the
     * null check covers a dismiss that happens before onCreate has run.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog);
        // Every later step in onCreate relies on the fields bound here.
        ButterKnife.bind(this);

        MainApplication.getPrefs().getAppLanguage();

        title.setText(AppUtils.getStringOrNull(getContext(), R.string.feedback_title));
        submitBt.setText(AppUtils.getStringOrNull(getContext(), R.string.submit_button));
        report1.setText(AppUtils.getStringOrNull(getContext(), R.string.feeback_voilence));
        report2.setText(AppUtils.getStringOrNull(getContext(), R.string.feeback_nudity));
        report3.setText(AppUtils.getStringOrNull(getContext(), R.string.feeback_fake));
        report4.setText(AppUtils.getStringOrNull(getContext(), R.string.feeback_disagree));
        report5.setText(AppUtils.getStringOrNull(getContext(), R.string.feedback_spam));
        report6.setText(AppUtils.getStringOrNull(getContext(), R.string.feedback_other));
        report7.setHint(AppUtils.getStringOrNull(getContext(), R.string.feeback_other_hint));

        // Copies the current window attributes so that only the size changes: full screen width,
        // with height fitted to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        submitBackground = new GradientDrawable();
        submitBackground.setShape(GradientDrawable.RECTANGLE);
        // The eight values are the x and y radii of the four corners, each set to 8 pixels.
        float[] corners = new float[8];
        corners[0] = corners[1] = corners[2] = corners[3] = corners[4] = corners[5] = corners[6] = corners[7] = 8;

        submitBackground.setCornerRadii(corners);
        // Starts in the disabled grey, matching the state with no reason and no text.
        submitBackground.setColor(Color.parseColor("#9b9b9b"));
        submitBt.setBackground(submitBackground);

        // The callback for this watcher is attached later, in show.
        keyboardHelper = DelayedTextWatcher.create(report7);
    }

    @OnClick(R.id.report_submit)
    public void onSubmit() {
        // Both guards show a toast and keep the dialog open, so only a chosen reason plus a
        // non-empty message reaches a request.
        if (selectedReason == -1) {
            UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.select_reason_to_report));
            return;
        }

        if (TextUtils.isEmpty(getReportText())) {
            UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.feeback_other_hint));
            return;
        }

        // The code and the label come from the same selectedReason; for example, 5 gives code "5"
        // and the spam label.
        String reasonCode = getReasonCode(selectedReason);
        String reason = getReasonText(selectedReason);
        String report = getReportText();

        // User reports take precedence over comment reports; the card branch is the fallback when
        // both flags are false.
        if (isUserReport) {
            UserReportRequest request = new UserReportRequest();
            request.setReportedUserId(userId);
            request.setTag(reasonCode);
            request.setTagName(reason);
            request.setMessage(report);

            AnalyticsHelper.logReportUser(userId);
            // The cast requires the owner activity to be an AppCompatActivity; Dialog records the
            // owner when its context is an Activity.
            UiHelper.showProgressDialog(((AppCompatActivity) getOwnerActivity()), AppUtils.getStringOrNull(getContext(), R.string.reporting_user));
            MainApplication.getInstance().getAppComponent().getReportManager().reportUser(request);
        } else if (isCommentReport) {
            CommentReportRequest request = new CommentReportRequest();
            request.setReportedCommentId(commentId);
            request.setCardId(cardId);
            request.setTag(reasonCode);
            request.setMessage(report);
            request.setTagName(reason);

            AnalyticsHelper.logReportComment(commentId, cardId);
            UiHelper.showProgressDialog(((AppCompatActivity) getOwnerActivity()), AppUtils.getStringOrNull(getContext(), R.string.reporting_comment));
            // Only this branch passes commentListener and the owner activity on to the manager.
            MainApplication.getInstance().getAppComponent().getReportManager().reportComment(request, commentListener, getOwnerActivity());
        } else {
            CardTagReport tagReport = new CardTagReport();
            tagReport.setCardId(cardId);
            tagReport.setTag(reasonCode);
            tagReport.setMessage(report);
            tagReport.setTagName(reason);

            AnalyticsHelper.logReportCard(cardId, reasonCode, report);
            UiHelper.showProgressDialog(((AppCompatActivity) getOwnerActivity()), AppUtils.getStringOrNull(getContext(), contentType.equalsIgnoreCase("video") ? R.string.reporting_card : R.string.reporting_poll));
            // Only the card branch sends itemPosition, which must be set beforehand through
            // setItemPosition.
            MainApplication.getInstance().getAppComponent().getReportManager().reportCard(tagReport, cardId, itemPosition);
        }


        // The dialog closes right after handing off the request; the progress dialog stays on the
        // owner activity, and the result is not awaited here.
        dismiss();
    }

    /**
     * Reason codes are sent as their decimal strings; any value outside 1 to 6 gives the literal
     * text "null".
     */
    private String getReasonCode(int reason) {
        switch (reason) {
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "4";
            case 5:
                return "5";
            case 6:
                return "6";
        }
        return "null";
    }

    /**
     * Each row handler toggles its own row first, then lets onReportSelected read the new state
     * and clear the previous choice.
     */
    @OnClick(R.id.report1)
    public void report1Clicked() {
        report1.toggleSelected();
        onReportSelected(report1, 1);
    }

    @OnClick(R.id.report2)
    public void report2Clicked() {
        report2.toggleSelected();
        onReportSelected(report2, 2);
    }

    @OnClick(R.id.report3)
    public void report3Clicked() {
        report3.toggleSelected();
        onReportSelected(report3, 3);
    }

    @OnClick(R.id.report4)
    public void report4Clicked() {
        report4.toggleSelected();
        onReportSelected(report4, 4);
    }

    @OnClick(R.id.report5)
    public void report5Clicked() {
        report5.toggleSelected();
        onReportSelected(report5, 5);
    }

    @OnClick(R.id.report6)
    public void report6Clicked() {
        report6.toggleSelected();
        onReportSelected(report6, 6);
    }

    @Override
    public void show() {
        // super.show creates the dialog on the first call and runs onCreate, so keyboardHelper
        // exists before the callback is attached below.
        super.show();
        // Recolours the submit button after typing, with a delay of 200. The text passed in is
        // ignored because updateSubmitState reads the field again.
        keyboardHelper.setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
            boolean handled = false;

            @Override
            public void accept(String text) {
                updateSubmitState();
            }
        }, 200);
    }
}
