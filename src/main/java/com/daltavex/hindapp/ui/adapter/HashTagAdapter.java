/*
 * Feeds a hashtag screen's RecyclerView. Position 0 is always a header showing the tag, and the
 * remaining rows are post thumbnails; while no cards are held, a single loading or empty-note row
 * sits at position 1. Item count, view type and card lookup all rely on the header offset, so card
 * i sits at adapter position i + 1. The activity pushes data through setHashTag, setCards,
 * addCards and setEmptyNoteVisible, each followed by the matching notify call. Header taps toggle
 * following, which is saved through RealmHelper and broadcast on EventBus; post taps ask the
 * activity to open the video feed at that position.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.customviews.CardViewHolder;
import com.daltavex.hindapp.ui.customviews.EmptyNoteViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives post taps; when it is null, those taps are ignored.
     */
    HashTagActivity activity;

    public HashTagAdapter(HashTagActivity activity){
        this.activity = activity;
    }

    private TagModel hashTag;
    private String emptyMessage;

    /**
     * Returns 0 for both a null and an empty list, unlike getItemCount, which never drops below 2.
     */
    public int getCardCount(){
        return cards != null && cards.size() != 0 ? cards.size() : 0;
    }

    public void setHashTag(TagModel tagModel){
        this.hashTag = tagModel;
        // Only the header row depends on the tag, so only position 0 is refreshed.
        notifyItemChanged(0);
    }

    public void setEmptyMessage(String message){
        emptyMessage = message;
    }

    public void setCards(List<GenericCard> cards){
        // With no cards held, the count is always 2 and position 1 is the loading or empty
        // placeholder, so that row is reported removed before the new list replaces it.
        if( (this.cards == null || this.cards.size() == 0) && getItemCount() == 2){
            notifyItemRemoved(1);
        }

        this.cards = cards;
        notifyDataSetChanged();
    }

    private boolean showEmptyNote;


    public void setEmptyNoteVisible(boolean show){
        showEmptyNote = show;
        // Position 1 shows the note only while no cards are held; this flag switches it between
        // the loading and empty-note types.
        notifyItemChanged(1);
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    /**
     * Read by the count, view type, id and binding code, all of which treat null and empty the
     * same way.
     */
    private List<GenericCard> cards;

    public void addCards(List<GenericCard> cards) {
        // Example: with 5 cards held, new cards start at position 6 (the header plus 5 cards);
        // with none held, they start at 1.
        int notifyPosition = this.cards != null && this.cards.size() != 0 ? this.cards.size() + 1 : 1;

        // Without cards, position 1 holds the loading or empty item
        if(notifyPosition == 1 && cards.size() != 0){
            notifyItemRemoved(1);
        }

        // The incoming list must not be null, because its size is read above; an empty one with no
        // held cards leaves the placeholder in place and inserts nothing.
        if (this.cards == null)
            this.cards = new ArrayList<>();

        this.cards.addAll(cards);
        notifyItemRangeInserted(notifyPosition, cards.size());
    }

    @Override
    public long getItemId(int position) {
        // Fixed negative ids keep the header, empty and loading rows apart from posts, which use
        // the hash of the card id found one position back because of the header.
        if(getItemViewType(position) == ProfileTabAdapter.viewTypeHeader)
            return -100;
        else if(getItemViewType(position) == ProfileTabAdapter.viewTypeEmpty)
            return -101;
        else if(getItemViewType(position) == ProfileTabAdapter.viewTypeLoading)
            return -102;
        else if(getItemViewType(position) == ProfileTabAdapter.viewTypePost)
            return cards.get(position - 1).getId().hashCode();
        return super.getItemId(position);
    }

    public void refreshHeader(){
        notifyItemChanged(0);
    }


    @Override
    public int getItemCount() {
        // With no cards the count is 2 (header plus placeholder); with n cards it is n + 1.
        return cards != null && cards.size() != 0 ? cards.size() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return ProfileTabAdapter.viewTypeHeader;
        // Example: with cards null, position 1 gives the empty type once setEmptyNoteVisible(true)
        // has been called, and the loading type otherwise.
        if(position == 1 && (cards == null || cards.size() == 0)){
            return showEmptyNote ? ProfileTabAdapter.viewTypeEmpty : ProfileTabAdapter.viewTypeLoading;
        }
        return ProfileTabAdapter.viewTypePost;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type rather than on its position, so each cast matches the
        // holder built in onCreateViewHolder.
        if(holder.getItemViewType() == ProfileTabAdapter.viewTypeEmpty) {
            ((EmptyNoteViewHolder) holder).setNoteText(emptyMessage);
        }
        else if(holder.getItemViewType() == ProfileTabAdapter.viewTypeHeader){
            ((HashHeaderViewHolder) holder).bind(hashTag);
        }
        else if(holder.getItemViewType() == ProfileTabAdapter.viewTypeLoading){
            // the loading item needs no binding
        }
        else {
            ((HashPostViewHolder) holder).bind(cards.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ProfileTabAdapter.viewTypeHeader){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hash_header_item_view, parent, false);
            return new HashHeaderViewHolder(view);
        }
        else if(viewType == ProfileTabAdapter.viewTypePost){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_tab_view_item, parent, false);
            return new HashPostViewHolder(view);
        }
        else if(viewType == ProfileTabAdapter.viewTypeLoading) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new CardViewHolder(view);
        }
        else{
            // Every type not matched above, which from getItemViewType can only be the empty type,
            // gets the empty-note layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_note_view, parent, false);
            return new EmptyNoteViewHolder(view);
        }
    }

    /**
     * Header row: shows the tag's image, name and post count, and keeps its own follow flag, which
     * a tap changes locally.
     */
    public class HashHeaderViewHolder extends RecyclerView.ViewHolder{

        public HashHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.hashImage)
        ImageView hashImage;

        @BindView(R.id.hash_tag_name)
        TextView hashTagName;

        @BindView(R.id.posts_count)
        TextView postsCountTv;

        @BindView(R.id.follow_user)
        TextView followUserBt;

        /**
         * Seeded in bind from AppUtils.getStoredSetting, keyed by the tag with the model's
         * followed flag as the second argument, then flipped on each tap that passes the checks.
         */
        private boolean following;

        private TagModel hashTag;

        /**
         * Header images skip both the disk and memory caches and load at high priority.
         */
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).priority(com.bumptech.glide.Priority.HIGH);

        public void bind(TagModel tagModel){

            // Before a tag model arrives, the follow button is hidden, and the name shows the
            // hosting HashTagActivity's tag string when that activity is the context.
            if (tagModel == null) {
                followUserBt.setVisibility(View.INVISIBLE);
                if (itemView.getContext() instanceof  HashTagActivity) {
                    hashTagName.setText(((HashTagActivity) itemView.getContext()).getHashTag());
                }
                return;
            }

            following = AppUtils.getStoredSetting(tagModel.getTag(), tagModel.isFollowed());

            updateFollowButton();

            hashTag = tagModel;
            // For example, the tag "travel" is shown as "#travel".
            String hashTagDisplay = "#" + hashTag.getTag();
            hashTagName.setText(hashTagDisplay);

            postsCountTv.setText(String.valueOf(hashTag.getUserPostCount()));

            // The image is loaded through Glide with the header options above and cropped to a
            // circle.
            GlideRequests.withApplication(itemView.getContext())
                    .applyDefaultRequestOptions(requestOptions)
                    .load(tagModel.getTagImageUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                    .into(hashImage);
        }

        @OnClick(R.id.follow_user)
        public void onFollowUserClicked(){
            // When offline, a tap only shows a toast and leaves the follow state unchanged.
            if(!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                UiHelper.showToast(itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.no_internet_msg));
                return;
            }

            // A logged-out user is sent to login with the follow action only when the context is a
            // HashTagActivity; in either case the state is not toggled.
            if (!UserDataHelper.isLoggedIn()) {
                if (itemView.getContext() instanceof HashTagActivity) {
                    AppUtils.startLogin( (Activity)itemView.getContext(), CardAction.FOLLOW.getString());
                }
                return;
            }

            // The button flips even when no tag model has been bound, but saving, analytics and
            // the event need the bound tag and are skipped without it.
            following = !following;
            updateFollowButton();

            if(hashTag != null) {
                AnalyticsHelper.logFollowHashtag(hashTag.getTag(), following, "FOLLOWING_SCREEN");
                RealmHelper.getInstance().setHashTagFollow(hashTag.getTag(), following);
                // The TextFlagData event carries the tag and its new follow state to whatever
                // listens for it.
                if (EventBus.getDefault().hasSubscriberForEvent(CardModels.TextFlagData.class)) {
                    EventBus.getDefault().post(new CardModels.TextFlagData(hashTag.getTag(), following));
                }
            }
        }

        @OnClick(R.id.options_icon)
        public void onMoreOptionsClicked(){

        }

        /**
         * Makes the button visible and styles it from the current flag: the grey_rectangle
         * background when following, and the accent background otherwise.
         */
        private void updateFollowButton(){
            followUserBt.setVisibility(View.VISIBLE);
            if(following) {
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
                followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            }
            else {
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.follow));
                followUserBt.setTextColor(Color.parseColor("#ffffff"));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        /**
         * Treats the item's context as an Activity and finishes it.
         */
        @OnClick(R.id.back_icon)
        public void onBackIconClicked(){
            ((Activity) itemView.getContext()).finish();
        }
    }

    /**
     * Post row: shows one card's thumbnail and reports taps to the activity.
     */
    public class HashPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public HashPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @BindView(R.id.image)
        ImageView image;

        private Bundle dataBundle;
        private String thumbnailUrl;
        /**
         * Post thumbnails use Glide's ALL disk cache strategy, unlike the header image, which
         * skips caching.
         */
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).priority(com.bumptech.glide.Priority.HIGH);

        public void bind(GenericCard card){
            // The thumbnail URL comes from the card's data string, parsed into a Bundle, then read
            // under data and thumbnail_url; a missing level at any step yields null.
            dataBundle = AppUtils.parseBundle(card.getDataStr());
            Bundle postData = dataBundle != null ? dataBundle.getBundle("data") : null;
            String postThumbnail = postData != null ? postData.getString("thumbnail_url") : null;

            // Rebinding with the same URL, ignoring case, skips the reload; a null previous or new
            // URL never matches, so it loads again.
            if((thumbnailUrl != null && thumbnailUrl.equalsIgnoreCase(postThumbnail)))
                return;
            thumbnailUrl = postThumbnail;

            // The placeholder colour shows until the image arrives, and animation is turned off.
            GlideRequests.withApplication(itemView.getContext())
                    .load(thumbnailUrl)
                    .placeholder(R.color.post_bg_color)
                    .apply(requestOptions).dontAnimate().into(image);
        }

        @Override
        public void onClick(View v) {
            // The adapter position counts the header, so the first post is reported as position 1.
            if(activity != null)
                activity.openVideoFeed(getAdapterPosition());
        }
    }

}
