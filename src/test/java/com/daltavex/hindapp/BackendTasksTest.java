package com.daltavex.hindapp;

import android.os.Looper;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.models.Comment;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.AppAsyncTask;
import com.daltavex.hindapp.tasks.CardFetchTask;
import com.daltavex.hindapp.tasks.FeedRefreshTask;
import com.daltavex.hindapp.tasks.FetchCommentsTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks built by the app's own AppComponent, talking to the stand-in backend through the real
 * Retrofit services.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTasksTest {

    /** Runs the task on its executor and then delivers its result on the main looper. */
    private static void run(AppAsyncTask task) throws Exception {
        task.start();
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The feed refresh reads the first page (five newest cards in Hindi, with the replies of the
     * first), fetches their card objects and posts them with the counts from the metadata.
     */
    @Test
    public void feedRefreshGetsTheSeededCards() {
        new FeedRefreshTask().refreshFeed();

        CardModels.CardFeedParams feed = EventBus.getDefault().getStickyEvent(CardModels.CardFeedParams.class);
        Map<String, GenericCard> byId = new HashMap<>();
        for (GenericCard card : feed.getCards()) {
            byId.put(card.getId(), card);
        }
        assertEquals(7, byId.size());
        assertTrue(byId.keySet().containsAll(java.util.Arrays.asList("c1", "c2", "c3", "c4", "c5", "r1", "r2")));
        assertEquals(3, byId.get("c1").getLikeCount());
        assertEquals(3, byId.get("c1").getCommentCount());
        assertTrue(byId.get("c1").getVideoUrl().endsWith("/media/clip1.mp4"));
        // the last card of the page is the cursor of the next one
        assertEquals("c5", MainApplication.getPrefs().getRealmMinOffset());
    }

    /** A comment posted by the signed-in user comes back in the post's comment list. */
    @Test
    @SuppressWarnings("unchecked")
    public void postedCommentIsReadBack() throws Exception {
        AppPreferences prefs = MainApplication.getPrefs();
        prefs.putString2("USER_ID", "u1");
        prefs.setUserStatus(102);

        Object[] posted = new Object[2];
        run(new CardFetchTask("Which road leads there?", "c2", "c2", (success, comments, offset, hasMore, total) -> {
            posted[0] = success;
            posted[1] = total;
        }));
        assertEquals(Boolean.TRUE, posted[0]);
        assertEquals(1, posted[1]);

        Object[] read = new Object[2];
        run(new FetchCommentsTask("", "c2", (success, comments, offset, hasMore, total) -> {
            read[0] = success;
            read[1] = comments;
        }));
        assertEquals(Boolean.TRUE, read[0]);
        List<Comment> comments = (List<Comment>) read[1];
        assertEquals(1, comments.size());
        assertEquals("Which road leads there?", comments.get(0).getComment());
        assertEquals("u1", comments.get(0).getUserId());
    }
}
