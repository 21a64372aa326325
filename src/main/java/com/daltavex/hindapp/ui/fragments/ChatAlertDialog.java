/*
 * Full-screen, untitled dialog with a transparent background that asks whether to open a chat. Its
 * texts come from string resources. The card id and title are read from the fragment arguments
 * when the view is created. Yes passes both to ChatQueryActivity and then dismisses, while No only
 * dismisses.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.activity.ChatQueryActivity;

public class ChatAlertDialog extends DialogFragment {

    @BindView(R.id.chat_alert_title)
    TextView chatAlertTitleTv;
    @BindView(R.id.chat_alert_sub_text)
    TextView chatAlertSubTextTv;
    @BindView(R.id.yes_bt)
    TextView yesButton;
    @BindView(R.id.no_bt)
    TextView noButton;
    private String cardId;
    private String title;

    /**
     * The framework calls this empty constructor when it re-creates the fragment, so data has to
     * come through the arguments.
     */
    public ChatAlertDialog() {
    }

    private void bindTexts() {
        chatAlertTitleTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.chat_alert_title));
        chatAlertSubTextTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.chat_alert_sub_title));
        noButton.setText(AppUtils.getStringOrNull(getActivity(), R.string.chat_alert_no_button_text));
        yesButton.setText(AppUtils.getStringOrNull(getActivity(), R.string.chat_alert_yes_button_text));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // Set the layout params and the style of the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a transparent window background, only the inflated layout shows, stretched across
        // the whole window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_alert, container, false);
        ButterKnife.bind(this, view);

        bindTexts();
        // Arguments must be set before the dialog is shown. The card_id and title keys are passed
        // on unchanged to ChatQueryActivity.
        cardId = getArguments().getString("card_id");
        title = getArguments().getString("title");
        return view;
    }

    @OnClick(R.id.no_bt)
    public void onNoButtonClicked() {
        dismiss();
    }

    @OnClick(R.id.yes_bt)
    public void onYesButtonClicked() {
        Intent intent = new Intent(getActivity(), ChatQueryActivity.class);
        intent.putExtra("card_id", cardId);
        intent.putExtra("title", title);
        startActivity(intent);
        // dismiss is called after startActivity, so the dialog closes once the chat screen has
        // been launched.
        dismiss();
    }
}
