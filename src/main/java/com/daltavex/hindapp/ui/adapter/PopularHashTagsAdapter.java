/*
 * Shows popular hashtags in a paginated list, each with an image, a #tag name, a post count and a
 * follow button. PaginatedAdapter calls getLayoutId, createHolder and getStableId, and this class
 * answers with one layout for every view type, holders built through an overridable factory, and
 * ids taken from the tag text's hash. Each holder binds a TagModel and keeps its follow state in a
 * local flag that is read again on every bind.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class PopularHashTagsAdapter extends PaginatedAdapter {

    public PopularHashTagsAdapter(ItemClickListener onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.popular_hashtag_list_item;
    }

    protected long getTagId(TagModel tagModel) {
        // Equal tag strings always give equal ids, so a tag keeps its row identity across pages;
        // the int hash is widened to long.
        return tagModel.getTag().hashCode();
    }

    @Override
    protected long getStableId(Object item) {
        // Assumes every item in this adapter is a TagModel; any other item fails the cast.
        return getTagId((TagModel)(item));
    }

    @Override
    protected BaseCardViewHolder createHolder(View itemView, ItemClickListener onItemClickListener, int viewType) {
        return newHashTagViewModel(itemView, onItemClickListener, viewType);
    }

    /**
     * Factory hook so a subclass can return its own holder type; viewType is not used here.
     */
    protected PopularHashTagViewModel newHashTagViewModel(View itemView, ItemClickListener<TagModel> onItemClickListener, int viewType) {
        return new PopularHashTagViewModel(itemView, onItemClickListener);
    }

    public class PopularHashTagViewModel extends BaseCardViewHolder<TagModel> {

        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.followed_by_text)
        TextView followedByTextTv;
        @BindView(R.id.display_name)
        TextView displayNameTv;
        @BindView(R.id.follow_user)
        TextView followUserBt;
        @BindView(R.id.count)
        TextView videoCountTv;

        private TagModel hashTag;
        private boolean followed;

        public PopularHashTagViewModel(View itemView, ItemClickListener<TagModel> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        /**
         * Restyles the button from the followed flag alone, so it must run after followed changes,
         * as both bindItem and toggleFollow do.
         */
        private void updateFollowButton() {
            followUserBt.setVisibility(View.VISIBLE);
            if (followed) {
                followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
            } else {
                followUserBt.setTextColor(Color.parseColor("#ffffff"));
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.follow));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        @OnClick
        public void onFollowUser() {
            toggleFollow();
        }

        private void toggleFollow() {
            if (!UserDataHelper.isLoggedIn()) {
                // A tap while logged out only starts login and leaves the follow state as it was;
                // the item view's context must be an Activity, or the cast fails.
                AppUtils.startLogin((Activity)itemView.getContext(), CardAction.FOLLOW.getString());
                return;
            }

            // The flag flips first so the button, the analytics call, the Realm record and the
            // posted event all carry the new value.
            followed = !followed;
            updateFollowButton();
            AnalyticsHelper.logFollowHashtag(hashTag.getTag(), followed, "POPULAR_HASH_TAG_LIST");
            RealmHelper.getInstance().setHashTagFollow(hashTag.getTag(), followed);
            EventBus.getDefault().post(new CardModels.TextFlagData(hashTag.getTag(), followed));
        }

        @Override
        protected void bindItem(TagModel hashTag) {
            this.hashTag = hashTag;
            GlideRequests.withApplication(itemView.getContext())
                    .load(this.hashTag.getTagImageUrl())
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .fallback(R.drawable.ic_user)
                    .into(userIcon);

            displayNameTv.setText("#" + this.hashTag.getTag());
            // Read again on every bind, so a recycled holder never keeps the previous tag's follow
            // state.
            followed = AppUtils.getStoredSetting(this.hashTag.getTag(), this.hashTag.isFollowed());

            videoCountTv.setText(AppUtils.formatCount(hashTag.getUserPostCount(), 0) + " "+ AppUtils.getStringOrNull(itemView.getContext(), R.string.videos));
            updateFollowButton();
        }
    }
}
