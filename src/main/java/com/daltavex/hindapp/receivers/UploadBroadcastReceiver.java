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

import net.gotev.uploadservice.l;
import net.gotev.uploadservice.n;
import net.gotev.uploadservice.t;

import org.greenrobot.eventbus.EventBus;

/**
 * Every callback splits on isDocumentUpload. Document uploads never touch the upload-in-progress
 * flag and never post ProgressUpdate. All other uploads are handled as video uploads.
 */
public class UploadBroadcastReceiver extends t {

    /**
     * Recognised only by the substring DocumentUpload. A null id throws here.
     */
    private boolean isDocumentUpload(String uploadId) {
        return uploadId.contains("DocumentUpload");
    }

    @Override
    public void a(Context context, n uploadInfo) {

        if(isDocumentUpload(uploadInfo.a())) { return; }

        EventBus.a().e(new CardModels.ProgressUpdate(uploadInfo.a(), CardModels.DownloadStatus.PROGRESS, uploadInfo.i()));
    }

    @Override
    public void a(Context context, n uploadInfo, l response) {

        if(isDocumentUpload(uploadInfo.a())) {

            // Document results are used only on HTTP 200. Any other code returns without action.
            if(response.a() == 200) {
                PhotoInfo photoInfo = new Gson().fromJson(response.b(), PhotoInfo.class);
                // Bank account types go to a separate endpoint with the stored account number and
                // IFSC code, and are not saved locally.
                int docType = AppUtils.getActionTypeIndex(uploadInfo.a());
                if(AppUtils.isBankAccountType(docType)) {
                    MainApplication.getInstance().getAppComponent().getApiRepository().updateBankDocument(photoInfo.getPhotoUrl(), MainApplication.getPrefs().getBankAccountNumber(), MainApplication.getPrefs().getBankIfscCode());
                } else {
                    RealmHelper.getInstance().saveDocumentUpload(photoInfo.getPhotoUrl(), docType);
                    MainApplication.getInstance().getAppComponent().getApiRepository().updateDocument(photoInfo.getPhotoUrl(), docType);
                }
            }

            return;
        }

        // Cleared before the status check, so the flag resets on both success and failure.
        MainApplication.getPrefs().setUploadInProgress(false);

        // Success needs HTTP 200 and a body. Anything else posts ERROR and cancels the
        // notification if one is set.
        if (response != null && response.a() == 200 && response.b() != null) {

            GenericCard card = new Gson().fromJson(response.b(), GenericCard.class);
            UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadInfo.a());

            // Reply refresh and success analytics need the stored upload record. Without it only
            // COMPLETED is posted.
            if(uploadVideoModel != null) {
                if (uploadVideoModel.isReply()) {
                    MainApplication.getInstance().getAppComponent().getApiRepository().fetchReplies(uploadVideoModel.getParentId(), "");
                }
                AnalyticsHelper.logVideoUploadSuccess(uploadVideoModel.isReply(), card == null? "empty_card" : card.getId(), uploadVideoModel.getParentId());
            }

            EventBus.a().e(new CardModels.ProgressUpdate(uploadInfo.a(), CardModels.DownloadStatus.COMPLETED, uploadInfo.i()));

        } else {
            EventBus.a().e(new CardModels.ProgressUpdate(uploadInfo.a(), CardModels.DownloadStatus.ERROR, uploadInfo.i()));
            if (uploadInfo.k() != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancel(uploadInfo.k());
            }
        }
    }

    @Override
    public void a(Context context, n uploadInfo, l response, Exception exception) {
        // Every error is reported first, document uploads included.
        Crashlytics.logException(exception);

        if(uploadInfo != null && isDocumentUpload(uploadInfo.a())) {
            int docType = AppUtils.getActionTypeIndex(uploadInfo.a());
            // For document uploads the only reaction is a CountHolder carrying the document type.
            if(EventBus.a().b(CardModels.CountHolder.class)) {
                EventBus.a().d(new CardModels.CountHolder(docType));
            }
            return;
        }


        if(uploadInfo != null && !isDocumentUpload(uploadInfo.a())) {
            MainApplication.getPrefs().setUploadInProgress(false);
            // Progress -1 is posted here, unlike the progress value used in the other callbacks.
            EventBus.a().e(new CardModels.ProgressUpdate(uploadInfo == null ? "" : uploadInfo.a(), CardModels.DownloadStatus.ERROR, -1));

            if(uploadInfo != null && uploadInfo.a() != null) {
                MainApplication.getPrefs().removeUploadNotification(uploadInfo.k());

                // Stays -1 when no response arrived, and that value is what the failure analytics
                // receives.
                int statusCode = -1;
                if (response != null) {
                    statusCode = response.a();
                    AppUtils.handleHttpError(response.a(), null);
                }

                UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadInfo.a());
                if(uploadVideoModel != null) {
                    AnalyticsHelper.logVideoUploadFailed(uploadVideoModel.isReply(), uploadVideoModel.getUploadId(), uploadVideoModel.getParentId(), statusCode, exception != null ? exception.getMessage() : "");
                }
            }
        }
    }

    /**
     * Document uploads get the same CountHolder as in the error callback. Other uploads clear the
     * in-progress flag and the saved notification, then post ERROR with progress -1.
     */
    @Override
    public void b(Context context, n uploadInfo) {

        if(uploadInfo != null && isDocumentUpload(uploadInfo.a())) {
            int docType = AppUtils.getActionTypeIndex(uploadInfo.a());

            if(EventBus.a().b(CardModels.CountHolder.class)) {
                EventBus.a().d(new CardModels.CountHolder(docType));
            }
            return;
        }

        MainApplication.getPrefs().setUploadInProgress(false);
        if(uploadInfo != null) {
            MainApplication.getPrefs().removeUploadNotification(uploadInfo.k());
        }
        EventBus.a().e(new CardModels.ProgressUpdate(uploadInfo == null ? "" : uploadInfo.a(), CardModels.DownloadStatus.ERROR, -1));
    }
}
