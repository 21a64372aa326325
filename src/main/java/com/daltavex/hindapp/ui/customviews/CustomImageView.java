/*
 * Sizes and places a drawable inside the view's padded area by writing the image matrix itself. It
 * picks one of six layouts from an integer display type and a display position between 0 and 1.
 * The static parse and clamp helpers turn strings or stray values into a type in 0..5 and a
 * position in 0..1, falling back to 0 and 0.5. Each layout pass and frame change calls
 * updateImageMatrix, which first normalizes the two fields and then computes a scale and offset
 * from the drawable's intrinsic size and the available size. The setters only store values, so a
 * change takes effect on the next layout or frame change.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.daltavex.hindapp.helpers.RemoteConfigManager;

public class CustomImageView extends AppCompatImageView {

    /**
     * Display type in 0..5 as produced by parseDisplayType; an out-of-range value is replaced with
     * 0 the next time the matrix is computed.
     */
    private int displayType = 0;
    /**
     * Decides where the slack or overflow goes on the cropped or letterboxed axis: 0 aligns to the
     * left or top edge, 1 to the right or bottom edge, and 0.5 centers.
     */
    private float displayPosition = 0.5f;

    public CustomImageView(Context context) {
        super(context);
        setupScaleType();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScaleType();
    }

    protected void setupScaleType() {
        // The MATRIX scale type makes the view use the matrix set in updateImageMatrix instead of
        // applying its own scaling.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * An empty string, text that Float.parseFloat rejects, or a number outside 0..1 all yield 0.5;
     * for example "0.2" gives 0.2 and "1.5" gives 0.5.
     */
    public static float parsePosition(String position)
    {
        try {
            if (!TextUtils.isEmpty(position))
            {
                float pos = Float.parseFloat(position);
                pos = clampPosition(pos);
                return pos;
            }
        } catch (Exception e) {}
        return 0.5f;
    }

    public static boolean isValidPosition(float position)
    {
        return (position >= 0f && position <= 1f);
    }

    public static boolean isValidType(int type)
    {
        return (type >= 0 && type <= 5);
    }

    public static float clampPosition(float position)
    {
        if (!isValidPosition(position))
            return 0.5f;
        return position;
    }

    public static int clampType(int type)
    {
        if (!isValidType(type))
            return 0;
        return type;
    }

    /**
     * Runs at the start of every matrix update, so values passed to the unchecked setters never
     * reach the layout math.
     */
    protected void normalizeFields()
    {
        displayType = clampType(displayType);
        displayPosition = clampPosition(displayPosition);
    }

    protected void updateImageMatrix() {
        normalizeFields();

        // Check if the drawable is valid
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return; // Nothing to display
        }

        // Get the intrinsic width and height of the image
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Calculate the available width and height within the view bounds
        int availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int availableHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        // Get the current transformation matrix
        Matrix matrix = getImageMatrix();

        // A negative intrinsic size counts as matching on that axis, so fits is true when each
        // axis either has no inherent size or equals the available size exactly.
        boolean fits = (intrinsicWidth < 0 || availableWidth == intrinsicWidth) && (intrinsicHeight < 0 || availableHeight == intrinsicHeight);
        float scale = 1;
        float xOffset = 0;
        float yOffset = 0;
        // Without a positive intrinsic size no ratio can be computed, so the drawable is stretched
        // over the available area and a null matrix is set.
        if (intrinsicHeight <= 0 || intrinsicWidth <= 0) {
            drawable.setBounds(0, 0, availableWidth, availableHeight);
            matrix = null;
        } else if (fits)
        {
            // An exact size match draws the drawable at its natural size with no transform.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            matrix = null;
        } else {
            // Type 3 stretches each axis separately to the available size, ignoring aspect ratio
            // and display position.
            if (displayType == 3)
            {
                float scaleX = (float) availableWidth / intrinsicWidth;
                float scaleY = (float) availableHeight / intrinsicHeight;
                matrix.setScale(scaleX, scaleY);
            }
            else
            {
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

            // Cover scales so the image fills the area and crops the other axis, always centered.
            // Example: a 200x100 image in a 100x100 area gives 20000 > 10000, so scale = 1 and
            // xOffset = (100 - 200) * 0.5 = -50, cutting 50 px from each side.
            if (displayType == 0) //cover
            {
                if (intrinsicWidth * availableHeight > availableWidth * intrinsicHeight) {
                    // Image is wider than the view; scale to fit the height
                    scale = (float) availableHeight / intrinsicHeight;
                    xOffset = (availableWidth - intrinsicWidth * scale) * 0.5f;
                } else {
                    // Image is taller than the view; scale to fit the width
                    scale = (float) availableWidth / intrinsicWidth;
                    yOffset = (availableHeight - intrinsicHeight * scale) * 0.5f;
                }
            }
            else if (displayType == 1) //fixed width
            {
                // Fills the width whatever height results; yOffset is negative when the image is
                // cropped and positive when it is letterboxed, and displayPosition picks the
                // vertical spot.
                scale = (float) availableWidth / intrinsicWidth;
                yOffset = (availableHeight - intrinsicHeight * scale) * displayPosition;
            }
            else if (displayType == 2) //fixed height
            {
                scale = (float) availableHeight / intrinsicHeight;
                xOffset = (availableWidth - intrinsicWidth * scale) * displayPosition;
            }
            else if (displayType == 4) //contain
            {
                // Contain scales so the whole image fits, leaving bars on one axis placed by
                // displayPosition. Example: a 100x200 image in a 100x100 area gives 10000 <=
                // 20000, so scale = 0.5 and xOffset = (100 - 50) * 0.5 = 25 at position 0.5.
                if (intrinsicWidth * availableHeight <= availableWidth * intrinsicHeight)
                {
                    // fit height
                    scale = (float) availableHeight / intrinsicHeight;
                    xOffset = (availableWidth - intrinsicWidth * scale) * displayPosition;
                }
                else
                {
                    // fit width
                    scale = (float) availableWidth / intrinsicWidth;
                    yOffset = (availableHeight - intrinsicHeight * scale) * displayPosition;
                }
            }
            else if (displayType == 5) //custom
            {
                // imageRatio is height over width; fitHeight is true when the image is relatively
                // taller than the area.
                double imageRatio = (double) intrinsicHeight / intrinsicWidth;
                boolean fitHeight = ((double) availableHeight / (double) availableWidth) < imageRatio;
                if (fitHeight) // image is taller than the view
                {
                    double maximumWidth = 1.0 * availableWidth * imageRatio;
                    // heightCrop is the share of the image's height cut off when it is scaled to
                    // fill the width. Example: a 100x120 image in a 100x100 area gives
                    // maximumWidth 120 and heightCrop 20/120 ≈ 0.17. Under the remote limit it
                    // fills the width with yOffset = -10; otherwise it fills the height and is
                    // placed horizontally by displayPosition.
                    double heightCrop = (maximumWidth - availableHeight) / maximumWidth;
                    if (heightCrop < RemoteConfigManager.getInstance().getVideoHeightCropLimit())   //account for aspect ratio
                    {
                        scale = (float) availableWidth / intrinsicWidth;
                        yOffset = (availableHeight - intrinsicHeight * scale) * 0.5f;
                    } else {
                        scale = (float) availableHeight / intrinsicHeight;
                        xOffset = (availableWidth - intrinsicWidth * scale) * displayPosition;
                    }
                } else {
                    double maximumHeight = 1.0f * availableHeight / imageRatio;
                    // Mirrors the branch above for relatively wider images: widthCrop is the share
                    // of width lost when filling the height, and staying under the remote width
                    // limit keeps the centered fill-height crop.
                    double widthCrop = (maximumHeight - availableWidth) / maximumHeight;
                    if (widthCrop < RemoteConfigManager.getInstance().getVideoWidthCropLimit())   //account for aspect ratio
                    {
                        scale = (float) availableHeight / intrinsicHeight;
                        xOffset = (availableWidth - intrinsicWidth * scale) * 0.5f;
                    } else {
                        scale = (float) availableWidth / intrinsicWidth;
                        yOffset = (availableHeight - intrinsicHeight * scale) * displayPosition;
                    }
                }
            }

            // Scale is set first and the translation added after it, so the offsets are in view
            // pixels of the already scaled image.
            matrix.setScale(scale, scale);
            matrix.postTranslate(xOffset, yOffset);
            }
        }

        // Also reached with a null matrix from the first two branches.
        this.setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes after layout, when getWidth and getHeight reflect the final frame.
        updateImageMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before the superclass stores the new frame, so the sizes read inside
        // updateImageMatrix are the ones from before this call; onLayout recomputes afterwards.
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }

    public float getDisplayPosition() {
        return displayPosition;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayPosition(float displayPosition) {
        this.displayPosition = displayPosition;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Matching is exact and case-sensitive; a null, empty or unknown name gives 0 (cover), and
     * each known name maps to the number whose branch in updateImageMatrix handles it.
     */
    public static int parseDisplayType(String displayTypeStr)
    {
        try {
            if (!TextUtils.isEmpty(displayTypeStr))
            {
                if (displayTypeStr.equals("cover"))
                {
                    return 0;
                }
                else if (displayTypeStr.equals("fixed_width"))
                {
                    return 1;
                }
                else if (displayTypeStr.equals("fixed_height"))
                {
                    return 2;
                }
                else if (displayTypeStr.equals("stretch"))
                {
                    return 3;
                }
                else if (displayTypeStr.equals("contain"))
                {
                    return 4;
                }
                else if (displayTypeStr.equals("custom"))
                {
                    return 5;
                }

            }
        } catch (Exception e) {
        }
        return 0;
    }
}
