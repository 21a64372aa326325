/*
 * Shows a one-line call-to-action strip above a card and acts on taps. bind() decides from the
 * card whether the strip shows, and stores the card, its CTA, the bundle and the position that the
 * click path reads later. A tap goes through topBarClicked to handleClick, which logs the click
 * and dispatches on the CTA type to opening a link, sharing, direct messaging or a profile screen.
 * The CTA's own colours are not applied at bind time: scheduleColorReset posts them after 3000 ms
 * and cancelColorReset drops the pending post, so the card lifecycle methods at the bottom decide
 * when they appear.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.TopBarCta;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.crashlytics.android.Crashlytics;

import androidx.core.graphics.drawable.DrawableCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class TopBarView extends FrameLayout {

    /**
     * Handler() with no argument uses the looper of the thread that builds the view, so the
     * delayed colour change runs on that same thread.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.cta_text)
    TextView ctaText;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.top_bar_container)
    FrameLayout container;

    private Context context;

    /**
     * Bundle passed in by the card's owner; openProfile reads its nested "data" bundle as a
     * fallback source of the user id.
     */
    private Bundle bundle;

    private GenericCard card;

    private TopBarCta cta;

    /**
     * Snapshots of the layout's own backgrounds and text colours, taken once in initView before
     * any CTA colour can change them, so every bind can restore them on a reused view.
     */
    private Drawable.ConstantState defaultContainerBackground;

    private Drawable.ConstantState defaultDividerBackground;

    private ColorStateList defaultTextColors;

    /**
     * Kept as one field because removeCallbacks matches by instance; a fresh lambda per call could
     * not cancel an earlier post.
     */
    private Runnable colorRunnable = this::applyColorsSafely;

    private int position;

    public TopBarView(final Context context) {
        super(context);
        initView();
    }

    public TopBarView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public TopBarView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public TopBarView(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView();
    }

    @OnClick(R.id.top_bar_container)
    public void topBarClicked () {
        handleClick();
    }

    /**
     * With a package name the share intent goes straight to that app; with none it is wrapped in a
     * chooser. shareCtaText passes null, so in this class it always shows the chooser.
     */
    private void shareText(String shareText, String packageName) {
        Intent shareIntent = ShareUtils.createShareIntent((Activity) context, null, "Local Videos", "hind", shareText);

        Intent intent;
        if(!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName);
            intent = shareIntent;
        } else {
            intent = Intent.createChooser(shareIntent, AppUtils.getStringOrNull(context, R.string.share));
        }

        context.startActivity(intent);
    }

    /**
     * Color.parseColor throws on a string it cannot parse, which is why this only runs through
     * applyColorsSafely. The background colour goes to both the container and the divider; the
     * text colour goes to the label and tints the icon.
     */
    private void applyColors() {
        if(cta != null) {
            String bg = cta.getBackgroundColor();
            String text = cta.getTextColor();

            if(!TextUtils.isEmpty(bg)) {
                int parsed = Color.parseColor(bg);
                container.setBackgroundColor(parsed);
                divider.setBackgroundColor(parsed);
            }

            if(!TextUtils.isEmpty(text)) {
                int parsed = Color.parseColor(text);
                ctaText.setTextColor(parsed);
                DrawableCompat.setTint(image.getDrawable(), parsed);
            }
        }
    }

    private void setupListeners() {

    }

    /**
     * cta is only non-null after bind accepted a card, so card is non-null here too when
     * card.getId() is read. An unknown type is still logged but does nothing else.
     */
    private void handleClick() {
        if(cta != null && !TextUtils.isEmpty(cta.getType())) {
            AnalyticsHelper.logTopBarClick(cta.getType(), card.getId(), position);
            if("open_url".equalsIgnoreCase(cta.getType())) {
                openUrl();
            } else if("share".equalsIgnoreCase(cta.getType())) {
                shareCtaText();
            } else if("share_whatsapp".equalsIgnoreCase(cta.getType())) {
                shareToWhatsApp();
            } else if("open_profile".equalsIgnoreCase(cta.getType())) {
                openProfile();
            }
        }
    }

    private void openProfile() {
        try {
            String userId = cta.getUserId();

            // The CTA's own user id wins; the bundle's "uploaded_by_id" is used only when it is
            // empty. With neither, nothing opens.
            if(TextUtils.isEmpty(userId) && bundle != null && bundle.getBundle("data") != null) {
                userId = bundle.getBundle("data").getString("uploaded_by_id", null);
            }

            if(TextUtils.isEmpty(userId)) {
                return;
            }

            Intent otherIntent = new Intent(context, OtherPersonProfileActivity.class);
            otherIntent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userId);

            context.startActivity(otherIntent);

        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void openUrl() {
        try {
            String text = cta.getLink();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // Both flags fall back to true when absent, so a bare link opens outside the app,
            // preferring the browser package.
            boolean openOutside = AppUtils.firstNonNull(cta.isOpenOutside(), true);
            boolean preferChrome = AppUtils.firstNonNull(cta.isPreferChrome(), true);

            if(!openOutside) {
                // Not opening outside hands the link to an in-app screen through an EventBus event
                // instead of an intent.
                EventBus.getDefault().post(new CardModels.TransitionData(text, null, null, 52));
            } else {
                if(preferChrome) {
                    Intent chromeIntent = IntentUtils.createViewIntent(text);
                    chromeIntent.setPackage("com.android.chrome");

                    final Intent externalIntent = IntentUtils.createViewIntent(text);
                    // The browser-pinned intent comes first in the list so it is chosen when it
                    // resolves; if resolveFirst returns null, the plain view intent is started
                    // directly.
                    Intent activityIntent = IntentUtils.resolveFirst((Activity) context, Arrays.asList(chromeIntent, externalIntent));

                    if(activityIntent == null) {
                        context.startActivity(externalIntent);
                    } else {
                        context.startActivity(activityIntent);
                    }
                } else {
                    IntentUtils.openIntentUri(context, text);
                }
            }

        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void shareCtaText() {
        try {
            // Falls back to the card's share text when the CTA has none; if both are empty,
            // nothing is shared.
            String text = cta.getShareText();
            if (TextUtils.isEmpty(text)) {
                text = card.getShareText();
            }

            if (!android.text.TextUtils.isEmpty(text)) {
                shareText(text, null);
            }
        } catch (final Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void applyColorsSafely() {
        try {
            applyColors();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_bar, this, true);
        ButterKnife.bind(this);

        defaultContainerBackground = container.getBackground() != null ? container.getBackground().getConstantState() : null;
        defaultDividerBackground = divider.getBackground() != null ? divider.getBackground().getConstantState() : null;
        defaultTextColors = ctaText.getTextColors();

        setupListeners();
    }

    /**
     * Resets colours before deciding visibility, so a reused view never keeps a previous card's
     * CTA colours. Example: a card with top-bar type "cta" and title "Watch" is shown; a card with
     * type "BANNER" or an empty title is hidden and cta is cleared, which makes clicks and
     * scheduleColorReset no-ops.
     */
    public void bind(Context context, GenericCard card, int position, View view, Bundle bundle, boolean showDivider) {
        try {
            this.card = card;
            this.bundle = bundle;
            this.context = context;
            this.position = position;

            // newDrawable gives each bind a fresh drawable from the stored state, or null when the
            // layout had no background.
            container.setBackground(newDrawable(defaultContainerBackground));
            divider.setBackground(newDrawable(defaultDividerBackground));
            ctaText.setTextColor(defaultTextColors);

            if(card != null && card.getTopBarCta() != null && !TextUtils.isEmpty(card.getTopBarCta().getTitle()) && "CTA".equalsIgnoreCase(card.getTopBarType())) {
                cta = card.getTopBarCta();
                ctaText.setText(cta.getTitle());

                setVisibility(VISIBLE);
                ctaText.setVisibility(VISIBLE);
                image.setVisibility(VISIBLE);
                divider.setVisibility(showDivider ? VISIBLE : GONE);

                // Until the delayed colours arrive, the icon carries the app's accent tint.
                DrawableCompat.setTint(image.getDrawable(), AppUtils.getAccentColor(getContext()));
            } else {
                setVisibility(GONE);
                ctaText.setVisibility(GONE);
                image.setVisibility(GONE);
                divider.setVisibility(GONE);
                cta = null;
            }
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Removing first makes repeated calls restart the 3000 ms wait instead of queueing several
     * posts. With no CTA bound, nothing is scheduled.
     */
    public void scheduleColorReset() {
        if(cta != null) {
            handler.removeCallbacks(colorRunnable);
            handler.postDelayed(colorRunnable, 3000);
        }
    }

    public void cancelColorReset() {
        handler.removeCallbacks(colorRunnable);
    }

    private static Drawable newDrawable(Drawable.ConstantState state) {
        return state != null ? state.newDrawable() : null;
    }

    public void onHidden() {

    }

    /**
     * The send intent is pinned to one messaging package and addressed through the "jid" extra
     * built from the CTA's phone number. If starting it throws, for example when no activity
     * handles it, the error is logged and the CTA link is opened instead.
     */
    public void shareToWhatsApp() {
        try {
            if (cta == null) {
                return;
            }

            String user_ph = cta.getPhoneNumber();

            // The MAIN action given here is replaced by ACTION_SEND on the next line.
            Intent sharingIntent = new Intent("android.intent.action.MAIN");
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_TEXT, cta.getShareText());
            // Chat id of the target number in WhatsApp
            sharingIntent.putExtra("jid", user_ph + "@s.whatsapp.net");
            sharingIntent.setPackage("com.whatsapp");
            context.startActivity(sharingIntent);

        } catch (final Exception e) {
            Crashlytics.logException(e);
            openUrl();
        }
    }

    /*
     * The card views drive the bar under the names below: a card on screen starts the colour
     * timer, a card leaving the screen or being recycled stops it.
     */

    public void bindCard(Context context, GenericCard card, int position, View view, Bundle bundle, boolean showDivider) {
        bind(context, card, position, view, bundle, showDivider);
    }

    public void onSelected() {
        scheduleColorReset();
    }

    public void refresh() {
        scheduleColorReset();
    }

    public void onDeselected() {
        cancelColorReset();
    }

    public void pause() {
        cancelColorReset();
    }

    public void reset() {
        cancelColorReset();
    }

    public void release() {
        cancelColorReset();
    }
}
