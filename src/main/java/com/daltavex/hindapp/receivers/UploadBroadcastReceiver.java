/*
 * Turns upload service callbacks into app state. Uploads whose id contains "DocumentUpload" take a
 * separate path: completed ones save or send the returned photo url, and failed or cancelled ones
 * post a CountHolder for their document type. All other uploads clear the upload-in-progress
 * preference, post sticky ProgressUpdate events keyed by upload id, and log success or failure
 * using the stored UploadVideoModel.
 */
package com.daltavex.hindapp.receivers;

import android.app.NotificationManager;
import android.content.Context;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PhotoInfo;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

public class UploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    /**
     * Document uploads are recognised only by this substring. The same id is what
     * AppUtils.getActionTypeIndex turns into the document type.
     */
    private boolean isDocumentUpload(String uploadId) {
        return uploadId.contains("DocumentUpload");
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {

        if(isDocumentUpload(uploadInfo.getUploadId())) { return; }

        // Sticky posting keeps the latest update, so a screen that subscribes later still gets the
        // current percent.
        EventBus.getDefault().postSticky(new CardModels.ProgressUpdate(uploadInfo.getUploadId(), CardModels.DownloadStatus.PROGRESS, uploadInfo.getProgressPercent()));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse response) {

        if(isDocumentUpload(uploadInfo.getUploadId())) {

            // A document completion with any code other than 200 falls through to the return with
            // no save and no event.
            if(response.getHttpCode() == 200) {
                PhotoInfo photoInfo = new Gson().fromJson(response.getBodyAsString(), PhotoInfo.class);
                int docType = AppUtils.getActionTypeIndex(uploadInfo.getUploadId());
                // Bank account documents go to the server with the stored account number and IFSC
                // code. Other types are first saved locally through RealmHelper and then sent.
                if(AppUtils.isBankAccountType(docType)) {
                    MainApplication.getInstance().getAppComponent().getApiRepository().updateBankDocument(photoInfo.getPhotoUrl(), MainApplication.getPrefs().getBankAccountNumber(), MainApplication.getPrefs().getBankIfscCode());
                } else {
                    RealmHelper.getInstance().saveDocumentUpload(photoInfo.getPhotoUrl(), docType);
                    MainApplication.getInstance().getAppComponent().getApiRepository().updateDocument(photoInfo.getPhotoUrl(), docType);
                }
            }

            return;
        }

        // Cleared before the status check, so the flag is reset whatever the outcome.
        MainApplication.getPrefs().setUploadInProgress(false);

        // Success needs both a 200 code and a body. Anything else is reported as an ERROR update,
        // and its notification is cancelled if it has one.
        if (response != null && response.getHttpCode() == 200 && response.getBodyAsString() != null) {

            GenericCard card = new Gson().fromJson(response.getBodyAsString(), GenericCard.class);
            UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadInfo.getUploadId());

            if(uploadVideoModel != null) {
                // For a reply, the parent's replies are fetched again with an empty second
                // argument. The analytics call uses "empty_card" when the body parsed to null.
                if (uploadVideoModel.isReply()) {
                    MainApplication.getInstance().getAppComponent().getApiRepository().fetchReplies(uploadVideoModel.getParentId(), "");
                }
                AnalyticsHelper.logVideoUploadSuccess(uploadVideoModel.isReply(), card == null? "empty_card" : card.getId(), uploadVideoModel.getParentId());
            }

            EventBus.getDefault().postSticky(new CardModels.ProgressUpdate(uploadInfo.getUploadId(), CardModels.DownloadStatus.COMPLETED, uploadInfo.getProgressPercent()));

        } else {
            EventBus.getDefault().postSticky(new CardModels.ProgressUpdate(uploadInfo.getUploadId(), CardModels.DownloadStatus.ERROR, uploadInfo.getProgressPercent()));
            if (uploadInfo.getNotificationID() != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancel(uploadInfo.getNotificationID());
            }
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse response, Exception exception) {
        Crashlytics.logException(exception);

        // When uploadInfo is null, neither branch runs and only the Crashlytics log happens.
        if(uploadInfo != null && isDocumentUpload(uploadInfo.getUploadId())) {
            int docType = AppUtils.getActionTypeIndex(uploadInfo.getUploadId());
            // Posted only when a subscriber exists and carries the document type taken from the
            // upload id.
            if(EventBus.getDefault().hasSubscriberForEvent(CardModels.CountHolder.class)) {
                EventBus.getDefault().post(new CardModels.CountHolder(docType));
            }
            return;
        }


        if(uploadInfo != null && !isDocumentUpload(uploadInfo.getUploadId())) {
            MainApplication.getPrefs().setUploadInProgress(false);
            // Progress is sent as -1 instead of the last reported percent.
            EventBus.getDefault().postSticky(new CardModels.ProgressUpdate(uploadInfo == null ? "" : uploadInfo.getUploadId(), CardModels.DownloadStatus.ERROR, -1));

            if(uploadInfo != null && uploadInfo.getUploadId() != null) {
                MainApplication.getPrefs().removeUploadNotification(uploadInfo.getNotificationID());

                // Stays -1 when no server response arrived, and this value is what the failure
                // analytics receive.
                int statusCode = -1;
                if (response != null) {
                    statusCode = response.getHttpCode();
                    AppUtils.handleHttpError(response.getHttpCode(), null);
                }

                UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadInfo.getUploadId());
                if(uploadVideoModel != null) {
                    AnalyticsHelper.logVideoUploadFailed(uploadVideoModel.isReply(), uploadVideoModel.getUploadId(), uploadVideoModel.getParentId(), statusCode, exception != null ? exception.getMessage() : "");
                }
            }
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

        // Cancelled document uploads post the same CountHolder event as failed ones.
        if(uploadInfo != null && isDocumentUpload(uploadInfo.getUploadId())) {
            int docType = AppUtils.getActionTypeIndex(uploadInfo.getUploadId());

            if(EventBus.getDefault().hasSubscriberForEvent(CardModels.CountHolder.class)) {
                EventBus.getDefault().post(new CardModels.CountHolder(docType));
            }
            return;
        }

        MainApplication.getPrefs().setUploadInProgress(false);
        if(uploadInfo != null) {
            MainApplication.getPrefs().removeUploadNotification(uploadInfo.getNotificationID());
        }
        // Cancellation is reported with ERROR status and progress -1, and with an empty id when
        // uploadInfo is null.
        EventBus.getDefault().postSticky(new CardModels.ProgressUpdate(uploadInfo == null ? "" : uploadInfo.getUploadId(), CardModels.DownloadStatus.ERROR, -1));
    }
}
