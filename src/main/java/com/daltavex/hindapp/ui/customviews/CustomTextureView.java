/*
 * Sizes a video TextureView inside its parent for a given height-to-width ratio. It either crops
 * the video to fill the parent through a centered scale transform, or letterboxes it with centered
 * layout params. applyVideoLayout picks between the two using remote crop limits and stores the
 * video size in two fields, which setTransformForSize then reads. For camera input in a
 * PreviewActivity at orientation 0 or 180, the letterboxed layout is widened, left-aligned and
 * shifted by a translation. Detaching clears the transform and the stored size.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.ui.activity.PreviewActivity;
import com.otaliastudios.cameraview.Facing;

public class CustomTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public CustomTextureView(Context context) {
        super(context);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scales the view about its center so the stored video size maps onto the view size, then sets
     * the view to exactly that size. Example: a 100x100 view and a 100x120 video take the first
     * branch, giving sx = 1 and sy = 1.2, so 10 px are cut from the top and the bottom.
     */
    private void setTransformForSize(int paramViewWidth, int paramViewHeight) {
        float sx = 1.0f, sy = 1.0f;
        if (videoWidth >= paramViewWidth && videoHeight >= paramViewHeight) {
            sx = videoWidth * 1.0f / paramViewWidth;
            sy = videoHeight * 1.0f / paramViewHeight;
        } else if (videoWidth <= paramViewWidth && videoHeight <= paramViewHeight) {
            sy = paramViewWidth * 1.0f / videoWidth;
            sx = paramViewHeight * 1.0f / videoHeight;
        } else if (paramViewWidth > videoWidth) {
            sy = (paramViewWidth * 1.0f / videoWidth) / (paramViewHeight * 1.0f / videoHeight);
        } else if (paramViewHeight > videoHeight) {
            sx = (paramViewHeight * 1.0f / videoHeight) / (paramViewWidth * 1.0f / videoWidth);
        }

        // Calculate pivot points, in our case crop from center
        int pivotPointX = paramViewWidth / 2;
        int pivotPointY = paramViewHeight / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, pivotPointX, pivotPointY);

        setTransform(matrix);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                paramViewWidth,
                paramViewHeight);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Resetting the sizes means a reattached view carries no old transform until
        // applyVideoLayout runs again.
        setTransform(null);
        videoHeight = 0;
        videoWidth = 0;
    }

    /**
     * cropRatio is the video's height over its width, as videoHeight = cropRatio * videoWidth
     * shows.
     */
    public void applyVideoLayout(float cropRatio, int parentWidth, int parentHeight, boolean canCrop, int widthAdjustment, int cameraOrientationForAngle, String inputCameraId, boolean fromGallery)
    {
        boolean fitHeight = ((double) parentHeight / (double) parentWidth) < cropRatio; // true when the video is taller than the parent
        if (fitHeight) // video is taller than the parent
        {
            double maximumWidth = 1.0 * parentWidth * cropRatio;
            // heightCrop is the share of the video's height lost when it fills the parent width.
            // Example: a 100x100 parent with cropRatio 1.2 gives maximumWidth 120 and heightCrop ≈
            // 0.17. If that is under the remote limit and canCrop is true, the video is sized
            // 100x120 and cropped by setTransformForSize.
            double heightCrop = (maximumWidth - parentHeight) / maximumWidth;
            if (heightCrop < RemoteConfigManager.getInstance().getVideoHeightCropLimit() && canCrop) {
                videoWidth = parentWidth;
                videoHeight = (int) ((double) cropRatio * videoWidth);
                setTransformForSize(parentWidth, parentHeight);
                return;
            }
            // Otherwise the video takes the parent height and a narrower width, leaving side bars.
            videoHeight = parentHeight;
            videoWidth = (int)(videoHeight / (double) cropRatio);
        }
        else
        {
            double maximumHeight = 1.0f * parentHeight / (double) cropRatio;
            // Same test for videos relatively wider than the parent, measuring the share of width
            // lost when the video fills the height.
            double widthCrop = (maximumHeight - parentWidth) / maximumHeight;
            if (widthCrop < RemoteConfigManager.getInstance().getVideoWidthCropLimit() && canCrop){
                videoHeight = parentHeight;
                videoWidth = (int)(videoHeight / (double) cropRatio);
                setTransformForSize(parentWidth, parentHeight);
                return;
            }

            videoWidth = parentWidth;
            videoHeight = (int)((double) videoWidth * cropRatio);
        }


        // Copies the current params; nothing changes when the computed size already matches, so
        // repeated calls with the same inputs keep the present transform.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getLayoutParams());
        if (lp.height != videoHeight || lp.width != videoWidth) {
            lp.height = videoHeight;
            lp.width = videoWidth;
            lp.gravity = Gravity.CENTER;
            Matrix matrix = new Matrix();

            // Camera previews inside a PreviewActivity get extra adjustment; gallery videos and
            // other hosts keep the centered letterbox with an identity matrix.
            if (!fromGallery && getContext() instanceof PreviewActivity) {
                if (cameraOrientationForAngle == 0) {
                    // The width grows by the screen height minus the screen width times the remote
                    // recording ratio, and the height is recomputed from cropRatio to keep the
                    // aspect.
                    lp.width = lp.width + Resources.getSystem().getDisplayMetrics().heightPixels - (int) (Resources.getSystem().getDisplayMetrics().widthPixels * RemoteConfigManager.getInstance().getRecordingHwRatio());
                    lp.height = (int) ((double) cropRatio * lp.width);
                    lp.gravity = Gravity.LEFT;
                    float padding = AppUtils.dipToPx(50);
                    Resources resources = MainApplication.getInstance().getResources();
                    int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
                    // The view shifts left by topTranslation and down by 50 dp; for the front
                    // camera, the left shift is recomputed from the widened width minus the screen
                    // width.
                    float topTranslation = padding + statusBarHeight;

                    if (inputCameraId.equalsIgnoreCase(Facing.FRONT.name()))  //extra translation
                    {
                        topTranslation = lp.width - topTranslation - Resources.getSystem().getDisplayMetrics().widthPixels;
                    }

                    matrix.setTranslate(-1 * topTranslation, padding);
                } else if (cameraOrientationForAngle == 180) {
                    // Same widening as orientation 0, but the left shift starts from the screen
                    // height minus the scaled screen width rather than from padding plus status
                    // bar height.
                    lp.width = lp.width + Resources.getSystem().getDisplayMetrics().heightPixels - (int) (Resources.getSystem().getDisplayMetrics().widthPixels * RemoteConfigManager.getInstance().getRecordingHwRatio());
                    lp.height = (int) ((double) cropRatio * lp.width);
                    lp.gravity = Gravity.LEFT;
                    float statusBarHeight = Resources.getSystem().getDisplayMetrics().heightPixels - (int) (Resources.getSystem().getDisplayMetrics().widthPixels * RemoteConfigManager.getInstance().getRecordingHwRatio());
                    float topTranslation = statusBarHeight;
                    float padding = AppUtils.dipToPx(50);
                    if (inputCameraId.equalsIgnoreCase(Facing.FRONT.name()))  //extra translation
                    {
                        topTranslation = lp.width - topTranslation - Resources.getSystem().getDisplayMetrics().widthPixels;
                    }
                    matrix.setTranslate(-1 * topTranslation, padding);
                }
            }

            setTransform(matrix);
            setLayoutParams(lp);
        }
    }
}
