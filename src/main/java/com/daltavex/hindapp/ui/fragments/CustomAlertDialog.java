/*
 * Yes/no dialog that the caller configures through setters: title, subtitle, button texts, an
 * analytics prefix, an optional Yes text color and optional callbacks. The caller then adds it
 * with show. When the view is created, bindTexts copies these values into the layout and hides the
 * title or subtitle if it is empty. Each button logs an analytics event built from the prefix,
 * then runs its callback, or dismisses the dialog when no callback is set.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.ui.callbacks.EventListener;

public class CustomAlertDialog extends DialogFragment {

    @BindView(R.id.chat_alert_title)
    TextView chatAlertTitleTv;
    @BindView(R.id.chat_alert_sub_text)
    TextView chatAlertSubTextTv;
    @BindView(R.id.yes_bt)
    TextView yesButton;
    @BindView(R.id.no_bt)
    TextView noButton;

    /**
     * These values are set only through the setters below, never from fragment arguments.
     */
    private String titleText;
    private String subtitleText;
    private String noText;
    private String yesText;
    private String eventPrefix;
    private String yesTextColor;
    private EventListener yesCallback;
    private EventListener noCallback;

    public CustomAlertDialog() {
    }

    private void bindTexts() {
        // A null or empty title or subtitle hides its view instead of leaving a blank line.
        if (!TextUtils.isEmpty(titleText)) {
            chatAlertTitleTv.setText(titleText);
        } else {
            chatAlertTitleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subtitleText)) {
            chatAlertSubTextTv.setText(subtitleText);
        } else {
            chatAlertSubTextTv.setVisibility(View.GONE);
        }
        // The buttons are never hidden; a null text just gives the button empty text.
        noButton.setText(noText);
        yesButton.setText(yesText);

        if (!TextUtils.isEmpty(yesTextColor)) {
            // Color.parseColor throws IllegalArgumentException on anything it cannot parse;
            // "#FF0000" and "#80FF0000" are accepted; a reference such as "@color/colorAccent" is looked up.
            yesButton.setTextColor(yesTextColor.startsWith("@") ? getResources().getColor(getResources().getIdentifier(yesTextColor.substring(1), null, getContext().getPackageName())) : Color.parseColor(yesTextColor));
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // Set the layout params and the style of the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike ChatAlertDialog, this dialog can be closed with a touch outside it or with the
        // back button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * Adds the dialog through a fragment transaction. commitAllowingStateLoss lets this succeed
     * even after the activity has saved its state, but then the dialog may not be restored. For an
     * activity that is not an AppCompatActivity, nothing is shown.
     */
    public void show(Activity activity, String tag) {
        if (activity instanceof AppCompatActivity) {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Either callback may be null; that button then only dismisses the dialog.
     */
    public void setListeners(EventListener yesCallback, EventListener noCallback) {
        this.yesCallback = yesCallback;
        this.noCallback = noCallback;
    }

    /**
     * Takes the forms that bindTexts accepts; a null or empty value keeps the layout's default
     * color.
     */
    public void setButtonColor(String textColor) {
        yesTextColor = textColor;
    }

    /**
     * Resets the Yes color and both callbacks, so setButtonColor and setListeners must be called
     * after setContent, not before.
     */
    public void setContent(String title, String subtitle, String yesText, String noText, String prefix) {
        this.titleText = title;
        this.subtitleText = subtitle;
        this.noText = noText;
        this.yesText = yesText;
        this.eventPrefix = prefix;
        this.yesTextColor = null;
        this.yesCallback = null;
        this.noCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_alert, container, false);
        ButterKnife.bind(this, view);

        bindTexts();
        return view;
    }

    @OnClick(R.id.no_bt)
    public void onNoButtonClicked() {
        // With prefix "DELETE" the event is "DELETE_NO", and a null prefix gives "null_NO".
        AnalyticsHelper.logButtonClicked(eventPrefix + "_NO");

        // dismiss() runs only when no callback is set; with one, whatever follows the click is left to
        // the callback.
        if (noCallback != null) {
            noCallback.onEvent();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.yes_bt)
    public void onYesButtonClicked() {
        AnalyticsHelper.logButtonClicked(eventPrefix + "_YES");
        // Same rule as for No: a callback is run instead of dismiss.
        if (yesCallback != null) {
            yesCallback.onEvent();
        } else {
            dismiss();
        }
    }
}
