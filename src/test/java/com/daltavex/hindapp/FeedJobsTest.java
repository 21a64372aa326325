package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LikeListActivity;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.adapter.CardPagerAdapter;
import com.daltavex.hindapp.ui.adapter.ProfileTabAdapter;
import com.daltavex.hindapp.ui.bottomsheet.CommentMoreBottomSheet;
import com.daltavex.hindapp.ui.bottomsheet.SharerBottomSheet;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.customviews.VerticalViewPagerFixed;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home feed and what a card offers. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen (360x640 dp, as the start host's): on Robolectric's 320x470 dp the card's player
// gets no height above Home's tab bar, and a tap on the playing card lands on another view
@Config(qualifiers = "w360dp-h640dp")
public class FeedJobsTest {

    /** Home as the launcher opens it for a user with a location, once its feed has arrived. */
    private static HomeNewActivity openHome() {
        return openHomeController().get();
    }

    private static ActivityController<HomeNewActivity> openHomeController() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // a returning user: the looping tutorial hints are done
        MainApplication.getPrefs().setShowHomePugmarks(false);
        MainApplication.getPrefs().setShowSwipePugmark(false);
        ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class).setup();
        HomeNewActivity home = controller.get();
        TestSupport.waitFor("the feed", () -> adapter(home).getCount() >= 5 && currentCard(home) != null);
        return controller;
    }

    /**
     * Signs a user in while Home is in the background, lets the feed refresh that sign-in starts
     * finish there (the refresh hides the stored cards before it stores the new ones, and the
     * feed's adapter ignores the empty change in between), and brings Home back.
     */
    private static void signIn(ActivityController<HomeNewActivity> controller) {
        controller.pause().stop();
        TestSupport.signIn(controller.get(), "Meera Joshi");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh install: no cards stored by earlier tests (whose backend ran on another port). */
    private static void forgetStoredCards() {
        for (String id : new String[]{"c1", "c2", "c3", "c4", "c5", "r1", "r2"}) {
            RealmHelper.getInstance().deleteCard(id);
        }
    }

    private static VerticalViewPagerFixed pager(HomeNewActivity home) {
        return home.findViewById(R.id.vertical_pager);
    }

    private static CardPagerAdapter adapter(HomeNewActivity home) {
        return (CardPagerAdapter) pager(home).getAdapter();
    }

    private static GenericCardHolder currentCard(HomeNewActivity home) {
        return (GenericCardHolder) adapter(home).getCurrentView();
    }

    /** The stand-in backend's answer to a GET, as any client reads it. */
    private static String backendGet(String path) throws Exception {
        java.net.URL url = new java.net.URL(System.getProperty("hindapp.backend") + path);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Home opens on the backend's feed, newest first; the first card shows its author and
     * caption, and each swipe down the pager brings the next card (video, poll, web) into view.
     */
    @Test
    public void homeFeedShowsSeededCardsAndSwipes() {
        forgetStoredCards();
        HomeNewActivity home = openHome();
        assertEquals("c1", currentCard(home).getCard2().getId());
        assertTrue(TestSupport.texts(currentCard(home).getRootView()).containsAll(java.util.Arrays.asList(
                "Asha Meena", "Rain fills the old stepwell #jaipur #monsoon")));
        // autoplay: the card's ExoPlayer is set up on the card's video and asked to play
        com.daltavex.hindapp.ui.VideoPlayer player = (com.daltavex.hindapp.ui.VideoPlayer) currentCard(home).getPlayer();
        assertTrue(player.getVideoUrl().endsWith("/media/clip1.mp4"));
        assertTrue(player.getMediaPlayer().getPlayWhenReady());

        String[] next = {"c2", "New bus route to the lake #bhopal", "c3", "Market closes early today, says @asha #news",
                "c4", "Should the market open on Sundays?", "c5", null};
        for (int i = 0; i < next.length; i += 2) {
            pager(home).setCurrentItem(pager(home).getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            BaseCardHolder shown = adapter(home).getCurrentView();
            assertEquals(next[i], shown.getCardKey());
            if (next[i].equals("c5")) {
                // the web card shows its page (not its error view) and tells it that it appeared
                android.webkit.WebView web = shown.getRootView().findViewById(R.id.custom_card_web_view);
                assertTrue(web.isShown() && !shown.getRootView().findViewById(R.id.error_view).isShown());
                assertTrue(shadowOf(web).getLastLoadedUrl().contains("custom_card_did_appear"));
            } else {
                assertTrue(TestSupport.texts(shown.getRootView()).contains(next[i + 1]));
            }
        }
    }

    /**
     * A signed-in user likes the first card; the like is cached and, when the app leaves
     * the screen, synced, so the backend counts the user among the card's likers; a second tap
     * unlikes it again.
     */
    @Test
    public void likeAndUnlikeReachTheBackend() throws Exception {
        ActivityController<HomeNewActivity> controller = openHomeController();
        HomeNewActivity home = controller.get();
        signIn(controller);
        String me = com.daltavex.hindapp.helpers.UserDataHelper.getUserId();

        TestSupport.tapPlayingCard(home, currentCard(home).getRootView());
        currentCard(home).getRootView().findViewById(R.id.like_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", ((TextView) currentCard(home).getRootView().findViewById(R.id.like_text)).getText().toString());
        controller.pause().stop();
        TestSupport.waitFor("the like on the backend", () -> likers("c1").contains("\"" + me + "\""));

        // back on the feed, a second tap unlikes it
        controller.restart().resume();
        currentCard(home).getRootView().findViewById(R.id.like_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) currentCard(home).getRootView().findViewById(R.id.like_text)).getText().toString());
        controller.pause().stop();
        TestSupport.waitFor("the unlike on the backend", () -> !likers("c1").contains("\"" + me + "\""));
    }

    private static String likers(String cardId) {
        try {
            return backendGet("v1/card/" + cardId + "/likes");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The like, save and comment actions need a signed-in user: logged out, a tap opens sign-in. */
    @Test
    public void cardActionsAskLoggedOutUsersToSignIn() {
        boolean saved = RealmHelper.getInstance().isBookmarked("c1");
        HomeNewActivity home = openHome();
        View card = currentCard(home).getRootView();
        TestSupport.tapPlayingCard(home, card);
        String likes = ((TextView) card.findViewById(R.id.like_text)).getText().toString();
        for (int id : new int[]{R.id.like_view, R.id.save_view}) {
            card.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(200, shadowOf(home).getNextStartedActivityForResult().requestCode);
        }
        assertEquals(likes, ((TextView) card.findViewById(R.id.like_text)).getText().toString());
        assertEquals(saved, RealmHelper.getInstance().isBookmarked("c1"));
    }

    /** The liked-by row opens the list of the card's likers, read from the backend. */
    @Test
    public void likedByListShowsTheBackendsLikers() {
        HomeNewActivity home = openHome();
        currentCard(home).getRootView().findViewById(R.id.liked_by_container).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), opened.getComponent().getClassName());

        LikeListActivity list = Robolectric.buildActivity(LikeListActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        TestSupport.waitFor("the likers", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        assertTrue(TestSupport.texts(rows).containsAll(java.util.Arrays.asList("Ravi Sharma", "Kiran Rathore", "Jaipur Desk")));
    }

    /**
     * A signed-in user saves the first card; it is bookmarked, and on the user's
     * profile tab the "saves" tab lists it; a tap opens the saved content screen, which shows it.
     */
    @Test
    public void savedCardShowsInSavedContent() {
        RealmHelper.getInstance().deleteAllBookmarks();
        ActivityController<HomeNewActivity> controller = openHomeController();
        HomeNewActivity home = controller.get();
        signIn(controller);
        TestSupport.tapPlayingCard(home, currentCard(home).getRootView());
        currentCard(home).getRootView().findViewById(R.id.save_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RealmHelper.getInstance().isBookmarked("c1"));

        home.findViewById(R.id.user_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.profile_recyclerview);
        ProfileTabAdapter tabs = (ProfileTabAdapter) grid.getAdapter();
        rowTexts(grid);
        grid.findViewById(R.id.saves).performClick();
        TestSupport.waitFor("the saves tab", () -> tabs.getCardCount() == 1 && "c1".equals(tabs.getCards().get(0).getId()));
        rowTexts(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedContentActivity.class.getName(), opened.getComponent().getClassName());

        SavedContentActivity saved = Robolectric.buildActivity(SavedContentActivity.class, opened).setup().get();
        VerticalViewPagerFixed savedPager = saved.findViewById(R.id.vertical_pager1);
        TestSupport.waitFor("the saved cards", () -> savedPager.getAdapter() != null && savedPager.getAdapter().getCount() == 1);
        assertTrue(TestSupport.texts(savedPager).contains("Rain fills the old stepwell #jaipur #monsoon"));
    }

    /** Lays the list out so its rows exist, and returns the texts they show. */
    private static List<String> rowTexts(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 4000);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            found.addAll(TestSupport.texts(rows.getChildAt(i)));
        }
        return found;
    }

    private static View row(RecyclerView rows, String text) {
        rowTexts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestSupport.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The comment count opens the card's comments from the backend; a signed-in user posts
     * a comment through the comment box, replies to another, deletes the own comment through its
     * more sheet; typing "@as" or "#mon" suggests the matching user or tag; a liked comment is
     * synced to the backend.
     */
    @Test
    public void commentsReadPostReplyLikeDeleteAndSuggest() throws Exception {
        ActivityController<HomeNewActivity> controller = openHomeController();
        HomeNewActivity home = controller.get();
        signIn(controller);
        View card = currentCard(home).getRootView();
        TestSupport.tapPlayingCard(home, card);
        card.findViewById(R.id.msg_view).performClick();
        View comments = card.findViewById(R.id.comment_view);
        RecyclerView list = comments.findViewById(R.id.list);
        TestSupport.waitFor("the comments", () -> list.getAdapter() != null && rowTexts(list).contains("Beautiful view"));

        // a comment with replies shows them through its "View replies" link
        View viewReplies = row(list, "Which stepwell is this?").findViewById(R.id.view_replies_to_comment);
        assertTrue(viewReplies.isShown());
        viewReplies.performClick();
        TestSupport.waitFor("the replies", () -> rowTexts(list).contains("The one near the fort"));

        ((TextView) comments.findViewById(R.id.post_message)).setText("Lovely water");
        comments.findViewById(R.id.post_button).performClick();
        TestSupport.waitFor("the posted comment", () -> rowTexts(list).contains("Lovely water"));
        assertTrue(backendGet("v1/card/c1/comments").contains("\"Lovely water\""));

        // reply to the first comment through its reply button
        row(list, "Beautiful view").findViewById(R.id.reply_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) comments.findViewById(R.id.post_message)).setText("Thank you");
        comments.findViewById(R.id.post_button).performClick();
        TestSupport.waitFor("the reply", () -> {
            try {
                return backendGet("v1/card/c1/comment/m1/replies").contains("Thank you");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // delete the own comment through its more sheet
        row(list, "Lovely water").findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentMoreBottomSheet more = (CommentMoreBottomSheet) home.getSupportFragmentManager()
                .findFragmentByTag(CommentMoreBottomSheet.class.getSimpleName());
        more.getDialog().findViewById(R.id.delete_bt).performClick();
        TestSupport.waitFor("the deleted comment", () -> !rowTexts(list).contains("Lovely water"));
        assertFalse(backendGet("v1/card/c1/comments").contains("Lovely water"));

        // typed: the cursor follows the text
        android.widget.EditText box = comments.findViewById(R.id.post_message);
        box.setText("@as");
        box.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        RecyclerView suggestions = comments.findViewById(R.id.recyclerview);
        TestSupport.waitFor("the user suggestions", () -> suggestions.getAdapter() != null && rowTexts(suggestions).toString().contains("Asha Meena"));
        box.setText("#mon");
        box.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        TestSupport.waitFor("the tag suggestions", () -> rowTexts(suggestions).toString().contains("monsoon"));

        // a comment like is stored and synced when the app leaves the screen
        row(list, "Which stepwell is this?").findViewById(R.id.like_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        TestSupport.waitFor("the comment like on the backend", () -> {
            try {
                for (com.google.gson.JsonElement c : com.google.gson.JsonParser.parseString(backendGet("v1/card/c1/comments"))
                        .getAsJsonObject().getAsJsonArray("user_comments")) {
                    if (c.getAsJsonObject().get("comment_id").getAsString().equals("m2")) {
                        return c.getAsJsonObject().get("like_count").getAsInt() == 1;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Launching the app refreshes the feed, and with autoplay on the cards' videos are
     * prefetched into the video cache, byte for byte the backend's media.
     */
    @Test
    public void launchPrefetchesCardVideosIntoTheCache() throws Exception {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        forgetStoredCards();
        String clip = System.getProperty("hindapp.backend") + "media/clip1.mp4";
        Robolectric.buildActivity(com.daltavex.hindapp.ui.activity.SplashActivity.class).setup();
        TestSupport.waitFor("the cached video", () -> AppUtils.isCachedFile(clip)
                && AppUtils.getCacheFile(clip, AppUtils.getFileExtension(clip)).length() == new java.io.File("stubs/backend/media/clip1.mp4").length());
    }

    /**
     * The share icon opens the share sheet, which lists the apps taking videos; the one the
     * user taps gets the card's video: downloaded, watermarked by FFmpeg and handed over through
     * the app's FileProvider.
     */
    @Test
    public void shareSendsTheWatermarkedVideo() throws Exception {
        // cards stored by earlier tests point at their own (stopped) backend
        forgetStoredCards();
        HomeNewActivity home = openHome();
        // two apps take videos: the sheet lists both, and the user picks the second
        android.content.ComponentName app = new android.content.ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        for (android.content.ComponentName taker : new android.content.ComponentName[]{
                new android.content.ComponentName("com.whatsapp", "com.whatsapp.ContentChooser"), app}) {
            android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
            target.nonLocalizedLabel = taker.getPackageName();
            target.activityInfo = new android.content.pm.ActivityInfo();
            target.activityInfo.packageName = taker.getPackageName();
            target.activityInfo.name = taker.getClassName();
            target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            target.activityInfo.applicationInfo.packageName = taker.getPackageName();
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), target);
        }

        TestSupport.tapPlayingCard(home, currentCard(home).getRootView());
        currentCard(home).getRootView().findViewById(R.id.share_view).performClick();
        RecyclerView[] apps = new RecyclerView[1];
        TestSupport.waitFor("the share sheet", () -> {
            SharerBottomSheet sheet = (SharerBottomSheet) home.getSupportFragmentManager().findFragmentByTag(SharerBottomSheet.class.getCanonicalName());
            return sheet != null && sheet.getDialog() != null && (apps[0] = sheet.getDialog().findViewById(R.id.list)).getAdapter() != null;
        });
        View pick = row(apps[0], app.getPackageName()).findViewById(R.id.root_share_app_list_item);
        assertTrue(pick.isShown() && rowTexts(apps[0]).contains("com.whatsapp"));
        pick.performClick();
        Intent[] shared = new Intent[1];
        TestSupport.waitFor("the share", () -> (shared[0] = shadowOf(home).getNextStartedActivity()) != null);

        assertEquals(app, shared[0].getComponent());
        android.net.Uri stream = shared[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(home.getPackageName() + ".provider", stream.getAuthority());
        java.io.File made = new java.io.File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), stream.getLastPathSegment());
        assertTrue(made.getName().startsWith("share_image_") && made.length() > 0);
        // FFmpeg wrote a new (watermarked) video, not a copy of the downloaded one
        assertFalse(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(made.toPath()),
                java.nio.file.Files.readAllBytes(new java.io.File("stubs/backend/media/clip1.mp4").toPath())));
    }

    /**
     * While the swipe hint is pending, the card swiped to shows it; once the user
     * swipes on from there, the hint counts as seen. (The hint animations loop until a swipe, so
     * no frames run while they are on.)
     */
    @Test
    public void swipeHintShowsUntilTheUserSwipes() {
        HomeNewActivity home = openHome();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            MainApplication.getPrefs().setShowHomePugmarks(true);
            MainApplication.getPrefs().setShowSwipePugmark(true);
            pager(home).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View hint = currentCard(home).getRootView().findViewById(R.id.home_pugmark_view);
            assertTrue(hint.isShown() && TestSupport.texts(hint).contains(home.getString(R.string.swipe_pug_text)));

            pager(home).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(MainApplication.getPrefs().isShowSwipePugmark());
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }
}
