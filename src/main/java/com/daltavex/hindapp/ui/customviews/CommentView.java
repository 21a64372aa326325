/*
 * Shows the comment thread for one card inside a layout, loads it in pages, posts new comments and
 * replies, and offers user or tag suggestions while an @ or # token is being typed. bindCard is
 * the entry point: it clears paging state, cancels any running comments fetch, prepares the
 * suggestion list, starts loading the first page and then wires the input and the comments
 * adapter. Posting runs through postComment, which checks the text, login, length and network
 * before it rewrites mentions as links and starts either a reply request or a top-level post. A
 * delayed text watcher finds the token before the cursor and starts a search, and picking a result
 * splices it into the text through insertSuggestion. Paging offsets, the reply target and the
 * user-name-to-id map are fields shared by these paths.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CommentSpacingDecoration;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.Comment;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.models.TagsResponseWrapper;
import com.daltavex.hindapp.models.UsersResponseWrapper;
import com.daltavex.hindapp.tasks.CardFetchTask;
import com.daltavex.hindapp.tasks.CardSearchFetchTask;
import com.daltavex.hindapp.tasks.FetchCommentsTask;
import com.daltavex.hindapp.tasks.FetchInnerCommentsTask;
import com.daltavex.hindapp.tasks.TagsFetchTask2;
import com.daltavex.hindapp.tasks.UsersFetchTask2;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.adapter.CommentAdapter;
import com.daltavex.hindapp.ui.adapter.SearchUsersAdapter;
import com.daltavex.hindapp.ui.callbacks.ItemResponseListener;
import com.daltavex.hindapp.ui.callbacks.ListLoadListener;
import com.daltavex.hindapp.ui.callbacks.LoadListener;
import com.daltavex.hindapp.ui.callbacks.ModelResponseListener;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentView extends FrameLayout implements LoadListener {

    @BindView(R.id.list)
    AppRecyclerView list;
    @BindView(R.id.loading_indicator)
    View loadingIndicator;
    @BindView(R.id.post_button)
    TextView postButton;
    @BindView(R.id.post_message)
    EditText postMessage;
    @BindView(R.id.profile_image)
    CustomImageView profileImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.post_message_parent)
    RelativeLayout postMessageParent;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.recyclerview)
    AppRecyclerView suggestionsRecyclerView;
    @BindView(R.id.refresh_view)
    ProgressBar suggestionsProgress;
    @BindView(R.id.reply_username_view)
    LinearLayout replyUserNameView;
    @BindView(R.id.reply_username)
    TextView replyUserNameTv;
    /**
     * Card whose comments are shown; its id goes into every comments, post and search request, and
     * it is replaced on each bindCard.
     */
    GenericCard card;
    Integer position;
    CloseListener closeListener;
    /**
     * True from startReply until a post response arrives or the reply banner is closed;
     * postComment uses it to choose between a reply request and a top-level post.
     */
    private boolean replying;
    /**
     * Adapter position of the comment being replied to, or -1 when no reply is in progress;
     * postComment maps it to its thread's top-level row.
     */
    private int replyPosition = -1;
    private CommentAdapter adapter;
    private String replyParentId;
    private String replyCommentId;
    /**
     * Paging cursor from the last comments response; null makes the next load fetch the first
     * page.
     */
    private String offset;
    private boolean keyboardVisible;
    private CardFetchTask postRequest;
    private CardSearchFetchTask innerPostRequest;
    private FetchCommentsTask commentsRequest;
    private FetchInnerCommentsTask repliesRequest;
    private EndlessScrollListener listPagination;
    private TagsFetchTask2 searchTagsRequest;
    private UsersFetchTask2 searchUsersRequest;
    private DelayedTextWatcher mentionWatcher;
    /**
     * Which search the suggestions list belongs to: 0 for users, 1 for tags, and -2 before any
     * search has run; the suggestions pager uses it to fetch the next page of the same kind.
     */
    private int suggestionType = -2;
    private SearchUsersAdapter suggestionsAdapter;
    /**
     * Text of the token being completed, without its @ or # prefix; it is sent as the search term
     * and its length decides how much text insertSuggestion replaces.
     */
    private String query;
    /**
     * Cursor for the next page of suggestions; null or empty stops the suggestions pager.
     */
    private String suggestionsOffset;
    private EndlessScrollListener suggestionsPagination;
    private LinearSmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;
    /**
     * Whether the server reported more top-level comments; the list pager only loads another page
     * while this is true.
     */
    private boolean hasMore;
    /**
     * Maps each user name picked from suggestions to that user's id, so linkifyMentions can put
     * the id into the mention link; cleared by resetState.
     */
    private Map<String, String> mentionedUsers = new HashMap<>();


    public CommentView(Context context) {
        super(context);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Splices a picked suggestion over the token before the cursor and adds a trailing space.
     */
    private void insertSuggestion(char replaceChar, String replacement) {
        String newText = postMessage.getText().toString();
        // Walk back from the cursor to the start of the token being completed
        int position = postMessage.getSelectionEnd() - 1;
        // The walk stops at a space, at the start of the text, or at the trigger character for
        // this kind of suggestion, so position ends on the @ or # that begins the token.
        while (position >= 0 && position < newText.length() && newText.charAt(position) != ' ' && (!(replaceChar == '#') || newText.charAt(position) != '#') && (!(replaceChar == '@') || newText.charAt(position) != '@'))
            position--;
        replacement += " ";
        // The range covers the trigger character plus the query. For "hi @jo" with the cursor at 6
        // and query "jo", position stops at 3 and [3, 6) becomes "@john ", which gives "hi @john
        // ".
        postMessage.getText().replace(position, position + query.length() + 1, replacement, 0, replacement.length());
    }

    /**
     * Smooth-scrolls the comments list so the given row snaps to the top, so the comment being
     * replied to sits above the keyboard.
     */
    private void scrollToPosition(final int position) {

        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return super.calculateDyToMakeVisible(view, snapPreference);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The visibility flag is cleared before the focus check, so it is reset even when no view has
     * focus and nothing is hidden.
     */
    private void hideKeyboard(Activity activity) {
        keyboardVisible = false;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null && activity != null && activity.getCurrentFocus() != null)
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    /**
     * Keeps the unsent comment and its card id in preferences so that postSavedComment can send it
     * after login.
     */
    private void saveDraft(String cardId, String message) {
        AppPreferences prefs = MainApplication.getPrefs();
        prefs.setPostCommentCardId(cardId);
        prefs.setPostCommentMessage(message);
    }

    /**
     * Searches users matching query; replaceItems true starts again from the first page, and false
     * appends the next page given by suggestionsOffset.
     */
    private void fetchUserSuggestions(final boolean replaceItems) {
        suggestionType = 0;
        // The spinner replaces the list only when there is nothing to show yet or the results will
        // be replaced; a page that is appended keeps the current items visible.
        if (suggestionsAdapter.getItemCount() == 0 || replaceItems) {
            suggestionsRecyclerView.setVisibility(GONE);
            setSuggestionsProgressVisibility(VISIBLE);
        }

        // Any user search still running is cancelled so that only the latest query fills the list.
        if (searchUsersRequest != null)
            searchUsersRequest.cancel(true);

        if (replaceItems) suggestionsOffset = null;
        final String requestId = UUID.randomUUID().toString();
        String cardId = card != null ? card.getId() : null;
        SearchRequest request = new SearchRequest(query, suggestionsOffset, cardId);

        searchUsersRequest = new UsersFetchTask2(requestId, request, new ItemResponseListener() {
            @Override
            public void onItemResponse(boolean success, String responseRequestId, UsersResponseWrapper response) {
                // Drops any response whose id differs from the one this request was created with.
                if (!responseRequestId.equalsIgnoreCase(requestId)) return;

                // The pager is released on both success and failure, so scrolling can ask for more
                // again.
                suggestionsPagination.loading = false;

                if (success) {
                    if (response != null && response.getUserResponse() != null) {
                        suggestionsAdapter.updateItems(replaceItems, response.getUserResponse().getSearchItems());
                        // The stored offset becomes the cursor for the next suggestions page; an
                        // empty one stops paging.
                        suggestionsOffset = response.getUserResponse().getOffset();
                    }
                }

                // The spinner is hidden and the list shown even on failure, which leaves the
                // earlier items in place.
                setSuggestionsProgressVisibility(GONE);
                suggestionsRecyclerView.setVisibility(VISIBLE);
            }
        });

        searchUsersRequest.start();
    }

    /**
     * Callers pass a regex match, which always has at least one character, so charAt(0) is in
     * range.
     */
    private boolean isHashtag(String text) {
        return text.charAt(0) == '#';
    }

    // Replaces @mentions and #hashtags in the message with their link markup
    private String linkifyMentions(String text) {
        // A mention needs at least three characters after the @ that start and end with a word
        // character, so "@ann.b" matches but "@ab" does not. A hashtag needs two or more such
        // characters, or else one letter or digit.
        String patternStr = "@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        Pattern pattern = Pattern.compile(patternStr);

        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            String matchedText = matcher.group();
            // Drops the leading @ or #; the rest is the tag text or the user name used as a key
            // into mentionedUsers.
            String placeholderText = matchedText.substring(1, matchedText.length());
            String replacement;
            if (isHashtag(matchedText))
                replacement = AppUtils.buildTagLink(placeholderText);
            else {
                // A name typed by hand and never picked from suggestions has no stored id, so its
                // link is built with an empty id.
                String nisId = "";
                if (!TextUtils.isEmpty(mentionedUsers.get(placeholderText)))
                    nisId = mentionedUsers.get(placeholderText);
                replacement = AppUtils.buildNisLink(nisId, placeholderText);
            }

            // appendReplacement copies the text between matches and then the link, and appendTail
            // adds whatever follows the last match.
            matcher.appendReplacement(sb, replacement);
        }

        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Same flow as fetchUserSuggestions for hashtags: sets the type to 1, cancels the previous tag
     * search, and pages through suggestionsOffset.
     */
    private void fetchTagSuggestions(final boolean replaceItems) {
        suggestionType = 1;
        if (suggestionsAdapter.getItemCount() == 0 || replaceItems) {
            suggestionsRecyclerView.setVisibility(GONE);
            setSuggestionsProgressVisibility(VISIBLE);
        }

        if (searchTagsRequest != null)
            searchTagsRequest.cancel(true);

        if (replaceItems) suggestionsOffset = null;
        final String requestId = UUID.randomUUID().toString();
        String cardId = card != null ? card.getId() : null;
        SearchRequest request = new SearchRequest(query, suggestionsOffset, cardId);

        searchTagsRequest = new TagsFetchTask2(requestId, request, new ModelResponseListener() {
            @Override
            public void onModelResponse(boolean success, String responseRequestId, TagsResponseWrapper tagsResponseWrapper) {
                if (!responseRequestId.equalsIgnoreCase(requestId)) return;

                suggestionsPagination.loading = false;

                if (success) {
                    if (tagsResponseWrapper != null && tagsResponseWrapper.getTagsResponse() != null) {
                        suggestionsAdapter.updateItems(replaceItems, tagsResponseWrapper.getTagsResponse().getSearchItems());
                        suggestionsOffset = tagsResponseWrapper.getTagsResponse().getOffset();
                    }
                }

                setSuggestionsProgressVisibility(GONE);
                suggestionsRecyclerView.setVisibility(VISIBLE);
            }
        });

        searchTagsRequest.start();
    }

    /**
     * Guards run in order: empty text is ignored; a logged-out user has the text saved as a draft
     * and is sent to login; text over the configured limit or with no network shows a toast. Only
     * then is the request sent.
     */
    private void postComment(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (!UserDataHelper.isLoggedIn()) {
            String cardId = card != null ? card.getId() : null;
            saveDraft(cardId, message);
            AppUtils.startLogin((Activity) getContext(), CardAction.COMMENT.getString());
            return;
        }

        if (message.length() > RemoteConfigManager.getInstance().getCommentSizeLimit()) {
            UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.comment_too_long));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.no_internet_msg));
            return;
        }
        if (getContext() instanceof AppCompatActivity) {
            UiHelper.showProgressDialog((AppCompatActivity) getContext(), AppUtils.getStringOrNull(getContext(), R.string.posting_coment));
        }
        AnalyticsHelper.logButtonClicked(replying ? "Inner_comment_Post" : "Comment_Post");

        // Mentions and tags become link markup before sending, and the reply banner is hidden for
        // either kind of post.
        message = linkifyMentions(message);
        replyUserNameView.setVisibility(GONE);
        if (replying) {
            dismissKeyboard();
            // The top-level row is computed before the request starts, so the response is inserted
            // under the thread's head comment.
            final int topLevelPosition = adapter.findTopLevelPosition(replyPosition);
            String cardId = card != null ? card.getId() : null;
            String originalId = card != null ? card.getId() : null;
            innerPostRequest = new CardSearchFetchTask(message, replyParentId, cardId, originalId, new ListLoadListener() {
                @Override
                public void onListLoaded(Boolean success, List<Comment> dataList, String offset, boolean hasMore, int totalCount) {
                    if (success) {
                        try {
                            try {
                                Collections.sort(dataList, new Comment.RankComparator());
                            } catch (Exception e) {
                                Log.e("CommentView", "exception in sorting comments", e);
                            }
                            // The last reply carries the offset that lets the thread load further
                            // replies. An empty list makes get(-1) throw; the outer catch logs it
                            // and leaves the input text in place.
                            dataList.get(dataList.size() - 1).setInnerCommentsOffset(offset);

                            adapter.addInnerComments(topLevelPosition, dataList, hasMore, false, replyParentId);
                            list.setVisibility(View.VISIBLE);
                            postMessage.setText("");
                        } catch (Exception e) {
                            Log.e("CommentView", "caught exception in onPostExecute post comment", e);
                        }
                    } else {
                        UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.default_error_message));

                    }
                    // Reply mode ends and the progress dialog is dismissed whether the post
                    // succeeded or failed.
                    replying = false;
                    if (getContext() instanceof AppCompatActivity) {
                        UiHelper.dismissProgressDialog((AppCompatActivity) getContext());
                    }
                }
            });
            innerPostRequest.start();
        } else {
            String cardId = card != null ? card.getId() : null;
            String originalId = card != null ? card.getId() : null;
            // A top-level post sends the card id as both the card and the original id.
            postRequest = new CardFetchTask(message, cardId, originalId, new ListLoadListener() {
                @Override
                public void onListLoaded(Boolean success, List<Comment> dataList, String offset, boolean hasMore, int totalCount) {
                    listPagination.loading = false;

                    if (success) {
                        try {
                            CommentView.this.offset = offset;
                            CommentView.this.hasMore = hasMore;
                            try {
                                Collections.sort(dataList, new Comment.RankComparator());
                            } catch (Exception e) {
                                Log.e("CommentView", "exception in sorting comments", e);
                            }

                            // The response replaces the whole list, and the card's count is set
                            // from the server total.
                            replaceComments(dataList, CommentView.this.hasMore);
                            list.setVisibility(View.VISIBLE);
                            postMessage.setText("");
                            card.setCommentCount(totalCount);
                        } catch (Exception e) {
                            Log.e("CommentView", "caught exception in onPostExecute post comment", e);
                        }
                    } else {
                        UiHelper.showToast(getContext(), AppUtils.getStringOrNull(getContext(), R.string.default_error_message));

                    }
                    replying = false;
                    if (getContext() instanceof AppCompatActivity) {
                        UiHelper.dismissProgressDialog((AppCompatActivity) getContext());
                    }
                    // The keyboard is closed only after the top-level response arrives, while a
                    // reply closes it before its request starts.
                    dismissKeyboard();
                }
            });
            postRequest.start();
        }
    }

    /**
     * Fetches comments from the stored offset; loadNext true appends the page, and false replaces
     * the list with it.
     */
    private void loadComments(final boolean loadNext) {

        commentsRequest = new FetchCommentsTask(offset, card != null ? card.getId() : null, new ListLoadListener() {
            @Override
            public void onListLoaded(Boolean success, List<Comment> dataList, String offset, boolean hasMore, int totalCount) {
                listPagination.loading = false;

                if (success) {
                    try {
                        // Ranks in a page restart from zero, so they are shifted by the rows
                        // already shown; with 20 rows, incoming ranks 0..9 become 20..29 and sort
                        // after the existing items.
                        int currentItemCount = loadNext ? adapter.getItemCount() : 0;
                        CommentView.this.offset = offset;
                        CommentView.this.hasMore = hasMore;
                        UiHelper.fadeOut(loadingIndicator);
                        loadingIndicator.setVisibility(GONE);

                        for (Comment comment : dataList) {
                            comment.setRank(comment.getRank() + currentItemCount);
                        }

                        try {
                            Collections.sort(dataList, new Comment.RankComparator());
                        } catch (Exception e) {
                            Log.e("CommentView", "exception in sorting comments", e);
                        }
                        if (loadNext)
                            addComments(dataList, CommentView.this.hasMore);
                        else
                            replaceComments(dataList, CommentView.this.hasMore);
                        list.setVisibility(View.VISIBLE);
                        UiHelper.fadeIn(list);
                        // On failure nothing below runs and only the pager flag is released, so
                        // the loading indicator stays visible.
                        card.setCommentCount(totalCount);
                    } catch (Exception e) {
                        Log.e("CommentView", "caught exception in onPostExecute", e);
                    }
                }
            }
        });
        commentsRequest.start();
    }

    private int findMentionStart(String newText) {
        int position = postMessage.getSelectionEnd() - 1;
        while (position >= 0 && position < newText.length() && newText.charAt(position) != ' ') {
            if (newText.charAt(position) == '@') return position;
            position--;
        }

        return -1;
    }

    /**
     * Like findMentionStart but for #, and an @ met first yields -1; in "#a@b" the scan reaches @
     * before # and returns -1, so the word is treated as a mention.
     */
    private int findHashtagStart(String newText) {
        int position = postMessage.getSelectionEnd() - 1;
        while (position >= 0 && position < newText.length() && newText.charAt(position) != ' ') {
            if (newText.charAt(position) == '#') return position;
            if (newText.charAt(position) == '@') return -1;
            position--;
        }

        return -1;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, and ButterKnife must bind after inflation so the
        // annotated fields can be found.
        inflater.inflate(R.layout.dialog_comments, this, true);
        ButterKnife.bind(this);


        if (getContext() instanceof HomeNewActivity) {
            float deviceDensity = getResources().getDisplayMetrics().density;
        }
        // Kept in a field because scrollToPosition starts smooth scrolls through it.
        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);

        list.addItemDecoration(new CommentSpacingDecoration(AppUtils.dipToPx(10)));
        hasMore = false;
        setLabels();
    }

    private void setLabels() {
        title.setText(AppUtils.getStringOrNull(getContext(), R.string.comment_header));
        postButton.setText(AppUtils.getStringOrNull(getContext(), R.string.post_comment));
        postMessage.setHint(AppUtils.getStringOrNull(getContext(), R.string.add_comment_hint));
    }

    /**
     * The adapter is made once and reused on later binds; the scroll pager is rebuilt on each
     * call.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new CommentAdapter(getContext(), new ArrayList<>(), card == null ? "" : card.getId(), this, card != null ? card.isUserPost() : false);
        }
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.setAdapter(adapter);

        // The old pager is removed first so that repeated binds do not stack load-more listeners.
        if (listPagination != null)
            list.removeOnScrollListener(listPagination);
        listPagination = list.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (hasMore) {
                        // A running page request is cancelled before the next one starts, so
                        // responses cannot arrive out of order.
                        if (commentsRequest != null) {
                            commentsRequest.cancel(true);
                        }

                        listPagination.loading = true;
                        loadComments(true);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        listPagination.loading = false;
    }

    /**
     * Wires the mention watcher, the focus hint, post-button dimming and a length cap taken from
     * remote config.
     */
    private void setupInput() {
        setupMentionWatcher();
        postMessage.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // While focused, the hint is replaced by spaces so it does not show behind the
                // cursor.
                postMessage.setHint(b ? "           " : AppUtils.getStringOrNull(getContext(), R.string.add_comment_hint));
            }
        });
        postMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupPostButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The length filter stops typing past the limit; postComment checks the limit again for
        // text set in code.
        postMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(RemoteConfigManager.getInstance().getCommentSizeLimit())});
    }

    /**
     * Runs the callback after the delay of 200 given to DelayedTextWatcher, so a search starts
     * only after typing pauses.
     */
    private void setupMentionWatcher() {
        mentionWatcher = DelayedTextWatcher.create(postMessage).setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
            boolean ignoreChanges = false;

            @Override
            public void accept(String text) {
                // A space, newline, @ or # just before the cursor ends the current suggestions, so
                // the old results are cleared before any new search.
                if (isTypingMention()) {
                    clearSuggestionState();
                    hideSuggestions();
                }

                // Hashtags are checked first; findHashtagStart gives -1 when an @ is nearer the
                // cursor, which hands the word to the mention check.
                int start = findHashtagStart(text);
                if (start != -1) {
                    String lastWord = postMessage.getText().toString().substring(start, postMessage.getSelectionEnd());
                    if (!TextUtils.isEmpty(lastWord)) {
                        String newQuery = lastWord.replace("#", "");
                        // A query holding anything other than letters, digits, underscore or dot
                        // stops here and leaves the current suggestions as they are. An empty
                        // query passes, so a lone "#" starts a search with an empty term.
                        if (!TextUtils.isEmpty(newQuery) && !newQuery.matches("[a-zA-Z0-9_.]*"))
                            return;
                        query = newQuery;

                        fetchTagSuggestions(true);
                        return;
                    }
                } else {
                    start = findMentionStart(text);
                    if (start != -1) {
                        String lastWord = postMessage.getText().toString().substring(start, postMessage.getSelectionEnd());
                        if (!TextUtils.isEmpty(lastWord)) {
                            String newQuery = lastWord.replace("@", "");
                            if (!TextUtils.isEmpty(newQuery) && !newQuery.matches("[a-zA-Z0-9_.]*"))
                                return;
                            query = newQuery;

                            fetchUserSuggestions(true);
                            return;
                        }
                    }
                }

                // Reached when the cursor is not inside an @ or # word, so the comments list is
                // shown again.
                hideSuggestions();
            }
        }, 200);
    }

    /**
     * The first call builds the suggestions list, its spacing and its pager; later calls only
     * clear results and release the pager, so the decoration is not added twice.
     */
    private void setupSuggestions() {
        if (suggestionsAdapter != null) {
            clearSuggestionState();
            suggestionsPagination.loading = false;
            return;
        }
        suggestionsAdapter = new SearchUsersAdapter(this);
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionsRecyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        suggestionsRecyclerView.setAdapter(suggestionsAdapter);
        suggestionsPagination = suggestionsRecyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    // More suggestions are fetched only while the last response gave a next-page
                    // cursor, and the search kind matches the one last run.
                    if (!TextUtils.isEmpty(suggestionsOffset)) {
                        suggestionsPagination.loading = true;
                        if (suggestionType == 0) {
                            fetchUserSuggestions(false);
                        } else if (suggestionType == 1) {
                            fetchTagSuggestions(false);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        suggestionsPagination.loading = false;
    }

    /**
     * Both searches are cancelled so a late response cannot reopen the suggestions list over the
     * comments.
     */
    private void hideSuggestions() {
        if (searchUsersRequest != null)
            searchUsersRequest.cancel(true);

        if (searchTagsRequest != null)
            searchTagsRequest.cancel(true);

        setSuggestionsProgressVisibility(GONE);
        suggestionsRecyclerView.setVisibility(GONE);
        list.setVisibility(VISIBLE);
    }

    /**
     * A null offset makes the next suggestions fetch start at the first page.
     */
    private void clearSuggestionState() {
        suggestionsOffset = null;
        if (suggestionsAdapter != null)
            suggestionsAdapter.clear();
    }

    /**
     * Returns true when the character before the cursor is a space, newline, # or @; the last two
     * also set suggestionType. A cursor at the start of the text, or with no selection, returns
     * false.
     */
    private boolean isTypingMention() {
        String newText = postMessage.getText().toString();
        int position = postMessage.getSelectionEnd() - 1;
        if (position < 0 || position >= newText.length())
            return false;

        if (newText.charAt(position) == ' ' || newText.charAt(position) == '\n')
            return true;

        if (newText.charAt(position) == '#') {
            suggestionType = 1;
            return true;
        }

        if (newText.charAt(position) == '@') {
            suggestionType = 0;
            return true;
        }

        return false;
    }

    /**
     * A non-empty value from getStoredDob is loaded as the image source; otherwise the local
     * profile file is used, and when that is null the current image is left unchanged.
     */
    private void loadProfileImage() {
        File file = UserDataHelper.getProfilePic(getContext());
        if (!TextUtils.isEmpty(UserDataHelper.getStoredDob())) {
            GlideRequests.withApplication(getContext()).load(UserDataHelper.getStoredDob()).placeholder(R.drawable.ic_user).into(profileImage);
        } else {
            if (file == null) {
                return;
            }
            GlideRequests.withApplication(getContext()).load(file).placeholder(R.drawable.ic_user).into(profileImage);
        }
    }

    /**
     * The progress layout and its bar are always shown or hidden together.
     */
    private void setSuggestionsProgressVisibility(int visibility) {
        progressLayout.setVisibility(visibility);
        suggestionsProgress.setVisibility(visibility);
    }

    /**
     * Only the alpha changes (0.2 when empty or over the limit); the button stays clickable, and
     * postComment repeats both checks.
     */
    private void setupPostButton(CharSequence message) {
        boolean disable = TextUtils.isEmpty(message) | message.length() > RemoteConfigManager.getInstance().getCommentSizeLimit();
        postButton.setAlpha(disable ? 0.2f : 1f);
    }

    /**
     * Restores the draft saved before login into the input and posts it at once. The stored card
     * id is not read here, so the text goes to the card now bound.
     */
    public void postSavedComment() {
        AppPreferences appPreferences = MainApplication.getPrefs();
        String message = appPreferences.getPostCommentMessage();
        postMessage.setText(message);
        postComment(message);
    }

    /**
     * Enters reply mode and pre-fills the input with the replied-to name and a space, with the
     * cursor at the end.
     */
    public void startReply(final int position, String extraName, boolean replyToChild, String commentId, String parentId) {
        replying = true;
        replyParentId = parentId;
        replyPosition = position;
        replyCommentId = commentId;
        replyUserNameTv.setText(AppUtils.getStringOrNull(getContext(), R.string.comment_replying_to) + " " + extraName);
        postMessage.setText(extraName + " ");
        postMessage.setSelection(postMessage.getText().length());
        // When the keyboard is already up, the row is scrolled to and the banner shown at once,
        // because no show-result callback would arrive.
        if (keyboardVisible) {
            scrollToPosition(position);
            replyUserNameView.setVisibility(View.VISIBLE);
            return;
        }

        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // The scroll waits until the keyboard reports it is shown, so the row snaps to the
                // top of the smaller visible area; the null checks cover a view already torn down.
                if (resultCode == InputMethodManager.RESULT_SHOWN) {
                    if (list != null && replyUserNameView != null) {
                        keyboardVisible = true;
                        scrollToPosition(position);
                        replyUserNameView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        UiHelper.showKeyboard(postMessage, (Activity) getContext(), resultReceiver);
    }

    @Override
    public void onLoaded(UserItem userItem) {
        if (userItem != null && userItem.getUserName() != null) {
            String userName = userItem.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                userName = userName.replaceAll("\n", "");
            }

            insertSuggestion('@', "@" + userName);
            mentionedUsers.put(userName, userItem.getId());
            hideSuggestions();
        }
    }

    /**
     * Moving to a different card id clears the old comments; the same card keeps them while the
     * first page reloads.
     */
    public void bindCard(GenericCard card, int position, CloseListener closeListener) {
        if (card != null && this.card != null) {
            if (!card.getId().equalsIgnoreCase(this.card.getId())) {
                adapter.clearComments();
            }
        }
        this.card = card;
        this.position = position;
        this.closeListener = closeListener;
        hasMore = false;
        // The loading indicator shows only when no comments are on screen, so rebinding the same
        // card does not hide its list.
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingIndicator.setVisibility(VISIBLE);
            UiHelper.fadeIn(loadingIndicator);
        }
        setSuggestionsProgressVisibility(GONE);
        suggestionsRecyclerView.setVisibility(GONE);
        // Both cursors are reset so comments and suggestions start from their first pages for this
        // card.
        offset = null;
        suggestionsOffset = null;
        if (commentsRequest != null) {
            commentsRequest.cancel(true);
        }
        // Order matters: suggestions are prepared and the first load started before the input and
        // adapter are wired, and setupAdapter replaces the list pager for this bind.
        setupSuggestions();
        loadComments(false);
        loadProfileImage();
        setupPostButton(postMessage.getText().toString());
        setupInput();
        setupAdapter();
        setLabels();
    }

    /**
     * Called when a tag is picked: "#tag" replaces the # word before the cursor and the
     * suggestions close.
     */
    @Override
    public void onItemSelected(TagModel addedTag) {
        if (addedTag != null && addedTag.getTag() != null) {
            insertSuggestion('#', "#" + addedTag.getTag());
            hideSuggestions();
        }
    }

    /**
     * Loads a page of replies for the thread at position; with loadNext their ranks are shifted by
     * currentItemCount so they sort after the replies already shown.
     */
    public void loadReplies(String parentCommentId, final int position, String parentCommentCursor, String cursor, String offset, final boolean loadNext, final int currentItemCount) {
        repliesRequest = new FetchInnerCommentsTask(offset, parentCommentCursor, parentCommentId, new ListLoadListener() {
            @Override
            public void onListLoaded(Boolean success, List<Comment> dataList, String nextOffset, boolean hasMore, int totalCount) {
                // A failed response leaves the thread unchanged.
                if (!success) {
                    return;
                }
                try {
                    int currentCommentAndReplyCount = loadNext ? currentItemCount : 0;

                    for (Comment comment : dataList) {
                        comment.setRank(comment.getRank() + currentCommentAndReplyCount);
                    }

                    try {
                        Collections.sort(dataList, new Comment.RankComparator());
                    } catch (Exception e) {
                        Log.e("CommentView", "exception in sorting comments", e);
                    }

                    // The last reply keeps the cursor for the thread's next page; an empty list
                    // throws here and is logged by the outer catch.
                    dataList.get(dataList.size() - 1).setInnerCommentsOffset(nextOffset);
                    adapter.addInnerComments(position, dataList, hasMore, loadNext, offset);
                    list.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("CommentView", "caught exception in onPostExecute", e);
                }
            }
        });
        repliesRequest.start();
    }

    void addComments(List<Comment> commentList, boolean hasMore) {
        adapter.appendComments(commentList, hasMore);
    }

    /**
     * Persists the card's current comment count through RealmHelper under its id; nothing happens
     * without a bound card.
     */
    public void saveCommentCount() {
        if (card != null) {
            RealmHelper.getInstance().setCommentCount(card.getId(), card.getCommentCount());
        }
    }

    void replaceComments(List<Comment> commentList, boolean hasMore) {
        adapter.setComments(commentList, hasMore);
    }

    @OnClick
    public void onCloseClicked() {
        AnalyticsHelper.logButtonClicked("Comments_Dialog_Close");
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @OnClick
    public void onPostClicked() {
        postComment(postMessage.getText().toString());
    }

    /**
     * Leaves reply mode and clears the input, which also removes the pre-filled name.
     */
    @OnClick
    public void replyUserNameClosed() {
        replying = false;
        replyUserNameView.setVisibility(GONE);
        postMessage.setText("");
    }

    public void dismissKeyboard() {
        if (getContext() instanceof Activity)
            hideKeyboard((Activity) getContext());
    }

    /**
     * Clears reply and keyboard state, resets per-thread reply counts in the adapter and detaches
     * the mention watcher; the next bindCard attaches a fresh one through setupInput.
     */
    public void resetState() {
        dismissKeyboard();
        replyPosition = -1;
        replyUserNameView.setVisibility(GONE);
        postMessage.setText("");
        replying = false;
        keyboardVisible = false;
        if (adapter != null) {
            adapter.clearInnerCommentCounts();
        }

        if (mentionWatcher != null)
            mentionWatcher.detach();

        if (mentionedUsers != null)
            mentionedUsers.clear();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(postMessage) && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                keyboardVisible = false;
            }
        }
        // The event is always passed on, so the normal back handling still runs.
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Returns -1 when no card is bound, which is distinct from a real count of zero.
     */
    public int getCommentCount() {
        return card != null ? card.getCommentCount() : -1;
    }

    /*
     * The card views reach the members above under the names below.
     */

    public void postSharedText() {
        // Sends the saved draft exactly as postSavedComment does.
        postSavedComment();
    }

    public void reset() {
        // Clears reply, keyboard and watcher state through resetState.
        resetState();
    }

    /**
     * A card leaving the screen keeps its comment count.
     */
    public void syncCommentCount() {
        // Writes the bound card's count to local storage.
        saveCommentCount();
    }

    /**
     * Deselection stores the comment count in the same way as syncCommentCount.
     */
    public void onDeselected() {
        saveCommentCount();
    }

    /**
     * Receives the close tap; the listener is supplied through bindCard and may be null, in which
     * case closing only logs the click.
     */
    public interface CloseListener {
        void onClose();
    }
}
