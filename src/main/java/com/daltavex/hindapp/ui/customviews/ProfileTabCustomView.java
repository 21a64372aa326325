/*
 * Shows a user's profile content as a three-column card grid, with an optional header row, across
 * four tabs: posts (0), saved (1), mentions (2) and replies (3). refresh() starts one task per
 * tab. Each task's callback stores that tab's cards, next-page offset and reload flag, and writes
 * to the single shared adapter only when its tab is current. onIndexChanged copies the outgoing
 * tab's shown cards back into its list and hands the incoming tab's list to the adapter.
 * onIndexReset opens a full-screen feed seeded with the loaded cards through a sticky EventBus
 * event; setUserId has to come before refresh, since the remote tasks capture the user id when
 * built.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.GridSpacingDecoration;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.helpers.CardModels.GroupedCards;
import com.daltavex.hindapp.helpers.CardModels.IdHolder;
import com.daltavex.hindapp.helpers.CardModels.ToggleState;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.SavedContentTask;
import com.daltavex.hindapp.tasks.UserMentionsTask;
import com.daltavex.hindapp.tasks.UserPostsTask;
import com.daltavex.hindapp.tasks.UserRepliesRequest;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.adapter.ProfileTabAdapter;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.DataLoadListener;
import com.daltavex.hindapp.ui.callbacks.IndexListener;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IndexListener: onIndexChanged switches the shown tab and onIndexReset opens a feed at
 * a position. The adapter is built with a reference to this view.
 */
public class ProfileTabCustomView extends FrameLayout implements IndexListener {

    /**
     * Filled by ButterKnife.bind in setupView through the generated
     * ProfileTabCustomView_ViewBinding, and null until then.
     */
    @BindView(R.id.profile_recyclerview)
    AppRecyclerView recyclerView;

    private String userId;

    /**
     * Index of the tab shown: 0 posts, 1 saved, 2 mentions, 3 replies. Task callbacks and setters
     * compare against it to decide whether to touch the adapter.
     */
    private int currentTab = 0;
    /**
     * Each flag is true from the start of its tab's load until its callback finishes. While it is
     * true, onIndexChanged neither copies that tab's cards from the adapter nor shows its list.
     */
    private boolean postsLoading;
    private boolean savedLoading;
    private boolean repliesLoading;
    private boolean mentionsLoading;

    /**
     * Copied from each successful batch's isReloadRequired. They gate paging in onLoadMore and are
     * passed to the feed screen as is_reload_required; the saved tab has none.
     */
    private boolean postsReloadRequired;
    private boolean mentionsReloadRequired;
    private boolean repliesReloadRequired;

    private EndlessScrollListener scrollListener;
    /**
     * Cursors for the next page, taken from each successful batch. A null or empty offset makes a
     * non-fresh load return at once, so paging stops; clearCards sets all three to null.
     */
    private String postsOffset, repliesOffset, mentionsOffset;
    private UserPostsTask postsTask;
    private SavedContentTask savedTask;
    private UserMentionsTask mentionsTask;
    private UserRepliesRequest repliesTask;
    /**
     * Read from the view's first styled attribute, false by default. When true, the logged-out
     * branch of refresh and the header update methods apply.
     */
    private boolean showHeader;
    ProfileTabAdapter adapter;
    /**
     * Per-tab stores that outlive tab switches. The adapter shows one of them at a time, and
     * onIndexReset hands them to the feed screen.
     */
    List<GenericCard> postsCards = new ArrayList<>();
    List<GenericCard> savedCards = new ArrayList<>();
    List<GenericCard> mentionsCards = new ArrayList<>();
    List<GenericCard> repliesCards = new ArrayList<>();
    /**
     * Insertion-ordered section maps per tab, replaced on a refresh and merged on a page; replies
     * keep none and pass null to GroupedCards.
     */
    Map<String, List<GenericCard>> postsSections = new LinkedHashMap<>();
    Map<String, List<GenericCard>> savedSections = new LinkedHashMap<>();
    Map<String, List<GenericCard>> mentionsSections = new LinkedHashMap<>();
    /**
     * Seeded with zero for tabs 0 and 1 in setupView.
     */
    HashMap<Integer, Integer> tabScrollPositions = new HashMap<>();

    public ProfileTabCustomView(Context context) {
        // Chains with null attributes, so showHeader falls back to false.
        this(context, null);
    }

    public ProfileTabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    private void setupView(AttributeSet attrs) {
        // Index 0 is the first attribute of the ProfileTabCustomView styleable; the TypedArray is
        // recycled right after reading so the framework can reuse it.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileTabCustomView);
        showHeader = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();

        // Inflation attaches the layout to this view and has to come before ButterKnife.bind,
        // which needs profile_recyclerview to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.profile_tab_customview, this, true);
        ButterKnife.bind(this);

        // Without a header all of the list's padding is removed.
        if(!showHeader){
            recyclerView.setPadding(0, 0, 0, 0);
        }

        adapter = new ProfileTabAdapter(this, showHeader);
        // Stable ids have to be set before setAdapter below; RecyclerView rejects the change once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        // Ordinary cards take one span each, so a row holds three cards.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(
                AppUtils.dipToPx(1));
        // Example: with an empty or loading item at position 1 the lookup returns 3 and the
        // message fills a row, while a normal card at position 1 returns 1. Position 0 always
        // spans the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header and a full-width empty/loading item span the whole row
                if (position == 0) {
                    return 3;
                } else if(position == 1) {
                    if(adapter.getItemViewType(position) == ProfileTabAdapter.viewTypeEmpty
                    || adapter.getItemViewType(position) == ProfileTabAdapter.viewTypeLoading) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        tabScrollPositions.put(0, 0);
        tabScrollPositions.put(1, 0);

        // Only the current tab's branch runs per callback, and only when its reload flag is set.
        // That tab's running task is cancelled and a new page is fetched.
        scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    // The saved tab (1) has no branch, so it is never paged here; loadSaved takes
                    // no offset at all.
                    if (currentTab == 0 && postsReloadRequired) {
                        if (postsTask != null) {
                            postsTask.cancel(true);
                        }
                        if (currentTab == 0) {
                            // Marks the listener busy; the tab's batch callback sets it back to
                            // false.
                            scrollListener.loading = true;
                            loadPosts(false);
                        }
                    } else if (currentTab == 2 && mentionsReloadRequired) {
                        if (mentionsTask != null) {
                            mentionsTask.cancel(true);
                        }
                        if (currentTab == 2) {
                            scrollListener.loading = true;
                            loadMentions(false);
                        }
                    } else if (currentTab == 3 && repliesReloadRequired) {
                        if (repliesTask != null) {
                            repliesTask.cancel(true);
                        }
                        if (currentTab == 3) {
                            scrollListener.loading = true;
                            loadReplies(false);
                        }
                    }
                } catch (Exception e) {
                    // Failures here are only logged, so an error while requesting a page does not
                    // crash the scroll.
                    Crashlytics.logException(e);
                }
            }
        });
        // Starts idle so the first onLoadMore can trigger a page.
        scrollListener.loading = false;

        // Attached last, after the layout manager, decoration and scroll callback are in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * startFresh sends an empty offset to fetch the first page; later calls send postsOffset and
     * stop when it is empty. In the callback a false hasReachedTheEnd is handled as a failed
     * batch: an error message may be shown, and the offset and reload flag stay unchanged. A
     * successful batch stores the next offset and either replaces or appends the posts.
     */
    private void loadPosts(final boolean startFresh) {
        if (!startFresh && TextUtils.isEmpty(postsOffset)) {
            return;
        }
        postsLoading = true;
        postsTask = new UserPostsTask(userId, startFresh? "": postsOffset, new BatchLoadListener<UserItem>() {
            @Override
            public void onBatchLoaded(boolean hasReachedTheEnd, List<GenericCard> cards,
                                      String newOffset, boolean isReloadRequired, UserItem profile,
                                      Map<String, List<GenericCard>> sections) {
                // Cleared before any branch, so the scroll listener is released after a failure as
                // well as after a success.
                scrollListener.loading = false;
                // With no header and nothing shown yet, a failed batch turns on the adapter's
                // loading display with the user tag.
                if (!showHeader && !hasReachedTheEnd && adapter.getCardCount() == 0) {
                    setAdapterLoading(true, true);
                }

                if (!hasReachedTheEnd) {
                    // The message is api_failed_text when a network is available and
                    // no_internet_msg when not.
                    if(currentTab == 0 && (postsCards == null || postsCards.size() == 0)) {
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(),
                                NetworkUtils.isNetworkAvailable(getContext())? R.string.api_failed_text : R.string.no_internet_msg));
                        adapter.setEmptyState(true);
                    }
                    postsLoading = false;
                    return;
                } else {
                    // A successful batch always switches the loading display off.
                    setAdapterLoading(false, false);
                }
                // A fresh load counts as a refresh, so setPosts replaces the stored posts; a paged
                // load appends.
                boolean hasFirstReachedTheEnd = startFresh;

                if(startFresh) {
                    // Only the first page updates the header profile; a null profile is logged in
                    // setUserInfo but still applied.
                    setUserInfo(profile);
                }

                if (hasReachedTheEnd) {
                    // An empty final first page shows the "no posts" message. This applies only
                    // while the posts tab is current; otherwise it goes on to setPosts. The offset
                    // is not advanced in this branch.
                    if(currentTab == 0 && startFresh && (cards == null || cards.size() == 0)) {
                        postsCards.clear();
                        adapter.setCards(new ArrayList<GenericCard>());
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(), R.string.no_opinions_user_posted_text));
                        adapter.setEmptyState(true);
                        postsLoading = false;
                        postsReloadRequired = isReloadRequired;
                        return;
                    }
                    // Offset and reload flag are saved even when another tab is current; setPosts
                    // then stores the cards and touches the adapter only for tab 0.
                    postsOffset = newOffset;
                    postsReloadRequired = isReloadRequired;
                    setPosts(cards, hasFirstReachedTheEnd, sections);
                }
                postsLoading = false;
            }
        });
        // Started after postsTask is assigned, so onLoadMore can cancel this run.
        postsTask.start();
    }

    private void setAdapterLoading(boolean isLoading, boolean showUserTag) {
        if(adapter != null) {
            adapter.setShowUserTag(isLoading, showUserTag);
        }
    }

    /**
     * Same flow as loadPosts for the mentions tab (2), without the header profile update; an empty
     * first page shows no_user_mentions_text.
     */
    private void loadMentions(final boolean startFresh) {
        if (!startFresh && TextUtils.isEmpty(mentionsOffset)) {
            return;
        }
        mentionsLoading = true;
        mentionsTask = new UserMentionsTask(userId, startFresh? "": mentionsOffset, new BatchLoadListener<UserItem>() {
            @Override
            public void onBatchLoaded(boolean hasReachedTheEnd, List<GenericCard> cards,
                                      String newOffset, boolean isReloadRequired, UserItem profile,
                                      Map<String, List<GenericCard>> sections) {
                scrollListener.loading = false;
                if (!showHeader && !hasReachedTheEnd && adapter.getCardCount() == 0) {
                    setAdapterLoading(true, true);
                }

                if (!hasReachedTheEnd) {
                    if(currentTab == 2 && (mentionsCards == null || mentionsCards.size() == 0)) {
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(),
                                NetworkUtils.isNetworkAvailable(getContext())? R.string.api_failed_text : R.string.no_internet_msg));
                        adapter.setEmptyState(true);
                    }
                    mentionsLoading = false;
                    return;
                } else {
                    setAdapterLoading(false, false);
                }
                boolean hasFirstReachedTheEnd = startFresh;
                if (hasReachedTheEnd) {
                    // Example: a fresh mentions load returning zero cards while tab 2 is shown
                    // clears mentionsCards and shows the empty message. The same result while tab
                    // 0 is shown falls through to setMentions, which stores the empty list and
                    // leaves the adapter alone.
                    if(currentTab == 2 && startFresh && (cards == null || cards.size() == 0)) {
                        mentionsCards.clear();
                        adapter.setCards(new ArrayList<GenericCard>());
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(), R.string.no_user_mentions_text));
                        adapter.setEmptyState(true);
                        mentionsLoading = false;
                        mentionsReloadRequired = isReloadRequired;
                        return;
                    }
                    mentionsOffset = newOffset;
                    mentionsReloadRequired = isReloadRequired;
                    setMentions(cards, hasFirstReachedTheEnd, sections);
                }
                mentionsLoading = false;
            }
        });
        mentionsTask.start();
    }

    /**
     * Does nothing without a network, leaving whatever message the adapter had. Tab 0 maps to the
     * posts text, 1 to saved, 2 to mentions and any other value to replies.
     */
    private void showEmptyState(int tab) {
        if(NetworkUtils.isNetworkAvailable(getContext())) {
            adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(),
                    tab == 0? R.string.no_opinions_user_posted_text :
                            tab == 1 ? R.string.no_opinions_user_saved_text :
                                    tab == 2 ? R.string.no_user_mentions_text : R.string.no_user_replies_text));
            adapter.setEmptyState(true);
        }
    }

    /**
     * Same paging flow as loadPosts for the replies tab (3); replies carry no sections, so
     * setReplies takes only the cards.
     */
    private void loadReplies(final boolean startFresh) {
        if (!startFresh && TextUtils.isEmpty(repliesOffset)) {
            return;
        }
        repliesLoading = true;
        repliesTask = new UserRepliesRequest(userId, startFresh? "": repliesOffset, new BatchLoadListener<UserItem>() {
            @Override
            public void onBatchLoaded(boolean hasReachedTheEnd, List<GenericCard> cards,
                                      String newOffset, boolean isReloadRequired, UserItem profile,
                                      Map<String, List<GenericCard>> sections) {
                scrollListener.loading = false;
                if (!showHeader && !hasReachedTheEnd && adapter.getCardCount() == 0) {
                    setAdapterLoading(true, true);
                }

                if (!hasReachedTheEnd) {
                    if(currentTab == 3 && (repliesCards == null || repliesCards.size() == 0)) {
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(),
                                    NetworkUtils.isNetworkAvailable(getContext())? R.string.api_failed_text : R.string.no_internet_msg));
                        adapter.setEmptyState(true);
                    }
                    repliesLoading = false;
                    return;
                } else {
                    setAdapterLoading(false, false);
                }
                boolean hasFirstReachedTheEnd = startFresh;

                if (hasReachedTheEnd) {
                    // Unlike posts and mentions, this check ignores startFresh and needs both the
                    // stored replies and the new batch to be empty. Example: an empty later page
                    // while 20 replies are stored goes on to setReplies and appends nothing; an
                    // empty fresh batch with stored replies reaches setReplies as a refresh, which
                    // clears them without showing the empty message.
                    if(currentTab == 3 && ((repliesCards == null || repliesCards.size() == 0) && (cards == null || cards.size() == 0))) {
                        if(repliesCards != null) {
                            repliesCards.clear();
                        }
                        adapter.setCards(new ArrayList<GenericCard>());
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(), R.string.no_user_replies_text));
                        adapter.setEmptyState(true);
                        repliesLoading = false;
                        repliesReloadRequired = isReloadRequired;
                        return;
                    }
                    repliesOffset = newOffset;
                    repliesReloadRequired = isReloadRequired;
                    setReplies(cards, hasFirstReachedTheEnd);
                }
                repliesLoading = false;
            }
        });
        repliesTask.start();
    }

    /**
     * Loads the saved tab from the bookmarks RealmHelper holds, with no offset, userId or
     * scroll-listener handling; startFresh only decides whether setSaved replaces or appends.
     */
    private void loadSaved(final boolean startFresh) {
        savedLoading = true;
        savedTask = new SavedContentTask(RealmHelper.getInstance().getBookmarks(), new DataLoadListener() {
            @Override
            public void onDataLoaded(Boolean hasReachedTheEnd, List<GenericCard> cards,
                                     String newOffset, boolean isReloadRequired, UserItem profile, Map<String, List<GenericCard>> sections) {

                // A false hasReachedTheEnd is a failed load; the error message appears only while
                // the saved tab is current and holds no cards.
                if (!hasReachedTheEnd) {
                    if(currentTab == 1 && (savedCards == null || savedCards.size() == 0)) {
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(),
                                NetworkUtils.isNetworkAvailable(getContext())? R.string.api_failed_text : R.string.no_internet_msg));
                        adapter.setEmptyState(true);
                    }
                } else if(hasReachedTheEnd) {
                    // When the saved tab is not current, an empty batch takes the else branch and
                    // is stored through setSaved instead.
                    if(currentTab == 1 && (cards == null || cards.size() == 0)) {
                        savedCards.clear();
                        adapter.setCards(new ArrayList<GenericCard>());
                        adapter.setEmptyMessage(AppUtils.getStringOrNull(getContext(), R.string.no_opinions_user_saved_text));
                        adapter.setEmptyState(true);
                    } else {
                        // Each card gets the saved-content feed id and then setUid, before the
                        // batch is stored.
                        for(GenericCard genericCard: cards) {
                            genericCard.setFeedId(AppConstants.ScreenTab.SAVED_CONTENT_TAB.toString());
                            genericCard.setUid();
                        }
                        setSaved(cards, startFresh, sections);
                    }
                }
                // Cleared on both outcomes; this loader never touches the scroll listener's state.
                savedLoading = false;
            }
        });
        savedTask.start();
    }

    /**
     * Asks the adapter to refresh its images and rebinds position 0.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.requestImageRefresh();
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Switching works in two steps: the outgoing tab's cards are copied from the adapter into its
     * list, then the incoming tab's list is handed to the adapter. Example: leaving posts with 12
     * shown cards for mentions while mentions is still loading stores the 12 in postsCards and
     * leaves the adapter as it is; when the mentions batch arrives, setMentions fills the adapter
     * because currentTab is 2 by then.
     */
    @Override
    public void onIndexChanged(int newTabPos) {
        // Called before the same-tab return, so the adapter's selected tab is set even when
        // nothing else changes.
        adapter.setSelectedTab(newTabPos);
        if(currentTab == newTabPos) {
            return;
        }

        // Remember the cards of the tab being left
        if(currentTab == 0) {
            // Skipped when the adapter is empty, so an empty adapter never wipes the stored list.
            // Also skipped while the tab's load runs, as the adapter may hold another tab's cards.
            if(!postsLoading && adapter.getCardCount() > 0) {
                postsCards.clear();
                postsCards.addAll(adapter.getCards());
            }
        } else if(currentTab == 1) {
            if(!savedLoading && adapter.getCardCount() > 0) {
                savedCards.clear();
                savedCards.addAll(adapter.getCards());
            }
        } else if(currentTab == 2) {
            if(!mentionsLoading && adapter.getCardCount() > 0) {
                mentionsCards.clear();
                mentionsCards.addAll(adapter.getCards());
            }
        } else if(currentTab == 3) {
            if(!repliesLoading && adapter.getCardCount() > 0) {
                repliesCards.clear();
                repliesCards.addAll(adapter.getCards());
            }
        }

        switch (newTabPos) {
            case 0:
                // A loading tab's list is not shown here; its callback sets the adapter once it
                // finds currentTab matching.
                if(!postsLoading) {
                    adapter.setCards(postsCards);
                    if(postsCards.size() == 0) {
                        showEmptyState(newTabPos);
                    }
                }
                break;
            case 1:
                if(!savedLoading) {
                    adapter.setCards(savedCards);
                    if(savedCards.size() == 0) {
                        showEmptyState(newTabPos);
                    }
                }
                break;
            case 2:
                if(!mentionsLoading) {
                    adapter.setCards(mentionsCards);
                    if(mentionsCards.size() == 0) {
                        showEmptyState(newTabPos);
                    }
                }
                break;
            case 3:
                if(!repliesLoading) {
                    adapter.setCards(repliesCards);
                    if(repliesCards.size() == 0) {
                        showEmptyState(newTabPos);
                    }

                }
                break;
        }
        // Updated last so the copy step above still sees the outgoing tab.
        currentTab = newTabPos;
    }

    /**
     * Opens a full-screen feed for the current tab. questionPos is reduced by one to skip the row
     * at position 0, so position 5 opens at index 4. Posts, mentions and replies go to
     * VideoFeedActivity with offset, reload flag, user id and feed tab; saved goes to
     * SavedContentActivity with the position only.
     */
    @Override
    public void onIndexReset(int questionPos) {
        Intent intent = null;
        GroupedCards groupedCards = null;
        if(currentTab == 0) {
            intent = new Intent(getContext(), VideoFeedActivity.class);
            intent.putExtra("current_pos", questionPos - 1);
            intent.putExtra("is_reload_required", postsReloadRequired);
            intent.putExtra("offset", postsOffset);
            intent.putExtra("user_id", userId);
            intent.putExtra("feed_tab", AppConstants.ScreenTab.USER_POSTS_TAB.name());
            groupedCards = new GroupedCards(postsCards, postsSections);
        } else if(currentTab == 1) {
            intent = new Intent(getContext(), SavedContentActivity.class);
            intent.putExtra("current_pos", questionPos - 1);
            groupedCards = new GroupedCards(savedCards, savedSections);
        } else if(currentTab == 2) {
            intent = new Intent(getContext(), VideoFeedActivity.class);
            intent.putExtra("current_pos", questionPos - 1);
            intent.putExtra("is_reload_required", mentionsReloadRequired);
            intent.putExtra("offset", mentionsOffset);
            intent.putExtra("user_id", userId);
            intent.putExtra("feed_tab", AppConstants.ScreenTab.USER_MENTIONS_TAB.name());
            groupedCards = new GroupedCards(mentionsCards, mentionsSections);
        } else if(currentTab == 3) {
            intent = new Intent(getContext(), VideoFeedActivity.class);
            intent.putExtra("current_pos", questionPos - 1);
            intent.putExtra("is_reload_required", repliesReloadRequired);
            intent.putExtra("offset", repliesOffset);
            intent.putExtra("user_id", userId);
            intent.putExtra("feed_tab", AppConstants.ScreenTab.USER_REPLIES_TAB.name());
            groupedCards = new GroupedCards(repliesCards, null);
        } else {
            return;
        }
        // Hand the loaded cards to the opened feed screen
        EventBus.getDefault().postSticky(groupedCards);
        // Posted sticky before startActivity, so the event is still held when the new screen
        // registers for it.
        getContext().startActivity(intent);
    }

    /**
     * Acts only when an adapter exists and the saved tab is current; the card is removed from
     * savedCards using the id from the holder, and the saved tab is re-applied through setSaved as
     * a refresh with the stored sections.
     */
    public void removeCard(IdHolder updateQuestionImage) {
        if(adapter != null && currentTab == 1) {
            savedCards.remove(updateQuestionImage.getId());
            setSaved(savedCards, true, savedSections);
        }
    }

    /**
     * Only views with a header react. findViewHolderForAdapterPosition returns null when position
     * 0 is not laid out, which the instanceof check rejects, so the count is then left as it is.
     */
    public void updateHeaderFeedback(ToggleState toggleCount) {
        if(!showHeader) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof ProfileTabAdapter.HeaderViewHolder) {
                ((ProfileTabAdapter.HeaderViewHolder) viewHolder).updateFollowingCount(toggleCount);
            }
        }
    }

    /**
     * A refresh replaces repliesCards, otherwise the batch is appended. The adapter changes only
     * while tab 3 is current; other tabs' data waits in the list for onIndexChanged.
     */
    public void setReplies(List<GenericCard> cards, boolean isRefresh) {
        if(isRefresh) {
            repliesCards.clear();
            repliesCards.addAll(cards);
            if(currentTab == 3) {
                adapter.setCards(cards);
            }
        } else {
            repliesCards.addAll(cards);
            if(currentTab == 3) {
                adapter.appendCards(cards);
            }
        }
    }

    /**
     * Like setReplies for tab 0, but also keeps postsSections: cleared and refilled on a refresh,
     * merged on a page. With putAll a key already present takes the newer batch's list but keeps
     * its original place in the LinkedHashMap.
     */
    public void setPosts(List<GenericCard> cards, boolean isRefresh, Map<String, List<GenericCard>> sections) {
        if(isRefresh) {
            postsCards.clear();
            postsCards.addAll(cards);
            if(currentTab == 0) {
                adapter.setCards(cards);
            }
            postsSections.clear();
            postsSections.putAll(sections);
        } else {
            postsCards.addAll(cards);
            postsSections.putAll(sections);

            if(currentTab == 0) {
                adapter.appendCards(cards);
            }
        }
    }

    /**
     * Empties all four lists and the three offsets, so only a fresh load can fetch again, and
     * clears the adapter's profile and cards. Sections, reload flags and loading flags stay as
     * they are; nothing happens when no adapter exists.
     */
    public void clearCards() {
        if(adapter != null) {
            postsCards.clear();
            repliesCards.clear();
            savedCards.clear();
            mentionsCards.clear();

            postsOffset = null;
            repliesOffset = null;
            mentionsOffset = null;

            adapter.setUserProfile((UserItem) null);
            adapter.clearCards();
        }
    }

    /**
     * Rebinds position 0 so the header shows current data.
     */
    public void notifyHeaderChanged() {
        if(adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Mentions counterpart of setPosts, touching the adapter only while tab 2 is current.
     */
    public void setMentions(List<GenericCard> cards, boolean isRefresh, Map<String, List<GenericCard>> sections) {
        if(isRefresh) {
            mentionsCards.clear();
            mentionsCards.addAll(cards);
            if(currentTab == 2) {
                adapter.setCards(cards);
            }
            mentionsSections.clear();
            mentionsSections.putAll(sections);
        } else {
            mentionsCards.addAll(cards);
            mentionsSections.putAll(sections);

            if(currentTab == 2) {
                adapter.appendCards(cards);
            }
        }
    }

    /**
     * Saved counterpart of setPosts, touching the adapter only while tab 1 is current.
     */
    public void setSaved(List<GenericCard> cards, boolean isRefresh, Map<String, List<GenericCard>> sections) {
        if(isRefresh) {
            savedCards.clear();
            savedCards.addAll(cards);
            if(currentTab == 1) {
                adapter.setCards(cards);
            }
            savedSections.clear();
            savedSections.putAll(sections);

        } else {
            savedCards.addAll(cards);
            savedSections.putAll(sections);
            if(currentTab == 1) {
                adapter.appendCards(cards);
            }
        }
    }

    /**
     * Logged out with a header, the adapter is only cleared. Otherwise all four tabs reload from
     * their first page at once; completion order is not fixed, and each callback writes the
     * adapter only for the current tab.
     */
    public void refresh() {
        if(!UserDataHelper.isLoggedIn() && showHeader) {
            adapter.clearCards();
        } else {
            adapter.setSelectedTab(currentTab);
            loadPosts(true);
            loadSaved(true);
            loadMentions(true);
            loadReplies(true);
        }
    }

    /**
     * Header-only: shows the poll-created alert on the header holder at position 0, when that row
     * is laid out.
     */
    public void reloadAdapter() {
        if(!showHeader) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof ProfileTabAdapter.HeaderViewHolder) {
                ((ProfileTabAdapter.HeaderViewHolder) viewHolder).showPollCreatedAlert();
            }
        }
    }

    /**
     * Has to be set before refresh, since each remote task captures userId when it is built.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A null profile is logged to Crashlytics with the user id and still passed to the adapter.
     */
    public void setUserInfo(UserItem userProfile) {
        if(adapter != null) {
            if(userProfile == null) {
                Crashlytics.log("UserInfo NULL, user ID " + userId);
            }
            adapter.setUserProfile(userProfile);
        }
    }
}
