package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.adapter.CardPagerAdapter;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.customviews.VerticalViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 27-34: the home feed and what a card offers. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /** Home as the launcher opens it for a user with a location, once its feed has arrived. */
    private static HomeNewActivity openHome() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // a returning user: the looping tutorial hints are done
        MainApplication.getPrefs().setShowHomePugmarks(false);
        MainApplication.getPrefs().setShowSwipePugmark(false);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        TestSupport.waitFor("the feed", () -> adapter(home).getCount() >= 5 && currentCard(home) != null);
        return home;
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

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Job 27: Home opens on the backend's feed, newest first; the first card shows its author and
     * caption, and each swipe down the pager brings the next card (video, poll, web) into view.
     */
    @Test
    public void homeFeedShowsSeededCardsAndSwipes() {
        HomeNewActivity home = openHome();
        assertEquals("c1", currentCard(home).getCard2().getId());
        assertTrue(texts(currentCard(home).getRootView()).containsAll(java.util.Arrays.asList(
                "Asha Meena", "Rain fills the old stepwell #jaipur #monsoon")));

        String[] next = {"c2", "New bus route to the lake #bhopal", "c3", "Market closes early today, says @asha #news",
                "c4", "Should the market open on Sundays?", "c5", null};
        for (int i = 0; i < next.length; i += 2) {
            pager(home).setCurrentItem(pager(home).getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            BaseCardHolder shown = adapter(home).getCurrentView();
            assertEquals(next[i], shown.getCardKey());
            // the web card (c5) shows its page in a web view
            assertTrue(next[i].equals("c5") || texts(shown.getRootView()).contains(next[i + 1]));
        }
    }
}
