/*
 * Lets the user type a support question about one card. The question is sent together with the
 * card's title through AppUtils.sendSupportMessage, after the card id is recorded with
 * RealmHelper.saveChat. Freshchat is initialised with the application context in onCreate, before
 * any send can happen. The send button turns dark while the box has text and grey when it is
 * empty, and a tap on an empty box does nothing.
 */
package com.daltavex.hindapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;

public class ChatQueryActivity extends AppCompatActivity {

    @BindView(R.id.query_box)
    EditText queryEt;

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.send_button)
    TextView sendButton;
    private String cardId;
    private String title;

    private void applyLabels() {
        queryEt.setHint(AppUtils.getStringOrNull(this, R.string.chat_query_hint));
        titleTv.setText(AppUtils.getStringOrNull(this, R.string.chat_query_title));
        sendButton.setText(AppUtils.getStringOrNull(this, R.string.send));
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatquery);
        ButterKnife.bind(this);
        AppUtils.initFreshchat(MainApplication.getInstance().getApplicationContext());
        // title must be non-null because the send handler passes it to new StringBuilder(String),
        // which throws on null.
        cardId = getIntent().getStringExtra("card_id");
        title = getIntent().getStringExtra("title");
        queryEt.requestFocus();

        applyLabels();

        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field itself rather than charSequence; both hold the same text at this
                // point.
                boolean isEnabled = !TextUtils.isEmpty(queryEt.getText().toString());
                sendButton.setTextColor(Color.parseColor(isEnabled ? "#2a2a2a" : "#b3b3b3"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the chat query screen while it is in the foreground; onPause clears
        // it.
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.CHAT_QUERY_SCREEN);
    }

    @OnClick(R.id.send_button)
    public void onSendButtonClicked() {
        if(TextUtils.isEmpty(queryEt.getText().toString())) {
            return;
        }
        // For example, title "Refund" and text "not received" give "Refund\nProblem : not
        // received".
        StringBuilder sb = new StringBuilder(title)
                .append("\nProblem : ")
                .append(queryEt.getText().toString());
        // The card's chat is recorded locally before the message is sent, and the screen closes
        // without waiting for delivery.
        RealmHelper.getInstance().saveChat(cardId);
        AppUtils.sendSupportMessage(cardId, sb.toString());
        finish();
    }
}
