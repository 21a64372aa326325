/*
 * Records one video upload as a Realm object keyed by uploadId. The main constructor takes file
 * paths, titles, reply and camera details, plus an optional PlaceModel whose location fields are
 * copied into this record. Setters let the place fields, parent id, original path, author and
 * breaking-news flag change afterwards, and getters expose the stored values.
 */
package com.daltavex.hindapp.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UploadVideoModel extends RealmObject {
    /**
     * Realm primary key; each stored upload needs its own uploadId.
     */
    @PrimaryKey
    String uploadId;
    /**
     * videoPath, thumbPath and originalPath all come from the constructor, and only originalPath
     * can be replaced later through setOriginalPath.
     */
    String videoPath;
    private String thumbPath;
    String originalPath;
    String videoTitle;
    String videoRawTitle;
    boolean isVideoFromGallery;

    /**
     * isReply and parentId are set together by the constructor; parentId can be replaced later
     * through setParentId while isReply cannot.
     */
    boolean isReply;
    String parentId;
    private String cameraFacing;

    boolean isBreakingNews;
    String placeId;
    String placeName;
    String plusCode;
    String postalCode;
    String adminArea;
    String subAdminArea;
    String locality;
    /**
     * Boxed Double, so the setters can store null here; the constructor itself stores 0.0 when no
     * place is given.
     */
    Double latitude;
    Double longitude;
    String subDistrict;
    String address;
    String subDistrictCode;
    private String authorName;

    /**
     * No-arg constructor needed by Realm; every field keeps its Java default.
     */
    public UploadVideoModel() {
    }

    public UploadVideoModel(final String uploadId, final String videoPath, final String videoTitle, String videoRawTitle, final boolean isVideoFromGallery,
                            final String thumbPath, final boolean isReply, final String cameraFacing,
                            final PlaceModel selectedPlaceModel, final String parentId, final String authorName, final String originalPath,
                            final boolean isBreakingNews) {
        this.videoPath = videoPath;
        this.originalPath = originalPath;
        this.uploadId = uploadId;
        this.videoTitle = videoTitle;
        this.thumbPath = thumbPath;
        this.videoRawTitle = videoRawTitle;
        this.isVideoFromGallery = isVideoFromGallery;
        this.isReply = isReply;
        this.isBreakingNews = isBreakingNews;
        this.cameraFacing = cameraFacing;

        this.parentId = parentId;

        this.authorName = authorName;

        // With a place, every location field is copied from it, including subDistrict, which only
        // this branch sets.
        if (selectedPlaceModel != null) {
            this.placeId = selectedPlaceModel.getId();
            this.placeName = selectedPlaceModel.getName();
            this.postalCode = selectedPlaceModel.getPostalCode();
            this.adminArea = selectedPlaceModel.getAdminArea();
            this.subAdminArea = selectedPlaceModel.getSubAdminArea();
            this.locality = selectedPlaceModel.getLocality();
            this.latitude = selectedPlaceModel.getLatitude();
            this.longitude = selectedPlaceModel.getLongitude();
            this.plusCode = selectedPlaceModel.getPlusCode();
            this.subDistrict = selectedPlaceModel.getSubDistrict();
            this.address = selectedPlaceModel.getAddress();
            this.subDistrictCode = selectedPlaceModel.getSubDistrictCode();
        } else {
            this.placeId = null;
            this.placeName = null;
            this.postalCode = null;
            this.adminArea = null;
            this.subAdminArea = null;
            this.locality = null;
            this.latitude = 0.0;
            this.longitude = 0.0;
            this.plusCode = null;
            this.address = null;
            this.subDistrictCode = null;
        }
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoRawTitle() {
        return videoRawTitle;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isVideoFromGallery() {
        return isVideoFromGallery;
    }

    public String getCameraFacing() {
        return cameraFacing;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getAddress() {
        return address;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlusCode(String plusCode) {
        this.plusCode = plusCode;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    /**
     * Lets the breaking-news flag change after construction; isBreakingNews reads it back.
     */
    public void setBreakingNews(boolean breakingNews) {
        isBreakingNews = breakingNews;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPlusCode() {
        return plusCode;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getLocality() {
        return locality;
    }

    /**
     * Returns 0.0 for uploads built without a place unless setLatitude was called afterwards.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * No setter exists for subDistrictCode or subDistrict, so their values come only from the
     * constructor's place.
     */
    public String getSubDistrictCode() {
        return subDistrictCode;
    }

    public boolean isBreakingNews() {
        return isBreakingNews;
    }
}
