package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltavex.hindapp.fcm.MyFirebaseMessagingService;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.activity.FollowersListActivity;
import com.daltavex.hindapp.ui.activity.FollowingListActivity;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.adapter.CardPagerAdapter2;
import com.daltavex.hindapp.ui.adapter.HashTagAdapter;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.adapter.ProfileTabAdapter;
import com.daltavex.hindapp.ui.fragments.DiscoverFragment;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Discover, search, hashtags, follows, profiles, the activity log, video lists. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    /** The screens a test opened: closed after it, so that none reacts to the next test's data. */
    private final List<ActivityController<? extends AppCompatActivity>> opened = new ArrayList<>();

    private <T extends AppCompatActivity> ActivityController<T> open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup();
    }

    @After
    public void closeScreens() {
        // ButterKnife's click listeners take no click until a task they post after each one has run
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends AppCompatActivity> controller : opened) {
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                controller.destroy();
            }
        }
    }

    /** Home as the launcher opens it for a returning user with a location, once its feed is shown. */
    private HomeNewActivity home() {
        TestSupport.returningUser();
        HomeNewActivity home = open(Robolectric.buildActivity(HomeNewActivity.class)).get();
        ViewPager feed = home.findViewById(R.id.vertical_pager);
        TestSupport.waitFor("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0
                && home.findViewById(R.id.logo_loading_container).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Lays the view out at a phone's size so that a RecyclerView binds its rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<String> ids(List<GenericCard> cards) {
        List<String> ids = new ArrayList<>();
        for (GenericCard card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    /**
     * Another user's profile shows the user and their posts; the tags tab shows the posts that
     * mention them and the replies tab, with no replies, says so.
     */
    @Test
    public void otherPersonProfileShowsPostsMentionsAndReplies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("user_id", "u1");
        intent.putExtra("user_name", "Asha Meena");
        OtherPersonProfileActivity profile = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent)).get();
        RecyclerView grid = profile.findViewById(R.id.profile_recyclerview);
        ProfileTabAdapter adapter = (ProfileTabAdapter) grid.getAdapter();
        TestSupport.waitFor("the posts", () -> adapter.getCardCount() > 0);
        layout(grid);
        assertEquals("Asha Meena", ((TextView) grid.findViewById(R.id.display_name)).getText().toString());
        assertEquals(Arrays.asList("c1", "c6"), ids(adapter.getCards()));

        grid.findViewById(R.id.tags).performClick();
        TestSupport.waitFor("the mentions", () -> ids(adapter.getCards()).equals(Arrays.asList("c3")));

        grid.findViewById(R.id.replies).performClick();
        TestSupport.waitFor("no replies", () -> adapter.getCardCount() == 0);
        layout(grid);
        assertEquals("No replies yet", ((TextView) grid.findViewById(R.id.empty_note)).getText().toString());
    }

    /** Reads a path of the stand-in backend as a client would. */
    private static String backend(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private ActivityController<HashTagActivity> hashTag(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HashTagActivity.class);
        intent.putExtra("hash_id", tag);
        intent.putExtra("hash_tag", tag);
        ActivityController<HashTagActivity> controller = open(Robolectric.buildActivity(HashTagActivity.class, intent));
        RecyclerView grid = controller.get().findViewById(R.id.hashtag_recyclerview);
        TestSupport.waitFor("the tag's cards", () -> ((HashTagAdapter) grid.getAdapter()).getCardCount() > 0);
        layout(grid);
        return controller;
    }

    /**
     * The hashtag page shows the tag and its cards; a tap on a card opens
     * them in the full-screen video list at that card.
     */
    @Test
    public void hashTagPageShowsItsCardsAndOpensThem() {
        HashTagActivity page = hashTag("monsoon").get();
        RecyclerView grid = page.findViewById(R.id.hashtag_recyclerview);
        HashTagAdapter adapter = (HashTagAdapter) grid.getAdapter();
        assertEquals("#monsoon", ((TextView) grid.findViewById(R.id.hash_tag_name)).getText().toString());
        assertEquals(Arrays.asList("c1"), ids(adapter.getCards()));

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoFeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("current_pos", -1));
        assertEquals("monsoon", next.getStringExtra("user_id"));
    }

    /**
     * A signed-in user follows a hashtag on its page; it is kept locally and, when the app
     * leaves the screen, sent to the backend.
     */
    @Test
    public void followingAHashTagReachesTheBackend() throws Exception {
        // the local store outlives a test: start from "not followed" here
        RealmHelper.getInstance().setHashTagFollow("bhopal", false);
        ActivityController<HashTagActivity> controller = hashTag("bhopal");
        TestSupport.signIn(controller.get(), "Tag Follower");
        String me = UserDataHelper.getUserId();
        assertFalse(backend("v1/user/" + me + "/following/tags").contains("bhopal"));

        RecyclerView grid = controller.get().findViewById(R.id.hashtag_recyclerview);
        grid.findViewById(R.id.follow_user).performClick();
        assertTrue(RealmHelper.getInstance().getHashTagFollowStates().get("bhopal"));

        controller.pause().stop();
        TestSupport.waitFor("the follow on the backend", () -> {
            try {
                return backend("v1/user/" + me + "/following/tags").contains("bhopal");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static boolean backendHas(String path, String text) {
        try {
            return backend(path).contains(text);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A signed-in user follows another user from the profile header and unfollows again;
     * the count on screen and the local store follow at once, the backend when the app leaves the
     * screen.
     */
    @Test
    public void followingAUserFromTheProfileReachesTheBackend() {
        // the local store outlives a test: start from "not followed" here
        RealmHelper.getInstance().setFollowUser("u3", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("user_id", "u3");
        ActivityController<OtherPersonProfileActivity> controller = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent));
        TestSupport.signIn(controller.get(), "User Follower");
        String following = "v1/user/" + UserDataHelper.getUserId() + "/following/users";
        RecyclerView grid = controller.get().findViewById(R.id.profile_recyclerview);
        TestSupport.waitFor("the profile", () -> ((ProfileTabAdapter) grid.getAdapter()).getCardCount() > 0);
        layout(grid);
        TextView followers = grid.findViewById(R.id.followers_count);
        assertEquals("0", followers.getText().toString());

        grid.findViewById(R.id.follow_user).performClick();
        assertEquals("1", followers.getText().toString());
        assertTrue(RealmHelper.getInstance().getFollowStates().get("u3"));
        controller.pause().stop();
        TestSupport.waitFor("the follow on the backend", () -> backendHas(following, "\"u3\""));

        controller.restart().resume();
        TestSupport.waitFor("the profile again", () -> ((ProfileTabAdapter) grid.getAdapter()).getCardCount() > 0);
        layout(grid);
        grid.findViewById(R.id.follow_user).performClick();
        assertFalse(RealmHelper.getInstance().getFollowStates().get("u3"));
        controller.pause().stop();
        TestSupport.waitFor("the unfollow on the backend", () -> !backendHas(following, "\"u3\""));
    }

    /**
     * Once two follows made on profiles have reached the backend, my profile's
     * following count is the backend's.
     */
    @Test
    public void myFollowingCountIsTheBackendsOnceFollowsAreSynced() throws Exception {
        // the local store outlives a test: start with no follows kept
        RealmHelper.getInstance().deleteAllFollowUsers();
        String me = null;
        for (String id : new String[]{"u2", "u3"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
            intent.putExtra("user_id", id);
            ActivityController<OtherPersonProfileActivity> controller = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent));
            if (me == null) {
                TestSupport.signIn(controller.get(), "Count Owner");
                me = UserDataHelper.getUserId();
            }
            RecyclerView grid = controller.get().findViewById(R.id.profile_recyclerview);
            TestSupport.waitFor("the profile's counts", () -> {
                layout(grid);
                return grid.findViewById(R.id.followers_count) != null
                        && ((TextView) grid.findViewById(R.id.followers_count)).length() > 0;
            });
            grid.findViewById(R.id.follow_user).performClick();
            controller.pause().stop();
            TestSupport.waitFor("the follow on the backend", () -> backendHas("v1/user/" + UserDataHelper.getUserId() + "/following/users", "\"" + id + "\""));
        }
        TestSupport.waitForTasks();

        HomeNewActivity home = home();
        home.findViewById(R.id.user_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.profile_recyclerview);
        TestSupport.waitFor("my profile header", () -> {
            layout(grid);
            return TestSupport.texts(grid).contains("Count Owner");
        });
        assertEquals(AccountJobsTest.backendUser(me).get("users_following_count").getAsString(),
                ((TextView) grid.findViewById(R.id.following_count)).getText().toString());
    }

    /** The follow toggles of a hashtag and of a profile ask a signed-out user to sign in and change nothing. */
    @Test
    public void signedOutFollowAsksForSignIn() {
        HashTagActivity page = hashTag("news").get();
        Boolean before = RealmHelper.getInstance().getHashTagFollowStates().get("news");
        page.findViewById(R.id.hashtag_recyclerview).findViewById(R.id.follow_user).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, RealmHelper.getInstance().getHashTagFollowStates().get("news"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("user_id", "u2");
        OtherPersonProfileActivity profile = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent)).get();
        RecyclerView grid = profile.findViewById(R.id.profile_recyclerview);
        TestSupport.waitFor("the profile", () -> ((ProfileTabAdapter) grid.getAdapter()).getCardCount() > 0);
        layout(grid);
        Boolean followed = RealmHelper.getInstance().getFollowStates().get("u2");
        TextView followers = grid.findViewById(R.id.followers_count);
        String count = followers.getText().toString();
        grid.findViewById(R.id.follow_user).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(count, followers.getText().toString());
        assertEquals(followed, RealmHelper.getInstance().getFollowStates().get("u2"));
    }

    /** A profile the backend cannot serve says the load failed instead of showing no posts. */
    @Test
    public void failedProfileLoadSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("user_id", "no-such-user");
        OtherPersonProfileActivity profile = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent)).get();
        RecyclerView grid = profile.findViewById(R.id.profile_recyclerview);
        ProfileTabAdapter adapter = (ProfileTabAdapter) grid.getAdapter();
        TestSupport.waitFor("the failed load", () -> adapter.getItemViewType(1) == ProfileTabAdapter.viewTypeEmpty);
        layout(grid);
        assertEquals("Something went wrong. Please try again.", ((TextView) grid.findViewById(R.id.empty_note)).getText().toString());
    }

    private static int items(View section) {
        RecyclerView list = section.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The Discover tab loads the trending tag, user and videos and the popular tags and
     * users from the backend and shows each in its section.
     */
    @Test
    public void discoverTabShowsTrendingAndPopular() {
        HomeNewActivity home = discoverContent();
        View discover = home.findViewById(R.id.nested_scroll_view);
        // the most used tag and the most liked user, each with their videos
        assertEquals("#jaipur", ((TextView) home.findViewById(R.id.tag_name)).getText().toString());
        assertEquals(1, items(home.findViewById(R.id.trending_hashtag_view)));
        assertEquals("@asha", ((TextView) home.findViewById(R.id.trending_user_view).findViewById(R.id.user_name)).getText().toString());
        assertEquals(2, items(home.findViewById(R.id.trending_user_view)));
        // the trending videos, and the popular tags and people
        assertEquals(4, items(home.findViewById(R.id.trending_videos_view)));
        assertEquals(4, items(home.findViewById(R.id.popular_hashtags_view)));
        assertEquals(4, items(home.findViewById(R.id.popular_users_view)));
        assertTrue(TestSupport.texts(discover).contains("Asha Meena"));
    }

    /**
     * A trending card the home feed already stored opens full screen with its replies,
     * each once: right taps play them, newest first, and then the card again.
     */
    @Test
    public void trendingCardOpensWithItsReplies() {
        HomeNewActivity home = discoverContent();
        RecyclerView tagCards = home.findViewById(R.id.trending_hashtag_view).findViewById(R.id.recycler_view);
        tagCards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFeedActivity.class.getName(), open.getComponent().getClassName());

        VideoFeedActivity feed = open(Robolectric.buildActivity(VideoFeedActivity.class, open)).get();
        shadowOf(Looper.getMainLooper()).idle();
        layout(feed.getWindow().getDecorView());
        TextView title = feed.findViewById(R.id.video_title);
        for (String shown : new String[] {"Rain fills the old stepwell", "Good to see it full again", "Same here in the old city"}) {
            assertTrue(title.getText().toString(), title.getText().toString().startsWith(shown));
            CardJobsTest.click(feed.findViewById(R.id.right_click));
        }
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Rain fills the old stepwell"));
    }

    private HomeNewActivity discover() {
        HomeNewActivity home = home();
        home.findViewById(R.id.discover_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Discover opened, with its content shown and laid out. */
    private HomeNewActivity discoverContent() {
        HomeNewActivity home = discover();
        TestSupport.waitFor("discover content", () -> home.findViewById(R.id.nested_scroll_view) != null
                && home.findViewById(R.id.nested_scroll_view).getVisibility() == View.VISIBLE);
        layout(home.findViewById(R.id.nested_scroll_view));
        return home;
    }

    /** Types into the search field and lets the field's delay pass. */
    private static void type(HomeNewActivity home, String text) {
        ((TextView) home.findViewById(R.id.search_et)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A search for "asha" finds the users on the people page and together with tags on the
     * top page; a tapped result opens the profile and is kept as a recent search, shown when the
     * field is empty again.
     */
    @Test
    public void searchFindsUsersAndKeepsRecentSearches() {
        HomeNewActivity home = discover();
        home.findViewById(R.id.search_bar).performClick();
        type(home, "asha");
        RecyclerView people = home.findViewById(R.id.users_recyclerview);
        RecyclerView top = home.findViewById(R.id.top_search_recyclerview);
        TestSupport.waitFor("the people found", () -> people.getAdapter().getItemCount() > 0);
        View search = home.findViewById(R.id.search_view);
        TestSupport.waitFor("the top results", () -> {
            layout(search);
            return TestSupport.texts(top).containsAll(Arrays.asList("Asha Meena", "@asha"));
        });
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        layout(search);
        assertEquals(Arrays.asList("Asha Meena", "@asha"), TestSupport.texts(people).subList(0, 2));

        people.getChildAt(0).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherPersonProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", profile.getStringExtra("user_id"));

        type(home, "");
        layout(search);
        assertTrue(TestSupport.texts(top).containsAll(Arrays.asList("Recent searches", "Asha Meena")));
    }

    /**
     * The profile tab of a signed-in user shows the user's own header, no posts yet, and on
     * the saves tab the saved cards, which open in the saved-cards screen.
     */
    @Test
    public void myProfileTabShowsMyHeaderAndSaves() {
        HomeNewActivity home = home();
        TestSupport.signIn(home, "Profile Owner");
        RealmHelper.getInstance().setBookmark("c2", true);
        home.findViewById(R.id.user_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.profile_recyclerview);
        ProfileTabAdapter adapter = (ProfileTabAdapter) grid.getAdapter();
        // no posts yet: the row under the header turns from loading to the empty note
        TestSupport.waitFor("the posts' answer", () -> adapter.getItemViewType(1) == ProfileTabAdapter.viewTypeEmpty);
        layout(grid);
        assertTrue(TestSupport.texts(grid).contains("Profile Owner"));

        grid.findViewById(R.id.saves).performClick();
        TestSupport.waitFor("the saved card", () -> ids(adapter.getCards()).contains("c2"));
        int row = 1 + ids(adapter.getCards()).indexOf("c2");
        grid.scrollToPosition(row);
        layout(grid);
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent saved = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedContentActivity.class.getName(), saved.getComponent().getClassName());
    }

    /**
     * A push that arrived is kept locally and listed on the activity-log tab, newest first;
     * a tap opens its card.
     */
    @Test
    public void activityLogListsReceivedNotifications() {
        String pushId = "log-" + System.nanoTime();
        Map<String, String> data = new HashMap<>();
        data.put("push_id", pushId);
        data.put("key_ref", "c3");
        data.put("notification_key", "c3");
        data.put("title", "Jodhpur");
        data.put("body", "Market closes early " + pushId);
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        message.setData(data);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());

        HomeNewActivity home = home();
        home.findViewById(R.id.bell_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView log = home.findViewById(R.id.recycler_view);
        layout(log);
        assertEquals("Today", TestSupport.texts(log).get(0));
        assertTrue(TestSupport.texts(log).get(1).startsWith("Market closes early " + pushId));

        // a tap opens the notification's card
        log.getChildAt(1).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("c3", card.getStringExtra("guideline_card_id"));
    }

    /** Sends a POST to the stand-in backend as the given user's client would. */
    private static void backendPost(String path, String userId, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-user-id", userId);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * From my profile header, the followers list shows who follows me and the following
     * list the users I follow.
     */
    @Test
    public void followersAndFollowingLists() throws Exception {
        HomeNewActivity home = home();
        TestSupport.signIn(home, "List Owner");
        String me = UserDataHelper.getUserId();
        backendPost("v1/follow/users", "u2", "{\"follow_ids\":[\"" + me + "\"],\"unfollow_ids\":[]}");
        backendPost("v1/follow/users", me, "{\"follow_ids\":[\"u3\"],\"unfollow_ids\":[]}");
        home.findViewById(R.id.user_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.profile_recyclerview);
        TestSupport.waitFor("my profile header", () -> {
            layout(grid);
            return grid.findViewById(R.id.followers_view) != null;
        });

        grid.findViewById(R.id.followers_view).performClick();
        Intent followersIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(me, followersIntent.getStringExtra("user_id"));
        FollowersListActivity followers = open(Robolectric.buildActivity(FollowersListActivity.class, followersIntent)).get();
        RecyclerView list = followers.findViewById(R.id.recyclerview);
        TestSupport.waitFor("my followers", () -> list.getAdapter().getItemCount() > 0);
        layout(list);
        assertEquals(Arrays.asList("Ravi Sharma", "@ravi"), TestSupport.texts(list).subList(0, 2));

        grid.findViewById(R.id.following_view).performClick();
        FollowingListActivity following = open(Robolectric.buildActivity(FollowingListActivity.class,
                shadowOf(home).getNextStartedActivity())).get();
        View page = following.getWindow().getDecorView();
        TestSupport.waitFor("the users I follow", () -> {
            layout(page);
            return TestSupport.texts(page).containsAll(Arrays.asList("Kiran Rathore", "@kiran"));
        });
    }

    /**
     * A card tapped on a profile opens the user's posts full screen at that card, and a
     * swipe brings the other one; the back arrow leaves them.
     */
    @Test
    public void profilePostsPlayFullScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("user_id", "u3");
        OtherPersonProfileActivity profile = open(Robolectric.buildActivity(OtherPersonProfileActivity.class, intent)).get();
        RecyclerView grid = profile.findViewById(R.id.profile_recyclerview);
        ProfileTabAdapter adapter = (ProfileTabAdapter) grid.getAdapter();
        TestSupport.waitFor("the posts", () -> adapter.getCardCount() == 2);
        layout(grid);
        assertEquals(Arrays.asList("c3", "c8"), ids(adapter.getCards()));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(VideoFeedActivity.class.getName(), open.getComponent().getClassName());

        VideoFeedActivity feed = open(Robolectric.buildActivity(VideoFeedActivity.class, open)).get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = feed.findViewById(R.id.vertical_pager1);
        CardPagerAdapter2 cards = (CardPagerAdapter2) pager.getAdapter();
        assertEquals(Arrays.asList("c3", "c8"), ids(cards.getCards()));
        assertEquals("c8", cards.getCard(pager.getCurrentItem()).getId());
        layout(feed.getWindow().getDecorView());
        assertTrue(TestSupport.texts(feed.getWindow().getDecorView()).containsAll(Arrays.asList("Kiran Rathore", "Evening traffic in Indore")));

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c3", cards.getCard(pager.getCurrentItem()).getId());

        feed.findViewById(R.id.back_button).performClick();
        assertTrue(feed.isFinishing());
    }
}
