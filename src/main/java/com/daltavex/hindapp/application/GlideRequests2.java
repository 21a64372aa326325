/*
 * Extends Glide's RequestManager so that loading calls hand back the app's GlideRequest builder
 * instead of the plain RequestBuilder, and so that stored default options are GlideRequestOptions.
 * Each override calls the superclass and narrows the returned type with a cast.
 */
package com.daltavex.hindapp.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests2 extends RequestManager {

    /**
     * All four arguments pass unchanged to RequestManager, which ties pausing, resuming and
     * clearing of requests to the given Lifecycle.
     */
    public GlideRequests2(Glide glide, Lifecycle requestTracker,
                         RequestManagerTreeNode lifecycle, Context context) {
        super(glide, requestTracker, lifecycle, context);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        // The cast holds because RequestManager's load overloads build through asDrawable, which
        // reaches the as override below and so yields a GlideRequest.
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(String uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceType) {
        // Every builder this manager creates comes from here, so this is where the GlideRequest
        // type is fixed. glide and context are RequestManager's own fields.
        return new GlideRequest<>(glide, this, resourceType, context);
    }

    // Plain options are wrapped in GlideRequestOptions before they are stored.
    @Override
    protected void setRequestOptions(
            RequestOptions toSet) {
        super.setRequestOptions(toSet instanceof GlideRequestOptions
                ? (GlideRequestOptions) toSet : new GlideRequestOptions().apply(toSet));
    }

    @Override
    public synchronized GlideRequests2 setDefaultRequestOptions(RequestOptions requestOptions) {
        // The superclass returns this manager, so the cast cannot fail. The method stays
        // synchronized like the one it overrides.
        return (GlideRequests2) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * f and g route through asBitmap and asDrawable, which must call super.asBitmap and super.asDrawable; calling
     * f or g there instead would recurse without end.
     */
    public RequestBuilder f() {
        return asBitmap();
    }

    public RequestBuilder g() {
        return asDrawable();
    }


    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }
}
