package com.daltavex.hindapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideApp;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.callbacks.LoadListener;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two row kinds share one list: TagModel items become hashtag rows (type 1), and every other item
 * is treated as a UserItem row (type 0).
 */
public class SearchUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TypedItem> items;
    private LoadListener userClickListener;

    /**
     * Both row kinds call this listener on click with no null check, so it must not be null.
     */
    public SearchUsersAdapter(LoadListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Does nothing until a list exists; otherwise empties it in place and redraws.
     */
    public void clear() {
        if (items == null) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null newData empties the current list whatever clearData says, and is ignored when no list
     * exists yet. Otherwise the list is created on first use, cleared only when clearData is true,
     * and then newData is appended.
     */
    public void updateItems(boolean clearData, List<TypedItem> newData) {
        if (newData == null && items != null) {
            items.clear();
        } else if (newData == null) {
            return;
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (clearData) {
                items.clear();
            }
            items.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return super.getItemViewType(position);
        } else if (items.get(position) instanceof TagModel) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((UserViewHolder) holder).bind((UserItem) items.get(position));
        } else if (holder.getItemViewType() == 1) {
            ((HashTagViewHolder) holder).bind((TagModel) items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_users_list_item, parent, false);
            return new UserViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hashtag_list_item, parent, false);
            return new HashTagViewHolder(v);
        } else {
            // Only types 0 and 1 come from getItemViewType.
            return null;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.dot)
        View dot;
        @BindView(R.id.following_text)
        TextView followingText;
        @BindView(R.id.user_image)
        CustomImageView userImage;
        private UserItem user;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.a(this, itemView);
            itemView.setOnClickListener(this);
        }

        private void setFollowingVisible(boolean isVisible) {
            dot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            followingText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        public void bind(UserItem user) {
            // A null item returns before any view is set, so the row keeps what it showed before.
            if (user == null) {
                return;
            }
            this.user = user;
            displayName.setText(user.getName());
            userName.setText(user.getUserName());

            boolean isFollowing = user.isFollowed();
            GlideApp.with(itemView.getContext())
                    .b(user.getPhotoUrl())
                    .c(new com.bumptech.glide.e.h()
                            .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                    .d(R.drawable.ic_user)
                    .a(userImage);

            setFollowingVisible(isFollowing);
        }

        @Override
        public void onClick(View v) {
            // user is the last non-null item bound here; it is null if no item was ever bound.
            userClickListener.onLoaded(user);
        }
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.hash_display_name)
        TextView hashDisplayName;
        @BindView(R.id.opinion_count)
        TextView opinionCount;
        @BindView(R.id.hashtag_image)
        CustomImageView hashTagImage;
        private TagModel tag;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.a(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(TagModel tag) {
            if (tag == null) {
                return;
            }
            this.tag = tag;
            GlideApp.with(itemView.getContext())
                    .b(tag.getTagImageUrl())
                    .c(new com.bumptech.glide.e.h()
                            .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                    .a(hashTagImage);
            // Example: a tag "news" with 12 user posts shows "#news" and "12 opinions".
            hashDisplayName.setText("#" + tag.getTag());
            opinionCount.setText(String.valueOf(tag.getUserPostCount()) + " opinions");
        }

        @Override
        public void onClick(View v) {
            // Tag clicks go to onItemSelected and user clicks to onLoaded, both on the same
            // listener.
            userClickListener.onItemSelected(tag);
        }
    }
}
