/*
 * Shows received notifications under section headers, one row per notification with a thumbnail
 * and a title followed by a grey relative time. Tapping a row opens SingleCardActivity for the
 * referenced card. The class extends SectionedRecyclerAdapter, supplying a section id per
 * notification plus header and item holders. setData must be called before any binding, since both
 * bind methods read the lists it stores.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RequestConfig;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.customviews.SectionedRecyclerAdapter;

import java.util.List;

public class NotificationAdapter extends SectionedRecyclerAdapter {

    public static int itemType = 1;
    public static int headerType = 0;
    private List<NotificationReceived> notifications;
    /**
     * Header texts, indexed by the position that onBindHeaderViewHolder receives.
     */
    private List<String> headers;


    // Notifications newer than the cut-off go into the first section.
    @Override
    protected int getSectionId(int position) {
        // The cut-off comes from AppUtils.startOfDay on the current clock and is recomputed on
        // every call, so the split follows the clock while the screen is open. A time exactly
        // equal to the cut-off lands in section 1.
        return notifications.get(position).getTime() > AppUtils.startOfDay(System.currentTimeMillis()) ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_header_item, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NotificationViewHolder) holder).bind(notifications.get(position));
    }

    public void setData(List<NotificationReceived> notifications, List<String> headers) {
        this.notifications = notifications;
        this.headers = headers;

        // Hands the same list to the base class through setItems before redrawing, so both sides
        // see the same notifications.
        setItems(notifications);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).bind(headers.get(position));
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        private String imageUrl;
        private NotificationReceived notification;
        /**
         * Caches the image on disk in every form and loads it at high priority. It is created once
         * per holder and reused for every bind.
         */
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(NotificationReceived notification) {
            this.notification = notification;
            String imageUrl = notification.getImageUrl();
            // The title text is the token that AppUtils.parseNisLinks extracts from the body, not
            // the raw body.
            RequestConfig requestConfig = AppUtils.parseNisLinks(notification.getBody());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder()
                    .append(requestConfig.getToken());
            // Times of zero or less add no time suffix to the title.
            if (notification.getTime() > 0) {
                String timeAgo = "   " + AppUtils.timeAgo(notification.getTime());
                // Records where the suffix starts so only the three spaces and the relative time
                // turn grey. For example, token "Hi" makes start 2, and the span covers everything
                // after it.
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(timeAgo);

                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#b3b3b3")), start, spannableStringBuilder.length(), 0);
            }
            this.title.setText(spannableStringBuilder);
            this.imageUrl = imageUrl;
            // The placeholder shows the post background colour until the load finishes, and
            // dontAnimate makes a recycled row switch images without a fade.
            GlideRequests.withApplication(itemView.getContext()).load(imageUrl).placeholder(R.color.post_bg_color).apply(options).dontAnimate().into(image);
        }

        @Override
        public void onClick(View view) {
            // Rows with no key reference do nothing when tapped. Otherwise the key is sent as the
            // guideline_card_id extra.
            if (notification != null && !TextUtils.isEmpty(notification.getKeyRef())) {
                Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
                intent.putExtra("guideline_card_id", notification.getKeyRef());
                itemView.getContext().startActivity(intent);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String header) {
            headerTv.setText(header);
        }
    }
}
