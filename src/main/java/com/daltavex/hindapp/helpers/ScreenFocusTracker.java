/*
 * Times how long one screen at a time stays in focus and reports it to analytics. focusScreen logs
 * the screen view. When the new screen differs from the current one, it first closes the previous
 * period through clearFocus, which reports the elapsed time, capped by a remote-config limit, and
 * then resets the state. The aliases route to these same operations, and the state lives in a
 * lazily created shared instance.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.os.Bundle;

public class ScreenFocusTracker {

	private static ScreenFocusTracker instance;

	public enum ScreenFocus {
		MMI_SEARCH,
		HOME_FEED,
		OTHER_PERSON_PROFILE,
		USER_PROFILE_SCREEN,
		ACTIVITY_LOG_SCREEN,
		USER_POSTS_FEED,
		SINGLE_CARD_FEED,
		EDIT_PROFILE_SCREEN,
		RECORD_SCREEN,
		POST_CREATE_SCREEN,
		VERIFY_PHONE_SCREEN,
		DISCOVER_SCREEN,
		DISCOVER_SEARCH_SCREEN,
		SETTINGS_SCREEN,
		SAVED_SECTION,
		USER_POSTS,
		NO_FOCUS,
		HASH_TAG_FEED,
		FOLLOWERS_SCREEN,
		LIKES_SCREEN,
		SWITCH_ACCOUNT_SCREEN,
		FOLLOWING_SCREEN,
		LOCATION_PERMISSION_SCREEN,
		EARNING_SCREEN,
		FULL_STORY_FOCUS,
		PAYMENT_LINK_FOCUS,
		DOCUMENT_UPLOAD_SCREEN,
		BANK_DETAILS_UPLOAD_SCREEN,
		STAR_CARD_VIDEO_SCREEN,
		CHAT_QUERY_SCREEN,
		GOOGLE_PLACE_SEARCH,
		PERFORMANCES_TAB_1,
		PERFORMANCES_TAB_2,
		LOCATION_SELECTION_SCREEN,
		LOCATION_CONFIRMATION_SCREEN
	}

	private ScreenFocus currentScreen;
	private long focusStartMillis;
	private Bundle extras;

	/**
	 * Created on first call without synchronization; the public constructor also allows separate
	 * instances with their own state.
	 */
	public static ScreenFocusTracker getInstance() {
		if(instance == null)
			instance = new ScreenFocusTracker();
		return instance;
	}

	public ScreenFocusTracker() {
		reset();
	}

	private void reset() {
		this.currentScreen = ScreenFocus.NO_FOCUS;
		this.focusStartMillis = 0;
		this.extras = new Bundle();
	}

	private void reportElapsed() {
		if(this.currentScreen != ScreenFocus.NO_FOCUS) {
			if(this.focusStartMillis > 0) {
				// A clock that moves backwards yields 0 instead of a negative time; with a
				// configured limit of 30, a 45-minute stay is reported as 1 800 000 ms.
				long millis = Math.max(0, System.currentTimeMillis() - this.focusStartMillis);
				millis = Math.min(millis, RemoteConfigManager.getInstance().getAnalyticsMaxTimeSpent()*60*1000);
				AnalyticsHelper.logScreenView(this.currentScreen, millis, extras);
			}
		}
	}

	public void focusScreen(Activity context, ScreenFocus focus) {
		AnalyticsHelper.trackScreenView(context, focus.toString());
		// Refocusing the current screen skips the report and restarts the timer, so the time since
		// the earlier start is never reported.
		if(!focus.equals(currentScreen))
			clearFocus();
		this.currentScreen = focus;
		this.focusStartMillis = System.currentTimeMillis();
	}

	public void focusScreenWithExtras(Activity context, ScreenFocus focus, Bundle extras) {
		AnalyticsHelper.trackScreenView(context, focus.toString());
		if(!focus.equals(currentScreen))
			clearFocus();
		this.currentScreen = focus;
		this.focusStartMillis = System.currentTimeMillis();
		// The Bundle is kept by reference, and clearFocus later empties this same object.
		this.extras = extras;
	}

	/**
	 * Names callers use for focusScreen and clearFocus.
	 */
	public void setScreen(Activity context, ScreenFocus focus) {
		focusScreen(context, focus);
	}

	public void startTracking(Activity context, ScreenFocus focus) {
		focusScreen(context, focus);
	}

	public void clearScreen() {
		clearFocus();
	}

	public void stopTracking() {
		clearFocus();
	}

	public void clearFocus() {
		reportElapsed();
		this.currentScreen = ScreenFocus.NO_FOCUS;
		this.focusStartMillis = 0;
		// extras is null here only if focusScreenWithExtras was given null.
		if(extras == null)
			extras = new Bundle();
		else
			this.extras.clear();
	}

}
