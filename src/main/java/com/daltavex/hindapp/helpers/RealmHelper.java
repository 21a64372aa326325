/*
 * Keeps the app's local Realm store of cards, notifications, likes, follows, bookmarks, searches,
 * places and uploads, and exposes it through one eagerly built shared instance. Almost every
 * method opens its own Realm with getRealm, does its work (writes inside executeTransaction), and
 * closes it with closeRealm in a finally block, so managed objects never outlive the call; readers
 * hand back detached copies or plain values instead. Most failures are logged to Crashlytics and
 * turned into a default result such as false, 0, null or an empty list. Like, comment-like,
 * user-follow and hashtag-follow rows share a sync cycle: edits mark rows unsynced, the
 * mark*Synced methods flip them to synced, and the deleteSynced* methods remove synced rows.
 */
package com.daltavex.hindapp.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardLikeRequest;
import com.daltavex.hindapp.data.users.CardLikeRequestBody;
import com.daltavex.hindapp.models.BookmarkCard;
import com.daltavex.hindapp.models.ChatModel;
import com.daltavex.hindapp.models.DocumentUploadModel;
import com.daltavex.hindapp.models.FollowHashTag;
import com.daltavex.hindapp.models.FollowUser;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.LikeCacheModel;
import com.daltavex.hindapp.models.LikeCommentCacheModel;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.models.RecentSearchModel;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.crashlytics.android.Crashlytics;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealmHelper {
    /**
     * Created when the class is first loaded, so the constructor's Realm setup runs before the
     * first getInstance call returns. The application object from MainApplication.getInstance()
     * must already exist by then.
     */
    private static RealmHelper instance = new RealmHelper();

    /**
     * Realm.init must run before the default configuration is installed, and getRealm's
     * Realm.getDefaultInstance depends on both. Any failure here is only logged. Later getRealm
     * calls then throw inside their own try, get logged, and return null.
     */
    private RealmHelper() {
        try {
            Realm.init(MainApplication.getInstance());
            Realm.setDefaultConfiguration(MainApplication.createRealmConfiguration());
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Paired by index with getSortFields: priorityScore sorts descending, and bucket, absoluteRank
     * and createdAt sort ascending. Both arrays must stay the same length and in matching order,
     * or each field gets the wrong direction.
     */
    private Sort[] getSortOrders() {
        return new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.ASCENDING,  Sort.ASCENDING};
    }

    /**
     * Returns the single instance built at class load; there is no lazy creation and no locking.
     */
    public static RealmHelper getInstance() {
        return instance;
    }

    /**
     * Sort keys in order of precedence: a card with priorityScore 1 comes before one with 0. Among
     * equal scores, bucket 0 comes before bucket 2, then lower absoluteRank wins, then the older
     * createdAt. getSortedFeedCards and getReplies use this ordering.
     */
    private String[] getSortFields() {
        return new String[]{"priorityScore", "bucket", "absoluteRank", "createdAt"};
    }

    /**
     * findFirst removes at most one row of the given documentType per call, so if several rows
     * share a type, the others remain.
     */
    public void deleteUploadsByType(int type) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DocumentUploadModel documentUploadModel = realm.where(DocumentUploadModel.class).equalTo("documentType", type).findFirst();
                    if(documentUploadModel != null) {
                        documentUploadModel.deleteFromRealm();
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * This method has no catch block, so any exception, including one from a null Realm, reaches
     * the caller. Only the close in finally runs before it does.
     */
    public void deleteOldCards(final long timestamp){
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only cards whose bookmark field is false and whose createdAt is strictly
                    // below the timestamp are removed. For example, with timestamp 1000, a card
                    // created at 999 is deleted, and one created at 1000 or one that is bookmarked
                    // stays.
                    RealmResults<GenericCard> genericCards = realm.where(GenericCard.class).equalTo("bookmark", false).lessThan("createdAt", timestamp).findAll();
                    if (genericCards != null){
                        genericCards.deleteAllFromRealm();
                    }
                }
            });
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts one card by primary key. insertOrUpdate writes the data without turning the caller's
     * object into a managed one, so the caller's instance stays usable after the Realm closes.
     */
    public void saveCard(final GenericCard card) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The primary-key exception is caught inside the transaction block, so
                    // executeTransaction sees a normal return and commits; it is logged locally
                    // rather than sent to Crashlytics.
                    try {
                        realm.insertOrUpdate(card);
                    } catch (RealmPrimaryKeyConstraintException ex) {
                        Log.e("RealmHelper", "Duplicate primary key ", ex);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts the notification by primary key inside its own transaction; failures are logged and
     * otherwise ignored.
     */
    public void saveNotification(final NotificationReceived notification) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(notification);
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts a place row. getPlaces later returns only places with a non-empty address, so a
     * place saved without one is stored but never listed.
     */
    public void savePlace(final PlaceModel place) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(place);
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts a recent search. getRecentSearches only shows entries whose createdAt falls within
     * the last seven days.
     */
    public void saveRecentSearch(final RecentSearchModel search) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(search);
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts the upload-video row that getUploadVideo later reads back by uploadId.
     */
    public void saveUploadVideo(final UploadVideoModel upVideo) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(upVideo);
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Accepts null so every finally block can call it even when getRealm failed. Each close
     * balances one getRealm call on the same thread.
     */
    public void closeRealm(Realm realm){
        if(realm != null){
            realm.close();
        }
    }

    /**
     * Marks the notification invisible instead of deleting it, which drops it from
     * getNotificationIds. An unknown pushId changes nothing.
     */
    public void hideNotification(final String pushId) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
                    if (notification != null) {
                        notification.setVisible(false);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Sets the persistent flag read by isNotificationPersistent. If no row has the pushId, nothing
     * is written, and later reads return false.
     */
    public void setNotificationPersistent(final String pushId, final boolean persistent) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
                    if (notification != null) {
                        notification.setPersistent(persistent);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Records the user's like state and count for a card. The next sync can pick it up through
     * getLikeCacheSummary, and markLikesSynced and deleteSyncedLikes later retire it.
     */
    public void saveLikeCache(final String id, final boolean like, final int likeCount) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    LikeCacheModel likeCacheModel = realm.where(LikeCacheModel.class).equalTo("id", id).findFirst();
                    // A first like creates a row through the LikeCacheModel constructor. A repeat
                    // overwrites the flag and count and explicitly marks the row unsynced, so a
                    // change made after a sync is uploaded again.
                    if(likeCacheModel == null) {
                        realm.insertOrUpdate(new LikeCacheModel(id, like, likeCount));
                    } else {
                        likeCacheModel.setLike(like);
                        likeCacheModel.setSynced(false);
                        likeCacheModel.setLikeCount(likeCount);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts the whole list in one transaction, so the cards are committed together or, on any
     * other exception, not at all.
     */
    public void saveCards(final List<GenericCard> cards) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try{
                        realm.insertOrUpdate(cards);
                    } catch (RealmPrimaryKeyConstraintException ex) {
                        Log.e("RealmHelper", "Duplicate primary key ", ex);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Flags existing cards for read-later. Ids with no stored card are skipped silently.
     */
    public void markCardsReadLater(final String[] ids) {
        Realm realm = null;
        try {
            realm = getRealm();
            // A null or empty array skips the transaction entirely. The Realm is still opened and
            // closed.
            if(ids != null && ids.length > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Matches ids case-insensitively, so "ABC" also flags a card stored as
                        // "abc", and every feed copy of a matching id is flagged.
                        RealmResults<GenericCard> cardsToMarkReadLater = realm.where(GenericCard.class).in("id", ids, Case.INSENSITIVE)
                                .findAll();
                        for (GenericCard genericCard : cardsToMarkReadLater) {
                            genericCard.setMarkReadLater(true);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Checks only the FEED_TAB copy of the card, using the version rule of hasCardVersionInFeed2.
     */
    public boolean hasCardVersion(String id, int version) {
        return hasCardVersionInFeed2(id, version, AppConstants.ScreenTab.FEED_TAB.toString());
    }

    /**
     * Pass-through to hasCardVersionInFeed2 with the caller's feed id.
     */
    public boolean hasCardVersionInFeed(String id, int version, String feed) {
        return hasCardVersionInFeed2(id, version, feed);
    }

    /**
     * True only when a row has both this id and this feedId. An empty or null id returns false
     * without querying, and a query failure also yields false.
     */
    public boolean hasCard(String id, String feedId) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            if (!TextUtils.isEmpty(id)) {
                GenericCard genericCard = realm.where(GenericCard.class).equalTo("id", id).equalTo("feedId", feedId).findFirst();
                if (genericCard != null) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Existence check limited to the FEED_TAB feed.
     */
    public boolean hasCard(String id) {
        return hasCard(id, AppConstants.ScreenTab.FEED_TAB.toString());
    }

    /**
     * Same as hasCardVersion: the feed copy exists at this version or a newer one.
     */
    public boolean hasCard(String id, int version) {
        return hasCardVersion(id, version);
    }

    /**
     * Returns a detached copy made with the GenericCard copy constructor, so the result stays
     * usable after the Realm closes. Null means the id is empty, no card matches, or the read
     * failed.
     */
    public GenericCard getCard(String id, String feedId) {
        Realm realm = null;
        GenericCard result = null;
        try {
            realm = getRealm();
            if (!TextUtils.isEmpty(id)) {
                // If several rows share this id and feed, sorting by bucket ascending makes the
                // lowest bucket win. For example, with copies in buckets 2 and 0, the bucket-0
                // copy is returned.
                RealmResults<GenericCard> genericCards = realm.where(GenericCard.class).equalTo("id", id)
                        .equalTo("feedId", feedId).findAll()
                        .sort("bucket", Sort.ASCENDING);
                if (genericCards.size() > 0) {
                    result = new GenericCard(genericCards.first());
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Reads the FEED_TAB copy of the card.
     */
    public GenericCard getCard(String id) {
        return getCard(id, AppConstants.ScreenTab.FEED_TAB.toString());
    }

    /**
     * Same as getCard(id): FEED_TAB only.
     */
    public GenericCard getStoredCard(String id) {
        return getCard(id);
    }

    /**
     * Same as getCard(id, feedId).
     */
    public GenericCard getCardInFeed(String id, String feedId) {
        return getCard(id, feedId);
    }

    /**
     * Returns a detached copy made with the NotificationReceived copy constructor, or null when
     * the pushId is unknown or the read fails.
     */
    public NotificationReceived getNotification(String pushId) {
        Realm realm = null;
        NotificationReceived result = null;
        try {
            realm = getRealm();
            NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
            if (notification != null) {
                result = new NotificationReceived(notification);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Unlike the other readers, this uses the caller's Realm and neither opens nor closes one. It
     * returns live managed results that are only valid while the caller keeps that Realm open. A
     * null Realm yields null.
     */
    public OrderedRealmCollection<GenericCard> getSortedFeedCards(Realm realm) {
        RealmResults<GenericCard> result = null;
        if (realm != null) {
            result = realm.where(GenericCard.class).equalTo("feedId", AppConstants.ScreenTab.FEED_TAB.toString())
                    .equalTo("showCard", true)
                    .findAll().sort(getSortFields(), getSortOrders());
        }
        return result;
    }

    /**
     * Every caller hands the result to closeRealm, which accepts null. Callers that use the Realm
     * without a null check hit a NullPointerException, which their catch logs. deleteOldCards has
     * no catch, so for it the exception propagates.
     */
    public Realm getRealm() {
        try {
            return Realm.getDefaultInstance();
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            // Realm file not accessible: clear the app's data
            if (message != null && message.contains("Permission denied")) {
                // clearApplicationUserData exists only from KitKat onward, so older devices skip
                // the wipe and only log.
                if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                    Object activityManagerObject = MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManagerObject != null && activityManagerObject instanceof ActivityManager) {
                        ActivityManager activityManager = (ActivityManager) activityManagerObject;
                        activityManager.clearApplicationUserData();
                    }
                }
            }
            // Logged on every failure path, whether or not the data wipe was attempted, and the
            // method then returns null.
            Crashlytics.logException(throwable);
        }
        return null;
    }

    /**
     * Deletes every notification whose time is strictly below the timestamp, whatever its visible
     * or persistent flags.
     */
    public void deleteOldNotifications(final long timestamp){
        Realm realm = null;
        try{
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(NotificationReceived.class).lessThan("time", timestamp).findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * A null card returns after opening and closing a Realm, without writing. Reading the share
     * count and writing the incremented value happen in the same transaction, so no other write
     * can fall between them.
     */
    public void incrementShareCount(GenericCard genericCard){
        Realm realm = null;
        try{
            realm = getRealm();
            if (realm != null && genericCard != null){
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Matches by id only, so the first stored copy in any feed is the one
                        // incremented. For example, a share of 4 becomes 5.
                        GenericCard card = realm.where(GenericCard.class).equalTo("id", genericCard.getId()).findFirst();
                        if (card != null){
                            card.setShare(card.getShare() + 1);
                        }
                    }
                });
            }
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Writes the reply offset and count to every FEED_TAB row with this card id, not only the
     * first.
     */
    public void setReplyInfo(String cardId, int replyCount, String replyOffset) {
        Realm realm = null;
        try{
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The feed filter uses name() here, while other methods use toString(); the
                    // two agree only as long as the enum does not override toString.
                    RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                            .equalTo("id", cardId)
                            .equalTo("feedId",AppConstants.ScreenTab.FEED_TAB.name()).findAll();
                    if(cards != null) {
                        for (GenericCard card : cards) {
                            card.setReplyOffset(replyOffset);
                            card.setReplyCount(replyCount);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }finally {
            closeRealm(realm);
        }
    }

    /**
     * A null card returns at once without opening a Realm. Only the first FEED_TAB row with the
     * card's id takes the caller's reply count.
     */
    public void updateReplyCount(GenericCard genericCard) {
        if (genericCard == null){
            return;
        }
        Realm realm = null;
        try{
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    GenericCard card = realm.where(GenericCard.class)
                            .equalTo("id", genericCard.getId())
                            .equalTo("feedId",AppConstants.ScreenTab.FEED_TAB.name()).findFirst();
                    if(card != null) {
                        card.setReplyCount(genericCard.getReplyCount());
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }finally {
            closeRealm(realm);
        }
    }

    /**
     * Stores the given count on the first card with this id in any feed. An unknown id does
     * nothing.
     */
    public void setCommentCount(final String cardId, final int commentCount){
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    GenericCard card = realm.where(GenericCard.class).equalTo("id", cardId).findFirst();
                    if (card != null) {
                        // The comparison skips the setter when the count is unchanged, so no field
                        // is written for an equal value.
                        if (card.getCommentCount() != commentCount) {
                            card.setCommentCount(commentCount);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Same as setCommentCount.
     */
    public void updateCommentCount(String cardId, int commentCount) {
        setCommentCount(cardId, commentCount);
    }

    /**
     * The bookmark state lives in separate BookmarkCard rows keyed by id, not on GenericCard.
     * isBookmarked, getBookmarks and getBookmarkCount read those rows.
     */
    public void setBookmark(final String id, final boolean bookmark){
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // true upserts a BookmarkCard for the id. false deletes the first row with
                    // that id, if any, and an unknown id is harmless.
                    if (bookmark){
                        realm.insertOrUpdate(new BookmarkCard(id));
                    } else {
                        BookmarkCard card = realm.where(BookmarkCard.class).equalTo("id", id).findFirst();
                        if (card != null){
                            card.deleteFromRealm();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Same as setBookmark.
     */
    public void setBookmarked(String id, boolean bookmark) {
        setBookmark(id, bookmark);
    }

    /**
     * Same pattern as saveLikeCache, applied to comments. A repeat call overwrites the like flag
     * and count and marks the row unsynced, so getLikeCommentSummary and
     * getUnsyncedLikeCommentCount see it again.
     */
    public void saveLikeCommentCache(final String commentId, final boolean like, final int likeCount) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    LikeCommentCacheModel likeCacheModel = realm.where(LikeCommentCacheModel.class).equalTo("id", commentId).findFirst();
                    if (likeCacheModel == null) {
                        realm.insertOrUpdate(new LikeCommentCacheModel(commentId, like, likeCount));
                    } else {
                        likeCacheModel.setLike(like);
                        likeCacheModel.setSynced(false);
                        likeCacheModel.setLikeCount(likeCount);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Same as saveLikeCommentCache.
     */
    public void updateCommentLike(String commentId, boolean like, int likeCount) {
        saveLikeCommentCache(commentId, like, likeCount);
    }

    /**
     * This method has no catch, so an exception from the query or transaction reaches the caller.
     * A null Realm or an empty list skips the write.
     */
    public void markCardsRead(List<String> cardIds){
        Realm realm = null;
        try{
            realm = getRealm();
            if (realm != null && !AppUtils.isEmptyCollection(cardIds)){
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Every card whose id is in the list is marked read, in every feed.
                        // Marking cards read removes them from getMarkedReadLaterIds, which lists
                        // only unread read-later cards.
                        RealmResults<GenericCard> cards = realm.where(GenericCard.class).in("id", cardIds.toArray(new String[cardIds.size()])).findAll();
                        for (GenericCard card : cards){
                            if (card != null){
                                card.setRead(true);
                            }
                        }
                    }
                });
            }
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True when the feed holds a copy of the card at the given version or newer. For example, a
     * stored version 3 answers true for 2 and 3 and false for 4. An empty id or a failed read
     * returns false.
     */
    public boolean hasCardVersionInFeed2(final String id, final int version, final String feedId) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            if (!TextUtils.isEmpty(id)) {
                GenericCard genericCard = realm.where(GenericCard.class).equalTo("feedId", feedId).equalTo("id", id)
                        .greaterThanOrEqualTo("version", version).findFirst();
                if (genericCard != null) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Replies live as GenericCard rows in the REPLIES feed, linked by parentId to the given card's
     * id. They are shown cards only, sorted like the main feed and copied out. A null card or any
     * failure leaves the list empty.
     */
    public ArrayList<GenericCard> getReplies(GenericCard genericCard) {
        Realm realm = null;
        ArrayList<GenericCard> result = new ArrayList<>();
        try {
            realm = getRealm();
            result.addAll(realm.copyFromRealm(realm.where(GenericCard.class)
                    .equalTo("feedId", AppConstants.ScreenTab.REPLIES.toString())
                    .equalTo("showCard", true)
                    .equalTo("parentId", genericCard.getId())
                    .findAll().sort(getSortFields(), getSortOrders())));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Returns detached copies of notifications from the last seven days that have a non-empty
     * keyRef, newest first. An empty list means none matched or the read failed.
     */
    public List<NotificationReceived> getRecentNotifications(){
        List<NotificationReceived> notificationReceiveds = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null){
                // The window is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. A
                // notification at exactly the cutoff is excluded because the comparison is strict.
                notificationReceiveds.addAll(realm.copyFromRealm(realm.where(NotificationReceived.class)
                        .isNotEmpty("keyRef")
                        .greaterThan("time", System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7))
                        .findAll().sort("time", Sort.DESCENDING)));
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return notificationReceiveds;
    }

    /**
     * Upserts an upload record built from the type and id. deleteUploadsByType later removes one
     * row of a given type.
     */
    public void saveDocumentUpload(String documentId, int documentType) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(new DocumentUploadModel(documentType, documentId));
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Hides weak suggestions attached to one card. It selects children of cardId in the given tab
     * that sit in bucket 0, are shown, and are not the welcome card from RemoteConfigManager.
     */
    public void hideSuggestedCards(String tab, String cardId){
        Realm realm = null;

        try{
            realm = getRealm();
            // The query runs before the transaction starts. The loop inside executeTransaction
            // then edits the rows it found.
            final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                    .equalTo("parentId", cardId)
                    .equalTo("feedId", tab)
                    .equalTo("bucket", 0)
                    .equalTo("showCard", true)
                    .notEqualTo("id", RemoteConfigManager.getInstance().getWelcomeCardId())
                    .findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (GenericCard card: cards) {
                        // Only cards with priorityScore below 1 are moved to bucket 2 and hidden.
                        // A card scoring 1 or more stays visible in bucket 0.
                        if (card.getPriorityScore() < 1) {
                            card.setBucket(2);
                            card.setShowCard(false);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * An empty or null user id returns before anything else, so the preference, the event and the
     * database are all left unchanged.
     */
    public void setFollowUser(final String userId, final boolean following){
        if (TextUtils.isEmpty(userId)){
            return;
        }

        // The preference write and the ToggleState event happen before the database write and do
        // not depend on it succeeding. The event is posted only when some EventBus subscriber
        // listens for that type.
        MainApplication.getPrefs().setFollowingPref(following);
        if (EventBus.getDefault().hasSubscriberForEvent(CardModels.ToggleState.class)) {
            EventBus.getDefault().post(new CardModels.ToggleState(following));
        }
        Realm realm = null;
        try {
            realm = getRealm();
            if (userId != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FollowUser user = realm.where(FollowUser.class)
                                .equalTo("id", userId)
                                .findFirst();

                        // A first follow or unfollow creates the row through the three-argument
                        // FollowUser constructor with false as its last argument.
                        if (user == null){
                            realm.insertOrUpdate(new FollowUser(userId, following, false));
                        } else {
                            // The following flag changes and the row is marked unsynced, so the
                            // change is uploaded again.
                            user.setFollowing(following);
                            user.setSynced(false);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Same as setFollowUser, including the preference update and the event.
     */
    public void saveFollowStatus(String userId, boolean following) {
        setFollowUser(userId, following);
    }

    /**
     * A null or empty list returns before any Realm is opened. Otherwise every LikeCacheModel
     * whose id is listed is set synced, making it eligible for deleteSyncedLikes.
     */
    public void markLikesSynced(final List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }

        Realm realm = null;
        try{
            realm = getRealm();
            if (realm != null && !AppUtils.isEmptyCollection(ids)) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<LikeCacheModel> likeModels = realm.where(LikeCacheModel.class)
                                .in("id", ids.toArray(new String[ids.size()])).findAll();
                        for (LikeCacheModel likeCache : likeModels) {
                            if (likeCache != null) {
                                likeCache.setSynced(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Hides every shown card in every feed whose priorityScore is below 1. For example, 0 is
     * hidden and 1 stays. Unlike hideSuggestedCards, it leaves bucket unchanged.
     */
    public void hideLowPriorityCards(){
        Realm realm = null;
        try{
            realm = getRealm();
            // The shown cards are queried before the transaction and then updated inside it.
            final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                    .equalTo("showCard", true)
                    .findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (GenericCard genericCard: cards) {
                        if (genericCard.getPriorityScore() < 1) {
                            genericCard.setShowCard(false);
                        }
                    }
                }
            });
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * A null or empty list returns early. Each listed FollowUser becomes synced, which lets
     * deleteSyncedFollowUsers remove it.
     */
    public void markFollowUsersSynced(final List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }

        Realm realm = null;
        try {
            realm = getRealm();
            if (ids != null && ids.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<FollowUser> users = realm.where(FollowUser.class).in("id", ids.toArray(new String[ids.size()])).findAll();
                        if (users != null){
                            for (FollowUser follow : users){
                                follow.setSynced(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Deletes every row with this id, matched by id alone, so copies in all feeds go together.
     */
    public void deleteCardsById(final String id, final String feedId){
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<GenericCard> cards = realm.where(GenericCard.class).equalTo("id", id).findAll();
                    if (cards != null){
                        cards.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Hides the FEED_TAB cards that hideFeedCards selects, without deleting any row.
     */
    public void clearFeedCards(){
        hideFeedCards(AppConstants.ScreenTab.FEED_TAB.toString());
    }

    /**
     * An empty tag id returns without writing. An existing row has its following flag changed and
     * is marked unsynced.
     */
    public void setHashTagFollow(final String tagId, final boolean following) {
        if (TextUtils.isEmpty(tagId)){
            return;
        }
        Realm realm = null;
        try {
            realm = getRealm();
            if (tagId != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FollowHashTag hashTag = realm.where(FollowHashTag.class).equalTo("id", tagId).findFirst();

                        if (hashTag == null) {
                            realm.insertOrUpdate(new FollowHashTag(tagId, following, false));
                        } else {
                            hashTag.setFollowing(following);
                            hashTag.setSynced(false);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * A null or empty list returns early. Each listed FollowHashTag becomes synced, making it
     * eligible for deleteSyncedHashTags.
     */
    public void markHashTagsSynced(final List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<FollowHashTag> users = realm.where(FollowHashTag.class).in("id", ids.toArray(new String[ids.size()])).findAll();
                        if (users != null) {
                            for (FollowHashTag follow : users) {
                                follow.setSynced(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Collects the pushIds of visible notifications sharing a notificationKey. Notifications
     * hidden by hideNotification are left out.
     */
    public List<String> getNotificationIds(String key) {
        List<String> pushIds = new ArrayList<>();
        Realm realm = null;
        try {
            // An empty or null key returns an empty list without opening a Realm. The realm
            // variable then stays null, which closeRealm tolerates.
            if (!TextUtils.isEmpty(key)) {
                realm = RealmHelper.getInstance().getRealm();
                RealmResults<NotificationReceived> notifications = realm.where(NotificationReceived.class)
                        .equalTo("notificationKey", key)
                        .equalTo("visible", true).findAll();

                for(NotificationReceived notificationRef : notifications) {
                    pushIds.add(notificationRef.getPushId());
                }
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return pushIds;
    }

    /**
     * Same as getNotificationIds, with the tag used as the notificationKey.
     */
    public List<String> getPushIdsForTag(String tag) {
        return getNotificationIds(tag);
    }

    /**
     * Both type and id must match, so the same id saved under a different type survives. Only the
     * first match is deleted.
     */
    public void deleteRecentSearch(final String id, final String type){
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RecentSearchModel recentSearchModel = realm.where(RecentSearchModel.class).equalTo("type", type).equalTo("id", id).findFirst();
                    if(recentSearchModel != null) {
                        recentSearchModel.deleteFromRealm();
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * A null or empty list returns early. Otherwise every listed LikeCommentCacheModel is set
     * synced, ready for deleteSyncedLikeComments.
     */
    public void markLikeCommentsSynced(final List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }

        Realm realm = null;
        try{
            realm = getRealm();
            if (realm != null && !AppUtils.isEmptyCollection(ids)) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<LikeCommentCacheModel> likeModels = realm.where(LikeCommentCacheModel.class)
                                .in("id", ids.toArray(new String[ids.size()])).findAll();
                        for (LikeCommentCacheModel likeCache : likeModels) {
                            if (likeCache != null) {
                                likeCache.setSynced(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Returns true when at least one card had priorityScore exactly 1 at query time, and false
     * when none had one or the read failed. The flag is set before the write runs.
     */
    public boolean resetPriorityCards() {
        Realm realm = null;
        boolean result = false;
        try{
            realm = getRealm();
            final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                    .equalTo("priorityScore", 1)
                    .findAll();
            if (cards != null && cards.size() > 0) {
                result = true;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (GenericCard genericCard : cards) {
                            genericCard.setPriorityScore(0);
                            // Among those reset cards, the one whose absoluteRank is one past the
                            // configured update limit is hidden. For example, with a limit of 20,
                            // a rank-21 card is hidden and ranks 1 to 20 stay shown.
                            if (genericCard.getAbsoluteRank() == (RemoteConfigManager.getInstance().getUpdateLimit() + 1)) {
                                genericCard.setShowCard(false);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Reads the persistent flag set by setNotificationPersistent. An unknown pushId or a failed
     * read gives false.
     */
    public boolean isNotificationPersistent(String pushId) {
        Realm realm = null;
        boolean result = false;
        try{
            realm = getRealm();
            NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
            if (notification != null) {
                result = notification.isPersistent();
            }

        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Whether the notification under this tag is the persistent one, which needs its service
     * stopped when dismissed.
     */
    public boolean getNotificationState(String tag) {
        return isNotificationPersistent(tag);
    }

    /**
     * Lists ids of cards flagged read-later that are still unread. Once markCardsRead runs for an
     * id, it drops out of this list.
     */
    public List<String> getMarkedReadLaterIds() {
        List<String> ids = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            RealmResults<GenericCard> genericCards = realm.where(GenericCard.class).equalTo("markReadLater", true).equalTo("read", false).findAll();
            for (GenericCard genericCard : genericCards) {
                ids.add(genericCard.getId());
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return ids;
    }

    /**
     * Hides shown cards in the given tab that sit in bucket 1 or higher. Bucket-0 cards and the
     * welcome card stay visible.
     */
    public void hideFeedCards(String tabToHide){
        Realm realm = null;

        try{
            realm = getRealm();
            final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                    .equalTo("feedId", tabToHide)
                    .equalTo("showCard", true)
                    .greaterThan("bucket", 0)
                    .notEqualTo("id", RemoteConfigManager.getInstance().getWelcomeCardId())
                    .findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (GenericCard genericCard : cards) {
                        // For an integer bucket this repeats the query's bucket > 0 filter, so
                        // every card the query found is hidden.
                        if (genericCard.getBucket() >= 1) {
                            genericCard.setShowCard(false);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Copies server metadata onto cards already stored. A CardItem with no stored card under its
     * id is skipped, and the first stored copy in any feed receives the update.
     */
    public void saveCardsWithMeta(final List<CardItem> cards) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for(CardItem cardItem : cards) {
                        GenericCard card = realm.where(GenericCard.class).equalTo("id", cardItem.getId()).findFirst();
                        if (card != null) {
                            if (cardItem.getLikedUser() != null){
                                // The liked user is copied into Realm first so the managed card
                                // can link to it, because a managed object can only reference
                                // managed objects. The CardItem is then updated to hold the
                                // managed copy.
                                cardItem.setLikedUser(realm.copyToRealm(cardItem.getLikedUser()));
                            }
                            card.setMetaFields(cardItem, true);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Returns the highest bucket among shown cards in the tab. When there are none, max gives null
     * and the result stays 0, which is also the value after a failure.
     */
    public int getMaxBucket(String tab){
        int value = 0;
        Realm realm = null;

        try {
            realm = getRealm();
            Number maxValue = realm.where(GenericCard.class)
                    .equalTo("showCard", true)
                    .equalTo("feedId", tab)
                    .max("bucket");
            if (maxValue != null) {
                value = maxValue.intValue();
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return value;
    }

    /**
     * Shows every card whose tenant equals the current user's full name and whose bucket is 0 or
     * 1, and moves them all to bucket 0.
     */
    public void updateTenantCards(){
        Realm realm = null;
        try {
            realm = getRealm();
            final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
                    .equalTo("tenant", MainApplication.getPrefs().getCurrentUser().fullName())
                    .lessThanOrEqualTo("bucket", 1)
                    .findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (GenericCard card : cards) {
                        card.setShowCard(true);
                        card.setBucket(0);
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Splits every cached card like into like and unlike id lists, whether synced or not. It
     * returns null when both lists are empty, so callers can skip sending a request.
     */
    public CardLikeRequestBody getLikeCacheSummary() {
        List<String> likeIds = new ArrayList<>();
        List<String> unlikeIds = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            RealmResults<LikeCacheModel> likeCacheModels = realm.where(LikeCacheModel.class).findAll();
            if(likeCacheModels != null) {
                for (LikeCacheModel likeCacheModel : likeCacheModels) {
                    if(likeCacheModel.isLike()) {
                        likeIds.add(likeCacheModel.getId());
                    } else {
                        unlikeIds.add(likeCacheModel.getId());
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        // A read failure leaves both lists empty, so it also produces null, the same as an empty
        // cache.
        if (AppUtils.isEmptyCollection(likeIds) && AppUtils.isEmptyCollection(unlikeIds)){
            return null;
        } else {
            return new CardLikeRequestBody(likeIds, unlikeIds);
        }
    }

    /**
     * Deletes only the first card found with this id. Other feed copies of the same id remain,
     * unlike deleteCardsById.
     */
    public void deleteCard(String id) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    GenericCard card = realm.where(GenericCard.class).equalTo("id", id).findFirst();
                    if (card != null) {
                        card.deleteFromRealm();
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Unlike getLikeCacheSummary, only unsynced comment likes are included. It returns null when
     * nothing is pending or the read failed.
     */
    public CardLikeRequest getLikeCommentSummary() {
        List<String> likeIds = new ArrayList<>();
        List<String> unlikeIds = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            RealmResults<LikeCommentCacheModel> likeCacheModels = realm.where(LikeCommentCacheModel.class).equalTo("synced", false).findAll();
            if(likeCacheModels != null) {
                for (LikeCommentCacheModel likeCacheModel : likeCacheModels) {
                    if(likeCacheModel.isLike()) {
                        likeIds.add(likeCacheModel.getId());
                    } else {
                        unlikeIds.add(likeCacheModel.getId());
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        if (AppUtils.isEmptyCollection(likeIds) && AppUtils.isEmptyCollection(unlikeIds)){
            return null;
        } else {
            return new CardLikeRequest(likeIds, unlikeIds);
        }
    }

    /**
     * True when a BookmarkCard row exists for the id. A failed read gives false.
     */
    public boolean isBookmarked(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            BookmarkCard card = realm.where(BookmarkCard.class).equalTo("id", id).findFirst();
            if (card != null){
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Removes like rows already marked by markLikesSynced. Unsynced rows are kept for the next
     * upload.
     */
    public void deleteSyncedLikes() {
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<LikeCacheModel> likes = realm.where(LikeCacheModel.class).equalTo("synced", true).findAll();
                        if (likes != null) {
                            likes.deleteAllFromRealm();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True whenever a FollowUser row exists, even one recording an unfollow. isFollowingUser
     * returns the stored flag instead.
     */
    public boolean isFollowing(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            FollowUser card = realm.where(FollowUser.class).equalTo("id", id).findFirst();
            if (card != null){
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Counts all BookmarkCard rows, and returns 0 on failure.
     */
    public int getBookmarkCount() {
        Realm realm = null;
        int result = 0;
        try {
            realm = getRealm();
            RealmResults<BookmarkCard> cards = realm.where(BookmarkCard.class).findAll();
            if (cards != null) {
                result = cards.size();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Returns the stored following flag. A missing row or a failed read gives false.
     */
    public boolean isFollowingUser(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            FollowUser card = realm.where(FollowUser.class).equalTo("id", id).findFirst();
            if (card != null){
                result = card.isFollowing();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Returns detached copies of all bookmark rows, or an empty list on failure.
     */
    public List<BookmarkCard> getBookmarks() {
        Realm realm = null;
        List<BookmarkCard> bookmarkCards = new ArrayList<>();
        try {
            realm = getRealm();
            bookmarkCards.addAll(realm.copyFromRealm(realm.where(BookmarkCard.class).findAll()));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return bookmarkCards;
    }

    /**
     * True whenever a FollowHashTag row exists, even one that records an unfollow.
     * isHashTagFollowing returns the stored flag instead.
     */
    public boolean isHashTagFollowed(String tagId) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            FollowHashTag tag = realm.where(FollowHashTag.class).equalTo("id", tagId).findFirst();
            if (tag != null) {
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Deletes every bookmark row at once. Card rows are untouched.
     */
    public void deleteAllBookmarks() {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<BookmarkCard> bookmarks = realm.where(BookmarkCard.class).findAll();
                    if (bookmarks != null){
                        bookmarks.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Returns the tag's stored following flag. A missing row or a failed read gives false.
     */
    public boolean isHashTagFollowing(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            FollowHashTag card = realm.where(FollowHashTag.class).equalTo("id", id).findFirst();
            if (card != null){
                result = card.isFollowing();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Removes every FollowUser row, synced or not, so pending follow changes are dropped too.
     */
    public void deleteAllFollowUsers() {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(FollowUser.class).findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True when any like row exists for the card, liked or unliked, synced or not.
     */
    public boolean hasLikeCache(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            LikeCacheModel card = realm.where(LikeCacheModel.class).equalTo("id", id).findFirst();
            if (card != null){
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Removes every FollowHashTag row, including unsynced changes.
     */
    public void deleteAllFollowHashTags() {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(FollowHashTag.class).findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Returns the cached like flag. A missing row or a failed read gives false.
     */
    public boolean isLiked(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            LikeCacheModel card = realm.where(LikeCacheModel.class).equalTo("id", id).findFirst();
            if (card != null) {
                result = card.isLike();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Removes follow rows that markFollowUsersSynced has marked. Unsynced changes stay for the
     * next upload.
     */
    public void deleteSyncedFollowUsers() {
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<FollowUser> results = realm.where(FollowUser.class).equalTo("synced", true).findAll();
                        if (results != null){
                            results.deleteAllFromRealm();
                        }
                    }
                });
            }
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True when any comment-like row exists for the id, regardless of its like or synced flags.
     */
    public boolean hasLikeCommentCache(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            LikeCommentCacheModel card = realm.where(LikeCommentCacheModel.class).equalTo("id", id).findFirst();
            if (card != null){
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Maps each stored user id to its following flag, including unfollows. A read failure returns
     * the entries gathered so far, or an empty map.
     */
    public HashMap<String, Boolean> getFollowStates() {
        HashMap<String, Boolean> followMap = new HashMap<>();
        Realm realm = null;
        try {
            realm = getRealm();
            RealmResults<FollowUser> result = realm.where(FollowUser.class).findAll();
            if(result != null) {
                for (FollowUser user : result) {
                    followMap.put(user.getId(), user.isFollowing());
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return followMap;
    }

    /**
     * Returns the cached comment-like flag. A missing row or a failed read gives false.
     */
    public boolean isLikeCommentLiked(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            LikeCommentCacheModel card = realm.where(LikeCommentCacheModel.class).equalTo("id", id).findFirst();
            if (card != null) {
                result = card.isLike();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Returns a detached copy of the row with this uploadId. When no row matches or any step
     * throws, null is returned.
     */
    public UploadVideoModel getUploadVideo(String uploadId) {
        Realm realm = null;
        UploadVideoModel result = null;
        try {
            realm = getRealm();
            result = realm.copyFromRealm(realm.where(UploadVideoModel.class).equalTo("uploadId", uploadId).findFirst());
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }


    /**
     * Maps each stored tag id to its following flag. A failed read returns the entries gathered
     * before the failure.
     */
    public HashMap<String, Boolean> getHashTagFollowStates() {
        HashMap<String, Boolean> followMap = new HashMap<>();
        Realm realm = null;
        try {
            realm = getRealm();
            RealmResults<FollowHashTag> result = realm.where(FollowHashTag.class).findAll();
            for (FollowHashTag user : result) {
                followMap.put(user.getId(), user.isFollowing());
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return followMap;
    }

    /**
     * Deletes hashtag follow rows that markHashTagsSynced has set to synced.
     */
    public void deleteSyncedHashTags() {
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<FollowHashTag> results = realm.where(FollowHashTag.class).equalTo("synced", true).findAll();
                        if (results != null) {
                            results.deleteAllFromRealm();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True when a ChatModel row with this id was stored by saveChat.
     */
    public boolean hasChat(String id) {
        Realm realm = null;
        boolean result = false;
        try {
            realm = getRealm();
            ChatModel card = realm.where(ChatModel.class).equalTo("id", id).findFirst();
            if (card != null){
                result = true;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Removes comment-like rows set synced by markLikeCommentsSynced.
     */
    public void deleteSyncedLikeComments() {
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<LikeCommentCacheModel> likes = realm.where(LikeCommentCacheModel.class).equalTo("synced", true).findAll();
                        if (likes != null) {
                            likes.deleteAllFromRealm();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Upserts a ChatModel holding only the id, so repeated saves of the same id do not add rows
     * when id is the primary key.
     */
    public void saveChat(final String id) {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(new ChatModel(id));
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Counts comment likes still waiting for upload. A failure gives 0.
     */
    public int getUnsyncedLikeCommentCount() {
        Realm realm = null;
        int result = 0;
        try {
            realm = getRealm();
            RealmResults<LikeCommentCacheModel> likeCommentCacheModels = realm.where(LikeCommentCacheModel.class).equalTo("synced", false).findAll();
            result = likeCommentCacheModels.size();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return result;
    }

    /**
     * Sets pollAnswered on the FEED_TAB copy of the card only. An unknown id does nothing.
     */
    public void markPollAnswered(final String cardId) {

        final List<String> cardOptions = new ArrayList<>();
        Realm realm = null;
        try{
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    GenericCard card = realm.where(GenericCard.class).equalTo("id", cardId).equalTo("feedId", AppConstants.ScreenTab.FEED_TAB.name()).findFirst();
                    if(card != null) {
                        card.setPollAnswered(true);

                    }
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }

    }

    /**
     * Returns detached copies of every upload record, or an empty list if none exist or the read
     * fails.
     */
    public List<DocumentUploadModel> getDocumentUploads() {
        final List<DocumentUploadModel> documents = new ArrayList<>();
        Realm realm = null;
        try{
            realm = getRealm();
            // The read runs inside a write transaction, and the copies are taken there so they
            // remain valid after the Realm closes.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<DocumentUploadModel> documentList = realm.where(DocumentUploadModel.class).findAll();
                    if(documentList != null && documentList.size() > 0) {
                        documents.addAll(realm.copyFromRealm(documentList));
                    }
                }
            });
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }
        return documents;
    }

    /**
     * Returns detached copies of places with a non-empty address, newest createdAt first.
     */
    public List<PlaceModel> getPlaces() {
        final List<PlaceModel> places = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Sorting here runs on the query before findAll, which orders the results the
                    // same as sorting them afterwards.
                    RealmResults<PlaceModel> placeList = realm.where(PlaceModel.class).isNotEmpty("address").sort("createdAt", Sort.DESCENDING).findAll();
                    if (placeList != null && placeList.size() > 0){
                        places.addAll(realm.copyFromRealm(placeList));
                    }
                }
            });
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }

        return places;
    }

    /**
     * Returns detached copies of searches from the last seven days, newest first, as TypedItem
     * values.
     */
    public List<TypedItem> getRecentSearches() {
        final List<TypedItem> searches = new ArrayList<>();
        Realm realm = null;
        try {
            realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 604800000 ms is 7 × 24 × 60 × 60 × 1000, the same seven-day window
                    // getRecentNotifications spells out. A search exactly at the cutoff is
                    // excluded.
                    RealmResults<RecentSearchModel> searchModels = realm.where(RecentSearchModel.class).greaterThan("createdAt", System.currentTimeMillis() - 604800000)
                            .sort("createdAt", Sort.DESCENDING).findAll();
                    if (searchModels != null && searchModels.size() > 0){
                        // Copies are added to a List<TypedItem>, so RecentSearchModel must remain
                        // assignable to TypedItem for this to compile.
                        searches.addAll(realm.copyFromRealm(searchModels));
                    }
                }
            });
        } catch (Exception ex){
            Crashlytics.logException(ex);
        } finally {
            closeRealm(realm);
        }


        return searches;
    }

}
