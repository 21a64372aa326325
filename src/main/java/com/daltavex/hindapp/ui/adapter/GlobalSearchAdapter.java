/*
 * Feeds the global search list, mixing user rows, hashtag rows, a recent-searches header and a
 * loader row that also carries progress, empty-result and error notes. Which rows exist follows
 * from the items list plus the current SearchState: the header sits at row 0 when the state
 * reports recent searches, and the loader sits just past the items while a search is in progress.
 * startSearch, showResults, showError and reset change the state and refresh the list. The row
 * holders open screens on tap and call back through onProgress when a recent search is deleted.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.SearchState;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.RecentSearchModel;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.callbacks.ProgressListener;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.customviews.AppLoadingIndicator;

import java.util.List;

public class GlobalSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProgressListener {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they
     * only need to differ from one another.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_TAG = 1;
    private static final int TYPE_LOADER = 2;
    private static final int TYPE_RECENT_HEADER = 3;

    @Nullable
    private String searchTerm;
    /**
     * Rows to show, or null before the first results; showResults swaps the reference, while
     * clearItems empties the current list object in place.
     */
    @Nullable
    private List<TypedItem> items;
    private SearchState state = SearchState.IDLE;

    /**
     * Maps an adapter position to an index in items by skipping the header: with recent searches
     * shown, position 3 reads items[2].
     */
    private int toDataPosition(int position) {
        return state.isRecentSearches() ? position - 1 : position;
    }

    /**
     * Triggered when recent search is deleted
     */
    @Override
    public void onProgress(int deletedItemPosition) {

        // deletedItemPosition is an adapter position. The delete icon is visible only in the
        // recent-searches state, where the header takes row 0, so position 2 removes items[1].
        items.remove(deletedItemPosition - 1);
        notifyItemRemoved(deletedItemPosition);

        // When the last recent search is gone, the state returns to IDLE and the header at row 0
        // is announced as removed as well.
        if (AppUtils.isEmptyCollection(items)) {
            setState(SearchState.IDLE);
            notifyItemRemoved(0);
        }
    }

    /**
     * This method tells the adapter that user hit Search button, we show the loader
     */
    public void startSearch(String searchTerm) {
        // The state is set first, then the list is emptied and fully refreshed, so the rebuilt
        // rows come from the new state with no items.
        setState(SearchState.SEARCHING);
        this.searchTerm = searchTerm;
        clearItems();
        notifyDataSetChanged();
    }

    /**
     * Shows fetched search results
     */
    public void showResults(boolean success, boolean isFirstPage, List<TypedItem> results, SearchState state) {
        // A failed page leaves items as they were; only the state and the loader row change.
        if (!success) {
            showError(); // switches the loader row to the error note
            return;
        }

        // for success state
        setState(state);
        if (isFirstPage || state.isEmptyResult()) clearItems();
        // Even for later pages the list is replaced rather than appended, so results must hold
        // every row to show.
        items = results;
        notifyDataSetChanged();
    }

    public void showError() {
        // Set before the refresh so the rebound loader row reads ERROR and shows the error note.
        setState(SearchState.ERROR);
        // The loader row is refreshed. It is position 0 when the list is empty, as it is after
        // startSearch, and one past the last item otherwise.
        notifyItemChanged(AppUtils.isEmptyCollection(items) ? 0 : items.size());
    }

    /**
     * Clears all the items
     */
    private void clearItems() {
        // A null or empty list is left alone; otherwise the list object itself is emptied,
        // including one that a caller passed to showResults.
        if (!AppUtils.isEmptyCollection(items))
            items.clear();
    }

    private void setState(SearchState state) {
        this.state = state;
    }

    public void reset() {
        setState(SearchState.IDLE);
        clearItems();
        notifyDataSetChanged();
    }

    /**
     * Counts item rows plus the optional header and loader: three items with no header and a
     * loader give 3 + 0 + 1 = 4 rows, with the loader at position 3.
     */
    @Override
    public int getItemCount() {
        // one extra row for the recent search header and one for the loader
        return (AppUtils.isEmptyCollection(items) ? 0 : items.size())
                + (state.isRecentSearches() ? 1 : 0)
                + (state.isSearchInProgress() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so row 0 is the header whenever the state shows recent
        // searches.
        if (position == 0 && state.isRecentSearches()) {
            return TYPE_RECENT_HEADER;
        }
        // The loader takes position items.size(), right after the last item when there is no
        // header, or position 0 when items is null or empty; five items put it at position 5.
        if ((AppUtils.isEmptyCollection(items) || position == items.size()) && state.isSearchInProgress()) {
            return TYPE_LOADER;
        }

        // Remaining rows read their item through toDataPosition; a type of "TAG" in any letter
        // case makes a hashtag row, and every other type makes a user row.
        return "TAG".equalsIgnoreCase(items.get(toDataPosition(position)).getType()) ? TYPE_TAG : TYPE_USER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row type gets its data differently: item rows unwrap their item, the loader takes
        // the term and state, and the header needs nothing.
        if (holder.getItemViewType() == TYPE_USER) {
            // user profile
            ((GlobalSearchUserViewHolder) holder).bind(asUserInfo(items.get(toDataPosition(position))), state);
        } else if (holder.getItemViewType() == TYPE_TAG) {
            // hashtag
            ((GlobalSearchHashTagViewHolder) holder).bind(asHashTag(items.get(toDataPosition(position))), state);
        } else if (holder.getItemViewType() == TYPE_LOADER) {
            ((LoadingViewHolder) holder).bind(searchTerm, state);
        } else if (holder.getItemViewType() == TYPE_RECENT_HEADER) {
            ((RecentSearchHeaderViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // User and hashtag holders receive this adapter as their ProgressListener, which is how a
        // delete tap reaches onProgress.
        if (viewType == TYPE_USER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_user_search_list_item, parent, false);
            return new GlobalSearchUserViewHolder(itemView, this);
        }
        if (viewType == TYPE_TAG) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_hash_tag_search_list_item, parent, false);
            return new GlobalSearchHashTagViewHolder(itemView, this);
        }
        if (viewType == TYPE_LOADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_loader, parent, false);
            return new LoadingViewHolder(itemView);
        }
        if (viewType == TYPE_RECENT_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_recent_search_header, parent, false);
            return new RecentSearchHeaderViewHolder(itemView);
        }

        return null;
    }

    /**
     * Recent searches arrive as RecentSearchModel wrappers and are unwrapped; live results are
     * cast directly, which throws if an item's type string disagrees with its class.
     */
    private UserItem asUserInfo(TypedItem typedItem) {
        return typedItem instanceof RecentSearchModel ? ((RecentSearchModel) typedItem).getUserInfoModel() : (UserItem) typedItem;
    }

    private TagModel asHashTag(TypedItem typedItem) {
        return typedItem instanceof RecentSearchModel ? ((RecentSearchModel) typedItem).getHashTagModel() : (TagModel) typedItem;
    }


    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_loading_indicator)
        AppLoadingIndicator appLoadingIndicator;
        @BindView(R.id.search_term_tv)
        TextView searchTermTv;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * RESULTS_WITH_LOADER shows only the spinner, SEARCHING shows the spinner and a note, and
         * ERROR and EMPTY_RESULT show only a note; IDLE and any state not listed hide both views.
         */
        public void bind(@Nullable String searchTerm, SearchState state) {
            switch (state) {
                case IDLE: {
                    hideAll();
                    break;
                }
                case RESULTS_WITH_LOADER: {
                    appLoadingIndicator.setVisibility(View.VISIBLE);
                    searchTermTv.setVisibility(View.GONE);
                    break;
                }
                case SEARCHING: {
                    showProgressNote(searchTerm);
                    break;
                }
                case ERROR: {
                    showErrorNote();
                    break;
                }
                case EMPTY_RESULT: {
                    showEmptyResultNote(searchTerm);
                    break;
                }
                default: {
                    hideAll();
                    break;
                }
            }
        }

        private void showErrorNote() {
            hideProgress();
            // handleNetworkError runs each time this row is bound in ERROR, so a rebind repeats
            // it.
            NetworkUtils.handleNetworkError(itemView.getContext());
            searchTermTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.search_error_note));
            showMessage();
        }

        private void showEmptyResultNote(@Nullable String searchTerm) {
            hideProgress();
            // The term, possibly null, is passed into the localized string as an argument.
            searchTermTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.searching__no_results_found, searchTerm));
            showMessage();
        }

        private void showProgressNote(@Nullable String searchTerm) {
            appLoadingIndicator.setVisibility(View.VISIBLE);
            searchTermTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.searching_term, searchTerm));
            showMessage();
        }

        private void hideAll() {
            hideProgress();
            searchTermTv.setVisibility(View.GONE);
        }

        private void hideProgress() {
            appLoadingIndicator.setVisibility(View.GONE);
        }

        private void showMessage() {
            searchTermTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row for a hashtag result or a recent search. Tapping it opens the hashtag screen and records
     * the tag as a recent search, and the delete icon removes it.
     */
    public class GlobalSearchHashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.hash_pic)
        ImageView hashTagImage;
        @BindView(R.id.hash_tag_name)
        TextView hashDisplayName;
        @BindView(R.id.count)
        TextView opinionCount;
        @BindView(R.id.delete_bt)
        ImageView deleteBt;

        /**
         * The adapter, which is told the row's position when the delete icon is tapped.
         */
        private final ProgressListener listener;

        /**
         * Last tag bound; it stays null until a non-null tag is bound, so taps do nothing before
         * then.
         */
        private TagModel hashTag;

        public GlobalSearchHashTagViewHolder(View itemView, ProgressListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(TagModel hashTag, SearchState state) {
            // A null tag returns early, leaving the views and hashTag from the previous binding.
            if (hashTag == null) {
                return;
            }

            this.hashTag = hashTag;
            // The delete icon shows only in the recent-searches state, which is the state whose
            // header offset onProgress assumes.
            deleteBt.setVisibility(state.isRecentSearches() ? View.VISIBLE : View.GONE);

            GlideRequests.withApplication(itemView.getContext())
                    .load(hashTag.getTagImageUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                    .into(hashTagImage);

            String title = "#" + hashTag.getTag();

            hashDisplayName.setText(title);

            String count = AppUtils.formatCount(hashTag.getUserPostCount(), 0) + " "
                    + AppUtils.getStringOrNull(itemView.getContext(), R.string.videos);

            opinionCount.setText(count);
        }

        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked() {
            // The adapter removes the row first, then the stored recent search keyed by tag and
            // type "TAG" is deleted.
            listener.onProgress(getAdapterPosition());
            RealmHelper.getInstance().deleteRecentSearch(hashTag.getTag(), "TAG");
        }

        /**
         * The binding registers this on the image, name and count views, so a tap on any of them
         * acts like a tap on the row.
         */
        @OnClick
        public void onItemClick() {
            onClick(itemView);
        }

        @Override
        public void onClick(View itemView) {
            // Requires a prior bind; before that, hashTag is null and the tap does nothing.
            if (this.hashTag != null && hashTag != null) {
                // The row's context is cast to Activity to hide the keyboard, so the list must be
                // hosted directly in an Activity.
                UiHelper.hideKeyboard(((Activity) itemView.getContext()));
                // Every opened hashtag is saved as a recent search before the screen starts, and
                // the tag is passed as both extras.
                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(hashTag));
                Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
                intent.putExtra("hash_id", hashTag.getTag());
                intent.putExtra("hash_tag", hashTag.getTag());
                itemView.getContext().startActivity(intent);
                AnalyticsHelper.logHashtagClick(hashTag.getTag(), hashTag.getTag(), "search_hash_tag");
            }
        }
    }

    /**
     * Row for a user result or a recent search; it works like the hashtag row but opens another
     * person's profile.
     */
    public class GlobalSearchUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.display_name) TextView displayName;
        @BindView(R.id.user_name) TextView userName;
        @BindView(R.id.dot) View dot;
        @BindView(R.id.following_text) TextView followingText;
        @BindView(R.id.user_pic) ImageView userImage;
        @BindView(R.id.user_distance) TextView userDistanceTv;
        @BindView(R.id.delete_bt) ImageView deleteBt;

        private UserItem userInfo;
        private final ProgressListener listener;

        public GlobalSearchUserViewHolder(View itemView, ProgressListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void bind(UserItem userInfo, SearchState state) {
            if (userInfo == null) return;

            this.userInfo = userInfo;
            deleteBt.setVisibility(state.isRecentSearches() ? View.VISIBLE : View.GONE);

            displayName.setText(userInfo.getName());
            userName.setText("@" + userInfo.getUserName());

            boolean followed = userInfo.isFollowed();

            GlideRequests.withApplication(itemView.getContext())
                    .load(userInfo.getPhotoUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                    .placeholder(R.drawable.ic_user)
                    .into(userImage);

            // The dot and the following label show only for users who are already followed.
            setFollowingVisible(followed);

            // A null or empty distance hides the view and blanks its text, so a recycled row keeps
            // no stale distance; otherwise the text is the distance, a space and the distance_away
            // string.
            userDistanceTv.setVisibility(!TextUtils.isEmpty(userInfo.getDistance()) ? View.VISIBLE : View.GONE);
            userDistanceTv.setText(TextUtils.isEmpty(userInfo.getDistance()) ? "" :
                    userInfo.getDistance() + " " + AppUtils.getStringOrNull(itemView.getContext(), R.string.distance_away));
        }

        private void setFollowingVisible(boolean visible) {
            dot.setVisibility(visible ? View.VISIBLE : View.GONE);
            followingText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked() {
            listener.onProgress(getAdapterPosition());
            // The stored recent search is deleted by user id with type "USER".
            RealmHelper.getInstance().deleteRecentSearch(userInfo.getId(), "USER");
        }

        @OnClick
        public void onItemClick() {
            onClick(itemView);
        }

        @Override
        public void onClick(View view) {
            // The tap is ignored until a user is bound; otherwise the user is saved as a recent
            // search and the profile opens with the user's id and user name.
            if (this.userInfo != null && userInfo != null) {
                UiHelper.hideKeyboard(((Activity) itemView.getContext()));
                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(this.userInfo));
                Intent i = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
                i.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userInfo.getId());
                i.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userInfo.getUserName());
                itemView.getContext().startActivity(i);
                AnalyticsHelper.logUsernameClick(userInfo.getId(), userInfo.getUserName(), "search_user");
            }
        }
    }

    /**
     * Header row above the recent searches; its text is the localized recent_search_header string,
     * set on every bind.
     */
    public static class RecentSearchHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header) TextView headerTv;

        public RecentSearchHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            headerTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.recent_search_header));
        }
    }
}
