/*
 * A WebView that can claim scrolling on one or both axes, so that a parent which checks
 * canScrollHorizontally or canScrollVertically before taking a drag leaves the drag to the page.
 * CustomCardView sets the flags for each card, along with a video flag.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomCardWebView extends WebView {
    private boolean isVideo;
    private boolean consumeTouches;
    private boolean consumeVerticalTouches;
    private boolean consumeHorizontalTouches;

    public CustomCardWebView(Context context) {
        super(context);
    }

    public CustomCardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomCardWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomCardWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // An axis is claimed when its own flag is set, or when consumeTouches is set and neither
        // axis flag is; otherwise the WebView's own answer is used. Example: with consumeTouches
        // and consumeVerticalTouches both true, vertical is always true, while horizontal is true
        // only when the page itself can scroll that way.
        return consumeHorizontalTouches || (consumeTouches && !consumeHorizontalTouches && !consumeVerticalTouches) || super.canScrollHorizontally(direction);

    }

    @Override
    public boolean canScrollVertically(int direction) {
        return consumeVerticalTouches || (consumeTouches && !consumeHorizontalTouches && !consumeVerticalTouches) || super.canScrollVertically(direction);
    }

    public void setConsumeHorizontalTouches(boolean consumeHorizontalTouches) {
        this.consumeHorizontalTouches = consumeHorizontalTouches;
    }

    public void setConsumeTouches(boolean consumeTouches) {
        this.consumeTouches = consumeTouches;
    }

    public void setConsumeVerticalTouches(boolean consumeVerticalTouches) {
        this.consumeVerticalTouches = consumeVerticalTouches;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
