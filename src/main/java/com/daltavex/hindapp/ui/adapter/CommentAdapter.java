/*
 * Displays a post's comments as one flat RecyclerView list in which each opened top-level comment
 * is followed directly by its loaded replies, plus an optional trailing loading row.
 * innerCommentCounts records, per parent comment id, how many reply rows currently sit under that
 * parent; adding, collapsing and deleting replies all use this count to find the slice of the list
 * to remove or shift. Each CommentViewHolder binds one row and reports reply, expand, collapse and
 * delete events back through the ActionListener methods this adapter implements. The adapter
 * forwards reply input and reply loading to the CommentView.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.LinkSpan;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RequestConfig;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.Comment;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.bottomsheet.CommentMoreBottomSheet;
import com.daltavex.hindapp.ui.callbacks.ActionListener;
import com.daltavex.hindapp.ui.callbacks.ResponseListener;
import com.daltavex.hindapp.ui.callbacks.SelectionListener;
import com.daltavex.hindapp.ui.callbacks.StatusCallback;
import com.daltavex.hindapp.ui.callbacks.UrlListener;
import com.daltavex.hindapp.ui.customviews.CommentView;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionListener {

    /**
     * Top-level and inner comments interleaved in display order; the list passed in or given to
     * setComments is kept and changed in place, not copied.
     */
    private List<Comment> comments;
    private Context context;
    private String postId;
    /**
     * View types; TYPE_LOADING is only produced for the extra row one past the end of comments.
     */
    public static int TYPE_ITEM = 0;
    public static int TYPE_LOADING = 1;
    public static int TYPE_INNER = 2;
    /**
     * When true, getItemCount reports one extra row for the loading footer.
     */
    private boolean showLoading;
    private final CommentView commentView;
    /**
     * When true, every row shows the more menu instead of the report controls.
     */
    private boolean showMoreIcon;
    /**
     * Parent comment id to the number of reply rows currently placed right after that parent; an
     * absent key means that parent's replies are not shown.
     */
    private Map<String, Integer> innerCommentCounts = new HashMap<>();

    public CommentAdapter(Context context, List<Comment> comments, String postId, CommentView commentView, boolean showMoreIcon) {
        this.context = context;
        this.postId = postId;
        this.comments = comments;
        this.commentView = commentView;
        this.showLoading = false;
        this.showMoreIcon = showMoreIcon;
    }

    /**
     * Walks backward to the nearest top-level row, falling back to 0. With rows [A, a1, a2, B],
     * starting at 2 returns 0 and starting at 3 returns 3.
     */
    public int findTopLevelPosition(int fromPosition) {
        for (int i = fromPosition; i >= 0; --i) {
            if (getItemViewType(i) == TYPE_ITEM) {
                return i;
            }
        }

        return 0;
    }

    public void clearInnerCommentCounts() {
        innerCommentCounts.clear();
    }

    @Override
    public void onItemClicked(int position, Comment comment) {
        int topLevelPosition = findTopLevelPosition(position);
        int counts = innerCommentCounts.get(comment.getParentCommentId());
        if ((position - topLevelPosition) == counts) {
            if (getItemViewType(position - 1) == TYPE_INNER) {
                Comment lastComment = comments.get(position - 1);
                lastComment.setInnerCommentsOffset(comment.getInnerCommentsOffset());
                lastComment.setLoadMoreInnerComments(comment.isLoadMoreInnerComments());
            }
        }

        counts--;
        // Same value as topLevelPosition; the parent row is the one whose own reply count is
        // decremented.
        position = findTopLevelPosition(position);
        Comment topLevelComment = comments.get(position);
        topLevelComment.decrementInnerCommentCount();
        innerCommentCounts.put(comment.getParentCommentId(), counts);
        // With no replies left, the parent row is rebound so its replies link reflects the change.
        if (counts == 0) {
            notifyItemChanged(topLevelPosition);
        }
    }

    @Override
    public void onAction(int position, String userName, boolean isInnerComment, String commentId, String parentId) {
        commentView.startReply(position, userName, isInnerComment, commentId, parentId);
    }

    /**
     * Marks the incoming comments as replies of parentCommentId. In append mode, position is the
     * reply that held the load-more link; otherwise it is the parent row, and any reply block
     * already shown is removed before the new batch. Example: a parent at 2 with 3 replies shown,
     * replaced by 5, loses rows 3–5, then gets rows 3–7 and a count of 5.
     */
    public void addInnerComments(int position, List<Comment> innerComments, boolean loadMoreComments, boolean isAppend, String parentCommentId) {
        if (innerComments == null) {
            return;
        }

        for (Comment comment : innerComments) {
            comment.setInnerComment(true);
            comment.setParentCommentId(parentCommentId);
        }

        if (isAppend) {
            // Append mode adds to the existing count, so an entry for parentCommentId must already
            // exist from an earlier load.
            innerCommentCounts.put(parentCommentId, innerCommentCounts.get(parentCommentId) + innerComments.size());
        } else {
            if (innerCommentCounts.get(parentCommentId) != null && innerCommentCounts.get(parentCommentId) > 0) {
                comments.subList(position + 1, position + 1 + innerCommentCounts.get(parentCommentId)).clear();
                notifyItemRangeRemoved(position + 1, innerCommentCounts.get(parentCommentId));
            }
            innerCommentCounts.put(parentCommentId, innerComments.size());
            comments.get(position).setInnerCommentsOpened(true);
        }

        // The row at position stops offering load-more, and only the last new reply carries the
        // flag, so the link always sits at the end of the block.
        comments.get(position).setLoadMoreInnerComments(false);
        innerComments.get(innerComments.size() - 1).setLoadMoreInnerComments(loadMoreComments);
        comments.addAll(position + 1, innerComments);
        notifyItemRangeInserted(position + 1, innerComments.size());
        notifyItemChanged(position);
    }

    /**
     * Replies, and parents whose replies are not shown, remove a single row. A parent with an open
     * block removes itself plus its count of replies. Example: parent at 4 with 2 replies removes
     * rows 4–6 and notifies the range (4, 3).
     */
    public void removeComment(Comment comment) {
        int index = comments.indexOf(comment);
        if (index >= 0) {
            if (comment.isInnerComment() || !innerCommentCounts.containsKey(comment.getId())) {
                comments.remove(comment);
                notifyItemRemoved(index);
                return;
            }

            int count = innerCommentCounts.get(comment.getId());
            comments.removeAll(comments.subList(index, index + 1 + count));
            notifyItemRangeRemoved(index, count + 1);
        }
    }

    @Override
    public void onMessage(String messageId, int position, String messageText) {
        comments.get(position).setInnerCommentsOpened(false);
        int innerCommentCount = innerCommentCounts.get(messageId);
        comments.removeAll(comments.subList(position + 1, position + 1 + innerCommentCount));
        innerCommentCounts.remove(messageId);
        notifyItemRangeRemoved(position + 1, innerCommentCount);
        notifyItemChanged(position);
    }

    @Override
    public void onDetail(String messageId, int position, String postId, String offset, String parentCommentId) {
        commentView.loadReplies(messageId, position, postId, offset, parentCommentId, !messageId.equalsIgnoreCase(parentCommentId), innerCommentCounts.containsKey(parentCommentId) ? innerCommentCounts.get(parentCommentId) : 0);
    }

    /**
     * Replaces the list reference and redraws everything; innerCommentCounts is left as is, so
     * callers clear it separately through clearInnerCommentCounts.
     */
    public void setComments(List<Comment> comments, boolean showLoading) {
        this.comments = comments;
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * If AppUtils.isEmptyCollection reports the current list as empty, a new ArrayList replaces it
     * before the new comments are added.
     */
    public void appendComments(List<Comment> comments, boolean showLoading) {
        if (AppUtils.isEmptyCollection(this.comments)) {
            this.comments = new ArrayList<Comment>();
        }

        this.comments.addAll(comments);
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }

        if (!showLoading) {
            return comments.size();
        }

        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == comments.size()) {
            return TYPE_LOADING;
        }

        if (comments.get(position).isInnerComment()) {
            return TYPE_INNER;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < comments.size() && position >= 0) {
            if (holder instanceof CommentViewHolder) {
                ((CommentAdapter.CommentViewHolder) holder).bind(comments.get(position), position, this);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == TYPE_INNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_comment_item_view, parent, false);
            return new CommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
            return new CommentViewHolder(view);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.comment)
        TextView commentTv;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.user_image)
        CustomImageView userImage;
        @BindView(R.id.user_distance)
        TextView userDistance;
        @BindView(R.id.view_replies_to_comment)
        TextView viewRepliesToCommentTv;
        @BindView(R.id.reply_bt)
        TextView replyButton;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.like_count)
        TextView likeCountTv;
        @BindView(R.id.more)
        ImageView moreIcon;
        @BindView(R.id.report_icon)
        ImageView reportIcon;
        @BindView(R.id.report_text)
        TextView reportText;

        /**
         * Set on each bind; the click handlers use getAdapterPosition instead, which follows later
         * inserts and removals.
         */
        private int position;
        private Comment comment;
        private ActionListener listener;
        private Spannable commentText;
        private Map<String, Pair<String, String>> mentions;
        /**
         * Local like state: liked starts from the stored preference, and likeCount is derived from
         * it in updateLikeCount.
         */
        private boolean liked;
        private int likeCount;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            replyButton.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.reply));
            likeCountTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.like));
            reportText.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.report));
        }

        /**
         * The comment's own liked flag and count are the reference values; when the local flag
         * differs, the count moves by one. Example: comment not liked with count 10 and local
         * liked true gives 11; comment liked with count 10 and local liked false gives 9.
         */
        private void updateLikeCount() {
            if (liked != comment.isLiked()) {
                likeCount = liked ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1;
            } else {
                likeCount = comment.getLikeCount();
            }
        }

        private void updateLikeState() {
            likeIcon.setImageDrawable(liked ? ContextCompat.getDrawable(context, R.drawable.like_red_small) : ContextCompat.getDrawable(context, R.drawable.like_grey_small));
            updateLikeCount();
            // A negative count is not displayed; the text already on the label stays.
            if (likeCount >= 0) {
                likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            }
        }

        /**
         * AppUtils.parseNisLinks gives the display text (getToken) and a map (getHeaders) from a
         * key to a pair. The pair's first value serves as the id for the type checks, and its
         * second value is matched against mention text.
         */
        private void updateCommentText(String text) {
            RequestConfig requestConfig = AppUtils.parseNisLinks(text);
            mentions = requestConfig.getHeaders();
            text = requestConfig.getToken();

            // This local map shadows the field and is keyed by matched text, so a repeated mention
            // keeps only its last position. In "@ann hi @ann", only the second "@ann" gets a span.
            HashMap<String, int[]> mentions = new HashMap<>();
            mentions.putAll(findMentions(text, '@'));
            mentions.putAll(findMentions(text, '#'));

            commentText = new SpannableString(text);
            if (mentions.size() > 0) {
                for (String mention : mentions.keySet()) {
                    // Mentions with no matching key in the parsed map stay plain text.
                    if (TextUtils.isEmpty(findMentionKey(mention))) {
                        continue;
                    }

                    int start = mentions.get(mention)[0];
                    int end = mentions.get(mention)[1];
                    // The span hands the mention text back on click; it is resolved to a key again
                    // and routed to a hashtag, profile or card screen by the type of its id.
                    commentText.setSpan(new LinkSpan(mention, new UrlListener() {
                        @Override
                        public void onUrlChanged(String url) {
                            String urlClicked;
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            urlClicked = findMentionKey(url);
                            if (TextUtils.isEmpty(urlClicked)) {
                                return;
                            }

                            String id = getMentionUserId(urlClicked);
                            if (AppUtils.isTagType(id)) {
                                openHashTag(urlClicked, url);
                            } else if (AppUtils.isUserType(id)) {
                                openUserProfile(urlClicked, url);
                            } else if (AppUtils.isCardType(id)) {
                                openSingleCard(urlClicked, url);
                            }
                        }
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                commentTv.setText(commentText);
                // LinkMovementMethod is what makes the LinkSpans respond to taps; without it the
                // spans only render.
                commentTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without mentions the plain display text is set and no movement method is
                // installed.
                commentTv.setText(text);
            }
        }

        private void openHashTag(String hashId, String hashTag) {
            Intent intent = new Intent(context, HashTagActivity.class);
            intent.putExtra("hash_id", hashId);
            intent.putExtra("hash_tag", hashTag);
            context.startActivity(intent);
        }

        /**
         * Returns the id half of the parsed pair for a key, or null when no map was parsed.
         */
        private String getMentionUserId(String urlClicked) {
            if (mentions != null) {
                return mentions.get(urlClicked).first;
            }

            return null;
        }

        private void openUserProfile(String userId, String userName) {
            Intent intent = new Intent(context, OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userId);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userName);
            context.startActivity(intent);
        }

        /**
         * Only the card id is passed on; cardUrl is not put in the intent.
         */
        private void openSingleCard(String cardId, String cardUrl) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardId);
            context.startActivity(intent);
        }

        // Matches the mention either without its leading '@'/'#' or as written.
        private String findMentionKey(String subString) {
            String withoutPrefix = subString.substring(1, subString.length());
            // Returns the first matching key in HashMap iteration order, or null when there is no
            // map or no match.
            if (mentions != null) {
                for (String key : mentions.keySet()) {
                    if (withoutPrefix.equalsIgnoreCase(mentions.get(key).second)) {
                        return key;
                    } else if (subString.equalsIgnoreCase(mentions.get(key).second)) {
                        return key;
                    }
                }
            }

            return null;
        }

        private void onUserTapped() {
            AnalyticsHelper.trackCommentUserClick(comment.getId(), comment.getUserName(), "comment");
            // The post id is recorded in the user session before the profile opens.
            MainApplication.getUserSession().setLastViewedPostId(comment.getPostId());
            openUserProfile(comment.getUserId(), comment.getUserName());
        }

        public void bind(Comment comment, int position, ActionListener listener) {
            this.comment = comment;
            // liked comes from AppUtils.getStoredPreference for this comment id, with the
            // comment's own flag as the second argument, and updateLikeState then shows it.
            liked = AppUtils.getStoredPreference(comment.getId(), comment.isLiked());
            updateLikeState();
            this.listener = listener;
            // Top-level rows that have replies show an expand or hide link depending on whether
            // their replies are open.
            boolean visibility = comment.hasInnerComments() && !comment.isInnerComment();
            viewRepliesToCommentTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
            if (visibility) {
                viewRepliesToCommentTv.setText("- " + (comment.isInnerCommentsOpened() ? AppUtils.getStringOrNull(itemView.getContext(), R.string.comment_hide) : AppUtils.getStringOrNull(itemView.getContext(), R.string.comment_expand)));
            }

            // A reply row that carries the load-more flag reuses the same view as its "load more
            // replies" link.
            if (comment.isInnerComment() && comment.isLoadMoreInnerComments()) {
                viewRepliesToCommentTv.setText("- " + AppUtils.getStringOrNull(itemView.getContext(), R.string.comment_expand_inner));
                viewRepliesToCommentTv.setVisibility(View.VISIBLE);
            }
            this.position = position;
            updateCommentText(comment.getComment());
            String postTimeText = formatTimeAgo(comment.getCreatedAt());
            time.setText(postTimeText);
            userDistance.setVisibility(TextUtils.isEmpty(comment.getDistance()) ? View.GONE : View.VISIBLE);
            // Shown as "(" + distance + " " + the distance_away string + ")", and hidden when the
            // comment has no distance.
            userDistance.setText(TextUtils.isEmpty(comment.getDistance()) ? "" : "(" + comment.getDistance() + " " + AppUtils.getStringOrNull(itemView.getContext(), R.string.distance_away) + ")");
            userName.setText("@" + comment.getUserName());
            // The more menu is shown when enabled or for the user's own comment; otherwise the comment can be reported.
            if (showMoreIcon || (UserDataHelper.isLoggedIn() && !TextUtils.isEmpty(comment.getUserId()) &&
                    comment.getUserId().equalsIgnoreCase(
                            !TextUtils.isEmpty(UserDataHelper.getUserId()) ?
                                    UserDataHelper.getUserId() : UserDataHelper.getFallbackUserId()))) {
                moreIcon.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.GONE);
                reportIcon.setVisibility(View.GONE);
            } else {
                moreIcon.setVisibility(View.GONE);
                reportText.setVisibility(View.VISIBLE);
                reportIcon.setVisibility(View.VISIBLE);
            }

            // Avatar order: the comment's photo; else, for the user's own comment, the session
            // photo with a time-based signature so Glide does not reuse a cached image; else the
            // pending load is cleared and the placeholder set, so a recycled row does not receive
            // a previous load.
            if (!TextUtils.isEmpty(comment.getUserPhoto())) {
                com.bumptech.glide.load.MultiTransformation transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
                GlideRequests.withApplication(MainApplication.getInstance().getApplicationContext())
                        .load(comment.getUserPhoto())
                        .apply(new com.bumptech.glide.request.RequestOptions().transform(transformation))
                        .placeholder(R.drawable.ic_user)
                        .into(userImage);
            } else if (UserDataHelper.isLoggedIn() && UserDataHelper.getUserPhotoUrl(MainApplication.getInstance().getApplicationContext()) != null && !TextUtils.isEmpty(comment.getUserId()) &&
                    comment.getUserId().equalsIgnoreCase(
                            !TextUtils.isEmpty(UserDataHelper.getUserId()) ?
                                    UserDataHelper.getUserId() : UserDataHelper.getFallbackUserId())) {
                GlideRequests.withApplication(MainApplication.getInstance().getApplicationContext())
                        .load(UserDataHelper.getUserPhotoUrl(MainApplication.getInstance().getApplicationContext()))
                        .apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis())))
                        .placeholder(R.drawable.ic_user)
                        .into(userImage);
            } else {
                GlideRequests.withApplication(MainApplication.getInstance().getApplicationContext()).clear(userImage);
                userImage.setImageResource(R.drawable.ic_user);
            }
        }

        @OnClick(R.id.like_icon)
        public void likeIconClicked(View view) {
            liked = !liked;
            likeCount = liked ? likeCount + 1 : likeCount - 1;
            // The count cannot go below zero.
            likeCount = Math.max(0, likeCount);
            Animation likeAnim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
            likeIcon.startAnimation(likeAnim);
            updateLikeState();
            // likeCount here is the value updateLikeState just recomputed from the comment's count
            // and the new liked flag.
            RealmHelper.getInstance().updateCommentLike(comment.getId(), liked, likeCount);
            AnalyticsHelper.trackCommentLike(comment.getPostId(), comment.getId(), liked);
        }

        @OnClick(R.id.view_replies_to_comment)
        public void loadInnerComments() {
            if (listener != null) {
                if (comment.isInnerComment()) {
                    if (comment.isLoadMoreInnerComments()) {
                        listener.onDetail(comment.getId(), getAdapterPosition(), comment.getPostId(), comment.getInnerCommentsOffset(), comment.getParentCommentId());
                    }
                } else {
                    if (comment.isInnerCommentsOpened()) {
                        listener.onMessage(comment.getId(), getAdapterPosition(), comment.getPostId());
                    } else {
                        // The loading text stays until the adapter rebinds this row after the
                        // replies arrive.
                        viewRepliesToCommentTv.setText("- " + AppUtils.getStringOrNull(context, R.string.comment_loading));
                        // A null offset asks for the first page, and passing the comment's own id
                        // as the parent makes onDetail's load-more flag false.
                        listener.onDetail(comment.getId(), getAdapterPosition(), comment.getPostId(), null, comment.getId());
                    }
                }
            }

        }

        @OnClick(R.id.more)
        public void onMoreClicked() {
            showMoreMenu();
        }

        @OnClick(R.id.reply_bt)
        public void onReplyButtonClicked() {
            // A reply to a reply is attached to the same root: the parent id sent is the thread's
            // top-level comment id.
            listener.onAction(getAdapterPosition(), "@" + comment.getUserName(), comment.isInnerComment(), comment.getId(), comment.isInnerComment() ? comment.getParentCommentId() : comment.getId());
        }

        @OnClick(R.id.user_image)
        public void onUserImageClicked() {
            onUserTapped();
        }

        @OnClick(R.id.user_name)
        public void onUserNameClicked() {
            onUserTapped();
        }

        @OnClick({R.id.report_text, R.id.report_icon})
        public void reportClicked(View view) {
            AppCompatActivity activity = null;
            if (itemView.getContext() instanceof AppCompatActivity) {
                activity = (AppCompatActivity) itemView.getContext();
            }

            if (!UserDataHelper.isLoggedIn() && activity != null) {
                UiHelper.showToast(activity, AppUtils.getStringOrNull(activity, R.string.login_to_report));
                AppUtils.getResourceId(activity, CardAction.REPORT.getString());
                return;
            }

            if (activity != null && comment != null) {
                UiHelper.showReportDialogWithCallback(activity, comment.getId(), comment.getPostId(), new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, String json) {
                        // The activity is looked up again from the row's context when the report
                        // response arrives.
                        AppCompatActivity activity = null;
                        if (itemView.getContext() instanceof AppCompatActivity) {
                            activity = (AppCompatActivity) itemView.getContext();
                        }

                        if (activity != null) {
                            UiHelper.hideProgressDialog(activity);
                            UiHelper.showToast(activity, AppUtils.getStringOrNull(activity, success ? R.string.reported_succesfully : R.string.report_fail_msg));
                        }
                    }
                });
            }
        }

        /**
         * Only the first option (index 0) of the bottom sheet leads to deletion.
         */
        private void showMoreMenu() {
            if (itemView.getContext() instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
                SelectionListener selectionListener = new SelectionListener() {
                    @Override
                    public void onSelected(String item, int position) {
                        if (position == 0) {
                            deleteComment();
                        }
                    }
                };
                CommentMoreBottomSheet.Builder bottomSheetBuilder = new CommentMoreBottomSheet.Builder()
                        .setCallback(selectionListener);

                CommentMoreBottomSheet bottomSheet = bottomSheetBuilder.build(activity);
                bottomSheet.show(activity.getSupportFragmentManager(), CommentMoreBottomSheet.class.getSimpleName());
            }
        }

        private void deleteComment() {
            // Without a network connection the delete is not attempted and no progress dialog is
            // shown.
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                UiHelper.showToast(itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.no_internet_msg));
                return;
            }

            AnalyticsHelper.trackCommentDelete(comment.getId(), comment.getComment(), comment.getPostId(), comment.getUserId());
            if (itemView.getContext() instanceof AppCompatActivity) {
                UiHelper.showProgressDialog((AppCompatActivity) itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.deleting_comment));
            }

            // Top-level and inner comments use different delete calls; the progress dialog is
            // hidden after either outcome.
            if (!comment.isInnerComment()) {
                MainApplication.getInstance().getApiManager().getCommentService().deleteComment(comment.getId(), new StatusCallback() {
                    @Override
                    public void onStatus(boolean success, String message, int commentsCount) {
                        if (success) {
                            removeComment(comment);
                            // The server returns the post's new comment count, which is stored for
                            // that post.
                            RealmHelper.getInstance().updateCommentCount(comment.getPostId(), commentsCount);
                        } else {
                            UiHelper.showToast(itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.default_error_message));
                        }

                        if (itemView.getContext() instanceof AppCompatActivity) {
                            UiHelper.hideProgressDialog((AppCompatActivity) itemView.getContext());
                        }
                    }
                });
            } else {
                MainApplication.getInstance().getApiManager().getCommentService().deleteInnerComment(comment.getId(), new StatusCallback() {
                    @Override
                    public void onStatus(boolean success, String message, int commentsCount) {
                        if (success) {
                            // onItemClicked runs before removeComment because it reads this row's
                            // adapter position and the rows around it, which must still be in the
                            // list.
                            listener.onItemClicked(getAdapterPosition(), comment);
                            removeComment(comment);
                        } else {
                            UiHelper.showToast(itemView.getContext(), AppUtils.getStringOrNull(itemView.getContext(), R.string.default_error_message));
                        }

                        if (itemView.getContext() instanceof AppCompatActivity) {
                            UiHelper.hideProgressDialog((AppCompatActivity) itemView.getContext());
                        }
                    }
                });
            }
        }

        /**
         * Shows only the largest nonzero unit, truncated. Example: 90,061,000 ms is 1d 1h 1m 1s
         * and gives "1d"; 3,725,000 ms gives "1h". A missing (≤0) or future creation time gives
         * "0s".
         */
        public String formatTimeAgo(long creationTime) {
            long currentTime = System.currentTimeMillis();

            //in milliseconds
            long diff = 0;
            if (creationTime > 0) {
                diff = currentTime - creationTime;
            }

            if (diff <= 0) {
                return "0s";
            }

            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            diff = diff - TimeUnit.DAYS.toMillis(diffDays);

            long diffHrs = TimeUnit.MILLISECONDS.toHours(diff);
            diff = diff - TimeUnit.HOURS.toMillis(diffHrs);

            long diffMin = TimeUnit.MILLISECONDS.toMinutes(diff);
            diff = diff - TimeUnit.MINUTES.toMillis(diffMin);

            long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);

            StringBuilder text = new StringBuilder(64);
            if (diffDays > 0) {
                text.append(diffDays).append("d");
            } else if (diffHrs > 0) {
                text.append(diffHrs).append("h");
            } else if (diffMin > 0) {
                text.append(diffMin).append("m");
            } else {
                text.append(diffSec).append("s");
            }

            return text.toString();
        }

        public HashMap<String, int[]> findMentions(String text, char type) {
            String urlRegex;
            HashMap<String, int[]> mentions = new HashMap<String, int[]>();

            // The '@' pattern needs at least three word characters or dots after '@', so "@ab" is
            // skipped. Any other type uses the hashtag pattern, whose second alternative allows a
            // single character such as "#a".
            urlRegex = type == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
            Pattern p = Pattern.compile(urlRegex);
            Matcher m = p.matcher(text);

            while (m.find()) {
                // End is exclusive: in "hi @ann.b!" the match "@ann.b" spans [3, 9].
                int[] mentionPosition = {m.start(), m.end()};
                mentions.put(m.group(), mentionPosition);
            }

            return mentions;
        }

    }

    /**
     * Footer row shown while more comments load; onBindViewHolder never binds it.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
