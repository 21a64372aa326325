/*
 * Supplies EventBus with a prebuilt table of event handlers for the app's activities, fragments,
 * custom views and one service, so registering a subscriber reads its handler list from a map
 * instead of scanning its methods by reflection. A static initializer fills one shared map, keyed
 * by subscriber class, through putIndex, and getSubscriberInfo only reads that map afterward. Each
 * entry names a handler by string together with its event class, delivery thread, priority and
 * sticky flag. These strings must match the real method names and parameter types. An EventBus
 * that has this index added calls getSubscriberInfo for each class it is registering.
 */
package com.daltavex.hindapp.helpers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Index mapping each subscriber class to its event handler methods. */
public class SubscriberIndex implements SubscriberInfoIndex {

  /**
   * Written only while the class initializes and only read afterward; class initialization
   * completes before any other thread can use the field, so later concurrent lookups see the full
   * map without locking.
   */
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {
    // A plain HashMap keyed by class: a second putIndex for the same class would replace the first
    // entry, and each class below appears exactly once.
    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    // EventBus resolves each named handler by method name plus event parameter type when the
    // subscriber registers. Renaming a handler or changing its parameter type without editing its
    // entry here makes registration of that class fail. The true argument is
    // SimpleSubscriberInfo's superclass-check flag.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.EarningActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.NameHolder.class, ThreadMode.MAIN),
        }));

    // The five-argument form sets thread mode, priority and sticky: removedFromGalleryEvent runs
    // on the posting thread and, being sticky, also receives the last IdHolder posted with
    // postSticky as soon as the fragment registers. changeFollowingCountEvent gives only a type,
    // so it defaults to POSTING, priority 0, not sticky.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.fragments.ProfileFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("removedFromGalleryEvent", com.daltavex.hindapp.helpers.CardModels.IdHolder.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("changeFollowingCountEvent", com.daltavex.hindapp.helpers.CardModels.ToggleState.class),
            new SubscriberMethodInfo("onNewPollCreatedEvent", com.daltavex.hindapp.helpers.CardModels.PlaceholderData.class, ThreadMode.MAIN),
        }));

    // None of these four entries gives a thread mode, so each handler runs on whichever thread
    // called post; a location callback posted from a worker thread reaches the activity on that
    // worker thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.LocationNewActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationRegistered", com.daltavex.hindapp.helpers.CardModels.BooleanHolder.class),
            new SubscriberMethodInfo("onConfigChanged", com.daltavex.hindapp.helpers.CardModels.FlagHolder.class),
            new SubscriberMethodInfo("locationFetchFailed", com.daltavex.hindapp.helpers.CardModels.BareMarker.class),
            new SubscriberMethodInfo("gpsAlreadyEnabled", com.daltavex.hindapp.helpers.CardModels.SimpleMarker.class),
        }));

    // LabeledFlag is listed for many subscribers in this table; one post reaches every registered
    // instance of each of them, for example both this list and any registered card views.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.LikeListActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // Sticky with MAIN: if a MediaItemData was posted with postSticky before the camera screen
    // registered, the handler is called with it at registration, on the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.CameraActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShareData", com.daltavex.hindapp.helpers.CardModels.MediaItemData.class, ThreadMode.MAIN, 0, true),
        }));

    // Two handlers share the name onMessageEvent but take different event types; EventBus matches
    // on the posted event's type, so posting a TransitionData calls only the second one.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.HomeNewActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.NameHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.TransitionData.class, ThreadMode.MAIN),
        }));

    // onNetworkAvailableEvent and reportApiEvent have no thread mode and run on the posting
    // thread, while onFollowStatusChanged is queued to the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkAvailableEvent", com.daltavex.hindapp.helpers.CardModels.VoidPayload.class),
            new SubscriberMethodInfo("reportApiEvent", com.daltavex.hindapp.helpers.CardModels.VisibilityFlag.class),
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // Only the GroupedCards handler is sticky, so a feed page posted sticky before this activity
    // registers is still delivered; the error, delete and reply events are delivered only if
    // posted while it is registered.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.VideoFeedActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.GroupedCards.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCardRepliesReceivedEvent", com.daltavex.hindapp.helpers.CardModels.CardListPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onErrorInLoadingFeed", com.daltavex.hindapp.helpers.CardModels.TagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deletePostEvent", com.daltavex.hindapp.helpers.CardModels.LabeledCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("failedToDeletePost", com.daltavex.hindapp.helpers.CardModels.UrlHolder.class, ThreadMode.MAIN),
        }));

    // Same single LabeledFlag handler as the like list, so both screens refresh from one posted
    // status change when both are registered.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.FollowersListActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // onLocationRegistered is also listed for other location screens in this table; a
    // BooleanHolder post reaches each of them that is registered at the time.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.GooglePlaceSearchActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationRegistered", com.daltavex.hindapp.helpers.CardModels.BooleanHolder.class),
        }));

    // A card view registers like any subscriber, so every registered card instance receives each
    // LabeledFlag, LikeCacheHolder and SwitchFlag post on the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.HindCardView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLikeChanged", com.daltavex.hindapp.helpers.CardModels.LikeCacheHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVolumeSettingsChangedEvent", com.daltavex.hindapp.helpers.CardModels.SwitchFlag.class, ThreadMode.MAIN),
        }));

    // Sticky delivery lets the edit screen pick up a TokenHolder posted with postSticky before it
    // registered.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.EditProfileActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMediaSaved", com.daltavex.hindapp.helpers.CardModels.TokenHolder.class, ThreadMode.MAIN, 0, true),
        }));

    // Handler names and event types are the same as HindCardView's, but each class needs its own
    // entry because lookups are by exact class key.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.NewVideoCardView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLikeChanged", com.daltavex.hindapp.helpers.CardModels.LikeCacheHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVolumeSettingsChangedEvent", com.daltavex.hindapp.helpers.CardModels.SwitchFlag.class, ThreadMode.MAIN),
        }));

    // Keyed by UserStarView itself; a subclass that registers gets no match for its own class from
    // this table.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.UserStarView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // Both poll results are delivered on the main thread, so the handlers can touch views
    // regardless of which thread posted the API result.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.UserPollsActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPollDeleteApi", com.daltavex.hindapp.helpers.CardModels.FlaggedModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFetchPollsApi", com.daltavex.hindapp.helpers.CardModels.CardListResult.class, ThreadMode.MAIN),
        }));

    // Same reply, delete and delete-failure events as the video feed, none sticky, so only posts
    // made while this activity is registered are seen.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.SingleCardActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCardRepliesReceivedEvent", com.daltavex.hindapp.helpers.CardModels.CardListPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deletePostEvent", com.daltavex.hindapp.helpers.CardModels.LabeledCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("failedToDeletePost", com.daltavex.hindapp.helpers.CardModels.UrlHolder.class, ThreadMode.MAIN),
        }));

    // Listens for both user follow changes (LabeledFlag) and hashtag follow changes
    // (TextFlagData).
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.FollowingListActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHashTagFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.TextFlagData.class, ThreadMode.MAIN),
        }));

    // Same overloaded onMessageEvent pair as HomeNewActivity, dispatched by event type.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.SettingsActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.NameHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.TransitionData.class, ThreadMode.MAIN),
        }));

    // The search view receives CardActionData results on the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.DiscoverSearchView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchApiCallback", com.daltavex.hindapp.helpers.CardModels.CardActionData.class, ThreadMode.MAIN),
        }));

    // onMMIAccessTokenRefreshed runs on the main thread, while onLocationRegistered has no mode
    // and runs on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.MMILocationActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMMIAccessTokenRefreshed", com.daltavex.hindapp.helpers.CardModels.PlainMarker.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationRegistered", com.daltavex.hindapp.helpers.CardModels.BooleanHolder.class),
        }));

    // BACKGROUND: an ImageLoadEvent posted from the main thread is handed to EventBus's background
    // thread, and one posted from any other thread runs directly on that thread, so loadImage
    // never runs on the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.helpers.PublicNotificationService.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loadImage", com.daltavex.hindapp.helpers.AppEvents.ImageLoadEvent.class, ThreadMode.BACKGROUND),
        }));

    // Another follow-status listener; keeps follow buttons in step with posts made elsewhere.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.InfluenceItemFollowView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // The handler takes NullModel; it is called only for posts of that event type.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.CovidTrackerView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCovidDataChanged", com.daltavex.hindapp.helpers.CardModels.NullModel.class, ThreadMode.MAIN),
        }));

    // Same BooleanHolder handler as LocationNewActivity and the place search screen.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.LocationActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationRegistered", com.daltavex.hindapp.helpers.CardModels.BooleanHolder.class),
        }));

    // Same sticky MediaItemData handler as CameraActivity, so a sticky post reaches whichever of
    // the two registers.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.EditPicPreviewActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShareData", com.daltavex.hindapp.helpers.CardModels.MediaItemData.class, ThreadMode.MAIN, 0, true),
        }));

    // Mixes sticky handlers (upload, progress, feed parameters, scroll-to-top) with non-sticky
    // ones; a sticky ProgressUpdate posted before the fragment registers is replayed once at
    // registration. onNetworkAvailableEvent has no mode and runs on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.fragments.VideoFeedFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoUpload", com.daltavex.hindapp.helpers.CardModels.ActionLabels.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onVideoUploadProgress", com.daltavex.hindapp.helpers.CardModels.ProgressUpdate.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNetworkAvailableEvent", com.daltavex.hindapp.helpers.CardModels.VoidPayload.class),
            new SubscriberMethodInfo("onCardRepliesReceivedEvent", com.daltavex.hindapp.helpers.CardModels.CardListPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.CardFeedParams.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onErrorInLoadingFeed", com.daltavex.hindapp.helpers.CardModels.TagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deletePostEvent", com.daltavex.hindapp.helpers.CardModels.LabeledCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("failedToDeletePost", com.daltavex.hindapp.helpers.CardModels.UrlHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("scrollToTopFromNotification", com.daltavex.hindapp.helpers.CardModels.PendingPlaceholder.class, ThreadMode.MAIN, 0, true),
        }));

    // Two onDocumentUploadedEvent overloads, taking IndexedModel and CountHolder, coexist because
    // each entry is resolved by name plus parameter type.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.DocumentUploadActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDocumentUploadedEvent", com.daltavex.hindapp.helpers.CardModels.IndexedModel.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onbankDetailsFilled", com.daltavex.hindapp.helpers.CardModels.StringHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDocumentUploadedEvent", com.daltavex.hindapp.helpers.CardModels.CountHolder.class, ThreadMode.MAIN),
        }));

    // Single main-thread LabeledFlag handler, as for the other card and influencer views.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.CustomCardView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // The feed result handler takes EnabledFlag and runs on the main thread.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.fragments.DiscoverFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("feedApiCallback", com.daltavex.hindapp.helpers.CardModels.EnabledFlag.class, ThreadMode.MAIN),
        }));

    // Same LabeledFlag handler as CustomCardView, each keyed by its own class.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.customviews.InfluencerCardView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.LabeledFlag.class, ThreadMode.MAIN),
        }));

    // Only hashtag follow changes are handled here, not user follow changes.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.HashTagActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHashTagFollowStatusChanged", com.daltavex.hindapp.helpers.CardModels.TextFlagData.class, ThreadMode.MAIN),
        }));

    // GroupedCards is sticky as in VideoFeedActivity; the other four handlers see only posts made
    // while this activity is registered.
    putIndex(new SimpleSubscriberInfo(
        com.daltavex.hindapp.ui.activity.SavedContentActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", com.daltavex.hindapp.helpers.CardModels.GroupedCards.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUnsaveEvent", com.daltavex.hindapp.helpers.CardModels.TextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deletePostEvent", com.daltavex.hindapp.helpers.CardModels.LabeledCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("failedToDeletePost", com.daltavex.hindapp.helpers.CardModels.UrlHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCardRepliesReceivedEvent", com.daltavex.hindapp.helpers.CardModels.CardListPage.class, ThreadMode.MAIN),
        }));

  }

  /**
   * Keys each entry by the class recorded inside the info itself, so the map key and the
   * SubscriberInfo always name the same class.
   */
  private static void putIndex(SubscriberInfo info) {
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  /**
   * EventBus calls this for the registering class and then for each superclass; a null result
   * makes it find that class's handlers by reflection instead.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // Both branches return the map lookup, so a class with no entry gives null.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
