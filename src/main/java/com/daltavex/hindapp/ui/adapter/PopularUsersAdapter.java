/*
 * Shows popular users in a paginated list with a photo, a name and a follow button.
 * PaginatedAdapter asks this class for the row layout, a holder for each view type and a stable id
 * for each item, and the ids come from the hash of the user id string. Each holder binds a
 * UserItem and toggles following locally, then logs, stores and posts the change.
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
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class PopularUsersAdapter extends PaginatedAdapter {

    public PopularUsersAdapter(ItemClickListener onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.popular_user_list_item;
    }

    protected long getUserId(UserItem user) {
        // Equal user ids always give the same stable id; the user's id must not be null.
        return user.getId().hashCode();
    }

    @Override
    protected long getStableId(Object item) {
        // Assumes every item is a UserItem; any other item fails the cast.
        return getUserId((UserItem)(item));
    }

    @Override
    protected BaseCardViewHolder createHolder(View itemView, ItemClickListener onItemClickListener, int viewType) {
        return newUserViewModel(itemView, onItemClickListener, viewType);
    }

    /**
     * Overridable factory for the holder; viewType is ignored here.
     */
    protected PopularUserViewModel newUserViewModel(View itemView, ItemClickListener<UserItem> onItemClickListener, int viewType) {
        return new PopularUserViewModel(itemView, onItemClickListener);
    }

    public class PopularUserViewModel extends BaseCardViewHolder<UserItem> {

        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.followed_by_text)
        TextView followedByTextTv;
        @BindView(R.id.display_name)
        TextView displayNameTv;
        @BindView(R.id.follow_user)
        TextView followUserBt;

        private UserItem user;
        private boolean followed;

        public PopularUserViewModel(View itemView, ItemClickListener<UserItem> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        /**
         * Sets the button's text, text color and background from followed, and makes it visible
         * each time.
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
                // Without a login the tap only opens the login flow, and the flag, the button and
                // the stored state stay as they were; the item view's context must be an Activity.
                AppUtils.startLogin((Activity)itemView.getContext(), CardAction.FOLLOW.getString());
                return;
            }

            // Flipped before the side effects so analytics, Realm and the LabeledFlag event posted
            // on the default EventBus all see the new state.
            followed = !followed;
            updateFollowButton();
            AnalyticsHelper.logFollowUser(user.getId(), followed, "POPULAR_USER_LIST");
            RealmHelper.getInstance().setFollowUser(user.getId(), followed);
            EventBus.getDefault().post(new CardModels.LabeledFlag(user.getId(), followed));
        }

        @Override
        protected void bindItem(UserItem user) {
            this.user = user;
            GlideRequests.withApplication(itemView.getContext())
                    .load(this.user.getPhotoUrl())
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .fallback(R.drawable.ic_user)
                    .into(userIcon);

            displayNameTv.setText(this.user.getName());
            // Read again on every bind so a recycled holder never shows the previous user's follow
            // state; updateFollowButton then applies it.
            followed = AppUtils.getStoredFlag(this.user.getId(), this.user.isFollowed());

            updateFollowButton();
        }
    }
}
