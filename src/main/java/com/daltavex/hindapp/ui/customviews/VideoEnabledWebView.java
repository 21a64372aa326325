/*
 * Extends WebView to turn on JavaScript whenever a chrome client is set, to keep the client when
 * it is a VideoChromeClient, and to track over-scroll edge flags. overScrollBy records the
 * horizontal delta of each request, and onOverScrolled classifies it when the horizontal position
 * was clamped. The load methods only forward to WebView.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
    private VideoChromeClient chromeClient;

    /**
     * Holds the deltaX last passed to overScrollBy; onOverScrolled reads its sign.
     */
    private int scrollY = 0;
    private boolean scrolledToTop = false;
    private boolean scrolledToBottom = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Only a clamped horizontal over-scroll changes the flags: a stored delta of -12 sets top
        // only, a positive one sets bottom only, and zero sets both.
        if(clampedX) {
            if (this.scrollY < 0) {
                scrolledToTop = true;
                scrolledToBottom = false;
            } else if (this.scrollY > 0) {
                scrolledToTop = false;
                scrolledToBottom = true;
            } else {
                scrolledToBottom = true;
                scrolledToTop = true;
            }
        }
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        // Stored before super runs, so onOverScrolled, which View calls from within overScrollBy,
        // sees this call's delta.
        this.scrollY = deltaX;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is enabled on every call, even when the client is null or not a
        // VideoChromeClient.
        getSettings().setJavaScriptEnabled(true);

        // Other client types are passed to WebView but not kept in chromeClient.
        if (client instanceof VideoChromeClient) {
            this.chromeClient = (VideoChromeClient) client;
        }

        super.setWebChromeClient(client);
    }


}
