package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.activity.ChatQueryActivity;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.PlainVideoActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.adapter.CardPagerAdapter;
import com.daltavex.hindapp.ui.customviews.BottomBarView;
import com.daltavex.hindapp.ui.customviews.InfluencerCardView;
import com.daltavex.hindapp.ui.customviews.CustomAdView;
import com.daltavex.hindapp.ui.customviews.CustomCardView;
import com.daltavex.hindapp.ui.customviews.UserStarCriteriaView;
import com.daltavex.hindapp.ui.customviews.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Card actions, single card, support chat, web cards, bottom bar, star cards, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private static SingleCardActivity openCard(String id) {
        Intent intent = new Intent(MainApplication.getInstance(), SingleCardActivity.class).putExtra("guideline_card_id", id);
        SingleCardActivity activity = Robolectric.buildActivity(SingleCardActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.player_view);
        TestSupport.waitFor("the card", () -> container.getChildCount() > 0);
        return activity;
    }

    /**
     * A card link opens the single-card screen, which loads the card and its replies from
     * the backend and shows the card; in the default design each right tap plays the next reply,
     * newest first, and after the last the card again.
     */
    @Test
    public void singleCardShowsTheCard() throws Exception {
        SingleCardActivity activity = openCard("c1");
        assertEquals("Asha Meena", ((TextView) activity.findViewById(R.id.author_name)).getText().toString());
        TextView title = activity.findViewById(R.id.video_title);
        View right = activity.findViewById(R.id.right_click);
        for (String shown : new String[] {"Rain fills the old stepwell", "Good to see it full again", "Same here in the old city"}) {
            assertTrue(title.getText().toString(), title.getText().toString().startsWith(shown));
            assertTrue(right.isShown());
            click(right);
        }
        assertTrue(title.getText().toString().startsWith("Rain fills the old stepwell"));
    }

    /** A signed-in user reports someone else's card from its card view. */
    @Test
    public void reportingACardReachesTheBackend() throws Exception {
        SingleCardActivity activity = openCard("c2");
        TestSupport.signIn(activity, "Meera");
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.report_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.report3));
        ((EditText) dialog.findViewById(R.id.report7)).setText("Old video shown as new");
        click(dialog.findViewById(R.id.report_submit));
        TestSupport.waitFor("the report toast", () -> "Reported".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment"));
        String reports = get("v1/reports");
        assertTrue(reports, reports.contains("\"card_id\":\"c2\"") && reports.contains("Old video shown as new"));
    }

    /** A signed-in user reports a comment from the card's comment list. */
    @Test
    public void reportingACommentReachesTheBackend() throws Exception {
        SingleCardActivity activity = openCard("c1");
        TestSupport.signIn(activity, "Meera");
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.msg_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View comments = activity.findViewById(R.id.comment_view);
        TestSupport.waitFor("the comments", () -> comments.findViewById(R.id.report_text) != null);
        click(comments.findViewById(R.id.report_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.report2));
        ((EditText) dialog.findViewById(R.id.report7)).setText("Abusive words");
        click(dialog.findViewById(R.id.report_submit));
        TestSupport.waitFor("the report toast", () -> "Reported".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String reports = get("v1/reports");
        assertTrue(reports, reports.contains("Abusive words") && reports.contains("\"kind\":\"comment\""));
    }

    /** A signed-in user reports another user from that user's profile. */
    @Test
    public void reportingAUserReachesTheBackend() throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Meera");
        Intent intent = new Intent(MainApplication.getInstance(), OtherPersonProfileActivity.class)
                .putExtra("user_id", "u2").putExtra("user_name", "Ravi Sharma");
        OtherPersonProfileActivity profile = Robolectric.buildActivity(OtherPersonProfileActivity.class, intent).setup().get();
        TestSupport.waitFor("the profile header", () -> profile.findViewById(R.id.options_icon) != null);
        click(profile.findViewById(R.id.options_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(profile.findViewById(R.id.report_bt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.report5));
        ((EditText) dialog.findViewById(R.id.report7)).setText("Posts the same video every day");
        click(dialog.findViewById(R.id.report_submit));
        TestSupport.waitFor("the report's answer", profile::isFinishing);
        String reports = get("v1/reports");
        assertTrue(reports, reports.contains("u2") && reports.contains("Posts the same video every day") && reports.contains("\"kind\":\"user\""));
    }

    /**
     * Reporting needs a signed-in user (a signed-out tap opens sign-in), a reason and a text:
     * without them nothing is sent.
     */
    @Test
    public void reportNeedsSignInAReasonAndAText() throws Exception {
        SingleCardActivity activity = openCard("c2");
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.report_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, login.requestCode);

        TestSupport.signIn(activity, "Meera");
        click(activity.findViewById(R.id.report_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report7)).setText("Old video");
        click(dialog.findViewById(R.id.report_submit));
        assertEquals("Select a reason to report", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.report7)).setText("  ");
        click(dialog.findViewById(R.id.report5));
        click(dialog.findViewById(R.id.report_submit));
        assertEquals("Tell us more", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("[]", get("v1/reports"));
    }

    /** The owner deletes their post from the single card's owner sheet. */
    @Test
    public void ownerDeletesTheirPost() throws Exception {
        String id = postOwnVideo("Water on the main road");
        SingleCardActivity activity = openCard(id);
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.more_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(activity.findViewById(R.id.delete_bt));
        TestSupport.waitFor("the screen to close", activity::isFinishing);
        assertEquals(404, status("v1/card/" + id));
    }

    /** The owner deletes their poll from the list of their polls. */
    @Test
    public void ownerDeletesTheirPoll() throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Meera");
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("hindapp.backend") + "v1/post/card")
                .header("x-user-id", MainApplication.getPrefs().getString("USER_ID", ""))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"card_type\":\"POLL_CARD\",\"caption\":\"Should the lake road be widened?\",\"poll_options\":[{\"poll_answer_value\":\"Yes\"},{\"poll_answer_value\":\"No\"}]}"))
                .build();
        String id;
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            id = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("id").getAsString();
        }
        // another user votes on it
        request = new okhttp3.Request.Builder().url(System.getProperty("hindapp.backend") + "v1/poll/" + id + "/answer").header("x-user-id", "u2")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"poll_answer_id\":\"" + id + "-1\"}")).build();
        new okhttp3.OkHttpClient().newCall(request).execute().close();
        UserPollsActivity polls = Robolectric.buildActivity(UserPollsActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = polls.findViewById(R.id.recycler_view);
        TestSupport.waitFor("the user's polls", () -> list.findViewById(R.id.more_icon) != null);
        TextView place = list.findViewById(R.id.place_details);
        assertTrue(place.isShown());
        assertEquals("1 votes | Jaipur", place.getText().toString());
        click(list.findViewById(R.id.more_icon));
        click(polls.findViewById(R.id.poll_delete_bt));
        TestSupport.waitFor("the delete", () -> "Poll deleted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(404, status("v1/card/" + id));
    }

    /** The owner edits their post's caption: the sheet opens the post screen in edit mode. */
    @Test
    public void ownerEditsTheirPost() throws Exception {
        String id = postOwnVideo("Water on the main road");
        SingleCardActivity activity = openCard(id);
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.more_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(activity.findViewById(R.id.edit_bt));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, edit).setup().get();
        ((EditText) post.findViewById(R.id.video_title)).setText("Water on the main road near the bus stand");
        click(post.findViewById(R.id.submit_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.chat_alert_yes));
        TestSupport.waitFor("the edit to be saved", post::isFinishing);
        assertTrue(get("v1/card/" + id).contains("\"title\":\"Water on the main road near the bus stand\""));
    }

    /** The owner asks support about their post; the chat service gets the question. */
    @Test
    public void ownerChatsWithSupportAboutTheirPost() throws Exception {
        String id = postOwnVideo("Water on the main road");
        TestSupport.waitFor("the server's chat flag", () -> MainApplication.getPrefs().isChatEnabled());
        SingleCardActivity activity = openCard(id);
        TestSupport.tapPlayingCard(activity, activity.findViewById(R.id.player_view));
        click(activity.findViewById(R.id.chat_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Chat_Dialog");
        click(dialog.getDialog().findViewById(R.id.yes_bt));
        ChatQueryActivity query = Robolectric.buildActivity(ChatQueryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) query.findViewById(R.id.query_box)).setText("Why is my video not published?");
        click(query.findViewById(R.id.send_button));
        assertTrue(query.isFinishing());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Freshchat")) {
            sent |= item.msg.startsWith("message sent") && item.msg.contains("Why is my video not published?") && item.msg.contains(id);
        }
        assertTrue(sent);
    }

    /** A card's COVID bottom bar fetches the counts from the backend and shows them. */
    @Test
    public void covidBottomBarShowsTheBackendsCounts() {
        MainApplication.getPrefs().setDistrict("bhopal");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarView bar = new BottomBarView(activity);
        GenericCard card = new GenericCard();
        card.setBottomBarType("COVID");
        bar.bindCard(activity, card, 0, null, null);
        TextView row1 = bar.findViewById(R.id.row1_name);
        TestSupport.waitFor("the counts", () -> "India".equals(row1.getText().toString()));
        assertEquals("5530", ((TextView) bar.findViewById(R.id.row1_total)).getText().toString());
        assertEquals("Madhya Pradesh", ((TextView) bar.findViewById(R.id.row2_name)).getText().toString());
        assertEquals("37", ((TextView) bar.findViewById(R.id.row2_dead)).getText().toString());
    }

    /** An influencer card whose data holds no user still shows, and a tap on its picture opens nothing. */
    @Test
    public void influencerCardWithoutItsUserStillShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        InfluencerCardView view = new InfluencerCardView();
        view.inflateView(LayoutInflater.from(activity), parent);
        parent.addView(view.getRootView());
        GenericCard card = new GenericCard();
        card.setId("influencer-without-user");
        card.setDataStr("{}");
        view.bind(card, 0);
        view.getRootView().findViewById(R.id.user_pic).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        view.recycle();
    }

    /**
     * After more swipes than the prompt count, days after the first open, Home asks
     * about the experience; "yes" leads to the rating prompt, whose "yes" opens the store page.
     */
    @Test
    public void ratingPromptOpensTheStorePage() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // a week-old install whose user has seen the swipe and follow hints
        MainApplication.getPrefs().setShowSwipePugmark(false);
        MainApplication.getPrefs().setShowFollowPugmark(false);
        MainApplication.getPrefs().putLong2("APP_FIRST_OPEN_TIME", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.daltavex.hindapp"));
        // the device has a browser for web links
        android.content.ComponentName storeApp = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(MainApplication.getInstance().getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(MainApplication.getInstance().getPackageManager()).addIntentFilterForActivity(storeApp, links);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // more swipes than the prompt count (the server's, else the app's default of 40)
        for (int i = 0; i < 41; i++) {
            home.setSwipeHint(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment experience = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Experience_Dialog");
        click(experience.getDialog().findViewById(R.id.yes_bt));
        DialogFragment rating = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Rating_Dialog");
        click(rating.getDialog().findViewById(R.id.yes_bt));
        Intent started;
        do {
            started = shadowOf(home).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals(store.getData(), started.getData());
        assertEquals(0, MainApplication.getPrefs().getLastRatingPopUpTime());
    }

    /**
     * The web card in Home loads its page with the JS bridge "android"; the page opens a
     * URL in the card through the bridge, and a tapped link opens in the full-story web overlay.
     */
    @Test
    public void webCardLoadsItsPageAndOpensLinksInTheOverlay() throws Exception {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        MainApplication.getPrefs().setShowSwipePugmark(false);
        MainApplication.getPrefs().setShowFollowPugmark(false);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        CustomCardView card = new CustomCardView();
        ViewGroup parent = home.findViewById(android.R.id.content);
        card.inflateView(LayoutInflater.from(home), parent);
        parent.addView(card.getRootView());
        card.bind(GenericCard.getGenericCard(get("v1/card/c5"), AppConstants.ScreenTab.FEED_TAB.toString()), 0);
        WebView web = card.getRootView().findViewById(R.id.custom_card_web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        assertTrue(shadowWeb.getLastLoadedUrl(), shadowWeb.getLastLoadedUrl().contains("/media/web.html"));

        String next = System.getProperty("hindapp.backend") + "media/web.html?page=2";
        WebAppInterface bridge = (WebAppInterface) shadowWeb.getJavascriptInterface("android");
        bridge.postMessage("{\"action_type\":\"open_url\",\"params\":{\"url\":\"" + next + "\",\"open_outside\":false}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, shadowWeb.getLastLoadedUrl());

        String faq = System.getProperty("hindapp.backend") + "media/web.html?page=faq";
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, faq);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment overlay = home.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        WebView page = overlay.getView().findViewById(R.id.react_view_wrapper).findViewById(R.id.web_view);
        assertEquals(faq, shadowOf(page).getLastLoadedUrl());
    }

    /** The star-criteria card tells how to become the place's star and plays the how-to video. */
    @Test
    public void starCriteriaCardPlaysItsVideo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserStarCriteriaView card = new UserStarCriteriaView();
        ViewGroup parent = host.findViewById(android.R.id.content);
        card.inflateView(LayoutInflater.from(host), parent);
        parent.addView(card.getRootView());
        card.bind(GenericCard.getGenericCard(get("v1/card/c6"), AppConstants.ScreenTab.FEED_TAB.toString()), 0);
        assertEquals("Post three local videos this week to become a district star",
                ((TextView) card.getRootView().findViewById(R.id.criteria_text)).getText().toString());
        click(card.getRootView().findViewById(R.id.video_bt));
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(PlainVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_url").endsWith("/media/clip2.mp4"));
        PlainVideoActivity player = Robolectric.buildActivity(PlainVideoActivity.class, video).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.volume_bt).getVisibility());
    }

    /**
     * Home as the launcher opens it for a returning user with a location, moved on to the feed card
     * with that id (the star and suggestion cards come on the feed's second page, which the feed
     * loads as the user reaches the end of the first).
     */
    private static ActivityController<HomeNewActivity> openHomeOn(String cardId) {
        // cards stored by earlier tests point at their own (stopped) backend
        for (String id : new String[]{"c1", "c2", "c3", "c4", "c5", "c6", "c9", "c10", "c11", "r1", "r2"}) {
            RealmHelper.getInstance().deleteCard(id);
        }
        TestSupport.returningUser();
        ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.vertical_pager);
        TestSupport.waitFor("the feed", () -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 5);
        // on to the first page's last card: the pager makes no more video players on the way
        pager.setCurrentItem(4);
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();
        TestSupport.waitFor("the card " + cardId, () -> adapter.indexOfCardId(cardId) >= 0);
        pager.setCurrentItem(adapter.indexOfCardId(cardId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cardId, adapter.getCurrentView().getCardKey());
        return controller;
    }

    /**
     * Signs a user in on a screen that then closes, so that Home is the only screen later (the app
     * sends pending follows when its last screen stops); returns the user's id.
     */
    private static String signInElsewhere(String name) {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        TestSupport.signIn(screen.get(), name);
        screen.pause().stop().destroy();
        TestSupport.waitForTasks();
        return com.daltavex.hindapp.helpers.UserDataHelper.getUserId();
    }

    private static View shownCard(ActivityController<HomeNewActivity> controller) {
        ViewPager pager = controller.get().findViewById(R.id.vertical_pager);
        return ((CardPagerAdapter) pager.getAdapter()).getCurrentView().getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean follows(String userId, String follower) {
        try {
            return get("v1/user/" + userId + "/followers").contains("\"" + follower + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The feed's star card shows the place's star; its video button plays the card's video
     * full screen, and following the star reaches the backend when the app leaves the screen.
     */
    @Test
    public void starCardShowsItsUserPlaysItsVideoAndFollows() {
        // the local store outlives a test: start from "not followed" here
        RealmHelper.getInstance().setFollowUser("u3", false);
        String me = signInElsewhere("Star Fan");
        ActivityController<HomeNewActivity> controller = openHomeOn("c9");
        View card = shownCard(controller);
        assertEquals("Kiran Rathore", text(card, R.id.star_name));
        assertEquals("Jodhpur updates", text(card, R.id.star_info));

        click(card.findViewById(R.id.how_to_bt));
        Intent video = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PlainVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_url").endsWith("/media/clip2.mp4"));

        assertFalse(follows("u3", me));
        click(card.findViewById(R.id.follow_star_bt));
        assertEquals(controller.get().getString(R.string.following), text(card, R.id.follow_star_bt));
        controller.pause().stop();
        TestSupport.waitFor("the follow on the backend", () -> follows("u3", me));
        controller.destroy();
    }

    /** Sharing the star card shares an image drawn from the card through the app's file provider. */
    @Test
    public void sharingAStarCardSharesItsImage() throws Exception {
        ActivityController<HomeNewActivity> controller = openHomeOn("c9");
        HomeNewActivity home = controller.get();
        click(shownCard(controller).findViewById(R.id.share_star_bt));
        TestSupport.assertSharesAScreenWideImage(home);
        controller.destroy();
    }

    /**
     * The influencer card suggests one user and the multi-influencer card several; following
     * from each reaches the backend when the app leaves the screen.
     */
    @Test
    public void influencerCardsSuggestUsersToFollow() {
        RealmHelper.getInstance().setFollowUser("u2", false);
        RealmHelper.getInstance().setFollowUser("u3", false);
        String me = signInElsewhere("Suggestion Fan");
        ActivityController<HomeNewActivity> controller = openHomeOn("c10");
        View card = shownCard(controller);
        assertEquals("Local voice near you", text(card, R.id.top_line));
        assertEquals("Ravi Sharma", text(card, R.id.user_name));
        click(card.findViewById(R.id.follow_star_bt));

        ViewPager pager = controller.get().findViewById(R.id.vertical_pager);
        pager.setCurrentItem(((CardPagerAdapter) pager.getAdapter()).indexOfCardId("c11"));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rows = shownCard(controller).findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        assertEquals("Asha Meena", text(rows.getChildAt(0), R.id.user_name));
        assertEquals("Kiran Rathore", text(rows.getChildAt(1), R.id.user_name));
        click(rows.getChildAt(1).findViewById(R.id.follow_bt));

        controller.pause().stop();
        TestSupport.waitFor("the follows on the backend", () -> follows("u2", me) && follows("u3", me));
        controller.destroy();
    }

    /**
     * In the feed of the new card design, the card whose bottom bar is an ad shows the ad
     * bar (other cards get none), which asks the ad service for the server's native ad unit. The
     * service gets no ad: the bar tries once more, then hides its loading views and shows no ad.
     */
    @Test
    public void adBottomBarRetriesThenGivesUpWithoutAnAd() {
        // a fresh install: no cards stored by earlier tests (whose backend ran on another port)
        for (String id : new String[]{"c1", "c2", "c3", "c4", "c5", "r1", "r2", "ad1"}) {
            com.daltavex.hindapp.helpers.RealmHelper.getInstance().deleteCard(id);
        }
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        MainApplication.getPrefs().setShowHomePugmarks(false);
        MainApplication.getPrefs().setShowSwipePugmark(false);
        com.daltavex.hindapp.ui.activity.SplashActivity splash = Robolectric.buildActivity(com.daltavex.hindapp.ui.activity.SplashActivity.class).setup().get();
        TestSupport.waitFor("the server's ad unit", () -> "/hind/bottom_bar".equals(MainApplication.getPrefs().getDefaultAdUnitId()));
        TestSupport.waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        TestSupport.waitForTasks();
        // the new card design (the one with the bottom bar), as the app stores the server's
        // enable_new_design (the seed's config leaves it off); Home's feed reads it when it opens
        MainApplication.getPrefs().setNewDesignEnabled(true);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.vertical_pager);
        com.daltavex.hindapp.ui.adapter.CardPagerAdapter cards = (com.daltavex.hindapp.ui.adapter.CardPagerAdapter) pager.getAdapter();
        TestSupport.waitFor("the feed", () -> cards.getCount() >= 5 && cards.getCurrentView() != null
                && "c1".equals(cards.getCurrentView().getCardKey()));
        // a card without the ad bottom bar gets no ad bar
        assertEquals(0, ((BottomBarView) cards.getCurrentView().getRootView().findViewById(R.id.bottom_bar_container)).getChildCount());
        TestSupport.waitFor("the ad card", () -> {
            if (pager.getCurrentItem() < cards.getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            return "ad1".equals(cards.getCurrentView() == null ? null : cards.getCurrentView().getCardKey());
        });
        View card = cards.getCurrentView().getRootView();
        BottomBarView bar = card.findViewById(R.id.bottom_bar_container);
        assertTrue(bar.getChildAt(0) instanceof CustomAdView);
        assertTrue(bar.isShown());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.unified_ad_view_container).getVisibility());
        View loading = bar.findViewById(R.id.loading_image);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The ad service builds its request in a script engine run in a WebView; Robolectric's
        // WebView runs no script, so the engine never reports "/jsLoaded" and the service fails the
        // load (error 0) when its own 60 s limit on the main looper's clock runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.waitFor("the ad service's failure", () -> adFailures() > 0);
        TestSupport.waitForTasks();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.waitFor("the retry's failure", () -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, bar.findViewById(R.id.loading_text).getVisibility());
        assertEquals("", ((TextView) bar.findViewById(R.id.ad_headline)).getText().toString());
    }

    /** The ad service's reports of failed loads, in its log. */
    private static int adFailures() {
        int failures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            failures += item.msg.startsWith("Ad failed to load") ? 1 : 0;
        }
        return failures;
    }

    /** Signs a user in and posts a video as that user, as the upload service does; returns the card id. */
    private static String postOwnVideo(String caption) throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Meera");
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("caption", caption)
                .addFormDataPart("video_file", "clip.mp4", okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"),
                        java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/media/clip1.mp4"))))
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("hindapp.backend") + "v1/post")
                .header("x-user-id", MainApplication.getPrefs().getString("USER_ID", "")).post(body).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("id").getAsString();
        }
    }

    /** Clicks as a user does: one tap, then the frame passes (the app's click debouncer waits for it). */
    /** Taps a view the user sees. */
    static void click(View view) {
        assertTrue(view.isShown());
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int status(String path) throws Exception {
        return ((java.net.HttpURLConnection) new java.net.URL(System.getProperty("hindapp.backend") + path).openConnection()).getResponseCode();
    }

    /** Reads the stand-in backend's answer at that path. */
    static String get(String path) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("hindapp.backend") + path).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
