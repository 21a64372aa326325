/*
 * Runs queued video-post uploads one intent at a time on an IntentService worker thread.
 * processUploadIntent loads the stored upload for the intent's id, copies its fields into instance
 * fields and shows a foreground "preparing" notification. It then reads the video's metadata,
 * optionally compresses the video with FFmpeg and makes a thumbnail, and starts a multipart
 * request. It falls back to the uncompressed video when compression is off or fails.
 * buildUploadRequest and createNotificationConfig read the instance fields, so they must run after
 * populateFromModel and extractVideoMetadata for the same intent. onStartCommand records each
 * incoming upload id and onHandleIntent removes it, so foreground mode ends only when no recorded
 * upload is left.
 */
package com.daltavex.hindapp.helpers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.network.api.ApiEndpoint;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.video_shorts.helpers.FFMpegHelper;
import com.crashlytics.android.Crashlytics;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;

public class PublicVideoUploadService extends IntentService {
    /**
     * Ids of uploads received but not yet finished. onStartCommand adds to it on the main thread
     * and onHandleIntent drains it on the worker thread, so every access locks the set itself.
     */
    private HashSet<String> activeUploadIds = new HashSet<>();
    /**
     * Id last passed to startForeground, or null before the first upload. It is used to cancel the
     * previous upload's notification when a new id takes over.
     */
    private Integer foregroundNotificationId;
    /**
     * These fields hold the state of the upload being handled. Each intent overwrites them through
     * processUploadIntent, populateFromModel and extractVideoMetadata, and the request builder
     * reads them.
     */
    private String uploadId;
    private String cameraFacing;
    private String videoPath;
    private String placeId;
    private String placeName;
    private String address;
    private String postalCode;
    private String adminArea;
    private String subAdminArea;
    private String locality;
    private Double latitude;
    private Double longitude;
    private String plusCode;
    private String subDistrict;
    private String subDistrictCode;
    private Long duration;
    private String videoTitle;
    private String compressedPath;
    private int sourceHash;
    /**
     * "width,height" of the source as displayed, written by extractVideoMetadata.
     */
    private String sourceVideoResolution;
    private String thumbnailPath;
    private String tempFilePath;
    private String originalPath;
    /**
     * Source length in bytes: 0 before metadata is read, -1 when the file is missing.
     */
    private long sourceVideoSize;
    private float aspectRatio;
    private boolean isReply;
    private String parentId;
    private boolean isBreakingNews;
    private String rawTitle;
    private boolean fromGallery;
    /**
     * False when the source rotation is 90, 270 or missing. It is passed to gallery compression.
     */
    private boolean isUpright;
    private String postType;

    public PublicVideoUploadService() {
        super("PublicVideoUploadService");
    }

    /**
     * Asks the destination channel to transfer source.size() bytes from offset 0, and closes both
     * channels even when the copy throws. Failures surface as IOException, and the method never
     * returns false.
     */
    public static Boolean copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            FileInputStream inputStream = new FileInputStream(sourceFile);
            source = inputStream.getChannel();
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            destination = fileOutputStream.getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        return true;
    }

    /**
     * Builds the multipart POST with the video as "video_file", the metadata as form fields with
     * missing text sent as empty strings, and this upload's notification config. Replies go to the
     * comments path and also carry parent_id. Files are kept after success and the library retries
     * up to 2 times. Any exception is logged and null is returned, so callers check before
     * startUpload.
     */
    private MultipartUploadRequest buildUploadRequest(boolean fromGallery, boolean isComp, String path, String thumbnail) {
        MultipartUploadRequest request = null;
        try {
            String url = ApiEndpoint.USER_API_ENDPOINT.getUrl();
            // Guarantees exactly one slash before the path, so a base ending in "api" becomes
            // "api/v1/post".
            String finalUrl = !url.endsWith("/") ? url + "/" : url;

            finalUrl += (isReply ? "v1/post/video/comments" : "v1/post");
            // uploadId is both the library's request id and the upload_id form field.
            request = new MultipartUploadRequest(MainApplication.getInstance(), uploadId, finalUrl)
                    .setUtf8Charset()
                    .addFileToUpload(path, "video_file")
                    .addParameter("method", fromGallery ? "gallery" : "recorded")
                    .addParameter("hw_ratio", String.valueOf(aspectRatio))
                    .addParameter("created_at", String.valueOf(System.currentTimeMillis()))
                    .addParameter("source_md5", String.valueOf(sourceHash))
                    .setNotificationConfig(createNotificationConfig())
                    .addParameter("card_type", isReply ? "UGC_REPLY" : "UGC_VIDEO")
                    .addParameter("upload_id", uploadId)
                    .addParameter("caption", videoTitle == null ? "" : videoTitle)
                    .addParameter("duration", duration == null ? "0" : String.valueOf(duration))
                    .addParameter("compression_required", String.valueOf(isComp))
                    .addParameter("location_name", placeName == null ? "" : placeName)
                    .addParameter("location_id", placeId == null ? "" : placeId)
                    .addParameter("user_selected_location", subDistrictCode == null ? "" : subDistrictCode)
                    .addParameter("location_lat", String.valueOf(latitude))
                    .addParameter("location_long", String.valueOf(longitude))
                    .addParameter("location_postal_code", postalCode == null ? "" : postalCode)
                    .addParameter("location_admin_area", adminArea == null ? "" : adminArea)
                    .addParameter("location_sub_admin_area", subAdminArea == null ? "" : subAdminArea)
                    .addParameter("location_locality", locality == null ? "" : locality)
                    .addParameter("location_plus_code", plusCode == null ? "" : plusCode)
                    .addParameter("location_address", TextUtils.isEmpty(address) ? "" : address)
                    .addParameter("location_sub_district", subDistrict == null ? "" : subDistrict)
                    .addParameter("post_type", TextUtils.isEmpty(postType) ? "" : postType)
                    .addParameter("breaking_news", String.valueOf(isBreakingNews))
                    .addParameter("source_video_resolution", (sourceVideoResolution))
                    .addParameter("source_video_size", String.valueOf(sourceVideoSize))
                    .setAutoDeleteFilesAfterSuccessfulUpload(false)
                    .setMaxRetries(2);

            // The thumbnail part is added only when its file exists, so a failed thumbnail step
            // still lets the video upload.
            if (!TextUtils.isEmpty(thumbnail) && new File(thumbnail).exists()) {
                request.addFileToUpload(thumbnail, "thumbnail_image_file");
            }
            if (isReply) {
                request.addParameter("parent_id", parentId);
            }
        } catch (Exception ex) {
            Crashlytics.log("Error in creating upload request");
            Crashlytics.logException(ex);
            request = null;
        }


        return request;
    }

    /**
     * Copies the stored upload's fields into the service. postType and the metadata fields are not
     * set here; they come from the intent and extractVideoMetadata.
     */
    private void populateFromModel(UploadVideoModel uploadVideoModel) {
        videoPath = uploadVideoModel.getVideoPath();
        fromGallery = uploadVideoModel.isVideoFromGallery();
        videoTitle = uploadVideoModel.getVideoTitle();
        uploadId = uploadVideoModel.getUploadId();
        cameraFacing = uploadVideoModel.getCameraFacing();
        isReply = uploadVideoModel.isReply();
        isBreakingNews = uploadVideoModel.isBreakingNews();
        parentId = uploadVideoModel.getParentId();
        rawTitle = uploadVideoModel.getVideoRawTitle();
        placeId = uploadVideoModel.getPlaceId();
        address = uploadVideoModel.getAddress();
        placeName = uploadVideoModel.getPlaceName();
        postalCode = uploadVideoModel.getPostalCode();
        adminArea = uploadVideoModel.getAdminArea();
        subAdminArea = uploadVideoModel.getSubAdminArea();
        locality = uploadVideoModel.getLocality();
        latitude = uploadVideoModel.getLatitude();
        longitude = uploadVideoModel.getLongitude();
        plusCode = uploadVideoModel.getPlusCode();
        subDistrict = uploadVideoModel.getSubDistrict();
        subDistrictCode = uploadVideoModel.getSubDistrictCode();
        originalPath = uploadVideoModel.getOriginalPath();
    }

    /**
     * Fallback that uploads videoPath uncompressed and sends compression_required as true. For
     * gallery videos it first copies the source to a tempFile in the video cache dir and takes the
     * thumbnail frame from that copy. Returns true only when a request was built and started; an
     * exception returns false, which makes onHandleIntent show the error notification.
     */
    private boolean uploadOriginalVideo() {
        try {
            File generatedFile = new File(videoPath);
            if (fromGallery) {
                // The extension keeps its dot, so "clip.mp4" gives ".mp4". A path with no dot
                // makes substring(-1) throw, which the catch below handles.
                String extension = videoPath.substring(videoPath.lastIndexOf("."));
                tempFilePath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + "tempFile" + extension;
                File newFile = new File(tempFilePath);

                // The old copy is deleted first because createNewFile returns false for an
                // existing file, and the copy runs only when createNewFile succeeds.
                if (newFile.exists()) {
                    newFile.delete();
                }
                if (newFile.createNewFile()) {
                    copyFile(generatedFile, newFile);
                }
                generatedFile = newFile;
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(generatedFile.getPath());
            Bitmap bmThumbnail = retriever.getFrameAtTime();
            retriever.release();
            String thumbPath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            AppUtils.saveBitmapAsPng(bmThumbnail, thumbPath);

            if (videoPath != null) {
                MultipartUploadRequest request = buildUploadRequest(fromGallery, true, videoPath, thumbPath);
                if (request != null) {
                    request.startUpload();
                    return true;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
        return false;
    }

    /**
     * Returns true only when a compressed or original upload was started. Every other path returns
     * false, and the missing-intent, missing-model and empty-path cases are also logged as
     * exceptions.
     */
    private boolean processUploadIntent(Intent intent) {
        boolean error = false;
        String errorMessage = "";
        if (intent == null) {
            error = true;
            errorMessage = "Intent is null";
        } else {
            // The intent supplies the upload id and post type, and the id is the key for the
            // stored model.
            uploadId = intent.getStringExtra("upload_id");
            postType = intent.getStringExtra("post_type");
            UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadId);

            if (uploadVideoModel == null) {
                error = true;
                errorMessage = "Model is null";
            } else {

                populateFromModel(uploadVideoModel);
                sourceHash = AppUtils.md5HashCode(originalPath);

                if (!TextUtils.isEmpty(videoPath)) {

                    // Posts the upload's id, video path, stored thumbnail and reply flag on the
                    // EventBus before any processing starts.
                    CardModels.ActionLabels actionLabels = new CardModels.ActionLabels(uploadVideoModel.getUploadId(), videoPath, uploadVideoModel.getThumbPath(), isReply);
                    EventBus.getDefault().post(actionLabels);

                    NotificationUtils.ensureChannel(this, "public", "Public");
                    // Indeterminate, ongoing, non-cancelable progress shown while metadata is read
                    // and the video is compressed.
                    Notification notification = new NotificationCompat.Builder(this, "public")
                            .setSmallIcon(R.drawable.hind_app_notification_icon_white)
                            .setContentTitle(AppUtils.getStringOrNull(PublicVideoUploadService.this, R.string.video_prepare_to_upload) + " : " + rawTitle)
                            .setProgress(0, 0, true)
                            .setColor(getResources().getColor(R.color.colorAccent))
                            .setOngoing(true)
                            .setAutoCancel(false)
                            .setOnlyAlertOnce(true)
                            .build();

                    // The notification id is the upload id's hash, so each upload gets its own.
                    // When the foreground id changes, the previous upload's notification is
                    // cancelled here.
                    int notificationId = uploadVideoModel.getUploadId().hashCode();
                    startForeground(notificationId, notification);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null && foregroundNotificationId != null && foregroundNotificationId != notificationId) {
                        manager.cancel(foregroundNotificationId);
                    }
                    foregroundNotificationId = notificationId;

                    try {


                        //Metadata extraction
                        extractVideoMetadata();

                        // Compression runs only above Lollipop and when the preference enables it;
                        // otherwise the original is uploaded.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && MainApplication.getPrefs().isEnableMobileSideCompression()) {

                            File generatedFile = new File(videoPath);
                            // A gallery video is copied to tempFile and the copy is compressed
                            // using isUpright. A camera video is compressed from its own path
                            // using cameraFacing. Either way the output is myfile_<millis>.mp4,
                            // and a missing output means a fallback to the original.
                            if (fromGallery) {

                                String extension = videoPath.substring(videoPath.lastIndexOf("."));
                                tempFilePath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + "tempFile" + extension;
                                File newFile = new File(tempFilePath);

                                if (newFile.exists()) {
                                    newFile.delete();
                                }
                                if (newFile.createNewFile()) {
                                    copyFile(generatedFile, newFile);
                                }
                                File f = new File(MainApplication.getInstance().getVideoCacheDir(), "myfile_" + System.currentTimeMillis() + ".mp4");
                                FFMpegHelper.compressGalleryVideo(newFile.getPath(), f.getPath(), isUpright);
                                if (!f.exists()) {
                                    return uploadOriginalVideo();
                                } else {
                                    compressedPath = f.getPath();
                                }
                            } else {
                                File f = new File(MainApplication.getInstance().getVideoCacheDir(), "myfile_" + System.currentTimeMillis() + ".mp4");
                                FFMpegHelper.compressCameraVideo(generatedFile.getPath(), f.getPath(), cameraFacing);
                                if (!f.exists()) {
                                    return uploadOriginalVideo();
                                } else {
                                    compressedPath = f.getPath();
                                }
                            }

                            // Recomputes the ratio from the compressed file the same way
                            // extractVideoMetadata does. A 1280x720 file gives 0.5625 with
                            // rotation 0 and 1.78 with rotation 90 or no rotation key; a zero
                            // width gives -1, which inverts to -1.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(compressedPath);
                            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            // A missing width or height counts as 0, which makes the ratio -1.
                            int w = Integer.valueOf(width == null ? "0" : width);
                            int h = Integer.valueOf(height == null ? "0" : height);
                            if (w > 0) {
                                aspectRatio = 1.0f * h / (float) w;
                            } else {
                                aspectRatio = -1;
                            }

                            if (value != null) {
                                if (value.equalsIgnoreCase("90") || value.equalsIgnoreCase("270")) {
                                    aspectRatio = 1.0f / aspectRatio;
                                }
                            } else {
                                aspectRatio = 1.0f / aspectRatio;
                            }
                            retriever.release();
                            // The FFmpeg thumbnail of the compressed video is later sent as
                            // thumbnail_image_file.
                            thumbnailPath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
                            FFMpegHelper.createThumbnail(compressedPath, thumbnailPath);
                        } else {
                            return uploadOriginalVideo();
                        }


                    } catch (Exception ex) {
                        // Any exception during metadata reading or compression, including a
                        // NumberFormatException from a missing duration, width or height, falls
                        // back to the original upload.
                        Crashlytics.log("Error in Compression " + ex.toString());
                        Crashlytics.logException(ex);
                        return uploadOriginalVideo();
                    }
                    if (compressedPath != null) {
                        try {
                            if (fromGallery) {
                                // The gallery temp copy is handed to DeleteFileTask before the
                                // upload starts, while the compressed file and thumbnail are left
                                // in place.
                                new DeleteFileTask(tempFilePath).start();
                            }
                            // A compressed upload sends compression_required as false.
                            MultipartUploadRequest request = buildUploadRequest(fromGallery, false, compressedPath, thumbnailPath);
                            if (request != null) {
                                request.startUpload();
                                return true;
                            }
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            return false;
                        }
                    } else {
                        return uploadOriginalVideo();
                    }
                } else {
                    error = true;
                    errorMessage = "Video path  is empty ";
                }
            }

        }
        // Both branches return false; the error flag only decides whether the cause is logged.
        if (error) {
            Crashlytics.logException(new Exception(errorMessage));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Sets the upload library's notification text and icon for each state, titled with rawTitle or
     * "Public Video". Tapping the completed notification opens the home screen. Tapping an error
     * or cancelled notification, or the Retry action, opens it with event_name and upload_id.
     * uploadId must be non-null for hashCode; if it throws, buildUploadRequest catches it and
     * returns null.
     */
    private UploadNotificationConfig createNotificationConfig() {
        UploadNotificationConfig config = new UploadNotificationConfig();
        config.setTitleForAllStatuses(TextUtils.isEmpty(rawTitle) ? "Public Video" : rawTitle)
                .setRingToneEnabled(Boolean.TRUE);
        config.getProgress().message = AppUtils.getStringOrNull(this, R.string.video_uploading);
        config.getProgress().iconResourceID = R.drawable.hind_app_notification_icon_white;
        config.getProgress().iconColorResourceID = getResources().getColor(R.color.colorAccent);


        config.getCompleted().message = AppUtils.getStringOrNull(this, R.string.video_upload_successfull);
        config.getCompleted().iconResourceID = R.drawable.hind_app_notification_icon_white;
        config.getCompleted().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        // The completed intent carries no extras, so it uses one fixed request code.
        config.getCompleted().clickIntent = PendingIntent.getActivity(this, 291629, new Intent(this, HomeNewActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the completed notification clears when tapped; the error and cancelled ones stay.
        config.getCompleted().clearOnAction = true;

        // Notification Click
        Intent intent = new Intent(this, HomeNewActivity.class);
        intent.putExtra("event_name", "VIDEO_UPLOAD_NOTIFICATION");
        intent.putExtra("upload_id", uploadId);

        // PendingIntents match on request code and intent but not on extras. The request code is
        // taken from the upload id so that each upload keeps its own upload_id.
        PendingIntent intent1 = PendingIntent.getActivity(this, uploadId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Error
        config.getError().message = "" + AppUtils.getStringOrNull(this, R.string.video_upload_error);
        config.getError().iconResourceID = R.drawable.hind_app_notification_icon_white;
        config.getError().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        config.getError().actions.add(new UploadNotificationAction(R.drawable.ic_refresh_accent_24dp, "Retry", intent1));
        config.getError().clickIntent = intent1;
        config.getError().clearOnAction = false;

        // Cancelled
        config.getCancelled().message = AppUtils.getStringOrNull(this, R.string.video_cancelled);
        config.getCancelled().iconResourceID = R.drawable.hind_app_notification_icon_white;
        config.getCancelled().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        config.getCancelled().clickIntent = intent1;
        config.getCancelled().clearOnAction = false;

        return config;


    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With redelivery on, the system restarts a killed service with the intent it was
        // handling.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        boolean success = processUploadIntent(intent);
        if (!success) {
            notifyUploadError();
        }
        removeActiveUpload();
        stopForegroundIfIdle();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String uploadId = intent.getStringExtra("upload_id");
            if (!TextUtils.isEmpty(uploadId)) {
                synchronized (activeUploadIds) {
                    activeUploadIds.add(uploadId);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resets the metadata fields first so an earlier upload's values never remain if extraction
     * throws partway. A missing duration, width or height throws NumberFormatException to the
     * caller, and the retriever is released in every case.
     */
    private void extractVideoMetadata() throws IOException {
        duration = null;
        aspectRatio = 0;
        sourceVideoResolution = null;
        sourceVideoSize = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.valueOf(value);

            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (width > 0) {
                aspectRatio = 1.0f * height / width;
            } else {
                aspectRatio = -1;
            }

            // Rotation 90 or 270, or no rotation key, means the stored frame is sideways: the
            // ratio is inverted and isUpright becomes false. A 1920x1080 file with rotation 90
            // gives 0.5625, inverted to 1.78, and the resolution "1080,1920".
            isUpright = true;
            if (rotation != null) {
                if (rotation.equalsIgnoreCase("90") || rotation.equalsIgnoreCase("270")) {
                    aspectRatio = 1.0f / aspectRatio;
                    isUpright = false;
                }
            } else {
                aspectRatio = 1.0f / aspectRatio;
                isUpright = false;
            }

            sourceVideoResolution = isUpright ? width + "," + height : height + "," + width;
            File originalFile = new File(videoPath);
            sourceVideoSize = originalFile.exists() ? originalFile.length() : -1;
        } finally {
            retriever.release();
        }
    }

    private void notifyUploadError() {
        // Posts an ERROR progress event with -1. The notification uses the fixed id 162916, so a
        // newer error replaces an older one instead of stacking.
        EventBus.getDefault().post(new CardModels.ProgressUpdate(uploadId, CardModels.DownloadStatus.ERROR, -1));
        Notification notification = new NotificationCompat.Builder(PublicVideoUploadService.this, "public")
                .setSmallIcon(R.drawable.hind_app_notification_icon_white)
                .setContentTitle("" + AppUtils.getStringOrNull(PublicVideoUploadService.this, R.string.video_upload_error))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setOngoing(false)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(162916, notification);
        }
    }

    private void removeActiveUpload() {
        if (!TextUtils.isEmpty(uploadId)) {
            synchronized (activeUploadIds) {
                activeUploadIds.remove(uploadId);
            }
        }
    }

    /**
     * stopForeground(true) also removes the foreground notification. The check holds the set's
     * lock, so it sees any id onStartCommand has already added.
     */
    private void stopForegroundIfIdle() {
        synchronized (activeUploadIds) {
            if (activeUploadIds.isEmpty()) {
                stopForeground(true);
            }
        }
    }
}
