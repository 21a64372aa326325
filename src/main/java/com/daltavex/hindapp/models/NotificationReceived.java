/*
 * A push-notification record that Realm stores, keyed by push id, and that Gson fills from JSON
 * using the serialized names on its fields. Other fields have no serialized name; they hold local
 * delivery state such as visibility, show count, receive times and the acknowledged flag. Four
 * constructors build it: with defaults, as a copy of another record, from positional values, or
 * from a string map of push data. Callers then read and change state through the getters and
 * setters, and use isNull to spot a record without a usable push id.
 */
package com.daltavex.hindapp.models;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class NotificationReceived extends RealmObject {

  /**
   * Realm's primary key, and the field isNull checks. Records whose push id is null or empty count
   * as null.
   */
  @PrimaryKey @SerializedName(value = "push_id")
  private String pushId;
  @SerializedName(value = "notification_key")
  private String notificationKey;
  @SerializedName (value = "key_ref")
  private String keyRef;
  @SerializedName (value = "notification_time")
  private Long time;

  /**
   * Fields from here to shownCount have no serialized name. Gson still matches them by field name,
   * and Realm persists them like the others.
   */
  private Boolean acknowledged;
  private String notificationTag;
  private String notificationId; // Does not come from the response.
  private Boolean visible;  // Does not come from the response.
  private Integer shownCount; // Does not come from the response.

  @SerializedName(value = "card_data")
  private String cardData;
  @SerializedName(value = "thumbnail_data")
  private String thumbnailData;
  @SerializedName(value = "title")
  private String title;
  @SerializedName(value = "body")
  private String body;

  @SerializedName(value = "action")
  private String action;
  @SerializedName(value = "event_name")
  private String eventName;
  @SerializedName(value = "prev_push_id")
  private String prevPushId;
  @SerializedName(value = "version")
  private String version;
  @SerializedName(value = "cdn_url_v3")
  private String cdnUrl;
  /**
   * Set by the map constructor from its caller's arguments, not from the payload.
   */
  private Boolean receivedFromGcm;
  @SerializedName(value = "force_show")
  private Boolean forceShow;
  private Long gcmTime;
  private Long mqttTime;

  @SerializedName(value = "tenant")
  private String tenant;

  @SerializedName(value = "message_body")
  private String messageBody;
  @SerializedName(value = "message_sub_body")
  private String messageSubBody;

  @SerializedName(value = "user_id")
  private String userId;

  @SerializedName(value = "user_name")
  private String userName;

  @SerializedName(value = "tag_id")
  private String tagId;

  @SerializedName(value = "tag_value")
  private String tagValue;

  @SerializedName(value = "user_photo")
  private String userPhoto;

  @SerializedName(value = "notification_image_url")
  private String imageUrl;

  @SerializedName(value = "original_id")
  private String originalCardId;

  @SerializedName(value = "open_comments")
  private Boolean openComments;

  @SerializedName(value = "districts")
  private String targetedCities;

  @SerializedName(value = "location_code")
  private String locationCode;

  @SerializedName(value = "notification_priority")
  Integer priority;

  @SerializedName(value = "video_url")
  private String videoUrl;

  @SerializedName(value = "do_video_prefetch")
  private boolean doVideoPrefetch;

  private boolean isPersistent;

  /**
   * Realm needs a public no-argument constructor, and Gson uses it when one exists. So these
   * defaults stay in place for any JSON key that is missing, e.g. JSON without "force_show" leaves
   * forceShow true.
   */
  public NotificationReceived() {
    this.gcmTime = 0L;
    this.mqttTime = 0L;
    this.forceShow = true;
    this.receivedFromGcm = false;
    this.visible = false;
    this.shownCount = 0;
    this.openComments = false;
    this.doVideoPrefetch = false;
    this.acknowledged = false;
  }

  /**
   * Reads every value through the source's getters, which matters when the source is a
   * Realm-managed object whose values come from its accessors. A null source returns at once
   * without running the no-argument defaults, so every boxed field stays null and isNull reports
   * true. getPriority and getOpenComments turn a null priority or openComments into 1 and false,
   * so those fields in the copy are never null. getGcmTime and getMqttTime unbox, so a source
   * whose gcmTime or mqttTime is null throws NullPointerException here.
   */
  public NotificationReceived(NotificationReceived anotherNotification) {
    if (anotherNotification == null) {
      return;
    }
    this.pushId = anotherNotification.getPushId();
    this.keyRef = anotherNotification.getKeyRef();
    this.notificationKey = anotherNotification.getNotificationKey();
    this.time = anotherNotification.getTime();
    this.acknowledged = anotherNotification.getAcknowledged();
    this.notificationTag = anotherNotification.getNotificationTag();
    this.notificationId = anotherNotification.getNotificationId();
    this.visible = anotherNotification.getVisible();
    this.shownCount = anotherNotification.getShownCount();
    this.cardData = anotherNotification.getCardData();
    this.thumbnailData = anotherNotification.getThumbnailData();
    this.title = anotherNotification.getTitle();
    this.body = anotherNotification.getBody();
    this.action = anotherNotification.getAction();
    this.eventName = anotherNotification.getEventName();
    this.prevPushId = anotherNotification.getPrevPushId();
    this.version = anotherNotification.getVersion();
    this.cdnUrl = anotherNotification.getCdnUrl();
    this.receivedFromGcm = anotherNotification.getReceivedFromGcm();
    this.forceShow = anotherNotification.getForceShow();
    this.gcmTime = anotherNotification.getGcmTime();
    this.mqttTime = anotherNotification.getMqttTime();
    this.tenant = anotherNotification.getTenant();
    this.messageBody = anotherNotification.getMessageBody();
    this.messageSubBody = anotherNotification.getMessageSubBody();
    this.userId = anotherNotification.getUserId();
    this.userName = anotherNotification.getUserName();
    this.tagId = anotherNotification.getTagId();
    this.tagValue = anotherNotification.getTagValue();
    this.userPhoto = anotherNotification.getUserPhoto();
    this.originalCardId = anotherNotification.getOriginalCardId();
    this.openComments = anotherNotification.getOpenComments();
    this.targetedCities = anotherNotification.getTargetedCities();
    this.locationCode = anotherNotification.getLocationCode();
    this.doVideoPrefetch = anotherNotification.isDoVideoPrefetch();
    this.imageUrl = anotherNotification.getImageUrl();
    this.priority = anotherNotification.getPriority();
  }

  /**
   * The primitive booleans and longs are boxed into the wrapper fields. The message, user, tag and
   * original-card fields are set to null outright.
   */
  public NotificationReceived(String pushId, String keyRef, String notificationKey, Long time, Boolean acknowledged,
      String notificationTag, String notificationId, Boolean visible, Integer shownCount, String cardData,
      String title, String body, String action, String eventName, String prevPushId, String version, String cdnUrl,
      boolean receivedFromGcm, long gcmTime, long mqttTime, String tenant, String thumbnailData, boolean forceShow,
      boolean openComments, String targetedCities, boolean doVideoPrefetch, String locationCode) {
    this.pushId = pushId;
    this.keyRef = keyRef;
    this.notificationKey = notificationKey;
    this.time = time;
    this.acknowledged = acknowledged;
    this.notificationTag = notificationTag;
    this.notificationId = notificationId;
    this.visible = visible;
    this.shownCount = shownCount;
    this.cardData = cardData;
    this.title = title;
    this.body = body;
    this.action = action;
    this.eventName = eventName;
    this.prevPushId = prevPushId;
    this.version = version;
    this.cdnUrl = cdnUrl;
    this.receivedFromGcm = receivedFromGcm;
    this.forceShow = forceShow;
    this.gcmTime = gcmTime;
    this.mqttTime = mqttTime;
    this.tenant = tenant;
    this.thumbnailData = thumbnailData;
    this.messageBody = null;
    this.messageSubBody = null;
    this.userId = null;
    this.userName = null;
    this.tagId = null;
    this.tagValue = null;
    this.userPhoto = null;
    this.originalCardId = null;
    this.openComments = openComments;
    this.targetedCities = targetedCities;
    this.locationCode = locationCode;
    this.doVideoPrefetch = doVideoPrefetch;
  }

  /**
   * Builds a record from a flat string map of push data, assigning each field only when its key is
   * present. For visible, shownCount and the receive-source fields it applies fixed values or the
   * caller's arguments. A null map returns early with every field null, so isNull reports true and
   * getGcmTime or getMqttTime would throw on unboxing.
   */
  public NotificationReceived(Map<String, String> notificationDataMap, boolean receivedFromGcm, long gcmTime, long mqttTime, int rawResId) {
    if (notificationDataMap == null) {
      return;
    }
    if (notificationDataMap.containsKey("key_ref")) {
      this.keyRef = notificationDataMap.get("key_ref");
    }
    if (notificationDataMap.containsKey("title")) {
      this.title = notificationDataMap.get("title");
    }
    if (notificationDataMap.containsKey("card_data")) {
      this.cardData = notificationDataMap.get("card_data");
    }
    if (notificationDataMap.containsKey("thumbnail_data")) {
      this.thumbnailData = notificationDataMap.get("thumbnail_data");
    }
    if (notificationDataMap.containsKey("body")) {
      this.body = notificationDataMap.get("body");
    }
    if (notificationDataMap.containsKey("push_id")) {
      this.pushId = notificationDataMap.get("push_id");
    }
    if (notificationDataMap.containsKey("notification_key")) {
      this.notificationKey = notificationDataMap.get("notification_key");
    }
    if (notificationDataMap.containsKey("action")) {
      this.action = notificationDataMap.get("action");
    }
    if (notificationDataMap.containsKey("event_name")) {
      this.eventName = notificationDataMap.get("event_name");
    }
    if (notificationDataMap.containsKey("prev_push_id")) {
      this.prevPushId = notificationDataMap.get("prev_push_id");
    }
    // Receive time in milliseconds is the default, replaced only when the payload carries its own
    // time.
    this.time = System.currentTimeMillis();
    if (notificationDataMap.containsKey("notification_time")) {
      // The value is parsed as a double and then truncated, so a key "1500000000000.0" or "1.5E12"
      // becomes 1500000000000. A non-numeric value throws NumberFormatException, and a key mapped
      // to null throws NullPointerException.
      this.time = Double.valueOf(notificationDataMap.get("notification_time")).longValue();
    }
    if (notificationDataMap.containsKey("version")) {
      // String.valueOf of a null mapped value yields the text "null" rather than a null field.
      this.version = String.valueOf(notificationDataMap.get("version"));
    }
    if (notificationDataMap.containsKey("cdn_url_v3")) {
      this.cdnUrl = notificationDataMap.get("cdn_url_v3");
    }
    if (notificationDataMap.containsKey("tenant")) {
      this.tenant = notificationDataMap.get("tenant");
    } else {
      // Language is not imported, so it resolves from this package.
      this.tenant = Language.ENGLISH.fullName();
    }

    if (notificationDataMap.containsKey("force_show")) {
      // Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" gives false.
      this.forceShow = Boolean.valueOf(notificationDataMap.get("force_show"));
    } else {
      this.forceShow = true;
    }

    if (notificationDataMap.containsKey("open_comments")) {
      this.openComments = Boolean.valueOf(notificationDataMap.get("open_comments"));
    } else {
      this.openComments = false;
    }

    // Unlike the fields above, each key from here through user_photo also has an explicit null
    // branch. This keeps these six fields null when their key is absent.
    if (notificationDataMap.containsKey("message_body")) {
      this.messageBody = notificationDataMap.get("message_body");
    } else {
      this.messageBody = null;
    }
    if (notificationDataMap.containsKey("message_sub_body")) {
      this.messageSubBody = notificationDataMap.get("message_sub_body");
    } else {
      this.messageSubBody = null;
    }
    if (notificationDataMap.containsKey("original_id")) {
      this.originalCardId = notificationDataMap.get("original_id");
    } else {
      this.originalCardId = null;
    }

    if (notificationDataMap.containsKey("user_id")) {
      this.userId = notificationDataMap.get("user_id");
    } else {
      this.userId = null;
    }

    if (notificationDataMap.containsKey("user_name")) {
      this.userName = notificationDataMap.get("user_name");
    } else {
      this.userName = null;
    }

    if (notificationDataMap.containsKey("tag_id")) {
      this.tagId = notificationDataMap.get("tag_id");
    } else {
      this.tagId = null;
    }

    if (notificationDataMap.containsKey("tag_value")) {
      this.tagValue = notificationDataMap.get("tag_value");
    } else {
      this.tagValue = null;
    }

    if (notificationDataMap.containsKey("user_photo")) {
      this.userPhoto = notificationDataMap.get("user_photo");
    } else {
      this.userPhoto = null;
    }

    if (notificationDataMap.containsKey("notification_image_url")) {
      this.imageUrl = notificationDataMap.get("notification_image_url");
    }

    if (notificationDataMap.containsKey("districts")) {
      this.targetedCities = notificationDataMap.get("districts");
    }

    if (notificationDataMap.containsKey("location_code")) {
      this.locationCode = notificationDataMap.get("location_code");
    }

    if (notificationDataMap.containsKey("video_url")) {
      this.videoUrl = notificationDataMap.get("video_url");
    }

    if (notificationDataMap.containsKey("do_video_prefetch")) {
      this.doVideoPrefetch = Boolean.valueOf(notificationDataMap.get("do_video_prefetch"));
    }

    // Fall back to the given priority when it lies in [-2, 2], else to 1
    if (notificationDataMap.containsKey("notification_priority") && notificationDataMap.get("notification_priority") != null) {
      // A non-numeric priority string throws NumberFormatException rather than falling back. With
      // no "notification_priority" key, rawResId 2 gives priority 2 and rawResId 7 gives 1.
      this.priority = Integer.valueOf(notificationDataMap.get("notification_priority"));
    } else if (rawResId >= -2 && rawResId <= 2) {
      this.priority = rawResId;
    } else {
      this.priority = 1;
    }

    // Every record built from a push map starts visible and not yet shown, whatever the payload
    // says.
    this.visible = true;
    this.shownCount = 0;

    this.receivedFromGcm = receivedFromGcm;
    this.gcmTime = gcmTime;
    this.mqttTime = mqttTime;
  }

  /**
   * Dereferences its argument, so the argument must not be null. TextUtils.isEmpty treats both
   * null and "" as empty.
   */
  public static boolean isNull(NotificationReceived notificationReceived) {
    return TextUtils.isEmpty(notificationReceived.getPushId());
  }

  public Boolean getAcknowledged() {
    return acknowledged;
  }

  public String getAction() {
    return action;
  }

  public String getBody() {
    return body;
  }

  public String getCardData() {
    return cardData;
  }

  public String getCdnUrl() {
    return cdnUrl;
  }

  public String getEventName() {
    return eventName;
  }

  public Boolean getForceShow() {
    return forceShow;
  }

  /**
   * Unboxes gcmTime, so a record whose gcmTime is still null throws NullPointerException here.
   * That happens after a null map or a null copy source.
   */
  public long getGcmTime() {
    return gcmTime;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getKeyRef() {
    return keyRef;
  }

  public String getLocationCode() {
    return locationCode;
  }

  public String getMessageBody() {
    return messageBody;
  }

  public String getMessageSubBody() {
    return messageSubBody;
  }

  /**
   * Unboxes like getGcmTime and throws the same way when mqttTime is null.
   */
  public long getMqttTime() {
    return mqttTime;
  }

  public String getNotificationId() {
    return notificationId;
  }

  public String getNotificationKey() {
    return notificationKey;
  }

  public String getNotificationTag() {
    return notificationTag;
  }

  /**
   * Returns false for a null field, so callers never get null even for records built without this
   * value.
   */
  public Boolean getOpenComments() {
    return openComments != null ? openComments : false;
  }

  public String getOriginalCardId() {
    return originalCardId;
  }

  public String getPrevPushId() {
    return prevPushId;
  }

  /**
   * A null priority reads as 1, the same value the map constructor uses for out-of-range
   * fallbacks.
   */
  public int getPriority() {
    return priority == null ? 1 : priority;
  }

  public String getPushId() {
    return pushId;
  }

  public Boolean getReceivedFromGcm() {
    return receivedFromGcm;
  }

  public Integer getShownCount() {
    return shownCount;
  }

  public String getTagId() {
    return tagId;
  }

  public String getTagValue() {
    return tagValue;
  }

  public String getTargetedCities() {
    return targetedCities;
  }

  public String getTenant() {
    return tenant;
  }

  public String getThumbnailData() {
    return thumbnailData;
  }

  /**
   * Milliseconds in the map-constructor path, where it defaults to the current time.
   */
  public Long getTime() {
    return time;
  }

  public String getTitle() {
    return title;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getUserPhoto() {
    return userPhoto;
  }

  public String getVersion() {
    return version;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public Boolean getVisible() {
    return visible;
  }

  public boolean isDoVideoPrefetch() {
    return doVideoPrefetch;
  }

  /**
   * Read from a field that none of the constructors sets, so it stays at its Java default until
   * setPersistent is called.
   */
  public boolean isPersistent() {
    return isPersistent;
  }

  public void setAcknowledged(Boolean acknowledged) {
    this.acknowledged = acknowledged;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setCardData(String cardData) {
    this.cardData = cardData;
  }

  public void setCdnUrl(String cdnUrl) {
    this.cdnUrl = cdnUrl;
  }

  public void setDoVideoPrefetch(boolean doVideoPrefetch) {
    this.doVideoPrefetch = doVideoPrefetch;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public void setForceShow(Boolean forceShow) {
    this.forceShow = forceShow;
  }

  public void setGcmTime(long gcmTime) {
    this.gcmTime = gcmTime;
  }

  public void setKeyRef(String keyRef) {
    this.keyRef = keyRef;
  }

  public void setLocationCode(String locationCode) {
    this.locationCode = locationCode;
  }

  public void setMessageBody(String messageBody) {
    this.messageBody = messageBody;
  }

  public void setMessageSubBody(String messageSubBody) {
    this.messageSubBody = messageSubBody;
  }

  public void setMqttTime(long mqttTime) {
    this.mqttTime = mqttTime;
  }

  public void setNotificationId(String notificationId) {
    this.notificationId = notificationId;
  }

  public void setNotificationKey(String notificationKey) {
    this.notificationKey = notificationKey;
  }

  public void setNotificationTag(String notificationTag) {
    this.notificationTag = notificationTag;
  }

  public void setOpenComments(Boolean openComments) {
    this.openComments = openComments;
  }

  public void setOriginalCardId(String originalCardId) {
    this.originalCardId = originalCardId;
  }

  public void setPersistent(boolean persistent) {
    this.isPersistent = persistent;
  }

  public void setPrevPushId(String prevPushId) {
    this.prevPushId = prevPushId;
  }

  /**
   * Changes the Realm primary key. Realm rejects a primary-key change on an object it already
   * manages, so set this only on unmanaged instances.
   */
  public void setPushId(String pushId) {
    this.pushId = pushId;
  }

  public void setReceivedFromGcm(Boolean receivedFromGcm) {
    this.receivedFromGcm = receivedFromGcm;
  }

  /**
   * The map constructor starts this at 0 and the no-argument constructor also uses 0. A copied
   * record keeps the source's count.
   */
  public void setShownCount(Integer shownCount) {
    this.shownCount = shownCount;
  }

  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  public void setTagValue(String tagValue) {
    this.tagValue = tagValue;
  }

  public void setTargetedCities(String targetedCities) {
    this.targetedCities = targetedCities;
  }

  public void setTenant(String tenant) {
    this.tenant = tenant;
  }

  public void setThumbnailData(String thumbnailData) {
    this.thumbnailData = thumbnailData;
  }

  /**
   * Keep the same millisecond unit that the map constructor stores.
   */
  public void setTime(Long time) {
    this.time = time;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUserPhoto(String userPhoto) {
    this.userPhoto = userPhoto;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * The map constructor sets this to true and the no-argument constructor sets it to false.
   */
  public void setVisible(Boolean visible) {
    this.visible = visible;
  }
}
