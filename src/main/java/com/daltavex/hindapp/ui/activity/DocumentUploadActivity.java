/*
 * Shows the upload status of three documents (press ID, PAN ID and bank details) and starts
 * uploads for them. On create it binds views, registers with the default EventBus, labels each
 * document view and loads the current statuses through LoadModelTask. An image picked for press or
 * PAN ID comes back through onActivityResult and is handed to DocumentUploadService as a file
 * path, and that view is marked "Uploading". A tap on the bank view opens
 * BankDetailsUploadActivity instead. Later EventBus events, handled on the main thread, move a
 * view to "Pending", "Uploading" or "NA".
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.LoadModelTask;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DocumentUploadService;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.KycDocuments;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.daltavex.hindapp.ui.customviews.DocumentUploadCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentUploadActivity extends AppCompatActivity {

  static {
    // Runs once when the class loads, before any instance exists, so AppCompat widgets can inflate
    // vector drawables referenced through resources.
    AppCompatDelegate
        .setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Kept in a field so the task outlives loadUploadStatus; each call replaces it.
   */
  LoadModelTask loadModelTask;

  @BindView(R.id.press_id_view)
  DocumentUploadCustomView pressIDView;

  @BindView(R.id.pan_id_view)
  DocumentUploadCustomView panIDView;

  @BindView(R.id.bank_id_view)
  DocumentUploadCustomView bankIDView;

  @BindView(R.id.document_upload_header)
  TextView documentUploadHeaderTv;

  /**
   * Each custom view receives the ordinal of its KycDocType as an identifier plus two label lines,
   * so reordering the enum constants changes these numbers.
   */
  private void bindLabels() {

    documentUploadHeaderTv.setText(AppUtils.getString(this, R.string.document_upload_page_header));

    pressIDView.setData(
        AppConstants.KycDocType.PRESS_ID.ordinal(),
        AppUtils.getString(this, R.string.press_id_line1),
        AppUtils.getString(this, R.string.press_id_line2));

    panIDView.setData(
        AppConstants.KycDocType.PAN_ID.ordinal(),
        AppUtils.getString(this, R.string.pan_id_line1),
        AppUtils.getString(this, R.string.pan_id_line2));

    bankIDView.setData(
        AppConstants.KycDocType.BANK_ACC_DETAILS.ordinal(),
        AppUtils.getString(this, R.string.bank_acc_line1),
        AppUtils.getString(this, R.string.bank_acc_line2));
  }

  // 6871 and 6872 are the request codes of the press ID and PAN ID image pickers
  private void showUploadingStatus(int requestCode) {
    // Any other request code returns early and changes no view.
    DocumentUploadCustomView uploadView = null;
    if (requestCode == 6871) {
      uploadView = pressIDView;
    } else if (requestCode == 6872) {
      uploadView = panIDView;
    } else {
      return;
    }

    uploadView.setStatus("Uploading");
  }

  /**
   * The document type travels as the enum constant's name, for example "PRESS_ID", and the image
   * as a local path rather than a Uri.
   */
  private void startUploadService(String imagePath, String docTypeStr) {
    Intent intent = new Intent(this, DocumentUploadService.class);
    intent.putExtra("image_url", imagePath);
    intent.putExtra("document_type", docTypeStr);
    startService(intent);
  }

  private void loadUploadStatus() {

    loadModelTask = new LoadModelTask(new ResultCallback<KycDocuments>() {
      @Override
      public void onResult(boolean success, KycDocuments object) {
        // A failed load keeps the views' previous statuses and only shows a toast; the no-internet
        // message is chosen when the network check fails, otherwise the default error.
        if (!success || object == null) {
          int errorMsgId = R.string.default_error_message;
          if (!NetworkUtils.isNetworkAvailable(DocumentUploadActivity.this)) {
            errorMsgId = R.string.no_internet_msg;
          }
          UiHelper.showToast(
              DocumentUploadActivity.this, AppUtils.getString(DocumentUploadActivity.this, errorMsgId));
          return;
        }

        // Statuses are plain strings; the bank click handler compares against "Accepted",
        // "Pending" and "Uploading", and the event handlers write "Pending" and "NA".
        pressIDView.setStatus(object.getPressIDUploadStatus());
        panIDView.setStatus(object.getPanIDUploadStatus());
        bankIDView.setStatus(object.getBankIDUploadStatus());
      }
    });
    loadModelTask.load();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null Intent ends here with no message and no status change.
    if (data == null) {
      return;
    }

    Uri returnUri = data.getData();
    String imgPath = AppUtils.getPathFromUri(this, returnUri);
    if (TextUtils.isEmpty(imgPath)) {
      UiHelper.showToast(this, AppUtils.getString(this, R.string.default_error_message));

      // The exception is built only to report the Uri, the raw data string and the result code to
      // Crashlytics; it is never thrown.
      Exception printedException =
          new Exception(
              "Image path is null in document upload "
                  + returnUri
                  + " "
                  + data.getDataString()
                  + " "
                  + resultCode);
      Crashlytics.logException(printedException);
      return;
    }

    AppConstants.KycDocType docType;
    // Only 6871 maps to PRESS_ID; every other request code reaching this point is treated as
    // PAN_ID.
    if (requestCode == 6871) {
      docType = AppConstants.KycDocType.PRESS_ID;
    } else {
      docType = AppConstants.KycDocType.PAN_ID;
    }
    startUploadService(
        imgPath,
        docType.name());
    // The view is marked after the service start is requested; the later outcome arrives through
    // the EventBus handlers.
    showUploadingStatus(requestCode);
  }

  @OnClick(R.id.back_icon)
  public void onBackClicked() {
    finish();
  }

  @OnClick(R.id.bank_id_view)
  public void onBankAccViewClicked() {
    // A view with no status yet, for example before loadUploadStatus has answered, ignores taps.
    if (bankIDView.getStatus() == null) {
      return;
    }

    // The comparison ignores case, so "pending" also blocks. Any other status, such as "NA", opens
    // the bank details form and passes it the current status.
    if (bankIDView.getStatus().equalsIgnoreCase("Accepted")
        || bankIDView
            .getStatus()
            .equalsIgnoreCase("Pending")
        || bankIDView
            .getStatus()
            .equalsIgnoreCase("Uploading")) {
      return;
    }

    Intent intent = new Intent(this, BankDetailsUploadActivity.class);
    intent.putExtra("status", bankIDView.getStatus());
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_document_upload);
    // Binding must come before bindLabels and loadUploadStatus, which both touch the bound views.
    // Registering before loading lets this instance receive events from that point on.
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    bindLabels();
    loadUploadStatus();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate, so a destroyed activity stops receiving events.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDocumentUploadedEvent(CardModels.CountHolder countHolder) {
    int errorMsgId = R.string.default_error_message;
    if (!NetworkUtils.isNetworkAvailable(this)) {
      errorMsgId = R.string.no_internet_msg;
    }
    UiHelper.showToast(this, AppUtils.getString(this, errorMsgId));

    DocumentUploadCustomView customView;
    if (AppUtils.isPressIdDocument(countHolder.getCount())) {
      customView = pressIDView;
    } else if (AppUtils.isPanIdDocument(countHolder.getCount())) {
      customView = panIDView;
    } else if (AppUtils.isBankDetailsDocument(countHolder.getCount())) {
      customView = bankIDView;
    } else {
      return;
    }

    customView.setStatus("NA");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDocumentUploadedEvent(CardModels.IndexedModel model) {
    DocumentUploadCustomView customView;
    if (AppUtils.isPressIdDocument(model.getIndex())) {
      customView = pressIDView;
    } else if (AppUtils.isPanIdDocument(model.getIndex())) {
      customView = panIDView;
    } else if (AppUtils.isBankDetailsDocument(model.getIndex())) {
      customView = bankIDView;
    } else {
      return;
    }
    customView.setStatus("Pending");
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Tracking runs only while the screen is in the foreground, from onResume to onPause.
    ScreenFocusTracker.getInstance().stopTracking();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ScreenFocusTracker.getInstance().startTracking(this, ScreenFocusTracker.ScreenFocus.DOCUMENT_UPLOAD_SCREEN);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onbankDetailsFilled(CardModels.StringHolder bankDetails) {
    // The event's content is not read here; receiving it only marks the bank view as "Uploading".
    bankIDView.setStatus("Uploading");
  }
}
