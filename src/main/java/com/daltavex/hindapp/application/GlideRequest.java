package com.daltavex.hindapp.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose chained calls keep returning this type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Package-private, so only code in this package constructs it. Every named method casts the
     * base result to GlideRequest, and each base override routes back through a named method, so
     * chains stay typed. Named methods must call super, not this, or each pair recurses without
     * end.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>)super.f();
    }

    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>)super.g();
    }

    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>)super.h();
    }

    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>)super.i();
    }

    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>)super.a();
    }

    public GlideRequest<TranscodeType> size(int width, int height) {
        return (GlideRequest<TranscodeType>)super.b(width, height);
    }

    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>)super.a(options);
    }

    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.a(sizeMultiplier);
    }

    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>)super.a(priority);
    }

    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        // Casts here check only GlideRequest at run time. TranscodeType is never verified, so a
        // mismatched thumbnail type is not caught at this point.
        return (GlideRequest)super.a(thumbnailRequest);
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>)super.a(diskCacheStrategy);
    }

    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest<TranscodeType>)super.a(format);
    }

    public GlideRequest<TranscodeType> downsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest<TranscodeType>)super.a(downsampleStrategy);
    }

    public GlideRequest<TranscodeType> key(Key key) {
        return (GlideRequest<TranscodeType>)super.a(key);
    }

    public <Y> GlideRequest<TranscodeType> option(Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>)super.a(option, value);
    }

    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>)super.a(transformation);
    }

    public GlideRequest<TranscodeType> resourceClass(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>)super.a(resourceClass);
    }

    public GlideRequest<TranscodeType> error(int errorId) {
        return (GlideRequest<TranscodeType>)super.a(errorId);
    }

    public GlideRequest<TranscodeType> cacheable(boolean isCacheable) {
        return (GlideRequest<TranscodeType>)super.a(isCacheable);
    }

    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> targetListener) {
        return (GlideRequest<TranscodeType>)super.a(targetListener);
    }

    /**
     * listener and addListener map to different base methods, a and b. Keep the overrides below
     * matched to them.
     */
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>)super.b(requestListener);
    }

    public GlideRequest<TranscodeType> placeholder(int placeholderId) {
        return (GlideRequest<TranscodeType>)super.b(placeholderId);
    }

    public GlideRequest<TranscodeType> memoryCacheable(boolean isMemoryCacheable) {
        return (GlideRequest<TranscodeType>)super.b(isMemoryCacheable);
    }

    public GlideRequest<TranscodeType> fallback(int fallbackId) {
        return (GlideRequest<TranscodeType>)super.c(fallbackId);
    }

    public GlideRequest<TranscodeType> visible(boolean isVisible) {
        return (GlideRequest<TranscodeType>)super.c(isVisible);
    }

    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>)super.a(file);
    }

    /**
     * A String or File held in an Object variable resolves to this overload, not the typed one,
     * because Java picks overloads by static type.
     */
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>)super.a(model);
    }

    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>)super.a(string);
    }

    /**
     * Both a() and c() end in cloneRequest, which calls super.a(). The RequestBuilder and
     * BaseRequestOptions clone paths therefore share one base method.
     */
    @Override
    public RequestBuilder a() {
        return this.cloneRequest();
    }

    @Override
    public RequestBuilder a(BaseRequestOptions options) {
        return this.apply(options);
    }

    @Override
    public RequestBuilder a(RequestListener requestListener) {
        return this.listener(requestListener);
    }

    @Override
    public RequestBuilder a(RequestBuilder thumbnailRequest) {
        return this.thumbnail(thumbnailRequest);
    }

    @Override
    public RequestBuilder a(Object model) {
        return this.load(model);
    }

    @Override
    public RequestBuilder a(String string) {
        return this.load(string);
    }

    @Override
    public RequestBuilder a(File file) {
        return this.load(file);
    }

    @Override
    public RequestBuilder b(RequestListener requestListener) {
        return this.addListener(requestListener);
    }

    @Override
    public BaseRequestOptions c() {
        return this.cloneRequest();
    }

    @Override
    public BaseRequestOptions f() {
        return this.centerCrop();
    }

    @Override
    public BaseRequestOptions g() {
        return this.fitCenter();
    }

    @Override
    public BaseRequestOptions h() {
        return this.centerInside();
    }

    @Override
    public BaseRequestOptions i() {
        return this.circleCrop();
    }

    @Override
    public BaseRequestOptions c(boolean isVisible) {
        return this.visible(isVisible);
    }

    @Override
    public BaseRequestOptions c(int fallbackId) {
        return this.fallback(fallbackId);
    }

    @Override
    public BaseRequestOptions b(boolean isMemoryCacheable) {
        return this.memoryCacheable(isMemoryCacheable);
    }

    /**
     * As in the options class, the int overloads differ by letter. a(int) is error, b(int) is
     * placeholder, c(int) is fallback. The boolean ones are a cacheable, b memoryCacheable, c
     * visible.
     */
    @Override
    public BaseRequestOptions b(int placeholderId) {
        return this.placeholder(placeholderId);
    }

    @Override
    public BaseRequestOptions b(int width, int height) {
        return this.size(width, height);
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions options) {
        return this.apply(options);
    }

    @Override
    public BaseRequestOptions a(boolean isCacheable) {
        return this.cacheable(isCacheable);
    }

    @Override
    public BaseRequestOptions a(Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions a(Transformation transformation) {
        return this.transform(transformation);
    }

    @Override
    public BaseRequestOptions a(Option option, Object value) {
        return this.option(option, value);
    }

    @Override
    public BaseRequestOptions a(DownsampleStrategy downsampleStrategy) {
        return this.downsampleStrategy(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions a(DecodeFormat format) {
        return this.format(format);
    }

    @Override
    public BaseRequestOptions a(Priority priority) {
        return this.priority(priority);
    }

    @Override
    public BaseRequestOptions a(float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions a(DiskCacheStrategy diskCacheStrategy) {
        return this.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions a(Key key) {
        return this.key(key);
    }

    @Override
    public BaseRequestOptions a(int errorId) {
        return this.error(errorId);
    }

    /**
     * Returns cloneRequest instead of Object.clone, so no CloneNotSupportedException arises here
     * and the result keeps this type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneRequest();
    }
}
