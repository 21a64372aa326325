/*
 * Hosts one ad slot inside a feed card and loads it as a banner, a custom-template native ad or a
 * unified native ad, depending on the ad type found in the card's extras or in app preferences.
 * bindCard is the entry point: it stores the card and extras, decides whether a load is allowed,
 * and calls loadAd. loadAd releases whatever the slot held before and hands off to one loader per
 * type. All loaders share one AdListener, which routes failures into a retry budget and successes
 * into hiding the loading indicators. The adLoading, adData, nativeAd and publisherAdView fields
 * are the state shared by the load, lifecycle and cleanup paths, so onPause, onResume and
 * onDestroy must be forwarded from the host.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.GlideException;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.nativead.NativeAdContent;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.StringUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.HashSet;
import java.util.Set;

public class CustomAdView extends FrameLayout {
    @BindView(R.id.card_container)
    ViewGroup cardContainer;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;
    @BindView(R.id.unified_ad_view_container)
    UnifiedNativeAdView unifiedNativeAdViewContainer;

    @BindView(R.id.image)
    CustomImageView image;

    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;

    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;

    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;

    @BindView(R.id.loading_image)
    ImageView loadingImage;

    @BindView(R.id.loading_text)
    TextView loadingFeedText;

    private GenericCard card;

    /**
     * Holds the unified native ad delivered by loadUnifiedAd so that onDestroy can release it.
     */
    com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

    /**
     * True from the start of a request until it fails or the slot is destroyed, and it stays true
     * after a success; while set, bindCard will not start another load.
     */
    private boolean adLoading;
    /**
     * Holds the custom-template ad and its display settings, filled only when a template ad
     * arrives; the click, impression and text paths all read from it.
     */
    NativeAdContent adData;
    private String pendingKey;
    private com.google.android.gms.ads.AdListener adListener;
    /**
     * Set only in init and decremented by every loadAd, so one budget of two attempts is shared by
     * all binds of this view.
     */
    private int retryCount;
    private com.google.android.gms.ads.doubleclick.PublisherAdView publisherAdView;
    private int cardPosition;
    /**
     * Glide callback created per native load; text and click handling wait for the ad image to be
     * ready.
     */
    private com.bumptech.glide.request.RequestListener<Drawable> imageListener;
    /**
     * Card extras; every ad setting is read from the nested "data" bundle inside it.
     */
    private Bundle extras;
    private boolean paused;

    public CustomAdView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // The layout is inflated with this view as its parent and attached, so ButterKnife can
        // then find every bound id among this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_ad_view, this, true);
        ButterKnife.bind(this);

        adLoading = false;
        adData = null;
        retryCount = 2;
        paused = false;

        // One listener serves all three ad types; it is passed to the banner view and to both
        // AdLoader builders.
        adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                handleAdError(i);
            }

            @Override
            public void onAdLoaded() {
                markLoaded();
            }

            @Override
            public void onAdClicked() {
                // Only banner clicks are logged here; template ad clicks are logged by the
                // container click listener set in setupClickListener.
                if ("BANNER".equalsIgnoreCase(getAdType())) {
                    logAdClick("BANNER");
                }
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdImpression() {
                if ("BANNER".equalsIgnoreCase(getAdType())) {
                    noOpEvent("BANNER");
                }
            }
        };
    }

    /**
     * The adLoading flag keeps a rebind of the same card from starting a second request. A
     * different card id clears that guard first, so a recycled view loads a fresh ad for its new
     * card.
     */
    public void bindCard(Context context, GenericCard cardData, int cardPosition, View v, Bundle extras) {
        this.cardPosition = cardPosition;
        this.extras = extras;

        if (cardData != null && this.card != null && !cardData.getId().equalsIgnoreCase(this.card.getId())) {
            adLoading = false;
        }

        this.card = cardData;

        // A load needs three things: the card qualifies for ads, an ad unit id resolves from the
        // extras or from preferences, and no load is already in progress or finished.
        if (!shouldSkipAdLoad() && !TextUtils.isEmpty(getAdUnitId()) && !adLoading) {
            prepareLoad();
            loadAd();
        }
    }

    /**
     * A template ad that is present when the host pauses is counted as seen: its impression is
     * recorded and it is marked visible. The banner view is also paused so it stops its work while
     * hidden.
     */
    public void onPause() {
        paused = true;
        if (adData != null && adData.getNativeAd() != null) {
            adData.getNativeAd().recordImpression();
            adData.setVisible(true);
            noOpEvent(StringUtils.toStringOrNull((CharSequence) adData.getCampaign()));
        }

        if (publisherAdView != null)  {
            publisherAdView.pause();
        }
    }

    public void onResume() {
        // An impression is recorded again only after a pause, and only if the ad has not been
        // marked visible.
        if (adData != null && adData.getNativeAd() != null && !adData.getVisible() && paused) {
            adData.getNativeAd().recordImpression();
            adData.setVisible(true);
            noOpEvent(StringUtils.toStringOrNull((CharSequence) adData.getCampaign()));
        }

        if (publisherAdView != null) {
            publisherAdView.resume();
        }
    }

    /**
     * Releases the banner view, the template ad and the unified ad, then clears all load state.
     * loadAd also calls this first, so the previous ad objects are freed before each new request.
     */
    public void onDestroy() {
        if (publisherAdView != null) {
            publisherAdView.destroy();
        }
        publisherAdView = null;

        if (adData != null && adData.getNativeAd() != null) {
            adData.getNativeAd().destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        adData = null;
        adLoading = false;
    }

    private void markLoaded() {
        hideLoadingViews();
        adLoading = true;
    }

    /**
     * Retry trace: the first loadAd lowers retryCount from 2 to 1. A failure then sees 1 > 0 and
     * loads again, leaving 0. A second failure sees 0, hides the loading views and logs the error
     * code.
     */
    private void handleAdError(int i) {
        adLoading = false;
        if (retryCount > 0) {
            loadAd();
        } else {
            resetLoading();
            logAdFailure(i);
        }
    }

    private void resetLoading() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        pendingKey = null;
    }

    private void hideLoadingViews() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
    }

    private void prepareLoad() {

    }

    private void noOpEvent(String campaign) {

    }

    private void loadAd() {
        // onDestroy resets adLoading to false, so the flag must be set back to true after it.
        onDestroy();
        retryCount--;
        adLoading = true;

        String adType = getAdType();

        // Type matching ignores case. For an unknown type no request is sent, yet the retry budget
        // is still spent and adLoading stays true.
        if ("BANNER".equalsIgnoreCase(adType)) {
            loadBannerAd();
        } else if ("NATIVE".equalsIgnoreCase(adType)) {
            loadNativeAd();
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            loadUnifiedAd();
        }
    }

    private void loadBannerAd() {
        nativeAdViewContainer.setVisibility(GONE);
        publisherAdViewContainer.setVisibility(VISIBLE);
        unifiedNativeAdViewContainer.setVisibility(GONE);

        // A fresh PublisherAdView is built on every banner load, so its unit id is always empty at
        // this point and is filled from getAdUnitId.
        publisherAdView = new com.google.android.gms.ads.doubleclick.PublisherAdView(getContext());
        publisherAdView.setAdListener(adListener);
        com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = getAdRequest();
        com.google.android.gms.ads.AdSize[] adSizes = getAdSizes();
        publisherAdView.setAdSizes(adSizes);
        if (TextUtils.isEmpty(publisherAdView.getAdUnitId())) {
            publisherAdView.setAdUnitId(getAdUnitId());
        }
        // Earlier banner views are removed before the new one is added, so the container holds
        // only one banner at a time.
        publisherAdViewContainer.removeAllViews();
        publisherAdViewContainer.addView(publisherAdView);
        publisherAdView.loadAd(adRequest);
    }

    private void loadUnifiedAd() {
        nativeAdViewContainer.setVisibility(GONE);
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeAdViewContainer.setVisibility(VISIBLE);

        ViewGroup.LayoutParams params = unifiedNativeAdViewContainer.getLayoutParams();
        int width = MainApplication.getPrefs().getDefaultAdWidth();
        int height = MainApplication.getPrefs().getDefaultAdHeight();

        // Preference sizes are in dp and only positive ones are converted. Non-positive values are
        // passed through unchanged, so -1 and -2 reach the layout as MATCH_PARENT and
        // WRAP_CONTENT, and 0 stays 0 px.
        params.width = width > 0 ? AppUtils.dpToPx(width) : width;
        params.height = height > 0 ? AppUtils.dpToPx(height) : height;
        unifiedNativeAdViewContainer.setLayoutParams(params);

        final String adUnitId = getAdUnitId();

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getContext(), adUnitId).withAdListener(adListener);
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad) {
                // The ad is kept in the field so onDestroy can release it on the next load or on
                // teardown.
                nativeAd = ad;
                populateUnifiedAd(ad, unifiedNativeAdViewContainer);
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequest());
    }

    private void loadNativeAd() {
        nativeAdViewContainer.setVisibility(VISIBLE);
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeAdViewContainer.setVisibility(GONE);

        // onResourceReady returns false, so Glide still places the drawable into the image view.
        // onLoadFailed returns true, which tells Glide the failure is handled and stops the
        // target's own failure handling.
        imageListener = new com.bumptech.glide.request.RequestListener() {
            public boolean handleResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource,
                             boolean isFirstResource) {
                setupClickListener();
                showTextAd();
                hideLoadingViews();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                resetLoading();
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }
        };

        ViewGroup.LayoutParams params = nativeAdViewContainer.getLayoutParams();
        int width = MainApplication.getPrefs().getDefaultAdWidth();
        int height = MainApplication.getPrefs().getDefaultAdHeight();
        params.width = width > 0 ? AppUtils.dpToPx(width) : width;
        params.height = height > 0 ? AppUtils.dpToPx(height) : height;
        nativeAdViewContainer.setLayoutParams(params);

        final String adUnitId = getAdUnitId();

        // With setReturnUrlsForImageAssets(true) the SDK returns image URLs instead of downloaded
        // images, which is why showImageAd loads the image itself through Glide.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getContext(), adUnitId).withAdListener(adListener)
                .withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                        .setImageOrientation(1)
                        .setReturnUrlsForImageAssets(true)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(3)
                        .build());

        long placementTime = System.currentTimeMillis();
        // Loaded ads expire after one day
        final long expiryTime = placementTime + 86400000L;

        // Each template id gets its own listener, and any matching template ad fills adData. The
        // click-listener argument is null because clicks are forwarded by hand in
        // setupClickListener.
        Set<String> templates = getTemplates();

        if (!AppUtils.isEmptyCollection(templates)) {
            for (String template: templates) {
                builder.forCustomTemplateAd(template, new com.google.android.gms.ads.formats.NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {

                    @Override
                    public void onCustomTemplateAdLoaded(final com.google.android.gms.ads.formats.NativeCustomTemplateAd templateView) {
                        if (templateView != null) {
                            // The expiry is taken once, when the request is built, so an ad that
                            // arrives later still expires 24 hours after the request rather than
                            // after its own arrival.
                            adData = new NativeAdContent(adUnitId, System.currentTimeMillis(), expiryTime, false, cardPosition, templateView);
                            showImageAd();
                            markLoaded();
                        }
                    }
                }, null);
            }
        }
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequest());
    }

    private void loadImage(String imageUrl) {
        UiHelper.loadImage(MainApplication.getInstance(), imageUrl, image, imageListener);
    }

    @SuppressWarnings("Duplicates")
    private void populateUnifiedAd(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                   UnifiedNativeAdView adView) {

        // The asset views must be registered with the ad view before setNativeAd at the end, so
        // the SDK knows which child view shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.unified_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing optional asset is set INVISIBLE so the layout keeps its space. The icon is the
        // exception: it uses GONE and collapses. The headline is always set.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private void setupClickListener() {
        adViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards a tap on the container to the template ad as a click on its "Image"
                // asset, then logs the click with the ad's campaign in the ctaText slot.
                if (adData != null && adData.getNativeAd() != null) {
                    adData.getNativeAd().performClick("Image");
                    String displayType = StringUtils.toStringOrNull((CharSequence) adData.getCampaign());
                    logAdClick(displayType);
                }
            }
        });
    }

    private void showImageAd() {
        // With an image URL, the text overlay and click handling wait for the Glide callback.
        // Without one, the text ad is shown at once.
        if (!TextUtils.isEmpty(adData.getImage())) {
            String displayType = adData.getDisplayType();
            String displayPosition = adData.getDisplayPosition();

            image.setDisplayType(CustomImageView.parseDisplayType(displayType));
            image.setDisplayPosition(CustomImageView.parsePosition(displayPosition));
            image.setVisibility(VISIBLE);
            loadImage(adData.getImage());
        } else {
            showTextAd();
        }
    }

    /**
     * Turning auto-fit off always applies to both views; turning it on is skipped for a view that
     * already has it on.
     */
    public void setDefaultAdTextViewAutoFit(final boolean autofitText) {
        if (!autofitText) {
            adTitle.setAutoFit(false);
        } else if (!adTitle.isAutoFit()) {
            adTitle.setAutoFit(true);
        }

        if (!autofitText) {
            adBody.setAutoFit(false);
        } else if (!adBody.isAutoFit()) {
            adBody.setAutoFit(true);
        }
    }

    private void showTextAd() {
        // Guards the Glide callback path, which can run after onDestroy has cleared adData.
        if (adData == null) {
            return;
        }

        String title = adData.getHeadline();
        String description = adData.getBody();
        String callToAction = adData.getCta();
        adData.getCampaign();
        String textColor = adData.getTextColor();

        boolean autofitText = adData.getShowExactText();

        setDefaultAdTextViewAutoFit(autofitText);

        setTextColorAll(parseDefaultColor(textColor), adTitle, adBody, adBtnAction);

        // Each of title, body and call to action collapses with GONE when empty or null, so the
        // remaining ones take up the freed space.
        if (!TextUtils.isEmpty(title)) {
            adTitle.setVisibility(VISIBLE);
            adTitle.setText(title);
        } else {
            adTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(description)) {
            adBody.setVisibility(VISIBLE);
            adBody.setText(description);
        } else {
            adBody.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(callToAction)) {
            adBtnAction.setVisibility(VISIBLE);
            adBtnAction.setText(callToAction);
        } else {
            adBtnAction.setVisibility(GONE);
        }
    }

    private static void setTextColorAll(int textColor, TextView... textViews) {
        // A null varargs array is ignored; a null element inside the array is not checked.
        if (textViews != null) {
            for (TextView textView : textViews) {
                textView.setTextColor(textColor);
            }
        }
    }

    private static int parseDefaultColor(String colorStr) {
        // Falls back to a fixed default ARGB color when the ad's color string is missing or cannot
        // be parsed.
        return parseColorOrDefault(colorStr, -13816531);
    }

    public static int parseColorOrDefault(String colorStr, int defaultColor) {
        // Any exception is caught and yields the default. This covers a null string as well as a
        // malformed one such as "#12"; a valid "#FF0000" returns opaque red.
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    // Ads are loaded only for cards with an "AD" bottom bar while bottom bar ads are enabled
    private boolean shouldSkipAdLoad() {
        // With no card bound, the load is skipped.
        if (card == null) return true;

        boolean isAdCard = "AD".equalsIgnoreCase(card.getBottomBarType());
        boolean shouldLoad = MainApplication.getPrefs().isBottomBarAdEnabled() && isAdCard;

        return !shouldLoad;
    }

    private com.google.android.gms.ads.doubleclick.PublisherAdRequest getAdRequest() {
        return new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder().build();
    }

    /**
     * Sizes are resolved in priority order, each step used only if the ones before gave no valid
     * size: every entry of "ad_size_list", then one "ad_width"/"ad_height" pair from data, then
     * the preference defaults, then AdSize.BANNER. For example, a list with (320,50) and (0,50)
     * yields only 320x50, because 0 fails validation.
     */
    private com.google.android.gms.ads.AdSize[] getAdSizes() {
        Set<com.google.android.gms.ads.AdSize> adSizes = new HashSet<>();

        if (hasExtra("ad_size_list")) {
            // Each entry in the list bundle is itself a bundle holding one "ad_width"/"ad_height"
            // pair; the entry keys are never read.
            Bundle adSizesListBundle = extras.getBundle("data").getBundle("ad_size_list");

            Set<String> keySet = adSizesListBundle.keySet();
            for (String key: keySet) {
                Bundle adSizeBundle = adSizesListBundle.getBundle(key);
                int width = adSizeBundle.getInt("ad_width");
                int height = adSizeBundle.getInt("ad_height");

                if (isValidAdSize(width, height)) {
                    adSizes.add(new com.google.android.gms.ads.AdSize(width, height));
                }
            }
        }

        if (adSizes.size() <= 0 && hasExtra("ad_width") && hasExtra("ad_height")) {
            int width = extras.getBundle("data").getInt("ad_width");
            int height = extras.getBundle("data").getInt("ad_height");

            if (isValidAdSize(width, height)) {
                adSizes.add(new com.google.android.gms.ads.AdSize(width, height));
            }
        }

        if (adSizes.size() <= 0)  {
            int width = MainApplication.getPrefs().getDefaultAdWidth();
            int height = MainApplication.getPrefs().getDefaultAdHeight();

            if (isValidAdSize(width, height)) {
                adSizes.add(new com.google.android.gms.ads.AdSize(width, height));
            }
        }

        if (adSizes.size() <= 0) {
            adSizes.add(com.google.android.gms.ads.AdSize.BANNER);
        }

        return adSizes.toArray(new com.google.android.gms.ads.AdSize[adSizes.size()]);
    }

    /**
     * Each dimension must be positive or one of the listed negative values; for example, (-1,-2)
     * passes and (0,50) fails.
     */
    private boolean isValidAdSize(int width, int height) {
        boolean isValidWidth = (width > 0 || width == -1 || width == -3);
        boolean isValidHeight = (height > 0 || height == -2 || height == -4);

        return isValidWidth && isValidHeight;
    }

    /**
     * A non-empty "ad_type" in the card's data overrides the preference default. It is resolved
     * again on every call, including from inside the listener callbacks.
     */
    private String getAdType() {
        String adType = null;
        if (hasExtra("ad_type")) {
            adType = extras.getBundle("data").getString("ad_type");
        }
        if (TextUtils.isEmpty(adType)) {
            adType = MainApplication.getPrefs().getDefaultAdType();
        }
        return adType;
    }

    private String getAdUnitId() {
        String adUnitId = null;
        if (hasExtra("ad_unit")) {
            adUnitId = extras.getBundle("data").getString("ad_unit");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = MainApplication.getPrefs().getDefaultAdUnitId();
        }
        return adUnitId;
    }

    /**
     * A single template named in the card replaces the whole default set; only when it is absent
     * or empty are all preference templates used.
     */
    private Set<String> getTemplates() {
        Set<String> templates = new HashSet<>();

        String template = null;
        if (hasExtra("template")) {
            template = extras.getBundle("data").getString("template");
        }
        if (!TextUtils.isEmpty(template)) {
            templates.add(template);
        } else {
            templates.addAll(MainApplication.getPrefs().getDefaultAdTemplates());
        }

        return templates;
    }

    /**
     * Checks that extras and the nested "data" bundle exist before testing for the key. Callers
     * rely on this and then read extras.getBundle("data") directly.
     */
    private boolean hasExtra(String key) {
        return extras != null && extras.getBundle("data") != null && extras.getBundle("data").containsKey(key);
    }

    /**
     * The ad unit id is resolved again at log time, and the card id is an empty string when no
     * card is bound.
     */
    private void logAdClick(String ctaText) {
        String adId = getAdUnitId();
        String nativeCardId = "";

        if (this.card != null) {
            nativeCardId = this.card.getId();
        }

        AnalyticsHelper.logBottomBarAdClick(ctaText, adId, nativeCardId, cardPosition);
    }

    private void logAdFailure(int error) {
        String adId = getAdUnitId();
        String nativeCardId = "";

        if (this.card != null) {
            nativeCardId = this.card.getId();
        }

        AnalyticsHelper.logBottomBarAdLoadFailed(error, adId, nativeCardId, cardPosition);
    }
}
