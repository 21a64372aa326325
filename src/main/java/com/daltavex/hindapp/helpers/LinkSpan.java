/*
 * Clickable text span that passes its stored URL to a UrlListener when tapped, and draws the link
 * in a fixed color without an underline.
 */
package com.daltavex.hindapp.helpers;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daltavex.hindapp.ui.callbacks.UrlListener;

public class LinkSpan extends ClickableSpan {
    private final String url;
    private final UrlListener listener;

    public LinkSpan(String url, UrlListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A span built with a null listener still looks like a link, but clicks do nothing.
        if (listener != null) {
            listener.onUrlChanged(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#369af8"));
        ds.setUnderlineText(false);
    }
}
