/*
 * Submits a CardTagReport and announces the outcome on the EventBus. Success posts a LabeledCount
 * with the report type, the card id and the label "report"; failure posts a UrlHolder with the
 * same label. The card id and type are carried only for that event, and the request sends just the
 * report.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardTagReport;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ReportCardTask extends AppAsyncTask {

    public ApiServices apiService;
    private CardTagReport report;
    private int reportType;
    private String cardId;

    public ReportCardTask(CardTagReport report, String cardId, int reportType) {
        this.report = report;
        this.cardId = cardId;
        this.reportType = reportType;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Only an IOException is caught. An error status goes to handleHttpError, and both paths
     * return false.
     */
    public Boolean sendReport() {
        try {
            retrofit2.Response<Object> response = apiService.getPostApi().reportCard(report).execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            return false;
        }

        return false;
    }

    protected void onReportResult(Boolean status) {
        if (status) {
            EventBus.getDefault().post(new CardModels.LabeledCount(reportType, cardId, "report"));
        } else {
            EventBus.getDefault().post(new CardModels.UrlHolder("report"));
        }
    }

    @Override
    public Object compute() {
        return sendReport();
    }

    @Override
    protected void onPostExecute(Object o) {
        onReportResult((Boolean) o);
    }
}
