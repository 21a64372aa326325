/*
 * Warms the Glide disk cache for lists of image URLs through one eagerly created shared instance.
 * Both preload overloads funnel into loadImages, and the two-argument one uses LOW priority. Each
 * URL is first rewritten by ImageUrlHelper, to the small variant or, when isSaveDataMode reports
 * true, to the default-size one.
 */
package com.daltavex.hindapp.helpers;

import android.content.Context;

import com.daltavex.hindapp.application.GlideRequests;

import java.util.LinkedHashSet;
import java.util.List;

public class ImagePreloader {
    private static ImagePreloader instance = new ImagePreloader();
    private final String tag = this.getClass().getCanonicalName();
    private LinkedHashSet<String> pendingUrls;

    private ImagePreloader() {
        this.pendingUrls = new LinkedHashSet<String>();
    }

    public static ImagePreloader getInstance() {
        return instance;
    }

    public void preload(List<String> urls, Context context) {
        preload(urls, context, com.bumptech.glide.Priority.LOW);
    }

    public void preload(List<String> urls, Context context, com.bumptech.glide.Priority priority) {
        loadImages(urls, context, priority);
    }

    public void loadImages(List<String> urls, Context context, com.bumptech.glide.Priority priority) {
        if (AppUtils.isEmptyCollection(urls)) {
            return;
        }
        // Requests are issued from the last URL back to the first.
        for (int i = urls.size() - 1; i >= 0; i--) {
            String url = urls.get(i);
            String loadUrl = ImageUrlHelper.getSmallImageUrl(url);
            if (ImageUrlHelper.isSaveDataMode()) {
                loadUrl = ImageUrlHelper.getImageUrl(url);
            }
            // Skipping the memory cache and storing only source data on disk fills the disk cache
            // without keeping decoded bitmaps.
            com.bumptech.glide.request.RequestOptions priorityRequestOption = new com.bumptech.glide.request.RequestOptions().priority(priority).skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
            // Integer.MIN_VALUE in both dimensions is Glide's original-size marker.
            GlideRequests.withApplication(context)
                    .load(loadUrl)
                    .apply(priorityRequestOption)
                    .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

}
