/*
 * Drives the earnings screen list. Adapter position 0 is always a header with totals and a
 * payment-request panel, and every later position shows one earning card taken from items at index
 * position minus one. setEarnings refreshes only the header, while setItems and appendItems
 * replace or extend the cards. The header holder is an inner class and reads the adapter's
 * earnings field when its panel is tapped, so the two share that state. The panel's look is chosen
 * in refreshRequestState from the request status, the request-enabled flag and optional heading
 * overrides, and a tap moves it into the requesting state locally.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.PaymentInfo;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RequestConfig;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.RequestStatus;
import com.daltavex.hindapp.ui.activity.EarningActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cards shown below the header. The field may be null until setItems or appendItems runs, and
     * getItemCount treats that as zero cards.
     */
    private List<GenericCard> items;
    /**
     * Latest payment summary. The header reads it both when binding and when the request panel is
     * tapped while no request is allowed.
     */
    private PaymentInfo earnings;
    /**
     * View type constants compared in onCreateViewHolder: the header is 0 and cards are 1.
     */
    public static int videoViewType = 1;

    public static int headerViewType = 0;

    public void setEarnings(PaymentInfo earnings) {
        this.earnings = earnings;
        // Only the header row depends on earnings, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void setItems(List<GenericCard> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<GenericCard> items) {
        // A null list is ignored without any notification. An empty list still leads to a
        // zero-length insert notification.
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Card i sits at adapter position i + 1 behind the header. For example, with 3 existing
        // cards at positions 1 to 3, the first appended card lands at position 4, which is the old
        // size plus 1.
        int startIndex = this.items.size() + 1;
        this.items.addAll(items);

        notifyItemRangeInserted(startIndex, items.size());
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so a null or empty list still yields 1.
        int count = 0;
        if (!AppUtils.isEmptyCollection(items)) {
            count = items.size();
        }
        return 1 + count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position other than 0 is treated as a card, whatever the size of items.
        if (position == 0) {
            return headerViewType;
        }

        return videoViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast follows the position, just as getItemViewType does, so each branch receives the
        // holder type created for that view type.
        if (position == 0) {
            EarningHeaderViewHolder viewHolder = (EarningHeaderViewHolder)holder;
            // bindEarnings returns early on null, so the header shows only its labels until
            // earnings arrive.
            viewHolder.bindEarnings(earnings);
        } else {
            VideoEarningViewHolder viewHolder = (VideoEarningViewHolder) holder;
            // The index is shifted by one to skip the header, so position 1 reads the first card.
            viewHolder.bind(items.get(position -1));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_header_item, parent, false);
            return new EarningHeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_list_item, parent, false);
        return new VideoEarningViewHolder(view);
    }


    /**
     * Card row that shows a thumbnail, the title, the payout amount and a paid or pending line,
     * and opens the card's screen when tapped.
     */
    public class VideoEarningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.by_line)
        TextView byLine;

        @BindView(R.id.video_earning)
        TextView earning;

        /**
         * Parsed card data. Only thumbnail_url inside its nested data bundle is read here.
         */
        private Bundle dataBundle;
        private String thumbnailUrl;

        private GenericCard card;

        /**
         * Shared by every image load in this holder. It caches both the source and the transformed
         * images on disk and loads at high priority.
         */
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(com.bumptech.glide.Priority.HIGH);

        public VideoEarningViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The whole row is the tap target, and onClick decides whether a tap does anything.
            itemView.setOnClickListener(this);
        }

        public void bind(GenericCard card) {

            this.card = card;
            // The thumbnail url sits one level down, under the data key of the bundle parsed from
            // the card's data string.
            dataBundle = AppUtils.parseBundle(card.getDataStr());
            String thumbNailUrl = dataBundle.getBundle("data").getString("thumbnail_url");

            String earning = card.getEarning();
            String currencyCode = MainApplication.getInstance().getCurrencyCode();
            String currencyText = AppUtils.getCurrencySymbol(currencyCode);
            // An empty or null earning is shown as the currency symbol followed by 0, so the
            // amount cell is never blank.
            if (!TextUtils.isEmpty(earning)) {
                this.earning.setText(new StringBuilder(currencyText).append(earning));
            } else {
                this.earning.setText(new StringBuilder(currencyText).append("0"));
            }

            // The title goes through parseNisLinks, and only the text it returns is displayed.
            RequestConfig requestConfig = AppUtils.parseNisLinks(card.getTitle());
            title.setText(requestConfig.getText());

            // Visibility is reset on every bind because the holder is recycled between cards.
            byLine.setVisibility(View.VISIBLE);
            // paidOn is passed to Date as epoch milliseconds. A value of zero or less is treated
            // as not yet paid.
            if (card.getPaidOn() > 0) {
                Date date = new Date(card.getPaidOn());
                // The dd MMMM yyyy pattern uses the default locale and gives a two-digit day, the
                // full month name and a four-digit year.
                String completedMessage = "Paid on " + new SimpleDateFormat("dd MMMM yyyy").format(date);
                this.byLine.setText(completedMessage);
                this.byLine.setTextColor(Color.parseColor("#5fb007"));
            } else {
                this.byLine.setText("Payment Pending");
                this.byLine.setTextColor(Color.parseColor("#f30a20"));
            }
            this.thumbnailUrl = thumbNailUrl;
            // The placeholder color shows until the image arrives, and dontAnimate skips the
            // crossfade when a recycled row gets a new image.
            GlideRequests.withApplication(itemView.getContext())
                    .load(thumbNailUrl)
                    .placeholder(R.color.post_bg_color)
                    .apply(imageOptions)
                    .dontAnimate()
                    .into(image);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when the holder was never bound, when the card has no video url,
            // and when the card is marked click-disabled.
            if (card == null ||  TextUtils.isEmpty(card.getVideoUrl()) || card.isClickDisabled()) {
                return;
            }

            Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
            // The card screen receives the card id under the guideline_card_id extra.
            intent.putExtra("guideline_card_id", card.getId());
            itemView.getContext().startActivity(intent);
        }
    }


    /**
     * Header row with fixed labels set once at creation, three amounts, and the payment-request
     * panel whose look follows the request state.
     */
    public class EarningHeaderViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.request_payment_container)
        RelativeLayout requestContainer;

        @BindView(R.id.total_earnings)
        TextView totalEarnings;

        @BindView(R.id.total_earnings_text)
        TextView totalEarningsText;

        @BindView(R.id.total_earnings_sub_text)
        TextView totalEarningsSubText;

        @BindView(R.id.remaining_text)
        TextView remainingText;

        @BindView(R.id.bonus_text)
        TextView bonusText;

        @BindView(R.id.payment_header)
        TextView paymentHeader;

        @BindView(R.id.remaining_earnings)
        TextView remainingEarnings;

        @BindView(R.id.request_image)
        ImageView requestImage;

        @BindView(R.id.request_heading)
        TextView requestheading;

        @BindView(R.id.request_sub_heading)
        TextView requestSubHeading;

        @BindView(R.id.bonus_earnings)
        TextView bonusEarnings;

        @BindView(R.id.payment_history)
        TextView paymentHistory;

        /**
         * True only while the summary allows a new payment request. A tap clears it, so a second
         * tap cannot send another request.
         */
        private boolean canRequest;

        /**
         * Heading texts taken from the summary. When non-empty, they replace the default heading
         * and sub-heading of whichever state is shown.
         */
        private String requestHeadingOverride;
        private String requestSubHeadingOverride;

        /**
         * Compared case-insensitively with the RequestStatus strings. A null or unknown value
         * falls through to the canRequest check.
         */
        private String requestStatus;

        public EarningHeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // The panel does not accept requests until bindEarnings runs.
            canRequest = false;

            // The labels come from string resources and do not depend on the data, so they are set
            // once here and not on each bind.
            bindLabels();
        }

        @OnClick(R.id.back_icon)
        public void onBackIconClicked() {
            // The back icon closes the screen only when the row's context is an EarningActivity.
            // In any other context, the tap does nothing.
            if (itemView.getContext() instanceof EarningActivity) {
                ((EarningActivity) itemView.getContext()).close();
            }
        }

        private void bindLabels() {
            paymentHeader.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_header));
            totalEarningsText.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_total_earnings_text));
            totalEarningsSubText.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_total_earnings_sub_text));
            remainingText.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_remaining_text));
            bonusText.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_bonus_text));
            paymentHistory.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_history));
        }

        /**
         * Chooses the heading, sub-heading, text colors, image and background from the holder
         * fields alone. Each call therefore redraws the whole panel from the current state.
         */
        private void refreshRequestState(){
            String requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_heading);
            String requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_sub_heading);

            // Every branch below assigns a background, so this empty starting value is never
            // parsed.
            String bgColor = "";

            int requestImageResource = R.drawable.payment_method;

            // The order of the branches sets precedence. Any known status wins over canRequest, so
            // a SUCCESS status with requests enabled still shows the success panel.
            if (RequestStatus.REQUESTING.getString().equalsIgnoreCase(requestStatus)) { //requesting new payment

                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_request_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_request_sub_heading);
                bgColor = "#ececec";
                requestheading.setTextColor(Color.parseColor("#b3b3b3"));
                this.requestSubHeading.setTextColor(Color.parseColor("#b3b3b3"));
                // The requesting state greys out the panel in the same way as the disabled case,
                // including the unselected image.
                requestImageResource = R.drawable.payment_method_unselected;

            } else if (RequestStatus.RECEIVING.getString().equalsIgnoreCase(requestStatus)) { //payment in process

                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_receive_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_receive_sub_heading);
                // This is a resource reference, not a hex color. It is resolved at the end through
                // ContextCompat.
                bgColor = "@color/colorAccent";
                this.requestheading.setTextColor(Color.parseColor("#ffffff"));
                this.requestSubHeading.setTextColor(Color.parseColor("#ffffff"));


            } else if (RequestStatus.SUCCESS.getString().equalsIgnoreCase(requestStatus)) { //payment received

                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_success_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_success_sub_heading);
                bgColor = "#5fb007";
                this.requestheading.setTextColor(Color.parseColor("#ffffff"));
                this.requestSubHeading.setTextColor(Color.parseColor("#ffffff"));


            } else if (RequestStatus.FAILED.getString().equalsIgnoreCase(requestStatus)) { //payment failed
                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_failure_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_failure_sub_heading);
                bgColor = "#f30a20";
                this.requestheading.setTextColor(Color.parseColor("#ffffff"));
                this.requestSubHeading.setTextColor(Color.parseColor("#ffffff"));

            } else if (canRequest) { //enabled for requesting payment

                // Enabled case: default texts, white text on the accent background, and the normal
                // payment image.
                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_sub_heading);
                bgColor = "@color/colorAccent";
                this.requestheading.setTextColor(Color.parseColor("#ffffff"));
                this.requestSubHeading.setTextColor(Color.parseColor("#ffffff"));

            } else {
                // No known status and no request allowed: the same texts as the enabled case, but
                // with grey text and the unselected image.
                requestLabel = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_heading);
                requestSubHeading = AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_default_sub_heading);
                bgColor = "#ececec";
                this.requestheading.setTextColor(Color.parseColor("#b3b3b3"));
                this.requestSubHeading.setTextColor(Color.parseColor("#b3b3b3"));
                requestImageResource = R.drawable.payment_method_unselected;
            }

            // Overrides apply on top of the chosen state. For example, a non-empty heading
            // replaces the SUCCESS heading while the success background stays.
            if (!TextUtils.isEmpty(requestHeadingOverride)) {
                requestLabel = requestHeadingOverride;
            }

            if (!TextUtils.isEmpty(requestSubHeadingOverride)) {
                requestSubHeading = requestSubHeadingOverride;
            }

            this.requestheading.setText(requestLabel);

            // An empty sub-heading hides its view instead of leaving a blank line.
            if (!TextUtils.isEmpty(requestSubHeading)) {
                this.requestSubHeading.setText(requestSubHeading);
                this.requestSubHeading.setVisibility(View.VISIBLE);
            } else {
                this.requestSubHeading.setVisibility(View.GONE);
            }


            requestImage.setImageResource(requestImageResource);
            // Color.parseColor cannot resolve resource references, so the accent color is looked up
            if ("@color/colorAccent".equals(bgColor)) {
                requestContainer.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
            } else {
                // Hex strings such as #ececec are passed straight to Color.parseColor.
                requestContainer.setBackgroundColor(Color.parseColor(bgColor));
            }

        }

        /**
         * Updates the amounts and the request fields from the summary. A null summary leaves the
         * whole row untouched.
         */
        public void bindEarnings(PaymentInfo earnings) {
            if (earnings == null) {
                return;
            }

            
            // The currency symbol comes from the app-wide currency code, not from the summary.
            String currencyCode = MainApplication.getInstance().getCurrencyCode();
            String currency = AppUtils.getCurrencySymbol(currencyCode);
            // Each amount falls back to the currency symbol followed by 0 when its value is empty.
            if (!TextUtils.isEmpty(earnings.getBonusEarnings())) {
                this.bonusEarnings.setText(new StringBuilder(currency).append(earnings.getBonusEarnings()));
            } else {
                this.bonusEarnings.setText(new StringBuilder(currency).append("0"));
            }

            if (!TextUtils.isEmpty(earnings.getTotalEarnings())) {
                this.totalEarnings.setText(new StringBuilder(currency).append(earnings.getTotalEarnings()));
            } else {
                totalEarnings.setText(new StringBuilder(currency).append("0"));
            }

            if (!TextUtils.isEmpty(earnings.getRemainingEarnings())) {
                remainingEarnings.setText(new StringBuilder(currency).append(earnings.getRemainingEarnings()));
            } else {
                remainingEarnings.setText(new StringBuilder(currency).append("0"));
            }

            // These fields are copied before refreshRequestState runs, because it reads only the
            // holder fields and never the summary.
            canRequest = earnings.isRequestEnabled();
            requestHeadingOverride = earnings.getRequestHeading();
            requestSubHeadingOverride = earnings.getRequestSubHeading();
            requestStatus = earnings.getRequestStatus();
            refreshRequestState();
        }

        /**
         * A tap has three outcomes. If requests are allowed, the panel switches locally to
         * requesting and the activity is asked to refresh. If a request is already in progress, a
         * progress toast is shown. Otherwise, the summary's request message is shown if one
         * exists.
         */
        @OnClick(R.id.request_payment_container)
        public void onRequestPaymentClicked() {
            if (canRequest) {
                // Cleared first, so a later tap hits the requesting branch instead of requesting
                // again.
                canRequest = false;
                requestStatus = RequestStatus.REQUESTING.getString();
                // The overrides are blanked so that the requesting state's own texts show instead
                // of the earlier headings.
                requestHeadingOverride = "";
                requestSubHeadingOverride = "";

                // Only an EarningActivity host is asked to refresh. In any other host, the panel
                // still redraws below.
                if (itemView.getContext() instanceof EarningActivity) {
                    ((EarningActivity) itemView.getContext()).refresh();
                }
                // Redraws the panel from the fields set just above.
                refreshRequestState();
            } else if (RequestStatus.REQUESTING.getString().equalsIgnoreCase(requestStatus)) {
                UiHelper.showToast(itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.payment_request_progress));
            } else {
                // earnings here is the adapter's field holding the last value passed to
                // setEarnings. If it is null or has no message, the tap stays silent.
                if (earnings == null || TextUtils.isEmpty(earnings.getRequestMessage())) {
                    return;
                }
                UiHelper.showToast(itemView.getContext(), earnings.getRequestMessage());
            }
        }
    }
}
