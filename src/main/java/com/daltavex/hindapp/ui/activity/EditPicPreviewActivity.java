/*
 * Shows a captured or gallery photo in a crop view. Done saves the crop to filePath and passes
 * that path to EditProfileActivity in a sticky EventBus event. The image comes from a gallery path
 * extra, or else from a static byte buffer that the caller fills through setPendingImage before
 * launching; the gallery path wins when both exist. The cross button deletes the target file and
 * closes. While resumed, the activity also takes a sticky MediaItemData event, copies it and
 * removes it.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.otaliastudios.cameraview.CameraUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditPicPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private final String tag = getClass().getCanonicalName();

    @BindView(R.id.imageView)
    CropImageView imageView;

    @BindView(R.id.doneButton)
    TextView doneButton;

    @BindView(R.id.previewButton)
    TextView previewButton;

    @BindView(R.id.crossButton)
    ImageView crossButton;

    String source;
    String filePath;
    String originalPath;
    String mediaType;

    CardModels.MediaItemData shareData;

    /**
     * Each of these falls back to the screen width when its extra is absent.
     */
    int outputWidth;
    int outputHeight;
    int decodeWidth;
    int decodeHeight;

    /**
     * Weak view of the pending bytes; pendingImageBytesHold keeps them alive until replaced.
     */
    private static WeakReference<byte[]> pendingImageBytes;

    /**
     * Static, so the caller can fill it before this activity starts; the next setPendingImage
     * replaces it.
     */
    private static byte[] pendingImageBytesHold;

    /**
     * Names the file from the current millis, with .gif or .jpg by type and no extension for other
     * types, inside the app's external pictures directory. Example: photo type at millis 12345
     * gives image_12345.jpg.
     */
    private String buildFilePath(String type) {
        String fileName = "image_" + System.currentTimeMillis();
        if (CaptureExtras.gifType.equalsIgnoreCase(type)) {
            fileName = fileName + ".gif";
        } else if (CaptureExtras.photoType.equalsIgnoreCase(type)) {
            fileName = fileName + ".jpg";
        }
        return MainApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator +
                fileName;
    }

    /**
     * Null clears both references; otherwise both point at the same array.
     */
    public static void setPendingImage(byte[] bytes) {
        pendingImageBytes = bytes != null ? new WeakReference<>(bytes) : null;
        pendingImageBytesHold = bytes;
    }

    private void setButtonTexts() {
        doneButton.setText(AppUtils.getStringOrNull(EditPicPreviewActivity.this, R.string.done));
        previewButton.setText(AppUtils.getStringOrNull(EditPicPreviewActivity.this, R.string.preview));
    }

    private void setClickListeners() {
        doneButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
    }

    /**
     * A missing or empty file path gets a freshly generated one, so later cropping and deletion
     * always have a target.
     */
    private void readIntent() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra(CaptureExtras.filePathKey);
        mediaType = intent.getStringExtra(CaptureExtras.outputTypeKey);
        outputWidth = intent.getIntExtra(CaptureExtras.cameraHeightKey, UiHelper.getScreenWidth(this));
        outputHeight = intent.getIntExtra(CaptureExtras.cameraHeightAltKey, UiHelper.getScreenWidth(this));
        decodeWidth = intent.getIntExtra(CaptureExtras.outputHeightKey, UiHelper.getScreenWidth(this));
        decodeHeight = intent.getIntExtra(CaptureExtras.outputWidthKey, UiHelper.getScreenWidth(this));
        source = intent.getStringExtra(CaptureExtras.cardIdKey);

        if (intent.hasExtra(CaptureExtras.galleryImagePathKey)) {
            originalPath = getIntent().getStringExtra(CaptureExtras.galleryImagePathKey);
            // An empty gallery path becomes null, so loadImage treats it as no gallery image.
            originalPath = originalPath != null && originalPath.isEmpty() ? null : originalPath;
        }

        if (filePath == null || filePath.isEmpty()) {
            filePath = buildFilePath(mediaType);
        }
    }

    private void initImage() {
        // Only the photo type loads an image; other types leave the crop view as laid out.
        if (CaptureExtras.photoType.equalsIgnoreCase(mediaType)) {
            loadImage();
        }
    }

    /**
     * Loads the gallery file by URI, or else decodes the pending bytes at decodeHeight by
     * decodeWidth and shows the bitmap in the callback. With neither source available, the
     * activity finishes.
     */
    private void loadImage() {
        imageView.setVisibility(View.VISIBLE);
        final byte[] imageBytes = pendingImageBytes == null ? null : pendingImageBytes.get();

        if (imageBytes == null && originalPath == null) {
            finish();
        }

        if (originalPath != null) {
            imageView.setImageUriAsync(Uri.fromFile(new File(originalPath)));
        } else if (imageBytes != null) {
            CameraUtils.decodeBitmap(imageBytes, decodeHeight, decodeWidth, new CameraUtils.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    private void deleteTempFile() {
        DeleteFileTask task = new DeleteFileTask(filePath);
        task.start();
    }

    /**
     * Saves the cropped region as JPEG at quality 85 to filePath in the background. Only a
     * successful result continues to the profile screen.
     */
    private void startCrop() {
        final Uri inputPhotoUri = Uri.fromFile(new File(filePath));
        imageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                if (result.isSuccessful()) {
                    openProfileWithImage();
                }
            }
        });
        imageView.saveCroppedImageAsync(inputPhotoUri, Bitmap.CompressFormat.JPEG, 85);
    }

    private void openProfileWithImage() {
        // Posted sticky so EditProfileActivity still receives the path if it registers after this
        // post. CLEAR_TOP brings back an existing instance and removes the activities above it.
        EventBus.getDefault().postSticky(new CardModels.TokenHolder(filePath));
        Intent intent = new Intent(EditPicPreviewActivity.this, EditProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        EditPicPreviewActivity.this.finish();
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    @Override
    public void onClick(View v) {
        // Done crops only photos; cross logs the click, deletes the target file and closes.
        if (v == doneButton) {
            if (CaptureExtras.photoType.equalsIgnoreCase(mediaType)) {
               startCrop();
            }
        } else if (v == crossButton) {
            AnalyticsHelper.logButtonClicked("cross preview");
            deleteTempFile();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(EditPicPreviewActivity.this);

        setButtonTexts();

        readIntent();

        setClickListeners();

        // Must come after readIntent and binding, because it reads mediaType, the gallery path and
        // the bound crop view.
        initImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The isRegistered check keeps unregister from running when no matching register happened;
        // onHidden runs only on that path.
        if (EventBus.getDefault().isRegistered(this)) {
            onHidden();
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registering delivers any pending sticky MediaItemData straight to onShareData.
        EventBus.getDefault().register(this);
        onShown();
        super.onResume();
    }

    /**
     * Sticky delivery hands over a MediaItemData posted before this activity registered. It is
     * copied and then removed, so later registrations do not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShareData(CardModels.MediaItemData mediaData) {
        if (mediaData != null) {
            shareData = new CardModels.MediaItemData(mediaData.getUrl(), mediaData.getDuration(), mediaData.getThumbnail(),
                    mediaData.getTitle(), mediaData.isMuted());
            EventBus.getDefault().removeStickyEvent(mediaData);
        }
    }
}
