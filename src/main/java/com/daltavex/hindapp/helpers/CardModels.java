/*
 * Groups plain data carriers as static nested classes, each filled through its constructor and
 * read back through getters. Fields are stored as given, without checks, so a null or out-of-range
 * argument is kept unchanged. TransitionData is the one holder that fills in defaults for missing
 * arguments. CardListPage adds a list-copying constructor and alias getters for reply screens.
 * ProgressUpdate takes its status from the DownloadStatus enum, and CountHolder inherits
 * LikeCountHolder's count.
 */
package com.daltavex.hindapp.helpers;

import android.app.Notification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.KycDocuments;
import com.daltavex.hindapp.models.LikeCacheModel;
import com.daltavex.hindapp.models.SearchQuery;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.ui.customviews.SearchDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardModels {
	
    public static class PlainMarker {}

	public static class Catalog {
	}

		public static class BooleanHolder {
		/**
		 * Package-private, so code in this package can read or change it directly as well as
		 * through isValue.
		 */
		boolean value;

		public BooleanHolder(boolean value) {
			this.value = value;
		}

		public boolean isValue() {
			return value;
		}
	}

		public static class EnabledFlag {
		boolean enabled;

		public EnabledFlag(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

		public static class TokenHolder {
		private String token;

		public TokenHolder(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}
	}

        public static class PlaceholderData {}

		public static class TagHolder {
		private final String tag;

		public TagHolder(String tag) {
			this.tag = tag;
		}
	}

		public static class FlagHolder {
		boolean enabled;

		public FlagHolder(boolean enabled) {
			this.enabled = enabled;
		}
	}

		/**
		 * Describes a named pair of enter and exit animations with a duration; any part not
		 * supplied falls back to the values set in setNameAndDefaults.
		 */
		public static class TransitionData {

		private String name;
		private String inAnimation;
		private String outAnimation;
		private int durationMillis;

		public TransitionData(String name, String inAnimation, String outAnimation, @Nullable Integer durationMillis) {
			// Defaults are written first so the checks below only need to override them. A null or
			// empty animation string, or a null duration, leaves the default: ("fade", "",
			// "FADE_OUT", null) gives in SLIDE_UP_IN, out FADE_OUT and duration 52.
			setNameAndDefaults(name);
			if(!TextUtils.isEmpty(inAnimation))
				this.inAnimation = inAnimation;
			if(!TextUtils.isEmpty(outAnimation))
				this.outAnimation = outAnimation;
			if(durationMillis != null)
				this.durationMillis = durationMillis;
		}

		public String getName() {
			return name;
		}

		/**
		 * Besides the name, this resets both animations and the duration to their defaults, so
		 * calling it after construction discards any custom values passed in.
		 */
		public void setNameAndDefaults(String name) {
			this.name = name;
			this.inAnimation = "SLIDE_UP_IN";
			this.outAnimation = "SLIDE_DOWN_OUT";
			this.durationMillis = 52;

		}

		public String getInAnimation() {
			return inAnimation;
		}

		public String getOutAnimation() {
			return outAnimation;
		}

		public int getDurationMillis() {
			return durationMillis;
		}
	}

	public static class VoidPayload {}

	/**
	 * isSuccess and getResult return the same values as isFlagged and getModel; both pairs of
	 * names read one pair of fields.
	 */
	public static class FlaggedModel {

		private boolean flagged;
		private CardItem model;

		public FlaggedModel(boolean flagged, CardItem model) {
			this.flagged = flagged;
			this.model = model;
		}

		public boolean isFlagged() {
			return flagged;
		}

		public CardItem getModel() {
			return model;
		}

		public boolean isSuccess() {
			return isFlagged();
		}

		public CardItem getResult() {
			return getModel();
		}
	}

		public static class ToggleState {
		private final boolean active;

		public ToggleState(boolean active) {
			this.active = active;
		}

		public boolean isActive() {
			return active;
		}
	}

		public static class LabeledFlag {
		String label;
		boolean checked;

		public LabeledFlag(String label, boolean checked) {
			this.label = label;
			this.checked = checked;
		}

		public String getLabel() {
			return label;
		}

		public boolean isChecked() {
			return checked;
		}
	}

	/**
	 * Every constructor ends in the five-argument one, so the field initializers are always
	 * overwritten, and passing null cards stores null.
	 */
	public static class CardFeedParams {
		private ArrayList<GenericCard> cards = new ArrayList<>();
		private String subtitle = null;
		private String title = null;
		private boolean shuffled, looping;

		/**
		 * Two-argument form: not shuffled, not looping, no subtitle.
		 */
		public CardFeedParams(ArrayList<GenericCard> cards, String title) {
			this(cards, title, false, null, false);
		}

		public CardFeedParams(ArrayList<GenericCard> cards, String title, boolean shuffled, String subtitle, boolean looping) {
			this.cards = cards;
			this.subtitle = subtitle;
			this.title = title;
			this.shuffled = shuffled;
			this.looping = looping;
		}

		/**
		 * Same as the five-argument form with a null subtitle.
		 */
		public CardFeedParams(ArrayList<GenericCard> cards, String title, boolean shuffled, boolean looping) {
			this(cards, title, shuffled, null, looping);
		}

		public ArrayList<GenericCard> getCards() {
			return cards;
		}

		public boolean isShuffled() {
			return shuffled;
		}

		public boolean isLooping() {
			return looping;
		}
	}
	public static class NotificationData {
        private int id;

        private Notification notification;
        private RemoteViews remoteViews;
        private String title;
        private String tag;

        /**
         * Parameters come as title, notification, views, optional tag, then id, which is not the
         * field order.
         */
        public NotificationData(String title, Notification notification, RemoteViews remoteViews, @Nullable String tag, int id) {
            this.title = title;
            this.notification = notification;
            this.remoteViews = remoteViews;
            this.id = id;
            this.tag = tag;
        }

        public int getId() {
            return id;
        }

        public Notification getNotification() {
            return notification;
        }

        public RemoteViews getRemoteViews() {
            return remoteViews;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }
    }

	public static class CardActionData {
		boolean hasBadge;

		boolean isSelected;
		String label;
		SearchDataStore customView;
		SearchQuery cardModel;

		/**
		 * Arguments come in the order hasBadge, label, view, isSelected, model, so the two
		 * booleans sit in the first and fourth positions.
		 */
		public CardActionData(boolean hasBadge, String label, SearchDataStore customView, boolean isSelected, SearchQuery cardModel) {
			this.hasBadge = hasBadge;
			this.isSelected = isSelected;
			this.label = label;
			this.customView = customView;
			this.cardModel = cardModel;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public boolean hasBadge() {
			return hasBadge;
		}

		public String getLabel() {
			return label;
		}

		public SearchDataStore getCustomView() {
			return customView;
		}

		public SearchQuery getCardModel() {
			return cardModel;
		}
	}

	/**
	 * getPolls returns the same list object as getCards.
	 */
	public static class CardListResult {

		boolean success;

		ArrayList<GenericCard> cards;
		UserItem source;

		public CardListResult(boolean success, ArrayList<GenericCard> cards, UserItem source) {
			this.success = success;
			this.cards = cards;
			this.source = source;
		}

		public boolean isSuccess() {
			return success;
		}

		public ArrayList<GenericCard> getCards() {
			return cards;
		}

		public ArrayList<GenericCard> getPolls() {
			return getCards();
		}

	}

	/**
	 * Both the flat list and the keyed map are kept by reference as passed, so changes made
	 * through the getters show in the caller's collections.
	 */
	public static class GroupedCards {
		private List<GenericCard> cards;
		private final Map<String, List<GenericCard>> cardsByKey;

		public GroupedCards(List<GenericCard> cards, Map<String, List<GenericCard>> cardsByKey) {
			this.cards = cards;
			this.cardsByKey = cardsByKey;
		}

		public List<GenericCard> getCards() {
			return cards;
		}

		public Map<String, List<GenericCard>> getCardsByKey() {
			return cardsByKey;
		}
	}

		public static class LikeCacheHolder {
		LikeCacheModel likeCache;

		public LikeCacheHolder(LikeCacheModel likeCache) {
			this.likeCache = likeCache;
		}

		public LikeCacheModel getLikeCache() {
			return likeCache;
		}
	}

		public static class IdHolder {
		private final int id;

		public IdHolder(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	public static class IndexedModel {

		private final int index;
		private final KycDocuments item;

		public IndexedModel(int index, KycDocuments item) {
			this.index = index;
			this.item = item;
		}

		public int getIndex() {
			return index;
		}
	}

		public static class ActionLabels {
		private String primary, secondary, tertiary;
		private boolean enabled;

		/**
		 * Takes tertiary first, then primary and secondary, so positional calls must follow that
		 * order rather than the order of the getters.
		 */
		public ActionLabels(String tertiary, String primary, String secondary, boolean enabled) {
			this.primary = primary;
			this.secondary = secondary;
			this.tertiary = tertiary;
			this.enabled = enabled;
		}

		public String getTertiary() {
			return tertiary;
		}

		public String getSecondary() {
			return secondary;
		}

		public String getPrimary() {
			return primary;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	public static class LabeledCount {

		String label;

		private final int count;
		private final String description;

		/**
		 * Count comes first, before label and description.
		 */
		public  LabeledCount(int count, String label, String description) {
			this.count = count;
			this.label = label;
			this.description = description;
		}

		public String getLabel() {
			return label;
		}

		public int getCount() {
			return count;
		}
	}

	public static class VisibilityFlag {
		boolean visible;

		public VisibilityFlag(boolean visible) {
			this.visible = visible;
		}

		public boolean isVisible() {
			return visible;
		}
	}

		public static class MediaItemData {

		private int duration;
		private String url, thumbnail, title;
		private boolean muted;

		/**
		 * muteStart becomes the initial state reported by isMuted; duration is kept as the number
		 * given, with no unit conversion.
		 */
		public MediaItemData(String url, int duration, String thumbnail, String title, boolean muteStart) {
			this.url = url;
			this.duration = duration;
			this.thumbnail = thumbnail;
			this.title = title;
			this.muted = muteStart;
		}

		public int getDuration() {
			return duration;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public boolean isMuted() {
			return muted;
		}
	}

		public static class SwitchFlag {
		boolean on;

		public SwitchFlag(boolean on) {
			this.on = on;
		}

		public boolean isOn() {
			return on;
		}
	}

		public static class TextHolder {

		String text;

		public TextHolder(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
	
	public static class CardListPage {
		
		/**
		 * Stores the given ArrayList itself, not a copy, so later changes to it show through
		 * getCards and getReplies; totalCount is what getCount and getReplyCount return.
		 */
		public CardListPage(String currentPageId, ArrayList<GenericCard> cards, String nextId, int totalCount, boolean hasMoreCards) {
			this.cards = cards;
			this.nextPageId = nextId;
			this.currentPageId = currentPageId;
			this.hasMoreCards = hasMoreCards;
			this.count = totalCount;
		}
		/**
		 * Takes any list; the page keeps its own ArrayList copy.
		 */
		public CardListPage(String currentPageId, List<GenericCard> cards, String nextId, int totalCount, boolean hasMoreCards) {
			// An argument whose static type is ArrayList binds to the constructor above, because
			// that overload is more specific, so only other List types get copied here.
			this(currentPageId, new ArrayList<>(cards), nextId, totalCount, hasMoreCards);
		}

		private final ArrayList<GenericCard> cards;
		private final String nextPageId;
		private final String currentPageId;
		private final boolean hasMoreCards;
		private final int count;
		
		public ArrayList<GenericCard> getCards() {
			return cards;
		}
		
		public String getNextPageId() {
			return nextPageId;
		}

		public String getCurrentPageId() {
			return currentPageId;
		}

		public boolean hasMoreCards() {
			return hasMoreCards;
		}

		public int getCount() {
			return count;
		}

		/**
		 * The aliases below read the same values under the names the reply screens use.
		 */
		public String getPageCursor() {
			return getCurrentPageId();
		}

		public boolean hasMore() {
			return hasMoreCards();
		}

		/**
		 * getReplyOffset gives the next page id, while getPageCursor gives the current one.
		 */
		public String getReplyOffset() {
			return getNextPageId();
		}

		public int getReplyCount() {
			return getCount();
		}

		public ArrayList<GenericCard> getReplies() {
			return getCards();
		}

		/**
		 * Returns the hasMoreCards flag itself, so it is true exactly when hasMore is.
		 */
		public boolean isFullRefresh() {
			return hasMoreCards();
		}

	}

		public static class UrlHolder {
		private final String url;

		public UrlHolder(String url) {
			this.url = url;
		}
	}

		public static class TextFlagData {
		String text;
		boolean visible;

		public TextFlagData(String text, boolean visible) {
			this.text = text;
			this.visible = visible;
		}

		public String getText() {
			return text;
		}
	}

		public static class NameHolder {
		private String name;

		public NameHolder(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

		public static class LikeCountHolder {
		private final int count;

		public LikeCountHolder(int count) {
			this.count = count;
		}

		public int getCount() {
			return count;
		}
	}

	public static class SimpleMarker {}

	/**
	 * Carries a document type index (AppConstants.KycDocType ordinal).
	 */
	public static class CountHolder extends LikeCountHolder {

		public CountHolder(int count) {
			super(count);
		}
	}

	public static class EmptyData {}

	public static class PendingPlaceholder {}

	public static class StringHolder {
		private final String text;

		public StringHolder(String text) {
			this.text = text;
		}
	}

	public static class NullModel {}

	public static class BareMarker {}

	public static class EmptyEvent {}

	public static class ButtonData {

		private String label;

		public ButtonData(String label) {
			this.label = label;
		}
	}

	/**
	 * Status values carried by ProgressUpdate.
	 */
	public enum DownloadStatus {
		PROGRESS,
		COMPLETED,
		ERROR
	}

		public static class ProgressUpdate {

		int percent;
		private String message;
		private DownloadStatus status;

		/**
		 * percent is stored as given, with no clamping to the range 0 to 100.
		 */
		public ProgressUpdate(String message, DownloadStatus status, int percent) {
			this.percent = percent;
			this.status = status;
			this.message = message;
		}

		public DownloadStatus getStatus() {
			return status;
		}

		public int getPercent() {
			return percent;
		}

		public String getMessage() {
			return message;
		}
	}

}
