/*
 * Loads a picture from a uri on a worker thread, draws it fitted into the padded view with a fixed
 * centred square framed, and saves that square on a worker thread before calling the listener on
 * the main thread; unlike the library, the view takes no touch input, so the crop window can never
 * be moved or resized.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not served):
 * shows an image fitted into the view with its crop window marked, and saves the cropped part. The
 * crop window is the largest square centred in the image.
 */
public class CropImageView extends View {
    private static final String TAG = "CropImageView";
    // Images decoded from a uri are sampled down until both sides are within this.
    private static final int MAX_DECODE_SIZE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    /**
     * Called on the main thread once saveCroppedImageAsync has finished, whether or not it worked.
     */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * The outcome of a crop.
     */
    public static class CropResult {
        /**
         * The stub's result holds only this flag, whereas the library's CropResult also carries
         * the saved uri, the error and the crop rectangle.
         */
        private final boolean successful;

        CropResult(boolean successful) {
            this.successful = successful;
        }

        /** False when there was no image or the cropped image could not be written. */
        public boolean isSuccessful() {
            return successful;
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Decodes the image behind the uri on a worker thread and shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(context, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(decoded);
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /**
     * Crops the shown image on a worker thread and writes it to the uri in the given format and
     * quality; then tells the listener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality) {
        final Context context = getContext();
        final Bitmap source = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = source != null && save(context, source, saveUri, format, quality);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, new CropResult(saved));
                        }
                    }
                });
            }
        }, "CropImageView-save").start();
    }

    private static Rect cropRect(int width, int height) {
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private static boolean save(Context context, Bitmap source, Uri saveUri, Bitmap.CompressFormat format, int quality) {
        Rect crop = cropRect(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
        try {
            OutputStream out = context.getContentResolver().openOutputStream(saveUri);
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saving the cropped image failed", e);
            return false;
        }
    }

    /**
     * The image is decoded as stored, with no EXIF rotation, while the library by default turns a
     * photo upright by its EXIF orientation, so a sideways-stored photo shows and saves sideways
     * here.
     */
    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "loading " + uri + " failed", e);
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }

        // The image is fitted and centred in the view, then everything outside the crop is shaded.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);

        Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);
        canvas.drawRect(window, framePaint);
    }
}
