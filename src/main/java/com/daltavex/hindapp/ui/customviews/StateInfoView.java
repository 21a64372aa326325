/*
 * Overlay panel that explains a post's moderation state. It inflates its layout in each
 * constructor. showState then fills the title and subtitle and shows either the moderation block
 * or the rejection block, depending on the card's state. The close arrow logs an analytics event
 * and notifies the listener given to showState. The guidelines button opens SingleCardActivity for
 * the guideline card id taken from remote config.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PostStatus;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;

public class StateInfoView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.moderation_container)
    LinearLayout moderationContainer;
    @BindView(R.id.rejected_container)
    LinearLayout rejectedConatiner;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.watch_guideline_text)
    TextView watchGuideLineText;
    @BindView(R.id.watch_guidelines)
    TextView watchGuidelinesBtn;

    /**
     * Stored by showState together with the card and the close listener.
     */
    Integer requestCode;
    GenericCard guidelineCard;
    OnCloseListener closeListener;

    public StateInfoView(Context context) {
        super(context);
        init();
    }

    public StateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StateInfoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Binds the fields before setting their texts; when the view is hosted in HomeNewActivity, the
     * container also gets bottom padding.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_state_info, this, true);
        ButterKnife.bind(this);
        if (getContext() instanceof HomeNewActivity) {
            // Converts 60 dp to pixels, rounding to the nearest pixel: at density 2.0 the sum is
            // 120.5, which the cast turns into 120.
            int dpAsPixels = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
            container.setPadding(0, 0, 0, dpAsPixels);
        }

        watchGuideLineText.setText(AppUtils.getStringOrNull(getContext(), R.string.watch_guideline_hint));
        watchGuidelinesBtn.setText(AppUtils.getStringOrNull(getContext(), R.string.watch_guideline_btn));
    }

    public void showState(GenericCard card, Bundle data, int requestCode, OnCloseListener listener) {
        this.guidelineCard = card;
        this.requestCode = requestCode;
        this.closeListener = listener;

        // The state comparison ignores case; a state that matches neither status leaves the
        // visibility and the texts as they were.
        if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(card.getState())) {
            moderationContainer.setVisibility(View.VISIBLE);
            rejectedConatiner.setVisibility(View.GONE);

            title.setText(AppUtils.getStringOrNull(getContext(), R.string.opinion_under_moderation_title));
            subTitle.setText(AppUtils.getStringOrNull(getContext(), R.string.opinion_under_moderation_sub_title));
        } else if (PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {
            moderationContainer.setVisibility(View.GONE);
            rejectedConatiner.setVisibility(View.VISIBLE);
            String msg = AppUtils.getStringOrNull(getContext(), R.string.opinion_rejected_sub_title);
            // A non-empty rejected_text_reason in the nested "data" bundle replaces the default
            // rejection subtitle; if the outer or the inner bundle is missing, the default stays.
            if (data != null && data.getBundle("data") != null && !TextUtils.isEmpty(data.getBundle("data").getString("rejected_text_reason"))) {
                msg = data.getBundle("data").getString("rejected_text_reason");
            }

            title.setText(AppUtils.getStringOrNull(getContext(), R.string.opinion_rejected_title));
            subTitle.setText(msg);
        }
    }

    @OnClick
    public void onCloseClicked() {
        AnalyticsHelper.logButtonClicked("state_dialog_close_arrow_down");
        // Without a listener, the click is only logged.
        if (closeListener != null) closeListener.onClose();
    }

    @OnClick
    public void onWatchClicked() {
        //open guidelines
        Intent intent = new Intent(getContext(), SingleCardActivity.class);
        // Uses the card id from remote config, not the card passed to showState.
        intent.putExtra("guideline_card_id", RemoteConfigManager.getInstance().getGuidelineCardId());
        getContext().startActivity(intent);
    }
}
