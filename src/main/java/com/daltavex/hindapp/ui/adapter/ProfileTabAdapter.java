/*
 * Backs a profile screen's RecyclerView. Position 0 is a header: the own-profile HeaderViewHolder
 * or OtherProfileHeaderViewHolder, depending on ownProfile. Positions from 1 on show the cards
 * list, so card i sits at adapter position i + 1. With no cards, position 1 is a loading or
 * empty-note row chosen by emptyState, and a logged-out own profile shows the header alone.
 * Callers push data through setUserProfile, setCards, appendCards and setEmptyState, which pick
 * the matching notify call. Headers read adapter state (userProfile, selectedTab, showUserTag,
 * imageChanged) on each bind, and tab and post clicks go back through the IndexListener passed to
 * the constructor.
 */
package com.daltavex.hindapp.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.helpers.CardModels.LabeledFlag;
import com.daltavex.hindapp.helpers.CardModels.ToggleState;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PostStatus;
import com.daltavex.hindapp.ui.activity.CreatePollActivity;
import com.daltavex.hindapp.ui.activity.DocumentUploadActivity;
import com.daltavex.hindapp.ui.activity.EarningActivity;
import com.daltavex.hindapp.ui.activity.EditProfileActivity;
import com.daltavex.hindapp.ui.activity.FollowersListActivity;
import com.daltavex.hindapp.ui.activity.FollowingListActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.PerformanceReportActivity;
import com.daltavex.hindapp.ui.activity.SettingsActivity;
import com.daltavex.hindapp.ui.activity.SwitchAccountActivity;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.callbacks.IndexListener;
import com.daltavex.hindapp.ui.customviews.CardViewHolder;
import com.daltavex.hindapp.ui.customviews.EmptyNoteViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Any code
     * not matched there, including viewTypeEmpty, inflates the empty-note row.
     */
    public static int viewTypeHeader = 0;
    public static int viewTypePost = 1;
    public static int viewTypeEmpty = 2;
    public static int viewTypeLoading = 3;
    public static int viewTypeOtherHeader = 4;
    /**
     * Receives onIndexChanged from header tab clicks and onIndexReset from post clicks. A null
     * listener makes those clicks throw.
     */
    IndexListener tabListener;
    /**
     * Profile bound into whichever header is at position 0. For the own header, null means the
     * name, bio and picture come from stored prefs instead.
     */
    private UserItem userProfile;
    private List<GenericCard> cards = new ArrayList<>();
    /**
     * Adapter-level tab index: 0 posts, 1 saves, 2 tags, 3 replies. Headers copy it on each bind,
     * and getItemId uses it to choose how post ids are built.
     */
    private int selectedTab = 0;
    private String emptyMessage;
    /**
     * Decides whether position 1, when there are no cards, shows the empty note (true) or the
     * loading row (false).
     */
    private boolean emptyState = false;
    private boolean showUserTag = false;
    /**
     * Chooses the header type at position 0 and whether a logged-out profile gets a placeholder
     * row. The constructor sets it, and setUserProfile can only turn it on.
     */
    private boolean ownProfile;
    /**
     * One-shot flag consumed by HeaderViewHolder.bindProfile. While set, a local profile-picture
     * file is loaded with a timestamp signature, so the cached copy is not reused.
     */
    private boolean imageChanged;
    // Limits how often the create-poll hint is shown per process.
    private static int pollCardShownCount;

    /**
     * Only sets the flag. The new picture appears at the next header bind, which something else
     * must trigger, for example setUserProfile or a notify on position 0.
     */
    public void requestImageRefresh() {
        imageChanged = true;
    }

    /**
     * No notify here. Header icons follow the new index on their next bind.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Marks the profile as the user's own when its id equals UserDataHelper.getUserId() ignoring
     * case. A null or empty id leaves ownProfile unchanged, never clearing it.
     * notifyItemChanged(0) rebinds the header with the new profile.
     */
    public void setUserProfile(UserItem userProfile) {
        if (userProfile != null && !TextUtils.isEmpty(userProfile.getId())
                && userProfile.getId().equalsIgnoreCase(UserDataHelper.getUserId())) {
            ownProfile = true;
        }
        this.userProfile = userProfile;
        notifyItemChanged(0);
    }

    /**
     * Read only when the empty-note row binds, so it takes effect on that row's next bind.
     */
    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    /**
     * When there were no cards and the count is 2, position 1 holds the loading or empty row, so
     * its removal is announced first. The contents are then copied into the adapter's own list, so
     * the caller's list object is not held, and a full refresh follows.
     */
    public void setCards(List<GenericCard> cards) {
        if ((this.cards == null || this.cards.size() == 0) && getItemCount() == 2) {
            notifyItemRemoved(1);
        }
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Rebinds only position 1, which is the placeholder row when there are no cards. With cards
     * present it rebinds the first post instead.
     */
    public void setEmptyState(boolean value) {
        emptyState = value;
        notifyItemChanged(1);
    }

    /**
     * notify=false lets the caller change the flag without an immediate header rebind.
     */
    public void setShowUserTag(boolean showUserTag, boolean notify) {
        this.showUserTag = showUserTag;
        if (notify) {
            notifyItemChanged(0);
        }
    }

    /**
     * Returns the live list. Changes made through it bypass this adapter's notify calls.
     */
    public List<GenericCard> getCards() {
        return cards;
    }

    /**
     * Adapter positions for new cards start after the header and the existing cards. Example: 5
     * cards and 3 appended gives prevSize 5 and start 6, so positions 6 to 8 are inserted. From
     * empty, start is 1: the placeholder row at 1 is first reported removed, then the new cards
     * are inserted from position 1.
     */
    public void appendCards(List<GenericCard> cardList) {
        int prevSize = 0;
        int start = 1;
        if (cards != null && cards.size() != 0) {
            prevSize = cards.size();
            start = prevSize + 1;
        }
        // The placeholder is reported removed only when real cards arrive. Appending an empty list
        // to an empty adapter keeps it, and an insert of zero items follows.
        if (prevSize == 0 && cardList.size() != 0) {
            notifyItemRemoved(1);
        }
        if (cards == null) {
            cards = new ArrayList<>();
        }
        cards.addAll(cardList);
        notifyItemRangeInserted(start, cardList.size());
    }

    /**
     * Returns 0 when the list is null or empty, otherwise its size.
     */
    public int getCardCount() {
        return cards != null && cards.size() != 0 ? cards.size() : 0;
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getCards keeps
     * its old contents. After the refresh, getItemCount falls back to header plus placeholder.
     */
    public void clearCards() {
        cards = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Thumbnail tile for one card. Clicking it reports the adapter position, which includes the
     * header offset, to tabListener.onIndexReset.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Card payload parsed from the card's data string on every bind. The thumbnail URL is read
         * from its nested "data" bundle.
         */
        private
        Bundle cardData;
        /**
         * URL last handed to Glide by this holder. A rebind with the same URL (ignoring case)
         * skips the reload.
         */
        private
        String thumbnailUrl;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.video_earning)
        TextView earning;
        @BindView(R.id.state_text)
        TextView stateText;
        @BindView(R.id.state_text_conatiner)
        RelativeLayout stateTextContainer;
        @BindView(R.id.question_icon)
        ImageView questionIcon;

        /**
         * Caches both source and transformed images on disk, and loads at high priority.
         */
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        /**
         * The whole item view is the click target, handled by onClick below.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        /**
         * Sets the state badge and earning label on every bind. The image load comes last, because
         * an unchanged thumbnail URL returns early and must not skip the text updates.
         */
        public void bindCard(GenericCard card) {
            cardData = AppUtils.parseBundle(card.getDataStr());

            String thumbUrl = null;
            // If either the parsed bundle or its "data" entry is missing, thumbUrl stays null.
            if (cardData != null && cardData.getBundle("data") != null) {
                thumbUrl = cardData.getBundle("data").getString("thumbnail_url");
            }

            // Only unpublished and admin-deleted cards get a badge, matched case-insensitively.
            // Grey styling is for unpublished and red for admin-deleted. Any other state hides the
            // badge container.
            if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(card.getState())
                    || PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {

                if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(card.getState())) {
                    stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_grey);
                    questionIcon.setImageResource(R.drawable.question_black);
                } else if (PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {
                    stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_red);
                    questionIcon.setImageResource(R.drawable.question_red);
                }

                stateTextContainer.setVisibility(View.VISIBLE);
                // The badge text comes from the card itself, so only the colours and icon depend
                // on the state.
                stateText.setText(card.getStateText());
            } else {
                stateTextContainer.setVisibility(View.GONE);
            }

            String earningStr = card.getEarning();
            // The earning is prefixed with the symbol for the stored currency code. For example,
            // earning "120" is shown as that symbol followed by "120". An empty earning hides the
            // label.
            String currencySymb = AppUtils.getCurrencySymbol(MainApplication.getPrefs().getCurrencyCode());
            if (!TextUtils.isEmpty(earningStr)) {
                this.earning.setVisibility(View.VISIBLE);
                this.earning.setText(new StringBuilder(currencySymb).append(earningStr));
            } else {
                this.earning.setVisibility(View.GONE);
            }

            // Example: a holder that last showed URL A and is rebound with A returns here. Rebound
            // with B, or with A after showing a null URL, it loads again. A null thumbUrl is still
            // handed to Glide, which shows the error colour.
            if (thumbnailUrl != null && thumbnailUrl.equalsIgnoreCase(thumbUrl)) {
                return;
            }
            thumbnailUrl = thumbUrl;
            // The placeholder colour shows while loading and black on error. dontAnimate avoids a
            // cross-fade when recycled holders switch images.
            GlideRequests.withApplication(itemView.getContext())
                    .load(thumbUrl)
                    .placeholder(R.color.post_bg_color)
                    .error(R.color.black)
                    .apply(imageOptions)
                    .dontAnimate()
                    .into(image);
        }

        /**
         * The position includes the header, so the card is cards.get(position - 1) on the
         * receiving side.
         */
        @Override
        public void onClick(View v) {
            tabListener.onIndexReset(getAdapterPosition());
        }
    }

    /**
     * Own-profile header. It shows profile info and counts, four tabs (posts, saves, tags,
     * replies), earnings and performance rows, document and poll entries, and two hint bubbles:
     * settingsPugmark and createPollPugmark. Clicks open activities through itemView's context.
     * Tab clicks recolour icons here and report the index to tabListener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_profile_header)
        RelativeLayout userHeader;
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.bio)
        TextView userBio;
        @BindView(R.id.followers_count)
        TextView followersCount;
        @BindView(R.id.following_count)
        TextView followingCount;
        @BindView(R.id.verified_badge)
        ImageView verifiedBadge;
        @BindView(R.id.posts)
        LinearLayout postsTab;
        @BindView(R.id.saves)
        LinearLayout savesTab;
        @BindView(R.id.replies)
        LinearLayout repliesTab;
        @BindView(R.id.tags)
        LinearLayout tagsTab;
        @BindView(R.id.posts_count)
        TextView postsCountTv;
        @BindView(R.id.tags_count)
        TextView tagsCountTv;
        @BindView(R.id.replies_count)
        TextView repliesCountTv;
        @BindView(R.id.saves_count)
        TextView savesCountTv;
        @BindView(R.id.posts_tab_icon)
        ImageView postsTabIcon;
        @BindView(R.id.saves_tab_icon)
        ImageView savesTabIcon;
        @BindView(R.id.tags_tab_icon)
        ImageView tagsTabIcon;
        @BindView(R.id.replies_tab_icon)
        ImageView repliesTabIcon;
        @BindView(R.id.settings_icon)
        ImageView settingsIcon;
        @BindView(R.id.tabs_root_view)
        LinearLayout tabsRootView;
        @BindView(R.id.earning_container)
        RelativeLayout earningContainer;
        @BindView(R.id.rupee_icon)
        TextView rupeeIcon;
        @BindView(R.id.total_earnings)
        TextView totalEarnings;
        @BindView(R.id.perf_score)
        TextView perfScoreTv;
        @BindView(R.id.edit_profile)
        TextView editProfileBt;
        @BindView(R.id.performance_View)
        View performanceReportView;
        @BindView(R.id.document_view)
        View documentView;
        @BindView(R.id.poll_view)
        View pollView;
        @BindView(R.id.profile_tab_header_text)
        TextView profileTabHeaderTv;
        @BindView(R.id.perf_title)
        TextView perfTitleTv;
        @BindView(R.id.perf_right_icon)
        ImageView perfRightIcon;
        @BindView(R.id.perf_icon)
        ImageView perfIcon;
        @BindView(R.id.followers_tv)
        TextView followersTv;
        @BindView(R.id.following_tv)
        TextView followingTv;
        @BindView(R.id.new_poll_bt)
        TextView newPollBt;
        @BindView(R.id.my_polls_bt)
        TextView myPollsBt;
        @BindView(R.id.profile_info_view)
        View profileInfoParent;
        @BindView(R.id.settings_pug_text)
        TextView settingsPugmark;
        @BindView(R.id.create_poll_pug_text)
        TextView createPollPugmark;
        @BindView(R.id.poll_created_alert)
        TextView pollCreatedAlertTv;
        @BindView(R.id.upload_documents_tv)
        TextView uploadDocumentsTv;

        /**
         * This holder's own record of the active tab, so updateTabSelection knows which icon to
         * grey out. It can differ from the adapter's selectedTab between binds.
         */
        int selectedTab;
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        /**
         * Running hint animations, kept so they can be cancelled before a restart or when a hint
         * is hidden.
         */
        AnimatorSet settingsAnimator;
        AnimatorSet createPollAnimator;

        /**
         * Labels are set and profile info is hidden for logged-out users before the first bind.
         * Hint backgrounds are loaded through AppCompatResources, so vector drawables resolve on
         * older platform versions.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setLabels();
            if (!UserDataHelper.isLoggedIn()) {
                profileInfoParent.setVisibility(View.GONE);
            }

            settingsPugmark.setBackground(
                    AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_pugmark_settings_bg));
            createPollPugmark.setBackground(
                    AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_pugmark_create_poll_bg));
        }

        /**
         * Replaces newlines with spaces so names stay on one line. Example: "a\nb" becomes "a b".
         * Null or empty input returns "".
         */
        private String cleanText(String displayName) {
            return !TextUtils.isEmpty(displayName) ? displayName.replaceAll("\n", " ") : "";
        }

        @OnClick(R.id.document_view)
        public void onDocumentViewClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), DocumentUploadActivity.class));
        }

        /**
         * Four views share this handler: user name, bio, edit button and the display-name
         * container.
         */
        @OnClick({R.id.user_name, R.id.bio, R.id.edit_profile, R.id.display_name_container})
        public void onEditProfileClicked() {
            AnalyticsHelper.logButtonClicked("edit_profile");
            itemView.getContext().startActivity(new Intent(itemView.getContext(), EditProfileActivity.class));
        }

        @OnClick(R.id.followers_view)
        public void onFollowersViewClicked() {
            AnalyticsHelper.logButtonClicked("FOLLOWERS_LIST");
            Intent intent = new Intent(itemView.getContext(), FollowersListActivity.class);
            // Uses the switched-to account when there is one, otherwise the user id, as the profile does.
            intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getStoredAuthToken()) ? UserDataHelper.getUserId()
                    : UserDataHelper.getStoredAuthToken());
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.following_view)
        public void onFollowingViewClicked() {
            AnalyticsHelper.logButtonClicked("FOLLOWING_LIST");
            Intent intent = new Intent(itemView.getContext(), FollowingListActivity.class);
            intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getStoredAuthToken()) ? UserDataHelper.getUserId()
                    : UserDataHelper.getStoredAuthToken());
            itemView.getContext().startActivity(intent);
        }

        /**
         * A tap does nothing unless the user is logged in and account switching is enabled in
         * prefs.
         */
        @OnClick(R.id.user_image)
        public void onImageClicked() {
            if (UserDataHelper.isLoggedIn() && MainApplication.getPrefs().isSwitchAccountEnabled()) {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), SwitchAccountActivity.class));
            }
        }

        @OnClick(R.id.my_polls_bt)
        public void onMyPollsBtClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), UserPollsActivity.class));
        }

        /**
         * The create-poll hint is hidden before leaving the screen. The verified flag defaults to
         * false when no profile has been set.
         */
        @OnClick(R.id.new_poll_bt)
        public void onNewPollBtClicked() {
            hideCreatePollPugmark();
            Intent intent = new Intent(itemView.getContext(), CreatePollActivity.class);
            intent.putExtra("is_verified",
                    userProfile != null ? userProfile.isUserVerified() : false);
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.performance_View)
        public void onPerformanceViewClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), PerformanceReportActivity.class));
        }

        /**
         * Updates the icons here, then tells the listener. On the next bind, the icons follow
         * ProfileTabAdapter.selectedTab, so unless that is set to the same index through
         * setSelectedTab, the selection reverts.
         */
        @OnClick(R.id.posts)
        public void onPostsTabClicked() {
            updateTabSelection(0);
            tabListener.onIndexChanged(0);
        }

        @OnClick(R.id.replies)
        public void onRepliesTabClicked() {
            updateTabSelection(3);
            tabListener.onIndexChanged(3);
        }

        @OnClick(R.id.saves)
        public void onSavesTabClicked() {
            updateTabSelection(1);
            tabListener.onIndexChanged(1);
        }

        /**
         * The icon plays an 80 ms zoom. The settings screen starts 150 ms later, so the animation
         * is visible before the activity opens.
         */
        @OnClick(R.id.settings_icon)
        public void onSettingsClicked() {
            AnalyticsHelper.logButtonClicked("SETTINGS_BUTTON");
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zoom_in_out);
            animation.setDuration(80);
            settingsIcon.startAnimation(animation);
            hideSettingsPugmark();
            settingsIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), SettingsActivity.class));
                }
            }, 150);
        }

        @OnClick(R.id.tags)
        public void onTagsTabClicked() {
            updateTabSelection(2);
            tabListener.onIndexChanged(2);
        }

        /**
         * Greys the previously active icon and reds the new one. Indices outside 0 to 3 fall
         * through both switches and change no icon, but they are still stored.
         */
        private void updateTabSelection(int newIndex) {
            setInactiveTabIcon(selectedTab);
            setActiveTabIcon(newIndex);
            selectedTab = newIndex;
        }

        /**
         * Runs in the constructor and again on every bind, so the labels follow the current string
         * resources.
         */
        private void setLabels() {
            profileTabHeaderTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.profile_header_you));
            perfTitleTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.check_performance));
            uploadDocumentsTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.upload_documents));
            followersTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.followers));
            followingTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
            editProfileBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.edit_profile));
            settingsPugmark.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.settings_pug_text));
            createPollPugmark.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.create_poll_pug_text));
            newPollBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.create_poll));
            myPollsBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.your_poll));
        }

        /**
         * Red icon for the active tab: 0 posts, 1 saves, 2 tags, 3 replies.
         */
        private void setActiveTabIcon(int newIndex) {
            switch (newIndex) {
                case 0:
                    postsTabIcon.setImageResource(R.drawable.ic_profile_posts_red);
                    break;
                case 1:
                    savesTabIcon.setImageResource(R.drawable.ic_profile_saved_red);
                    break;
                case 2:
                    tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_red);
                    break;
                case 3:
                    repliesTabIcon.setImageResource(R.drawable.ic_video_comment_red);
                    break;
            }
        }

        /**
         * Used when performance scores are disabled. It hides the score and shows dark text and
         * icons on a white background.
         */
        private void applyDarkPerfTheme() {
            perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setVisibility(View.GONE);
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceReportView.setBackgroundColor(UiHelper.getColor(itemView.getContext(), R.color.white));
        }

        /**
         * Grey icon for the tab being left, using the same index mapping as setActiveTabIcon.
         */
        private void setInactiveTabIcon(int oldIndex) {
            switch (oldIndex) {
                case 0:
                    postsTabIcon.setImageResource(R.drawable.ic_profile_posts_grey);
                    break;
                case 1:
                    savesTabIcon.setImageResource(R.drawable.ic_profile_saved_grey);
                    break;
                case 2:
                    tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_grey);
                    break;
                case 3:
                    repliesTabIcon.setImageResource(R.drawable.ic_video_comment_grey);
                    break;
            }
        }

        /**
         * Positioning needs newPollBt's on-screen rectangle, which is only valid after layout, so
         * the work waits for the next global layout. The listener removes itself first, so it runs
         * once per call.
         */
        private void showCreatePollPugmark() {
            newPollBt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16. Older versions use the
                    // earlier, differently named method.
                    if (Build.VERSION.SDK_INT >= 16) {
                        newPollBt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        newPollBt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // The pref is checked at layout time, not when scheduling, so a hint already
                    // shown elsewhere in the meantime is hidden instead.
                    if (!MainApplication.getPrefs().shouldShowCreatePollPugmark()) {
                        hideCreatePollPugmark();
                        return;
                    }

                    cancelCreatePollAnimation();
                    final Rect pollButtonRect = new Rect();
                    newPollBt.getGlobalVisibleRect(pollButtonRect);
                    final Rect headerBounds = new Rect();
                    itemView.getGlobalVisibleRect(headerBounds);
                    createPollPugmark.setScaleX(0);
                    createPollPugmark.setScaleY(0);
                    createPollPugmark.setAlpha(0);
                    createPollPugmark.setVisibility(View.VISIBLE);
                    // The cast requires the hint's parent to be a FrameLayout. The bubble is
                    // placed 60dp from the left and 12dp below the button's top edge, and left
                    // gravity makes the margins apply from the left.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) createPollPugmark.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dipToPx(60), pollButtonRect.top + AppUtils.dipToPx(12), 0, 0);
                    layoutParams.gravity = Gravity.LEFT;
                    createPollPugmark.setLayoutParams(layoutParams);

                    // Posted so the new layout params take effect before the pivot and animation
                    // are set. The bubble then grows and fades in over 250 ms.
                    createPollPugmark.post(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(createPollPugmark, View.ALPHA, 0, 1);
                            ObjectAnimator heightAnim = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_X, 0, 1);
                            ObjectAnimator widthAnim = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_Y, 0, 1);
                            createPollAnimator = new AnimatorSet();
                            createPollAnimator.setDuration(250);
                            createPollAnimator.setInterpolator(new DecelerateInterpolator());
                            createPollPugmark.setPivotY(0);
                            // The pivot is at half the button's width. A 200px-wide button gives
                            // pivot x 100, so the bubble grows from the top at that offset.
                            createPollPugmark.setPivotX(
                                    (pollButtonRect.right - pollButtonRect.left) / 2);
                            createPollAnimator.playTogether(alphaAnim, heightAnim, widthAnim);
                            createPollAnimator.start();
                            // The pref is cleared only once the animation starts. A hint that
                            // never reaches this point is offered again.
                            MainApplication.getPrefs().setShowCreatePollPugmark(false);
                        }
                    });
                }
            });
        }

        /**
         * Colours the performance row in bands of ten by the integer score. Scores 0 to 30 and 91
         * to 100 use white text and icons, and 31 to 90 use dark ones. Each band has its own
         * background colour. Example: 35 falls in the 31 to 40 band, giving the perfupto40
         * background with dark text. A score outside 0 to 100 matches no branch and keeps the
         * previous styling.
         */
        private void setPerfColorForScore(int perfScore) {
            if (perfScore >= 0 && perfScore <= 10) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto10));
            } else if (perfScore > 10 && perfScore <= 20) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto20));
            } else if (perfScore > 20 && perfScore <= 30) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto30));
            } else if (perfScore > 30 && perfScore <= 40) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto40));
            } else if (perfScore > 40 && perfScore <= 50) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto50));
            } else if (perfScore > 50 && perfScore <= 60) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto60));
            } else if (perfScore > 60 && perfScore <= 70) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto70));
            } else if (perfScore > 70 && perfScore <= 80) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto80));
            } else if (perfScore > 80 && perfScore <= 90) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto90));
            } else if (perfScore > 90 && perfScore <= 100) {
                perfTitleTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(UiHelper.getColor(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(
                        UiHelper.getColor(itemView.getContext(), R.color.perfupto100));
            }
        }

        /**
         * Called at the start of every bind. Once the pref is cleared after the first display,
         * later binds take the hide path.
         */
        private void showSettingsPugmark() {
            if (!MainApplication.getPrefs().shouldShowSettingsPugmark()) {
                hideSettingsPugmark();
                return;
            }

            cancelSettingsAnimation();
            final Rect settingsButtonRect = new Rect();
            settingsIcon.getGlobalVisibleRect(settingsButtonRect);
            final Rect headerBounds = new Rect();
            itemView.getGlobalVisibleRect(headerBounds);
            settingsPugmark.setScaleX(0);
            settingsPugmark.setScaleY(0);
            settingsPugmark.setAlpha(0);
            settingsPugmark.setVisibility(View.VISIBLE);
            // The bubble is right-aligned 8dp from the edge, with its top 47dp below the header's
            // on-screen top.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) settingsPugmark.getLayoutParams();
            layoutParams.setMargins(0, headerBounds.top + AppUtils.dipToPx(47),
                    AppUtils.dipToPx(8), 0);
            layoutParams.gravity = Gravity.RIGHT;
            settingsPugmark.setLayoutParams(layoutParams);

            // Posted so the measured width is known when the pivot is set.
            settingsPugmark.post(new Runnable() {
                @Override
                public void run () {
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(settingsPugmark, View.ALPHA, 0, 1);
                    ObjectAnimator heightAnim = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_X, 0, 1);
                    ObjectAnimator widthAnim = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_Y, 0, 1);
                    settingsAnimator = new AnimatorSet();
                    settingsAnimator.setDuration(250);
                    settingsAnimator.setInterpolator(new DecelerateInterpolator());
                    settingsPugmark.setPivotY(0);
                    // The pivot is the bubble's width minus half the icon's width, so it grows
                    // from the end nearest the settings icon. Example: a 300px bubble and a 48px
                    // icon give pivot x 276.
                    settingsPugmark.setPivotX(settingsPugmark.getMeasuredWidth() -
                            (settingsButtonRect.right - settingsButtonRect.left) / 2);
                    settingsAnimator.playTogether(alphaAnim, heightAnim, widthAnim);
                    settingsAnimator.start();
                    MainApplication.getPrefs().setShowSettingsPugmark(false);
                }
            });
        }

        /**
         * Hides the bubble and stops any grow animation still running on it.
         */
        private void hideSettingsPugmark() {
            settingsPugmark.setVisibility(View.GONE);
            cancelSettingsAnimation();
        }

        private void hideCreatePollPugmark() {
            createPollPugmark.setVisibility(View.GONE);
            cancelCreatePollAnimation();
        }

        private void cancelSettingsAnimation() {
            if (settingsAnimator != null) {
                settingsAnimator.cancel();
            }
        }

        private void cancelCreatePollAnimation() {
            if (createPollAnimator != null) {
                createPollAnimator.cancel();
            }
        }

        /**
         * Fades the alert to alpha 0 but leaves it VISIBLE. showPollCreatedAlert relies on the
         * alpha value to tell whether the alert is showing.
         */
        Runnable hidePollAlertRunnable = new Runnable() {
            @Override
            public void run() {
                pollCreatedAlertTv.animate().alpha(0f).start();
            }
        };

        /**
         * If the alert is already fully shown, this only schedules another fade one second later.
         * Otherwise it cancels a pending fade, slides the alert down into place while fading it
         * in, and schedules the fade for one second after that ends. A detached view has no
         * Handler, so no fade is scheduled and the alert stays shown.
         */
        public void showPollCreatedAlert() {

            if (pollCreatedAlertTv.getAlpha() == 1) {
                if (pollCreatedAlertTv.getHandler() != null) {
                    pollCreatedAlertTv.getHandler().postDelayed(hidePollAlertRunnable, 1000L);
                }
                return;
            }

            if (pollCreatedAlertTv.getHandler() != null) {
                pollCreatedAlertTv.getHandler().removeCallbacks(hidePollAlertRunnable);
            }

            pollCreatedAlertTv.setAlpha(0);
            pollCreatedAlertTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.poll_created_info));
            pollCreatedAlertTv.setVisibility(View.VISIBLE);

            // The alpha read here is 0, because it was just reset above, so the fade always runs
            // from 0 to 1.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.ALPHA, pollCreatedAlertTv.getAlpha(), 1);
            ObjectAnimator popUpAnim = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.TRANSLATION_Y,
                    -(pollCreatedAlertTv.getBottom() == 0 ? 1000 : pollCreatedAlertTv.getBottom()), 0);
            AnimatorSet unseenAnimation = new AnimatorSet();
            unseenAnimation.playTogether(popUpAnim, alphaAnim);
            unseenAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pollCreatedAlertTv.getHandler() != null) {
                        pollCreatedAlertTv.getHandler().postDelayed(hidePollAlertRunnable, 1000L);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            unseenAnimation.start();
        }

        /**
         * Hint, tab icons and labels are refreshed first, so they are current even on the
         * logged-out early return. Logged-out users get the header shell with the profile info,
         * earnings, documents and performance sections hidden.
         */
        public void bindProfile(UserItem profile) {
            showSettingsPugmark();
            updateTabSelection(ProfileTabAdapter.this.selectedTab);
            setLabels();
            selectedTab = ProfileTabAdapter.this.selectedTab;

            if (!UserDataHelper.isLoggedIn()) {
                profileInfoParent.setVisibility(View.GONE);
                earningContainer.setVisibility(View.GONE);
                profileTabHeaderTv.setVisibility(View.GONE);
                documentView.setVisibility(View.GONE);
                performanceReportView.setVisibility(View.GONE);
                hideCreatePollPugmark();
                return;
            }

            profileTabHeaderTv.setVisibility(View.VISIBLE);

            // A timestamp signature gives each bind a new cache key. This forces the local picture
            // file to be decoded again after the image was changed.
            RequestOptions signatureOptions = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));

            profileInfoParent.setVisibility(View.VISIBLE);
            // No profile loaded: name, username and bio come from stored prefs, and the counts
            // show placeholders until a profile arrives.
            if (profile == null) {
                userBio.setText(
                        TextUtils.isEmpty(MainApplication.getPrefs().getUserBio()) ?
                                AppUtils.getStringOrNull(itemView.getContext(), R.string.no_bio) :
                                MainApplication.getPrefs().getUserBio());
                displayName.setText(cleanText(MainApplication.getPrefs().getDisplayName()) + "");
                String userNameStr = cleanText(MainApplication.getPrefs().getUserName());
                // The "@" prefix is added only when the name is non-empty, so a missing username
                // shows blank instead of a bare "@".
                userName.setText(TextUtils.isEmpty(userNameStr) ? "" : "@" + userNameStr);
                // The flag is consumed here, so only this bind bypasses the cache. A non-empty
                // value from UserDataHelper.getStoredDob is loaded first; otherwise the local
                // profile-picture file is used.
                if (imageChanged) {
                    imageChanged = false;
                    File file = UserDataHelper.getProfilePic(itemView.getContext());

                    if (!TextUtils.isEmpty(UserDataHelper.getStoredDob())) {
                        GlideRequests.withApplication(itemView.getContext())
                                .load(UserDataHelper.getStoredDob())
                                .apply(imageOptions)
                                .apply(new RequestOptions()
                                        .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                                .into(userImage);
                    } else if (file != null) {
                        GlideRequests.withApplication(itemView.getContext())
                                .load(file)
                                .apply(signatureOptions)
                                .apply(new RequestOptions().transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                                .into(userImage);
                    }
                } else {
                    File file = UserDataHelper.getProfilePic(itemView.getContext());
                    if (!TextUtils.isEmpty(UserDataHelper.getStoredDob())) {
                        GlideRequests.withApplication(itemView.getContext())
                                .load(UserDataHelper.getStoredDob())
                                .apply(imageOptions)
                                .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(userImage);
                    } else if (file != null) {
                        // The cache key is built from the file's length and last-modified time.
                        // Rewriting the file changes the key, while an unchanged file reuses the
                        // cached bitmap.
                        GlideRequests.withApplication(itemView.getContext())
                                .load(file)
                                .apply(imageOptions)
                                .signature(new ObjectKey(file.length() + "@" + file.lastModified()))
                                .apply(new RequestOptions().transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                                .into(userImage);
                    }
                }
                // updateFollowingCount reads "--" as 0.
                followersCount.setText("--");
                followingCount.setText("--");
                postsCountTv.setText("");
                tagsCountTv.setText("");
                repliesCountTv.setText("");
                savesCountTv.setText("");
                return;
            }

            // With a profile, its own fields take priority. An empty bio shows the no_bio string.
            userBio.setText(TextUtils.isEmpty(profile.getBio()) ? AppUtils.getStringOrNull(itemView.getContext(), R.string.no_bio) : profile.getBio());
            displayName.setText(profile.getName() + "");
            userName.setText(TextUtils.isEmpty(profile.getUserName()) ? "" : "@" + profile.getUserName());

            if (imageChanged) {
                imageChanged = false;
                File file = UserDataHelper.getProfilePic(itemView.getContext());
                // The server photo URL wins. The local picture file is used only when there is no
                // URL and this is the user's own profile.
                if (profile != null && !TextUtils.isEmpty(profile.getPhotoUrl())) {
                    GlideRequests.withApplication(itemView.getContext())
                            .load(profile.getPhotoUrl())
                            .apply(imageOptions)
                            .apply(new RequestOptions()
                                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                            .into(userImage);
                } else if (ownProfile && file != null) {
                    GlideRequests.withApplication(itemView.getContext())
                            .load(file)
                            .apply(signatureOptions)
                            .apply(new RequestOptions().transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                            .into(userImage);
                }
            } else {
                File file = UserDataHelper.getProfilePic(itemView.getContext());
                if (profile != null && !TextUtils.isEmpty(profile.getPhotoUrl())) {
                    GlideRequests.withApplication(itemView.getContext())
                            .load(profile.getPhotoUrl())
                            .apply(imageOptions)
                            .apply(new RequestOptions()
                                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                            .into(userImage);
                } else if (ownProfile && file != null) {
                    GlideRequests.withApplication(itemView.getContext())
                            .load(file)
                            .signature(new ObjectKey(file.length() + "@" + file.lastModified()))
                            .apply(new RequestOptions().transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                            .into(userImage);
                }
            }

            // Counts are formatted by AppUtils.formatCount.
            verifiedBadge.setVisibility(profile.isUserVerified() ? View.VISIBLE : View.GONE);
            followersCount.setText(AppUtils.formatCount(profile.getFollowersCount(), 0));
            // The stored following delta covers follows made since the profile was fetched. It is
            // clamped at zero, so 10 plus a delta of -12 shows 0.
            followingCount.setText(AppUtils.formatCount(Math.max(0, (profile.getFollowingCount() + MainApplication.getPrefs().getFollowingCountDelta())), 0));
            // A negative count blanks the tab count instead of showing a number.
            postsCountTv.setText(profile.getPostCount() >= 0 ?
                    AppUtils.formatCount(profile.getPostCount(), 0) : "");
            tagsCountTv.setText(profile.getMentionsCount() >= 0 ?
                    AppUtils.formatCount(profile.getMentionsCount(), 0) : "");
            repliesCountTv.setText(profile.getReplyCount() >= 0 ?
                    AppUtils.formatCount(profile.getReplyCount(), 0) : "");

            String totalEarningsStr = profile.getTotalEarnings();
            // A non-empty earnings string shows both the earnings and the performance rows; empty
            // hides both.
            if (!TextUtils.isEmpty(totalEarningsStr)) {
                earningContainer.setVisibility(View.VISIBLE);
                rupeeIcon.setText(AppUtils.getCurrencySymbol(MainApplication.getPrefs().getCurrencyCode()));
                totalEarnings.setText(totalEarningsStr);
                if (RemoteConfigManager.getInstance().isPerformanceScoreEnabled()) {
                    perfScoreTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.perf_score) + " ");
                    // The score is truncated, so 72.9 is shown as "72 %" and coloured by the 71 to
                    // 80 band.
                    perfScoreTv.append(String.valueOf((int) profile.getPerformanceScore()) + " %");
                    perfScoreTv.setVisibility(View.VISIBLE);
                    setPerfColorForScore((int) profile.getPerformanceScore());
                } else {
                    applyDarkPerfTheme();
                }
                performanceReportView.setVisibility(View.VISIBLE);
            } else {
                performanceReportView.setVisibility(View.GONE);
                earningContainer.setVisibility(View.GONE);
            }

            // Document upload and poll creation are each shown only when enabled in prefs, and
            // polls also require login.
            documentView.setVisibility(MainApplication.getPrefs().isDocumentUploadEnabled() ? View.VISIBLE : View.GONE);
            pollView.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getPrefs().isPollCreationEnabled() ? View.VISIBLE : View.GONE);

            // The static counter counts binds with a visible poll view, not actual displays, and
            // it is shared by all header holders. From the third such bind on, the hint is hidden.
            // It is only started when not already showing, so a running hint is not restarted.
            if (pollView.getVisibility() == View.VISIBLE && pollCardShownCount < 2) {
                pollCardShownCount++;
                if (createPollPugmark.getVisibility() == View.GONE || createPollPugmark.getAlpha() == 0) {
                    showCreatePollPugmark();
                }
            } else {
                hideCreatePollPugmark();
            }
            // The saves count comes from local bookmarks in Realm, not from the profile.
            savesCountTv.setText(AppUtils.formatCount(RealmHelper.getInstance().getBookmarkCount(), 0));
        }

        /**
         * Adjusts the displayed count by one without refetching. The current text is parsed back
         * from its abbreviated form, "--" counts as 0, and the result is clamped at zero. Example:
         * "--" followed by an active toggle shows 1. "0" followed by an inactive toggle stays 0.
         */
        public void updateFollowingCount(ToggleState event) {
            if (userProfile == null) {
                return;
            }

            followingCount.setText(AppUtils.formatCount(
                    Math.max(0d, event.isActive() ?
                            (followingCount.getText().toString().equalsIgnoreCase("--") ? 0d :
                                    AppUtils.parseAbbreviatedCount(followingCount.getText().toString())) + 1d :
                            (followingCount.getText().toString().equalsIgnoreCase("--") ? 0d :
                                    AppUtils.parseAbbreviatedCount(followingCount.getText().toString())) - 1d), 0));
        }

        /**
         * Opens earnings for userProfile's id. It does nothing when logged out or before a profile
         * is set.
         */
        @OnClick(R.id.earning_container)
        public void openEarnings() {
            if (!UserDataHelper.isLoggedIn() || userProfile == null) {
                return;
            }

            Intent intent = new Intent(itemView.getContext(), EarningActivity.class);
            intent.putExtra("user_id", userProfile.getId());
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Header for another user's profile. It has posts, tags and replies tabs (no saves), a follow
     * toggle that updates locally, an options menu and a back button. Follow state starts from a
     * locally stored flag and is written back to Realm and broadcast on EventBus when toggled.
     */
    public class OtherProfileHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.bio)
        TextView userBio;
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.followers_count)
        TextView followersCount;
        @BindView(R.id.verified_badge)
        ImageView verifiedBadge;
        @BindView(R.id.following_count)
        TextView followingCount;
        @BindView(R.id.posts)
        LinearLayout postsTab;
        @BindView(R.id.tags)
        LinearLayout tagsTab;
        @BindView(R.id.replies)
        LinearLayout repliesTab;
        @BindView(R.id.tabs_root_view)
        LinearLayout tabsRootView;
        @BindView(R.id.posts_count)
        TextView postsCountTv;
        @BindView(R.id.tags_count)
        TextView tagsCountTv;
        @BindView(R.id.replies_count)
        TextView repliesCountTv;
        @BindView(R.id.posts_tab_icon)
        ImageView postsTabIcon;
        @BindView(R.id.tags_tab_icon)
        ImageView tagsTabIcon;
        @BindView(R.id.replies_tab_icon)
        ImageView repliesTabIcon;
        @BindView(R.id.other_person_profile_header)
        RelativeLayout otherPersonHeader;
        @BindView(R.id.user_tag_name)
        TextView userTagName;
        @BindView(R.id.follow_user)
        TextView followUserBt;
        @BindView(R.id.followers_tv)
        TextView followersTv;
        @BindView(R.id.following_tv)
        TextView followingTv;
        /**
         * Id of the bound user. It is null until a non-null profile binds, which stops the Realm
         * write and the event in onFollowUserClicked.
         */
        String userId;
        /**
         * Follow state as displayed. It is flipped by clicks and reloaded from the stored flag on
         * each bind.
         */
        boolean following;
        int selectedTab;

        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        /**
         * Only the count labels are set here. Everything else waits for bindProfile.
         */
        public OtherProfileHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setCountLabels();
        }

        /**
         * The cast requires the holder's context to be an Activity.
         */
        @OnClick(R.id.back_icon)
        public void onBackIconClicked() {
            ((Activity) itemView.getContext()).finish();
        }

        /**
         * Order matters. Offline shows a toast and logged-out starts login, and the login only
         * starts when the host is OtherPersonProfileActivity. Only then is the state flipped, the
         * follower count adjusted and the event logged. Persisting and broadcasting happen only
         * once the user id is known, and the button is restyled last.
         */
        @OnClick(R.id.follow_user)
        public void onFollowUserClicked() {
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                UiHelper.showToast(itemView.getContext(),
                        AppUtils.getStringOrNull(itemView.getContext(), R.string.no_internet_msg));
                return;
            }

            if (!UserDataHelper.isLoggedIn()) {
                if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                    AppUtils.startLogin((Activity) itemView.getContext(), CardAction.FOLLOW.getString());
                }
                return;
            }

            following = !following;
            updateFollowersCount();
            AnalyticsHelper.logFollowUser(userId, following, "USER_PROFILE");

            if (userId != null) {
                RealmHelper.getInstance().setFollowUser(userId, following);
                EventBus.getDefault().post(new LabeledFlag(userId, following));
            }

            updateFollowButton();
        }

        private void setCountLabels() {
            followersTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.followers));
            followingTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
        }

        /**
         * The options sheet only exists on OtherPersonProfileActivity. Any other host ignores the
         * tap.
         */
        @OnClick(R.id.options_icon)
        public void onMoreOptionsClicked() {
            if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                ((OtherPersonProfileActivity) itemView.getContext()).showBottomView();
            }
        }

        /**
         * As in the own header, the icons revert on the next bind unless the adapter's selectedTab
         * is also updated.
         */
        @OnClick(R.id.posts)
        public void onPostsTabClicked() {
            updateTabSelection(0);
            tabListener.onIndexChanged(0);
        }

        @OnClick(R.id.replies)
        public void onRepliesTabClicked() {
            updateTabSelection(3);
            tabListener.onIndexChanged(3);
        }

        @OnClick(R.id.tags)
        public void onTagsTabClicked() {
            updateTabSelection(2);
            tabListener.onIndexChanged(2);
        }

        /**
         * Greys the stored tab icon, reds the new one, and records the new index.
         */
        private void updateTabSelection(int newIndex) {
            setInactiveTabIcon(selectedTab);
            setActiveTabIcon(newIndex);
            selectedTab = newIndex;
        }

        /**
         * Parses the displayed count, treating "--" as 0, and moves it one step in the direction
         * of the new state, clamped at zero. Example: "12" with following now true shows 13.
         */
        private void updateFollowersCount() {
            double count = followersCount.getText().toString().equalsIgnoreCase("--") ? 0d :
                    AppUtils.parseAbbreviatedCount(followersCount.getText().toString());
            followersCount.setText(AppUtils.formatCount(Math.max(0d, following ? count + 1d : count - 1d), 0));
        }

        /**
         * Uses the adapter's userProfile rather than the bound user. The button is hidden when
         * that profile's id matches the logged-in user, ignoring case.
         */
        private void updateFollowButton() {
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getId()) && userProfile.getId().equalsIgnoreCase(UserDataHelper.getUserId())) {
                followUserBt.setVisibility(View.GONE);
            } else {
                followUserBt.setVisibility(View.VISIBLE);
                if (following) {
                    followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.following));
                    followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
                    followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
                } else {
                    followUserBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.follow));
                    followUserBt.setTextColor(Color.parseColor("#ffffff"));
                    followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
                }
            }
        }

        /**
         * There is no case 1, because this header has no saves tab. With the adapter's selectedTab
         * at 1, no icon turns red.
         */
        private void setActiveTabIcon(int newIndex) {
            switch (newIndex) {
                case 0:
                    postsTabIcon.setImageResource(R.drawable.ic_profile_posts_red);
                    break;
                case 2:
                    tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_red);
                    break;
                case 3:
                    repliesTabIcon.setImageResource(R.drawable.ic_video_comment_red);
                    break;
            }
        }

        /**
         * Index 1 is skipped here too, so leaving a saves selection greys nothing.
         */
        private void setInactiveTabIcon(int oldIndex) {
            switch (oldIndex) {
                case 0:
                    postsTabIcon.setImageResource(R.drawable.ic_profile_posts_grey);
                    break;
                case 2:
                    tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_grey);
                    break;
                case 3:
                    repliesTabIcon.setImageResource(R.drawable.ic_video_comment_grey);
                    break;
            }
        }

        /**
         * The tab and user-tag visibility update on every bind. With a null user, only the follow
         * button is hidden and the other fields keep earlier values.
         */
        public void bindProfile(UserItem cachedUser) {
            updateTabSelection(ProfileTabAdapter.this.selectedTab);
            selectedTab = ProfileTabAdapter.this.selectedTab;
            RequestOptions signatureOptions = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));
            if (showUserTag) {
                userTagName.setVisibility(View.VISIBLE);
                // The tag name replaces the display name and username only when the host is
                // OtherPersonProfileActivity. On any other host the tag view shows alongside them.
                if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                    userTagName.setText(((OtherPersonProfileActivity) itemView.getContext()).getUserName());
                    displayName.setVisibility(View.GONE);
                    userName.setVisibility(View.GONE);
                }
            } else {
                userTagName.setVisibility(View.GONE);
                displayName.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
            }
            if (cachedUser == null) {
                followUserBt.setVisibility(View.GONE);
                return;
            }
            userId = cachedUser.getId();
            // The locally stored follow flag wins over the server's, with the server value as the
            // default.
            following = AppUtils.getStoredFlag(cachedUser.getId(), cachedUser.isFollowed());
            verifiedBadge.setVisibility(cachedUser.isUserVerified() ? View.VISIBLE : View.GONE);
            followersCount.setText(AppUtils.formatCount(cachedUser.getFollowersCount(), 0));
            // When the local flag differs from the server's, the count shown is moved by one to
            // match local state. Example: the server says not followed with 99 followers, but the
            // stored flag says followed, so 100 is shown.
            if (cachedUser.isFollowed() != following) {
                updateFollowersCount();
            }
            updateFollowButton();
            // An empty bio shows the no_bio text only when the profile is the logged-in user's
            // own; others get a blank bio.
            userBio.setText(TextUtils.isEmpty(cachedUser.getBio()) ?
                    (cachedUser.getId().equalsIgnoreCase(UserDataHelper.getUserId()) ?
                            AppUtils.getStringOrNull(itemView.getContext(), R.string.no_bio) : "") : cachedUser.getBio());
            displayName.setText(cachedUser.getName() + "");
            userName.setText(TextUtils.isEmpty(cachedUser.getUserName()) ? "" : "@" + cachedUser.getUserName());
            GlideRequests.withApplication(itemView.getContext()).load(cachedUser.getPhotoUrl()).apply(imageOptions)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                    .into(userImage);
            followingCount.setText(AppUtils.formatCount(cachedUser.getFollowingCount(), 0));
            postsCountTv.setText(cachedUser.getPostCount() >= 0 ?
                    AppUtils.formatCount(cachedUser.getPostCount(), 0) : "");
            tagsCountTv.setText(cachedUser.getMentionsCount() >= 0 ?
                    AppUtils.formatCount(cachedUser.getMentionsCount(), 0) : "");
            if (cachedUser.getReplyCount() >= 0) {
                repliesCountTv.setText(AppUtils.formatCount(cachedUser.getReplyCount(), 0));
            } else {
                repliesCountTv.setText("");
            }
        }
    }

    /**
     * Each view type gets its own layout. Any unmatched type, including viewTypeEmpty, gets the
     * empty-note layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_header_item_view, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == viewTypePost) {
            View postView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_tab_view_item, parent, false);
            return new PostViewHolder(postView);
        } else if (viewType == viewTypeLoading) {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new CardViewHolder(loadingView);
        } else if (viewType == viewTypeOtherHeader) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_profile_header_item_view, parent, false);
            return new OtherProfileHeaderViewHolder(headerView);
        } else {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_note_view, parent, false);
            return new EmptyNoteViewHolder(emptyView);
        }
    }

    /**
     * Post rows read cards.get(position - 1), because position 0 is the header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == viewTypeEmpty) {
            ((EmptyNoteViewHolder) holder).setNoteText(emptyMessage);
        } else if (holder.getItemViewType() == viewTypeHeader) {
            HeaderViewHolder userViewHolder = ((HeaderViewHolder) holder);
            userViewHolder.bindProfile(userProfile);
        } else if (holder.getItemViewType() == viewTypeOtherHeader) {
            OtherProfileHeaderViewHolder userViewHolder = ((OtherProfileHeaderViewHolder) holder);
            userViewHolder.bindProfile(userProfile);
        } else if (holder.getItemViewType() == viewTypeLoading) {
            // do nothing
        } else {
            ((PostViewHolder) holder).bindCard(cards.get(position - 1));
        }
    }

    // Header plus cards; without cards, header plus a loading/empty row unless it is a logged-out own profile.
    @Override
    public int getItemCount() {
        List<GenericCard> cards = this.cards;
        // Examples: 3 cards gives 4 rows. No cards and logged in gives 2 (header plus
        // placeholder). No cards, logged out, own profile gives 1. No cards, logged out, another
        // profile gives 2.
        return cards != null && cards.size() != 0 ? 1 + cards.size() : (UserDataHelper.isLoggedIn() || !ownProfile) ? 2 : 1;
    }

    /**
     * Position 0 is always a header. Position 1 is a placeholder only when there are no cards.
     * Every other position is a post.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ownProfile ? viewTypeHeader : viewTypeOtherHeader;
        }
        if (position == 1 && (cards == null || cards.size() == 0)) {
            if (emptyState) {
                return viewTypeEmpty;
            }
            return viewTypeLoading;
        }
        return viewTypePost;
    }

    /**
     * Non-post rows get fixed negative ids, one per type. A post's id is the hash of its card id
     * on the posts tab, and the card's absolute rank on any other tab.
     */
    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == viewTypeHeader) {
            return -100L;
        }
        if (getItemViewType(position) == viewTypeEmpty) {
            return -101L;
        }
        if (getItemViewType(position) == viewTypeLoading) {
            return -102L;
        }
        if (getItemViewType(position) == viewTypeOtherHeader) {
            return -103L;
        }
        if (getItemViewType(position) == viewTypePost) {
            return selectedTab == 0 ? cards.get(position - 1).getId().hashCode() : cards.get(position - 1).getAbsoluteRank();
        }
        return super.getItemId(position);
    }

    /**
     * ownProfile from here decides the header type until setUserProfile possibly turns it on.
     */
    public ProfileTabAdapter(IndexListener listener, boolean ownProfile) {
        this.tabListener = listener;
        this.ownProfile = ownProfile;
    }
}
