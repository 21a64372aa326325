/*
 * Shows a scrollable list of hashtags, each row with an image, a "#tag" name, a post count and a
 * follow toggle. Lists come in through setHashTags, which replaces everything, or addHashTags,
 * which appends a page and notifies only the new range. Each row keeps its own follow flag, seeded
 * from the stored setting and flipped on tap. Each change is saved through RealmHelper, logged to
 * analytics and sent as a TextFlagData event. Tapping the image or the details opens
 * HashTagActivity for that tag.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HashTagsListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first set or add; getItemCount treats null as empty.
     */
    List<TagModel> hashTags;

    public HashTagViewHolder createHashTagViewHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_list_item, parent, false);
        return new HashTagViewHolder(view);
    }

    public void bindViewHolder(HashTagViewHolder viewHolder, int pos){
        viewHolder.bind(hashTags.get(pos));
    }

    public void setHashTags(List<TagModel> hashTags){
        this.hashTags = hashTags;
        notifyDataSetChanged();
    }

    public void addHashTags(List<TagModel> apiHashTags) {
        // A null page is ignored, and an empty one inserts nothing.
        if (apiHashTags == null)
            return;

        if (this.hashTags == null)
            this.hashTags = new ArrayList<>();

        // Example: with 20 tags held and 10 added, positions 20 to 29 are reported as inserted.
        int notifyPosition = hashTags.size();
        this.hashTags.addAll(apiHashTags);

        notifyItemRangeInserted(notifyPosition, apiHashTags.size());
    }

    @Override
    public int getItemCount() {
        return hashTags == null ? 0 : hashTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashTagsListAdapter.this.bindViewHolder((HashTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HashTagsListAdapter.this.createHashTagViewHolder(parent, viewType);
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hashtag_image)
        CustomImageView hashTagImage;

        @BindView(R.id.hash_display_name)
        TextView hashDisplayName;

        @BindView(R.id.opinion_count)
        TextView opinionCount;

        @BindView(R.id.follow_tag)
        TextView followTagBt;

        /**
         * Row state that each bind replaces, so a recycled holder reflects the tag it was bound to
         * most recently.
         */
        private TagModel hashTag;
        private boolean following;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(TagModel hashTag){
            // A null model leaves the row showing whatever it last bound.
            if (hashTag == null)
                return;

            this.hashTag = hashTag;
            following = AppUtils.getStoredSetting(hashTag.getTag(), hashTag.isFollowed());
            hashDisplayName.setText("#" + hashTag.getTag());
            // The count takes a fixed " opinions" suffix, so a count of 12 shows as "12 opinions".
            opinionCount.setText(hashTag.getUserPostCount() + " opinions");

            // The image loads through Glide with no extra request options.
            GlideRequests.withApplication(itemView.getContext())
                    .load(hashTag.getTagImageUrl())
                    .into(hashTagImage);

            updateFollowButton();
        }

        /**
         * Toggles with no network or login check; the button flips even without a bound tag, while
         * saving, logging and the event need one.
         */
        @OnClick
        public void onFollowClicked(){
            following = !following;
            updateFollowButton();

            if(hashTag != null) {
                AnalyticsHelper.logFollowHashtag(hashTag.getTag(), following, "HASH_TAG_PROFILE_SCREEN");
                RealmHelper.getInstance().setHashTagFollow(hashTag.getTag(), following);
                if (EventBus.getDefault().hasSubscriberForEvent(CardModels.TextFlagData.class)) {
                    EventBus.getDefault().post(new CardModels.TextFlagData(hashTag.getTag(), following));
                }
            }
        }

        /**
         * A row that has not been bound yet ignores the tap.
         */
        @OnClick
        public void onHashClicked() {
            if (hashTag == null)
                return;
            openHashTagActivity(hashTag.getTag(), hashTag.getTag());
        }

        private void updateFollowButton(){
            followTagBt.setVisibility(View.VISIBLE);
            if(following) {
                followTagBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
                followTagBt.setTextColor(Color.parseColor("#2a2a2a"));
                followTagBt.setBackgroundResource(R.drawable.grey_rectangle);
            }
            else {
                followTagBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.follow));
                followTagBt.setTextColor(Color.parseColor("#ffffff"));
                followTagBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        /**
         * onHashClicked passes the same tag string as both arguments, so it goes under both
         * hash_id and hash_tag.
         */
        private void openHashTagActivity(String id, String hashTag){
            Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
            intent.putExtra("hash_id", id);
            intent.putExtra("hash_tag", hashTag);
            itemView.getContext().startActivity(intent);
        }
    }
}
