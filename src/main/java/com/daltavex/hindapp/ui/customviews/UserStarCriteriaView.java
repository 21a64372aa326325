/*
 * Card holder for the star criteria card. inflateView builds and binds the layout. bind then reads
 * the card and the bundle parsed from its data string to fill in the place name and criteria text
 * and to decide which buttons show. The text is refreshed again whenever the card is selected, and
 * the share and video buttons use the card, position, video URL and ratio that bind stored.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.ui.bottomsheet.SharerBottomSheet;
import com.daltavex.hindapp.ui.activity.PlainVideoActivity;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;

public class UserStarCriteriaView extends BaseCardHolder {

    private View rootView;
    private Context context;

    // Bundle
    private Bundle cardData;

    // Data
    private String cardId;
    private String videoUrl;
    private float hwRatio;
    private int position;
    private GenericCard card;

    // UI
    @BindView(R.id.sub_text1)
    TextView subText1Tv;

    @BindView(R.id.city_name)
    TextView cityNameTv;

    @BindView(R.id.criteria_text)
    TextView criteriaTextTv;

    @BindView(R.id.video_bt)
    TextView videoBt;

    @BindView(R.id.share_view)
    View shareView;

    @BindView(R.id.share_title)
    TextView shareTitleTv;

    /**
     * Without card data nothing changes. The place comes from saved preferences unless the card
     * supplies place_name.
     */
    private void updateCriteriaText() {
        if (cardData == null) {
            return;
        }

        String placeName = MainApplication.getPrefs().getPlaceName();

        if (cardData != null && cardData.containsKey("place_name")) {
            placeName = cardData.getString("place_name");
        }

        videoBt.setText(AppUtils.getStringOrNull(context, R.string.start_video_bt));

        // For English the place goes in the sub-text and the prefix in the city field; for other
        // languages the two swap.
        if (MainApplication.getPrefs().getLanguage().equals(Language.ENGLISH)) {
            subText1Tv.setText(placeName);
            cityNameTv.setText(AppUtils.getStringOrNull(context, R.string.start_city_prefix));
        } else {
            cityNameTv.setText(placeName);
            subText1Tv.setText(AppUtils.getStringOrNull(context, R.string.start_city_prefix));
        }

        // An override text replaces the localized criteria sentence, which otherwise has the place
        // name filled in.
        if (cardData.containsKey("description_override_text")) {
            criteriaTextTv.setText(cardData.getString("description_override_text"));
        } else {
            criteriaTextTv.setText(AppUtils.getLocalizedString(context, R.string.star_criteria_text, placeName));
        }
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.user_star_criteria_view, parent, false);
        // This context is used for strings, the share sheet and starting the video screen.
        this.context = parent.getContext();

        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bind(GenericCard card, int position) {
        this.position = position;
        this.cardId = card.getId();
        this.card = card;
        this.hwRatio = card.getHwRatio();

        // The share row shows only when the card has its own share text.
        if (TextUtils.isEmpty(card.getShareText())) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareTitleTv.setText(AppUtils.getStringOrNull(context, R.string.share_star_title));
        }

        Bundle bundle = AppUtils.parseBundle(card.getDataStr());
        // The criteria text reads cardData, so cardData is set before the text is updated.
        cardData = bundle.getBundle("data");
        updateCriteriaText();

        if (cardData != null) {
            videoUrl = cardData.getString("video_url");
            // The video button shows only with a non-empty URL and no disable_watch_video flag set
            // to true.
            if (TextUtils.isEmpty(videoUrl) || (cardData.containsKey("disable_watch_video") && cardData.getBoolean("disable_watch_video"))) {
                videoBt.setVisibility(View.GONE);
            } else {
                videoBt.setVisibility(View.VISIBLE);
            }
        } else {
            // Cleared so a reused holder does not keep the previous card's URL.
            videoUrl = null;
            videoBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener2(CardScreenListener listener) {

    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            // Redraws the text, picking up any place name saved in preferences since bind.
            updateCriteriaText();
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public String getCardKey() {
        return cardId;
    }

    @OnClick(R.id.share_view)
    public void onShareViewClicked() {
        if (card == null || context == null) {
            return;
        }

        // Falls back to the default share text when the card has none.
        final String text = !TextUtils.isEmpty(card.getShareText()) ? card.getShareText() : ShareUtils.getDefaultShareText();

        AnalyticsHelper.logShareClicked(card, position);
        // Both casts need the context to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) context;
        SharerBottomSheet sharerBottomSheet = SharerBottomSheet.newInstance(false, activity,
                ShareUtils.createShareIntent((Activity) context, null, "Local Videos", "hind", text),
                "", text, card, position, "");

        // An app picked in the sheet gets the same text, card and position through shareToPackage.
        sharerBottomSheet.setTargetListener(new SharerBottomSheet.ShareTargetListener() {
            @Override
            public void onComponentSelected(ComponentName component) {
                ShareUtils.shareToPackage(activity, text, component, card, position);
            }
        });

        sharerBottomSheet.show(activity.getSupportFragmentManager(), SharerBottomSheet.class.getCanonicalName());
    }

    @OnClick(R.id.video_bt)
    public void onVideoBtClicked() {
        AnalyticsHelper.logEvent("WATCH_HOW_TO_BE_STAR");
        // Sends the URL and height-to-width ratio stored by bind.
        Intent intent = new Intent(context, PlainVideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("hw_ratio", hwRatio);
        intent.putExtra("origin", "StarCriteriaCard");
        context.startActivity(intent);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardType() {
        return AppConstants.CardType.STAR_CRITERIA_VIEW.toString();
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
        // After detach, getCardKey returns null until the next bind.
        this.cardId = null;
    }
}
