/*
 * Hosts a three-tab search screen, Top, People and Hashtags, where each tab is a RecyclerView with
 * its own GlobalSearchAdapter. search() cancels any running SearchTask, clears the shared
 * SearchDataStore, issues a fresh request id and starts a new task. Results come back as
 * CardActionData events through EventBus and are routed to the adapters by the card model's flags.
 * Scrolling to the end of the People or Hashtags list starts a narrower follow-up query under the
 * same id. Results are only received between register() and unregister().
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.SearchTask;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels.CardActionData;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.SearchState;
import com.daltavex.hindapp.models.SearchQuery;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.daltavex.hindapp.ui.adapter.GlobalSearchAdapter;
import com.daltavex.hindapp.ui.adapter.TwoPageAdapter;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverSearchView extends FrameLayout {

    /**
     * Last query given to search(). The load-more listeners reuse it for follow-up requests, and
     * it is null until search() has run once.
     */
    private String searchQuery;

    private GlobalSearchAdapter topSearchAdapter;

    @BindView(R.id.top_search_recyclerview)
    RecyclerView topSearchRecyclerView;

    @BindView(R.id.users_recyclerview)
    AppRecyclerView usersRecyclerview;

    @BindView(R.id.hashtags_recyclerview)
    AppRecyclerView hashTagsRecyclerView;

    @BindView(R.id.search_root_view)
    LinearLayout searchRootView;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Most recent task. cancelSearch() cancels it before a replacement is created, so an older
     * request is stopped before a newer one takes this slot.
     */
    private SearchTask searchTask;
    /**
     * Shared with every SearchTask this view starts. The update methods read each section's state
     * from it, and clear() and search() wipe it with clearAll().
     */
    private SearchDataStore searchState = new SearchDataStore();
    /**
     * A random UUID is made per search() and handed to each SearchTask. onSearchApiCallback
     * compares it with the event label and drops results from superseded searches.
     */
    private String requestId;
    private GlobalSearchAdapter usersAdapter, hashTagsAdapter;

    /**
     * Scroll listeners returned by addScrollCallback. Their loading flag is raised while a
     * follow-up page is pending and lowered on any result, clear() or unregister().
     */
    private EndlessScrollListener usersHolder, hashTagsHolder;

    public DiscoverSearchView(Context context) {
        super(context);
        setup();
    }

    public DiscoverSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DiscoverSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup();
    }

    public DiscoverSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void updateTopResults(CardActionData cad) {
        topSearchAdapter.showResults(cad.hasBadge(), cad.isSelected(), cad.getCustomView().getRecentSearchItems(), searchState.getRecentSearchState());
    }

    /**
     * Tags the task with the current requestId so its result passes the filter in
     * onSearchApiCallback. Every caller cancels the previous task first.
     */
    private void startSearch(SearchQuery searchQuery) {
        searchTask = new SearchTask(requestId, searchQuery, searchState);
        searchTask.start();
    }

    private void updateUsersResults(CardActionData cad) {
        usersAdapter.showResults(cad.hasBadge(), cad.isSelected(), cad.getCustomView().getSectionItems(), searchState.getSectionState());
    }

    private void updateHashTagResults(CardActionData cad) {
        hashTagsAdapter.showResults(cad.hasBadge(), cad.isSelected(), cad.getCustomView().getSearchItems(), searchState.getSearchState());
    }

    /**
     * Inflation and binding must come first, because setupViewPager and setupRecyclerViews
     * dereference the bound fields. All four constructors route here.
     */
    private void setup() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.discover_search_view, this, true));
        setupViewPager();
        setupRecyclerViews();
    }

    private void setupRecyclerViews() {
        topSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topSearchAdapter = new GlobalSearchAdapter();
        topSearchRecyclerView.setAdapter(topSearchAdapter);

        hashTagsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hashTagsAdapter = new GlobalSearchAdapter();
        // Fetches another page only when the search store reports that a reload is required. It
        // uses SearchQuery flags (true, false), the reverse of the People list's pair. requestId
        // is unchanged, so the result is still accepted.
        hashTagsHolder = hashTagsRecyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object message) {
                // Failures are logged to Crashlytics instead of being thrown out of the scroll
                // callback.
                try {
                    if (searchState.getSearchStore().isReloadRequired()) {
                        cancelSearch();
                        hashTagsHolder.loading = true;
                        startSearch(new SearchQuery(searchQuery, true, false));
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        });
        // Starts not loading, so the first scroll to the end can trigger a request.
        hashTagsHolder.loading = false;
        hashTagsRecyclerView.setAdapter(hashTagsAdapter);


        usersRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        usersAdapter = new GlobalSearchAdapter();
        usersHolder = usersRecyclerview.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object message) {
                try {
                    if (searchState.getSectionStore().isReloadRequired()) {
                        cancelSearch();
                        usersHolder.loading = true;
                        startSearch(new SearchQuery(searchQuery, false, true));
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        });
        usersHolder.loading = false;
        usersRecyclerview.setAdapter(usersAdapter);
    }

    private void cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    private void setupViewPager() {
        // A limit of 3 with 3 pages keeps every list attached, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TwoPageAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the already-bound RecyclerViews by position: 0 is Top, 1 is People, and
                // any other position is Hashtags.
                if (position == 0) {
                    return topSearchRecyclerView;
                } else if (position == 1) {
                    return usersRecyclerview;
                } else {
                    return hashTagsRecyclerView;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return AppUtils.getStringOrNull(getContext(), R.string.top);
                } else if (position == 1) {
                    return AppUtils.getStringOrNull(getContext(), R.string.people);
                } else {
                    return AppUtils.getStringOrNull(getContext(), R.string.hash_tags);
                }
            }
        });
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dipToPx(1));
        // Tab titles are read from getPageTitle, so the pager adapter has to be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Lowering both flags lets the end of either list trigger a new load again.
     */
    private void resetLoadFlags() {
        hashTagsHolder.loading = false;
        usersHolder.loading = false;
    }

    /**
     * Cancels work, wipes the shared state and empties all three adapters. resetToTop() does the
     * same and then returns to tab 0.
     */
    public void clear() {
        resetLoadFlags();
        cancelSearch();
        searchState.clearAll();
        hashTagsAdapter.reset();
        usersAdapter.reset();
        topSearchAdapter.reset();
    }

    /**
     * The old task is cancelled before the new requestId is assigned. Late events from the old
     * task still carry the old label and are then rejected.
     */
    public void search(String query) {
        this.searchQuery = query;
        searchState.clearAll();
        cancelSearch();
        requestId = UUID.randomUUID().toString();

        hashTagsAdapter.startSearch(query);
        usersAdapter.startSearch(query);
        topSearchAdapter.startSearch(query);

        startSearch(new SearchQuery(query));
    }

    public void register() {
        // The isRegistered guard makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregister() {
        resetLoadFlags();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void resetToTop() {
        clear();
        viewPager.setCurrentItem(0);
    }

    public void scrollToTop() {
        searchRootView.scrollTo(0, 0);
    }

    /**
     * If RealmHelper returns null or an empty list, the Top adapter is reset instead of showing an
     * empty result.
     */
    public void showRecentSearches() {
        List<TypedItem> items = RealmHelper.getInstance().getRecentSearches();
        if (items != null && items.size() > 0) {
            topSearchAdapter.showResults(true, true, items, SearchState.RECENT_SEARCHES);
        } else {
            topSearchAdapter.reset();
        }
    }

    public void refreshRecentSearches() {
        showRecentSearches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchApiCallback(CardActionData cad) {
        // Flags are reset before the id check, so even a stale result unblocks load-more. Routing
        // works like this: a search-all result updates all three tabs, tag-only updates Hashtags,
        // user-only updates People, and anything else is ignored.
        resetLoadFlags();
        if (!requestId.equalsIgnoreCase(cad.getLabel())) return;
        if (cad.getCardModel().isSearchAll()) {
            updateUsersResults(cad);
            updateHashTagResults(cad);
            updateTopResults(cad);
        } else if (cad.getCardModel().isOnlyTagSearch()) {
            updateHashTagResults(cad);
        } else if (cad.getCardModel().isOnlyUserSearch()) {
            updateUsersResults(cad);
        }
    }
}
