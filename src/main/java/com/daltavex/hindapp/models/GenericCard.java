/*
 * Holds one feed card as a Realm row that is built from server JSON, filled with per-user counters
 * and kept across refreshes. getGenericCard parses the JSON with Gson, keeps the raw text in
 * dataStr, resets local state and derives the uid primary key from id, feedId and bucket.
 * setMetaFields then overwrites counters, type and bar types from a CardItem, and setLocalFields
 * carries read, read-later and priority values over from a stored copy. The uid must be rebuilt
 * with setUid whenever id, feedId or bucket change, as getGenericCard and the reply branch of
 * setMetaFields do. Sorting through compareTo and the ListItem rank methods both work on
 * absoluteRank.
 */
package com.daltavex.hindapp.models;

import android.text.TextUtils;

import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.ListItem;
import com.crashlytics.android.Crashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class GenericCard extends RealmObject implements ListItem, Comparable<GenericCard> {
    /**
     * Primary key, normally built by setUid() as id_feedId_bucket, so the same server id stored
     * under two feeds or buckets becomes two separate rows.
     */
    @PrimaryKey
    private String uid;
    /**
     * Indexed like tenant, feedId and showCard, which speeds Realm queries that filter on these
     * columns.
     */
    @Index
    private String id;
    private String type;
    private int absoluteRank;
    private String title;
    private int version;
    @Index
    private String tenant;
    private String shareImage;
    private String shareMedia;
    private String shareText;
    private float score;
    private float hwRatio;
    private String customEvent1;
    private String customEvent2;
    private String customEvent3;
    /**
     * Part of uid, so after changing it setUid() must run again to keep the key consistent.
     */
    @Index
    private String feedId;
    /**
     * Raw JSON the card was parsed from, set by getGenericCard, so the full payload is kept
     * alongside the parsed fields.
     */
    private String dataStr;
    /**
     * Not stored by Realm; getGenericCard joins it into categoriesStr with commas, e.g. [news,
     * sports] becomes "news,sports".
     */
    @Ignore
    private List<String> categories;
    private String categoriesStr;
    private int priorityScore;
    @Index
    private boolean showCard;
    @SerializedName(value = "thumbnail_url")
    private String thumbnailUrl;
    private boolean read;
    private boolean markReadLater;
    /**
     * Kept in memory only, not stored in Realm; its setter is spelled setBookmarkTime.
     */
    @Ignore
    private long boomarkTime;
    private int share;
    private int bucket;
    private long createdAt;
    private boolean like;
    @SerializedName(value = "isFollowing")
    private boolean isFollowing;
    @SerializedName(value = "like_count")
    private int likeCount;
    @SerializedName(value = "liked_user")
    private UserDetails likedUser;
    @SerializedName(value = "share_count_v2")
    private int shareCount;
    @SerializedName(value = "comment_count")
    private int commentCount;
    @SerializedName(value = "view_count")
    private int viewCount;
    @SerializedName(value = "is_bookmarked")
    private boolean bookmark;
    @SerializedName(value = "feedback_sent")
    private boolean feedbackSent;
    @SerializedName(value = "do_prefetch")
    private boolean doPrefetch;
    /**
     * Set by getGenericCard to uid.hashCode() widened to long, so it only ever holds 32-bit values
     * and two different uids can share a hash.
     */
    private long uidHash;
    @SerializedName(value = "by_line_with_link")
    private String byLine;
    @SerializedName(value = "disable_share")
    private boolean disableShare;
    @SerializedName(value = "video_source")
    private String videoSource;
    @SerializedName(value = "video_url")
    private String videoUrl;
    private String state;
    private String stateText;
    @SerializedName(value = "is_user_post")
    private boolean isUserPost;
    @SerializedName(value = "parent_id")
    private String parentId;
    @SerializedName(value = "reply_count")
    private int replyCount;
    @SerializedName(value = "reply_offset")
    private String replyOffset;
    @SerializedName(value = "earning")
    private String earning;
    @SerializedName(value = "click_disabled")
    private boolean clickDisabled;
    @SerializedName(value = "paid_on")
    private long paidOn;
    @SerializedName(value = "editable")
    private boolean editable;

    @SerializedName(value = "top_type")
    private String topBarType;
    @SerializedName(value = "bottom_type")
    private String bottomBarType;
    @SerializedName(value = "answered")
    private boolean isPollAnswered;
    /**
     * Nested object; the copy constructor builds a new TopBarCta from it rather than sharing the
     * instance.
     */
    @SerializedName(value = "top_cta")
    private TopBarCta topBarCta;

    @SerializedName(value = "location_name")
    private String locationName;
    @SerializedName(value = "location_code")
    private String locationCode;

    /**
     * No-argument constructor used by Gson in getGenericCard and by Realm; leaves every field at
     * its default.
     */
    public GenericCard(){}

    /**
     * Reads the source through its getters, so a managed Realm source is copied into this new
     * object. A null source leaves all defaults. categories is assigned by reference, so both
     * cards share one list, while likedUser and topBarCta are rebuilt. uid is copied rather than
     * rebuilt, so the copy keeps the same primary key.
     */
    public GenericCard(GenericCard genericCard){
        if(genericCard == null){
            return;
        }

        this.categories = genericCard.getCategories();
        setCreatedAt(genericCard.getCreatedAt());
        setUid(genericCard.getUid());
        setFeedId(genericCard.getFeedId());
        setId(genericCard.getId());
        setType(genericCard.getType());
        setAbsoluteRank(genericCard.getAbsoluteRank());
        setTitle(genericCard.getTitle());
        setVersion(genericCard.getVersion());
        setTenant(genericCard.getTenant());
        setShareImage(genericCard.getShareImage());
        setShareMedia(genericCard.getShareMedia());
        setShareText(genericCard.getShareText());
        setCustomEvent1(genericCard.getCustomEvent1());
        setCustomEvent2(genericCard.getCustomEvent2());
        setCustomEvent3(genericCard.getCustomEvent3());
        setScore(genericCard.getScore());
        setHwRatio(genericCard.getHwRatio());
        setVideoSource(genericCard.getVideoSource());
        setDataStr(genericCard.getDataStr());
        setPriorityScore(genericCard.getPriorityScore());
        setShowCard(genericCard.getShowCard());
        setRead(genericCard.isRead());
        setMarkReadLater(genericCard.isMarkReadLater());
        setShare(genericCard.getShare());
        setCategoriesStr(genericCard.getCategoriesStr());
        setBucket(genericCard.getBucket());
        setLike(genericCard.isLike());
        setFollowing(genericCard.isFollowing());
        setLikeCount(genericCard.getLikeCount());
        setShareCount(genericCard.getShareCount());
        setViewCount(genericCard.getViewCount());
        setCommentCount(genericCard.getCommentCount());
        setBookmark(genericCard.isBookmark());
        setFeedbackSent(genericCard.isFeedbackSent());
        setVideoUrl(genericCard.getVideoUrl());
        setThumbnailUrl(genericCard.getThumbnailUrl());
        setDoPrefetch(genericCard.isDoPrefetch());
        setState(genericCard.getState());
        setStateText(genericCard.getStateText());
        setUserPost(genericCard.isUserPost());
        setParentId(genericCard.getParentId());
        setReplyCount(genericCard.getReplyCount());
        setReplyOffset(genericCard.getReplyOffset());
        setByLine(genericCard.getByLine());
        setDisableShare(genericCard.isDisableShare());
        // editable and, further down, locationName have no setters, so their fields are assigned
        // directly.
        this.editable = genericCard.isEditable();
        setLikedUser(copyLikedUser(genericCard));
        setTopBarCta(copyTopBarCta(genericCard));
        setBottomBarType(genericCard.getBottomBarType());
        setTopBarType(genericCard.getTopBarType());
        this.locationName = genericCard.getLocationName();
        setLocationCode(genericCard.getLocationCode());
        setPollAnswered(genericCard.isPollAnswered());
    }

    /**
     * Returns a new UserDetails built from the source's liked user, or null when it has none, so
     * the copy never shares that object.
     */
    private UserDetails copyLikedUser(GenericCard genericCard) {
        return genericCard.getLikedUser() != null ? new UserDetails(genericCard.getLikedUser()) : null;
    }

    private TopBarCta copyTopBarCta(GenericCard genericCard) {
        return genericCard.getTopBarCta() != null ? new TopBarCta(genericCard.getTopBarCta()) : null;
    }

    /**
     * Parses a card for the main feed, using FEED_TAB's string form as feedId.
     */
    public static GenericCard getGenericCard(String json) {
        return getGenericCard(json, AppConstants.ScreenTab.FEED_TAB.toString());
    }

    public static GenericCard getGenericCard(String json, String feedId) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        GenericCard genericCard = gson.fromJson(json, GenericCard.class);

        // categories is not persisted, so its contents are saved as one comma-joined string; when
        // AppUtils reports the list empty, categoriesStr keeps whatever Gson set.
        if (!AppUtils.isEmptyCollection(genericCard.getCategories())) {
            genericCard.setCategoriesStr(TextUtils.join(",", genericCard.getCategories()));
        }

        genericCard.setDataStr(json);

        // bucket and feedId are set before setUid() below, which reads them; calling setUid()
        // earlier would build the key from the parsed or default values.
        genericCard.setBucket(0);
        genericCard.setFeedId(feedId);
        genericCard.setPriorityScore(0);
        genericCard.setRead(false);
        genericCard.setMarkReadLater(false);
        genericCard.setShowCard(true);
        genericCard.setShare(0);
        // With id "42", feedId "f" and bucket 0 the uid is "42_f_0"; the hash is taken only after
        // the uid exists, and string concatenation means getUid() is never null here.
        genericCard.setUid();
        genericCard.setUidHash((long) genericCard.getUid().hashCode());
        genericCard.setLike(false);
        genericCard.setFollowing(false);
        // Counters become -1, -1 and -2 and user flags are cleared; setMetaFields replaces these
        // with CardItem values.
        genericCard.setShareCount(-1);
        genericCard.setViewCount(-1);
        genericCard.setUserPost(false);
        genericCard.setLikeCount(-2);
        genericCard.setCommentCount(0);
        genericCard.setState("");
        genericCard.setStateText("");
        genericCard.setReplyCount(0);
        genericCard.setReplyOffset("");
        return genericCard;
    }

    /**
     * Applies the meta values without the override, so a reply card is moved to the replies feed.
     */
    public void setMetaFields(CardItem metaFields) {
        setMetaFields(metaFields, false);
    }

    /**
     * Copies per-user counters, flags, earnings and bar types from metaFields, overwriting the
     * values getGenericCard set. A null metaFields is reported to Crashlytics with the parent and
     * card ids and leaves the card unchanged.
     */
    public void setMetaFields(CardItem metaFields, boolean overrideUserPost) {
        if (metaFields == null) {
            Crashlytics.logException(new Exception("Reply Meta is null parentCard = " + getParentId() + " cardID = " + getId()));
            return;
        }
        setUserPost(metaFields.isUserPost());
        setLike(metaFields.isLiked());
        setLikeCount(metaFields.getLikeCount());
        setFollowing(metaFields.isFollowed());
        setShareCount(metaFields.getShareCountV2());
        setViewCount(metaFields.getViewCount());
        setCommentCount(metaFields.getCommentCount());
        setState(metaFields.getState());
        setStateText(metaFields.getStateText());
        setReplyCount(metaFields.getReplyCount());
        // The type is replaced here, and the reply check below reads this new value. A null card
        // type from metaFields is stored as is and is not treated as a reply.
        setType(metaFields.getCardType());
        setReplyOffset(metaFields.getReplyOffset());
        setEarning(metaFields.getEarning());
        // CardItem reports clickability, so the stored flag is its negation: clickable true gives
        // clickDisabled false.
        setClickDisabled(!metaFields.isClickable());
        setPaidOn(metaFields.getPaidOn());
        this.editable = metaFields.isEditable();
        // The UserDetails instance is shared with metaFields, unlike the copy constructor, which
        // builds a new one.
        setLikedUser(metaFields.getLikedUser());
        setBottomBarType(metaFields.getBottomType());
        setTopBarType(metaFields.getTopType());


        // A reply card moves to the replies feed, and its uid is rebuilt from the same id and
        // bucket with REPLIES' string form in the middle. Passing overrideUserPost as true keeps
        // feedId and uid unchanged.
        if (isReplyCard() && !overrideUserPost) {
            setFeedId(AppConstants.ScreenTab.REPLIES.toString());
            setUid();
        }
    }

    /**
     * Restores the three fields that getGenericCard resets from a previously stored copy, so a
     * fresh parse of the same card keeps the user's read, read-later and priority state. A null
     * localCard changes nothing.
     */
    public void setLocalFields(GenericCard localCard) {
        if (localCard == null) {
            return;
        }
        setMarkReadLater(localCard.isMarkReadLater());
        setRead(localCard.isRead());
        setPriorityScore(localCard.getPriorityScore());
    }

    /**
     * The ListItem rank maps onto absoluteRank, the same value compareTo orders by.
     */
    @Override
    public int getRank() {
        return getAbsoluteRank();
    }

    @Override
    public void setRank(int rank) {
        setAbsoluteRank(rank);
    }

    /**
     * Orders by ascending absoluteRank: ranks 3 and 5 give a negative result, so rank 3 sorts
     * first, and equal ranks give 0. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(GenericCard genericCard) {
        return ((Integer) getAbsoluteRank()).compareTo(genericCard.getAbsoluteRank());
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public long getUidHash() {
        return uidHash;
    }

    public void setUidHash(long uidHash) {
        this.uidHash = uidHash;
    }

    public boolean isFeedbackSent() {
        return feedbackSent;
    }

    public void setFeedbackSent(boolean feedbackSent) {
        this.feedbackSent = feedbackSent;
    }

    /**
     * getBookmark and isBookmark return the same field.
     */
    public boolean getBookmark() {
        return bookmark;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getBucket() {
        return bucket;
    }

    public void setBucket(int bucket) {
        this.bucket = bucket;
    }

    public boolean isMarkReadLater() {
        return markReadLater;
    }

    public void setMarkReadLater(boolean markReadLater) {
        this.markReadLater = markReadLater;
    }

    public String getCategoriesStr() {
        return categoriesStr;
    }

    public void setCategoriesStr(String categoriesStr) {
        this.categoriesStr = categoriesStr;
    }

    /**
     * The getter and setter names are spelled differently, but both work on the in-memory
     * boomarkTime field.
     */
    public long getBoomarkTime() {
        return boomarkTime;
    }

    public void setBookmarkTime(long boomarkTime) {
        this.boomarkTime = boomarkTime;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public UserDetails getLikedUser() {
        return likedUser;
    }

    public void setLikedUser(UserDetails likedUser) {
        this.likedUser = likedUser;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }


    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public int getAbsoluteRank() {
        return absoluteRank;
    }

    public void setAbsoluteRank(int absoluteRank) {
        this.absoluteRank = absoluteRank;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Builds the primary key from the current id, feedId and bucket; a null id or feedId becomes
     * the text "null" inside the key. Set feedId and bucket before calling it.
     */
    public void setUid() {
        this.uid = getId() + "_" + getFeedId() + "_" + getBucket();
    }

    public boolean getShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    public int getPriorityScore() {
        return priorityScore;
    }

    public void setPriorityScore(int priorityScore) {
        this.priorityScore = priorityScore;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getDataStr() {
        return this.dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isUserPost() {
        return isUserPost;
    }

    public void setUserPost(boolean userPost) {
        isUserPost = userPost;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean isDoPrefetch() {
        return doPrefetch;
    }

    public void setDoPrefetch(boolean doPrefetch) {
        this.doPrefetch = doPrefetch;
    }

    public boolean isDisableShare() {
        return disableShare;
    }

    public void setDisableShare(boolean disableShare) {
        this.disableShare = disableShare;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getReplyOffset() {
        return replyOffset;
    }

    public void setReplyOffset(String replyOffset) {
        this.replyOffset = replyOffset;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    public long getPaidOn() {
        return paidOn;
    }

    public void setPaidOn(long paidOn) {
        this.paidOn = paidOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomEvent1() {
        return customEvent1;
    }

    public void setCustomEvent1(String customEvent1) {
        this.customEvent1 = customEvent1;
    }

    public String getCustomEvent2() {
        return customEvent2;
    }

    public void setCustomEvent2(String customEvent2) {
        this.customEvent2 = customEvent2;
    }

    public String getCustomEvent3() {
        return customEvent3;
    }


    /**
     * Case-insensitive, so "ugc_reply" also matches; a null type returns false because the literal
     * is the receiver.
     */
    public boolean isReplyCard() {
        return "UGC_REPLY".equalsIgnoreCase(getType());
    }

    public void setCustomEvent3(String customEvent3) {
        this.customEvent3 = customEvent3;
    }

    public float getHwRatio() {
        return hwRatio;
    }

    public void setHwRatio(float hwRatio) {
        this.hwRatio = hwRatio;
    }

    public boolean isEditable() {
        return editable;
    }

    public TopBarCta getTopBarCta() {
        return topBarCta;
    }

    public void setTopBarCta(TopBarCta topBarCta) {
        this.topBarCta = topBarCta;
    }

    public String getBottomBarType() {
        return bottomBarType;
    }

    public void setBottomBarType(String bottomBarType) {
        this.bottomBarType = bottomBarType;
    }

    public String getTopBarType() {
        return topBarType;
    }

    public void setTopBarType(String topBarType) {
        this.topBarType = topBarType;
    }

    public boolean isPollAnswered() {
        return isPollAnswered;
    }

    public void setPollAnswered(boolean pollAnswered) {
        isPollAnswered = pollAnswered;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(String shareMedia) {
        this.shareMedia = shareMedia;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No setter; filled by Gson from location_name or by the copy constructor.
     */
    public String getLocationName() {
        return locationName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * Shows only a subset of the fields, ending with the whole raw JSON from dataStr, so the
     * output grows with the payload size.
     */
    @Override
    public String toString() {
        return "GenericCard{" +
                "categories=" + categories +
                ", categoriesStr=" + categoriesStr +
                ", createdAt=" + createdAt +
                ", feedId=" + feedId +
                ", uid=" + uid +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", absoluteRank='" + absoluteRank + '\'' +
                ", title='" + title + '\'' +
                ", version='" + version + '\'' +
                ", shareImage='" + shareImage + '\'' +
                ", shareText='" + shareText + '\'' +
                ", customEvent1='" + customEvent1 + '\'' +
                ", customEvent2='" + customEvent2 + '\'' +
                ", customEvent3='" + customEvent3 + '\'' +
                ", score=" + score +
                ", hwRatio=" + hwRatio +
                ", read=" + read +
                ", share=" + share +
                ", markReadLater=" + markReadLater +
                ", priorityScore=" + priorityScore +
                ", showCard=" + showCard +
                ", DataStr=" + dataStr +
                '}';
    }
}
