/*
 * Posts a DocumentUrlSet of KYC documents and, on success, announces the returned KycDocuments on
 * the EventBus. The bank-account constructor sets isBankAccount, and success then posts a single
 * event indexed by BANK_ACC_DETAILS's ordinal. The list constructor wraps the list in a
 * DocumentUrlSet and keeps the list, so that after success each document type's local uploads are
 * deleted and one event per type may be posted. compute runs uploadDocuments, which stores the
 * body in result, and onPostExecute hands the Boolean to onUploadResult.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.DocumentUploadModel;
import com.daltavex.hindapp.models.DocumentUrlSet;
import com.daltavex.hindapp.models.KycDocuments;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DocumentUploadTask extends AppAsyncTask {

    ApiServices apiService;
    private KycDocuments result;
    private DocumentUrlSet request;
    private boolean isBankAccount;
    private List<DocumentUploadModel> documents;

    public DocumentUploadTask(DocumentUrlSet request) {
        this.request = request;
        this.isBankAccount = true;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public DocumentUploadTask(List<DocumentUploadModel> request) {
        this.documents = request;
        this.request = new DocumentUrlSet(request);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Returns true only for a successful response. An error status goes to handleHttpError and an
     * IOException is logged, and both give false. Other exceptions are not caught here.
     */
    public Boolean uploadDocuments() {

        try {
            retrofit2.Response<KycDocuments> response = apiService.getPostApi().postKycDocuments(request).execute();

            if (response.isSuccessful()) {
                result = response.body();
                return true;
            } else {
                AppUtils.handleHttpError(response.code(), null);
            }

        } catch (IOException e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    protected void onUploadResult(Boolean status) {
        if (status) {
            if (isBankAccount) {
                EventBus
                        .getDefault()
                        .post(new CardModels
                                .IndexedModel((AppConstants.KycDocType.BANK_ACC_DETAILS).ordinal(), result));
            } else {
                // Only the list constructor fills documents, and the bank-account branch above
                // never reaches here; an empty list posts nothing and deletes nothing.
                if (!AppUtils.isEmptyCollection(documents)) {
                    for (DocumentUploadModel model : documents) {
                        RealmHelper.getInstance().deleteUploadsByType(model.getDocumentType());

                        // The event for each type is posted only when
                        // EventBus.getDefault().hasSubscriberForEvent(IndexedModel.class) holds; the local delete happens
                        // either way.
                        if (EventBus.getDefault().hasSubscriberForEvent(CardModels.IndexedModel.class)) {
                            EventBus.getDefault().post(new CardModels.IndexedModel(model.getDocumentType(), result));
                        }
                    }
                }
            }
        }

    }

    @Override
    public Object compute() {
        return uploadDocuments();
    }

    @Override
    protected void onPostExecute(Object o) {
        onUploadResult((Boolean) o);
    }

}
