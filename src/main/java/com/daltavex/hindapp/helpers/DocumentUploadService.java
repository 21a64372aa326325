/*
 * Uploads one document image per intent as a multipart request to the user API, with notifications
 * for progress, completion, error and cancellation. onHandleIntent reads the image path and
 * document type, derives the upload id from the type and, on API levels above 21, tries to rescale
 * the image into a JPEG in the video cache dir. It then starts the upload with the converted file,
 * or with the original path if conversion did not succeed. The fields hold per-intent state that
 * the helpers read, so they must be set before the helpers run. Empty input or any exception posts
 * an UploadResultEvent instead.
 */
package com.daltavex.hindapp.helpers;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiEndpoint;
import com.daltavex.hindapp.ui.activity.DocumentUploadActivity;
import com.daltavex.video_shorts.helpers.FFMpegHelper;
import com.crashlytics.android.Crashlytics;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DocumentUploadService extends IntentService {

    private String imageUrl;
    private String documentType;
    private File documentFile;
    /**
     * The document type prefixed with "DocumentUpload" and a space; for example, type pan gives
     * "DocumentUpload pan". It keys the upload request and sets the request code of the error
     * PendingIntent.
     */
    public String uploadId;

    public DocumentUploadService() {
        super("PublicDocumentUploadService");
    }

    private void postUploadEvent() {
        // Posts the result with the action index that AppUtils derives from uploadId. Both the
        // empty-input path and the failure path use it.
        EventBus.getDefault().post(new AppEvents.UploadResultEvent(AppUtils.getActionTypeIndex(uploadId)));
    }

    /**
     * The file name holds the type and the current millis, so repeated uploads of one type get
     * separate files. Returns true only when scaleTo1080p returns 0, and false on any exception.
     */
    private boolean convertToJpeg() {
        try {
            documentFile = new File(MainApplication.getInstance().getVideoCacheDir(), "document_file_" + documentType + "_" + System.currentTimeMillis() + ".jpg");
            return FFMpegHelper.scaleTo1080p(imageUrl, documentFile.getPath()) == 0;
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            return false;
        }
    }

    private UploadNotificationConfig buildUploadNotification() {
        final UploadNotificationConfig uploadNotificationConfig = new UploadNotificationConfig();
        uploadNotificationConfig.setTitleForAllStatuses("Public Document").setRingToneEnabled(true);
        uploadNotificationConfig.getProgress().message = AppUtils.getStringOrNull(this, R.string.document_uploading);
        uploadNotificationConfig.getProgress().iconResourceID = R.drawable.hind_app_notification_icon_white;
        uploadNotificationConfig.getProgress().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        uploadNotificationConfig.getCompleted().message = AppUtils.getStringOrNull(this, R.string.document_upload_successfull);
        uploadNotificationConfig.getCompleted().iconResourceID = R.drawable.hind_app_notification_icon_white;
        uploadNotificationConfig.getCompleted().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        // The completed notification opens DocumentUploadActivity with no extras. The error and
        // cancelled notifications, and the error's Retry action, share a second intent that
        // carries the event name and upload id.
        Intent intent = new Intent(DocumentUploadService.this, DocumentUploadActivity.class);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(DocumentUploadService.this, 291616, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        uploadNotificationConfig.getCompleted().clickIntent = notificationPendingIntent;
        uploadNotificationConfig.getCompleted().clearOnAction = true;
        intent = new Intent(DocumentUploadService.this, DocumentUploadActivity.class);
        intent.putExtra("event_name", "VIDEO_UPLOAD_NOTIFICATION");
        intent.putExtra("upload_id", uploadId);
        // The request code is uploadId.hashCode(), so different upload ids normally get separate
        // PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one shared intent.
        PendingIntent errorNotificationPendingIntent = PendingIntent.getActivity(DocumentUploadService.this, uploadId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Concatenating with an empty string turns a null string lookup into the text "null"
        // instead of a null message.
        uploadNotificationConfig.getError().message = "" + AppUtils.getStringOrNull(this, R.string.document_upload_error);
        uploadNotificationConfig.getError().iconResourceID = R.drawable.hind_app_notification_icon_white;
        uploadNotificationConfig.getError().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        uploadNotificationConfig.getError().actions.add(new UploadNotificationAction(R.drawable.ic_refresh_accent_24dp, "Retry", errorNotificationPendingIntent));
        uploadNotificationConfig.getError().clickIntent = errorNotificationPendingIntent;
        // Error and cancel notifications stay after their action is tapped, unlike the completed
        // one.
        uploadNotificationConfig.getError().clearOnAction = false;
        uploadNotificationConfig.getCancelled().message = AppUtils.getStringOrNull(this, R.string.document_cancelled);
        uploadNotificationConfig.getCancelled().iconResourceID = R.drawable.hind_app_notification_icon_white;
        uploadNotificationConfig.getCancelled().iconColorResourceID = getResources().getColor(R.color.colorAccent);
        uploadNotificationConfig.getCancelled().clickIntent = errorNotificationPendingIntent;
        uploadNotificationConfig.getCancelled().clearOnAction = false;
        return uploadNotificationConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the process dies before onHandleIntent returns, the intent is delivered again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        imageUrl = intent.getStringExtra("image_url");
        documentType = intent.getStringExtra("document_type");
        // Adding the char ' ' to a String appends a space.
        uploadId = "DocumentUpload" + ' ' + documentType;
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                postUploadEvent();
                return;
            }
            boolean convertSuccess = false;
            // On API 21 and below, conversion is skipped and the original file is uploaded. On
            // newer levels, a failed conversion also falls back to the original path.
            if(Build.VERSION.SDK_INT>21) {
                convertSuccess = convertToJpeg();
            }
            // startUpload hands the request to the upload library and does not wait for it; the
            // library retries up to 2 times on failure.
            new MultipartUploadRequest(MainApplication.getInstance(),
                    uploadId,
                    ApiEndpoint.USER_API_ENDPOINT.getUrl() + "v1/user/upload_image")
                    .addFileToUpload(convertSuccess ? documentFile.getPath() : imageUrl, "image_file")
                    .setNotificationConfig(buildUploadNotification())
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            postUploadEvent();
        }
    }
}
