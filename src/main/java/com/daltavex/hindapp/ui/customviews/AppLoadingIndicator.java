/*
 * Shows an indeterminate spinner tinted with the app accent colour, and every constructor sets it
 * up the same way. Before API 21 it swaps in the progress_wheel drawable. From API 21 it keeps the
 * platform drawable and applies a colour filter to it.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UiHelper;

public class AppLoadingIndicator extends ProgressBar {
    public AppLoadingIndicator(Context context) {
        super(context);
        setupProgressBar(context);
    }

    public AppLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupProgressBar(context);
    }

    public AppLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupProgressBar(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupProgressBar(context);
    }

    private void setupProgressBar(Context context) {
        setIndeterminate(true);
        // SRC_ATOP keeps the drawable's shape and alpha and paints its visible pixels in the
        // accent colour, so the stock animation stays and only its tint changes.
        if (Build.VERSION.SDK_INT < 21)
            setIndeterminateDrawable(AppUtils.getDrawableCompat(context, R.drawable.progress_wheel));
        else
            getIndeterminateDrawable().setColorFilter(UiHelper.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
    }
}
