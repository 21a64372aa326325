/*
 * Shows a list of users with follow buttons, with one loading row at the end while more pages
 * exist. setFollowers and setItems replace the list, appendFollowers and appendItems extend it,
 * and hasMore decides whether the trailing loading row is present. getItemCount, getItemViewType
 * and onBindViewHolder all use followers.size() as the loading row's position. A user row toggles
 * its follow state locally, stores it through RealmHelper, logs it with a screen tag picked from
 * the hosting activity and posts a LabeledFlag event. A tap elsewhere on the row opens that user's
 * profile.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.activity.FollowersListActivity;
import com.daltavex.hindapp.ui.activity.LikeListActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Users in display order. A null list gives a count of zero and no loading row.
     */
    List<UserItem> followers;
    public static int followViewType = 0;
    public static int loadingViewType = 1;
    /**
     * When true, one extra row after the last user shows the loading view.
     */
    private boolean hasMore;


    public void setFollowers(List<UserItem> followers, boolean hasMore) {
        this.followers = followers;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * The followers list calls the two methods below under these names.
     */
    public void setItems(List<UserItem> followers, boolean hasMore) {
        setFollowers(followers, hasMore);
    }

    public void appendItems(List<UserItem> items, boolean hasMore) {
        appendFollowers(items, hasMore);
    }

    public void appendFollowers(List<UserItem> items, boolean hasMore) {
        if (items == null) {
            return;
        }

        // When paging ends, the loading row at the old end is removed before the new users are
        // inserted at that same index. For example, with 10 users and a loading row, a final page
        // of 5 removes position 10 and then inserts rows 10 to 14.
        if (!hasMore && this.hasMore) {
            notifyItemRemoved(followers.size());
        }
        this.hasMore = hasMore;
        if (followers == null) {
            this.followers = new ArrayList<>();
        }
        // There is no header, so new rows start at the old size, which is where the loading row
        // was.
        int startIndex = followers.size();
        followers.addAll(items);

        notifyItemRangeInserted(startIndex, items.size());

    }

    @Override
    public int getItemCount() {
        if (followers == null) {
            return 0;
        }
        // For example, 10 users with hasMore gives 11 rows, and the last one is the loading row.
        return hasMore ? followers.size() + 1 : followers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row just after the last user can be the loading row, and that position exists
        // only while hasMore is true.
        if (position == followers.size()) {
            return loadingViewType;
        }

        return followViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row and any out-of-range position are skipped, so only user rows are bound.
        if (position < followers.size() && position >= 0) {
            if (holder instanceof FollowViewHolder) {
                ((FollowViewHolder) holder).bind(followers.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == loadingViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.followers_list_item, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Static holder for the loading row. It has no bound fields.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    public class FollowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_image)
        ImageView userImage;

        @BindView(R.id.display_name)
        TextView displayName;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.user_distance)
        TextView userDistance;

        @BindView(R.id.follow_user)
        TextView followUserBt;

        private UserItem user;
        /**
         * Follow state the button currently shows. It is seeded in bind and flipped on each tap.
         */
        private boolean following;

        public FollowViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Makes the button visible on every call, which is why bind hides it for the current user
         * only after calling this method.
         */
        private void updateFollowButton(){
            followUserBt.setVisibility(View.VISIBLE);
            if(following){
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
                followUserBt.setTextColor(Color.parseColor("#2a2a2a") );
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);

            }else{
                followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.follow));
                followUserBt.setTextColor(Color.parseColor("#ffffff"));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        private void openProfile(String userId, String userName) {
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userId);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userName);
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound to a position.
            intent.putExtra("position", getAdapterPosition());
            itemView.getContext().startActivity(intent);
        }

        public void bind(UserItem user) {
            // A row without a user id hides the follow button and clears the bound user, and the
            // rest of the row is left as it is.
            if(user == null || TextUtils.isEmpty(user.getId())){
                followUserBt.setVisibility(View.GONE);
                this.user = null;
                return;
            }
            // No follow button on the current user's own row
            boolean isCurrentUser = user.getId().equals(TextUtils.isEmpty(UserDataHelper.getStoredAuthToken())
                    ? UserDataHelper.getUserId() : UserDataHelper.getStoredAuthToken());

            followUserBt.setVisibility(View.VISIBLE);
            this.user = user;
            // String concatenation turns a null name into the text null instead of throwing.
            displayName.setText(""+ user.getName());

            // The @ prefix is added only when a user name exists. Otherwise the line is left
            // blank.
            userName.setText(TextUtils.isEmpty(user.getUserName()) ? "": "@" + user.getUserName());

            // The follow state comes from getStoredFlag keyed by the user id, with the user's
            // isFollowed value passed as the second argument.
            following = AppUtils.getStoredFlag(user.getId(), user.isFollowed());

            // The distance line is hidden when empty. Otherwise it shows the distance, a space and
            // the distance_away string.
            userDistance.setVisibility(TextUtils.isEmpty(user.getDistance()) ? View.GONE : View.VISIBLE);
            userDistance.setText(TextUtils.isEmpty(user.getDistance()) ? "" : user.getDistance() + " " + AppUtils.getStringOrNull(itemView.getContext(), R.string.distance_away));

            GlideRequests.withApplication(itemView.getContext())
                    .load(user.getPhotoUrl())
                    .into(userImage);

            // Order matters: updateFollowButton makes the button visible, so the current-user
            // check must come after it to hide the button again.
            updateFollowButton();
            if (isCurrentUser) {
                followUserBt.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.follow_user)
        public void onFollowClicked(){
            // The button flips before the null check. A row without a user still changes its look,
            // but nothing is logged, stored or posted.
            following = !following;
            updateFollowButton();
            if (user == null) {
                return;
            }

            // The screen tag depends on the host activity. Any host other than the like list or
            // the followers list is logged as the following list.
            if (itemView.getContext() instanceof LikeListActivity) {
                AnalyticsHelper.logFollowUser(user.getId(), following, "LIKE_LIST_SCREEN");
            } else if (itemView.getContext() instanceof FollowersListActivity) {
                AnalyticsHelper.logFollowUser(user.getId(), following, "FOLLOWERS_LIST_SCREEN");
            } else {
                AnalyticsHelper.logFollowUser(user.getId(), following, "FOLLOWING_LIST_SCREEN");
            }
            // The new state is saved through RealmHelper and then posted on the default EventBus
            // as a LabeledFlag carrying the user id and the state.
            RealmHelper.getInstance().setFollowUser(user.getId(), following);
            EventBus.getDefault().post(new CardModels.LabeledFlag(user.getId(), following));
        }

        @OnClick({R.id.profile_image_view, R.id.user_details})
        public void onUserClicked(){
            // Rows that bind left without a user, because of a null user or an empty id, ignore
            // taps.
            if (user == null) {
                return;
            }
            openProfile(user.getId(), user.getUserName());
        }

    }
}
