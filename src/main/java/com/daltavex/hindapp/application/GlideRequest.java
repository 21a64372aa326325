/*
 * Wraps Glide's RequestBuilder so that every chained option call returns GlideRequest rather than
 * a base type, and callers can keep chaining the app's own method names. Each named method calls
 * one base method and casts its result. Several names differ from the base call they make: size
 * calls override, key calls signature, resourceClass calls decode, cacheable calls
 * useAnimationPool, memoryCacheable calls onlyRetrieveFromCache and visible calls skipMemoryCache.
 * The single-letter methods forward to those named methods, so both sets of entry points reach one
 * base implementation, and clone also ends in cloneRequest.
 */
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
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so instances come only from code in this package; the arguments pass
     * unchanged to RequestBuilder, and the transcode class given here is the type the finished
     * load delivers.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * This cast and the ones below hold because each base call returns either this builder or a
     * copy made through clone, and clone keeps the GlideRequest runtime class.
     */
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>)super.centerCrop();
    }

    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>)super.fitCenter();
    }

    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>)super.centerInside();
    }

    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>)super.circleCrop();
    }

    /**
     * super.clone() copies the builder with its options, so later changes to the copy leave this
     * request as it was.
     */
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>)super.clone();
    }

    /**
     * Sets the target size through override; for example size(200, 100) asks Glide to load at 200
     * by 100 pixels whatever the view measures.
     */
    public GlideRequest<TranscodeType> size(int width, int height) {
        return (GlideRequest<TranscodeType>)super.override(width, height);
    }

    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>)super.priority(priority);
    }

    /**
     * The cast is raw; the thumbnail request loads alongside this one and is shown until the full
     * result arrives.
     */
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest)super.thumbnail(thumbnailRequest);
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
    }

    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest<TranscodeType>)super.format(format);
    }

    /**
     * Calls downsample, which decides how the decoded image is scaled down toward the target size.
     */
    public GlideRequest<TranscodeType> downsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest<TranscodeType>)super.downsample(downsampleStrategy);
    }

    /**
     * Calls signature: the key becomes part of the cache key, so a different key makes Glide treat
     * the same model as a new resource and pass over earlier cached results.
     */
    public GlideRequest<TranscodeType> key(Key key) {
        return (GlideRequest<TranscodeType>)super.signature(key);
    }

    /**
     * Calls set, which stores a typed option value; Y ties the value's type to the option.
     */
    public <Y> GlideRequest<TranscodeType> option(Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>)super.set(option, value);
    }

    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>)super.transform(transformation);
    }

    /**
     * Calls decode, which sets the resource class the decoders must produce.
     */
    public GlideRequest<TranscodeType> resourceClass(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>)super.decode(resourceClass);
    }

    public GlideRequest<TranscodeType> error(int errorId) {
        return (GlideRequest<TranscodeType>)super.error(errorId);
    }

    /**
     * Sets useAnimationPool only: true moves the load onto Glide's animation executor pool, and no
     * cache setting changes.
     */
    public GlideRequest<TranscodeType> cacheable(boolean isCacheable) {
        return (GlideRequest<TranscodeType>)super.useAnimationPool(isCacheable);
    }

    /**
     * listener drops any listeners set before and keeps only this one, while addListener keeps
     * them and appends.
     */
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> targetListener) {
        return (GlideRequest<TranscodeType>)super.listener(targetListener);
    }

    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>)super.addListener(requestListener);
    }

    public GlideRequest<TranscodeType> placeholder(int placeholderId) {
        return (GlideRequest<TranscodeType>)super.placeholder(placeholderId);
    }

    /**
     * Calls onlyRetrieveFromCache: with true the load fails on a cache miss instead of fetching
     * from the source.
     */
    public GlideRequest<TranscodeType> memoryCacheable(boolean isMemoryCacheable) {
        return (GlideRequest<TranscodeType>)super.onlyRetrieveFromCache(isMemoryCacheable);
    }

    public GlideRequest<TranscodeType> fallback(int fallbackId) {
        return (GlideRequest<TranscodeType>)super.fallback(fallbackId);
    }

    /**
     * Calls skipMemoryCache: true bypasses the memory cache, while the disk cache still applies.
     */
    public GlideRequest<TranscodeType> visible(boolean isVisible) {
        return (GlideRequest<TranscodeType>)super.skipMemoryCache(isVisible);
    }

    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>)super.load(file);
    }

    /**
     * The File and String overloads pick the typed base overloads rather than this Object one.
     */
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>)super.load(model);
    }

    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>)super.load(string);
    }

    /**
     * Both a() and c() end in cloneRequest, which calls super.clone(). The RequestBuilder and
     * BaseRequestOptions clone paths therefore share one base method.
     */
    public RequestBuilder a() {
        return this.cloneRequest();
    }

    /**
     * a(BaseRequestOptions) and b(BaseRequestOptions) both go to apply.
     */
    public RequestBuilder a(BaseRequestOptions options) {
        return this.apply(options);
    }

    public RequestBuilder a(RequestListener requestListener) {
        return this.listener(requestListener);
    }

    public RequestBuilder a(RequestBuilder thumbnailRequest) {
        return this.thumbnail(thumbnailRequest);
    }

    public RequestBuilder a(Object model) {
        return this.load(model);
    }

    public RequestBuilder a(String string) {
        return this.load(string);
    }

    public RequestBuilder a(File file) {
        return this.load(file);
    }

    /**
     * b adds the listener through addListener, whereas a(RequestListener) replaces all listeners
     * through listener.
     */
    public RequestBuilder b(RequestListener requestListener) {
        return this.addListener(requestListener);
    }

    public BaseRequestOptions c() {
        return this.cloneRequest();
    }

    /**
     * g, h, i and j forward to centerCrop, fitCenter, centerInside and circleCrop and return the
     * same object typed as BaseRequestOptions.
     */
    public BaseRequestOptions g() {
        return this.centerCrop();
    }

    public BaseRequestOptions h() {
        return this.fitCenter();
    }

    public BaseRequestOptions i() {
        return this.centerInside();
    }

    public BaseRequestOptions j() {
        return this.circleCrop();
    }

    /**
     * Boolean forms: a goes to cacheable (useAnimationPool), b to memoryCacheable
     * (onlyRetrieveFromCache) and c to visible (skipMemoryCache). Int forms use the same letters:
     * a sets the error drawable, b the placeholder and c the fallback.
     */
    public BaseRequestOptions c(boolean isVisible) {
        return this.visible(isVisible);
    }

    public BaseRequestOptions c(int fallbackId) {
        return this.fallback(fallbackId);
    }

    public BaseRequestOptions b(boolean isMemoryCacheable) {
        return this.memoryCacheable(isMemoryCacheable);
    }

    public BaseRequestOptions b(int placeholderId) {
        return this.placeholder(placeholderId);
    }

    /**
     * Reaches override through size.
     */
    public BaseRequestOptions b(int width, int height) {
        return this.size(width, height);
    }

    public BaseRequestOptions b(BaseRequestOptions options) {
        return this.apply(options);
    }

    public BaseRequestOptions a(boolean isCacheable) {
        return this.cacheable(isCacheable);
    }

    public BaseRequestOptions a(Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    public BaseRequestOptions a(Transformation transformation) {
        return this.transform(transformation);
    }

    /**
     * Raw Option and Object reach the generic option method unchecked, so nothing here ties the
     * value's type to the option.
     */
    public BaseRequestOptions a(Option option, Object value) {
        return this.option(option, value);
    }

    public BaseRequestOptions a(DownsampleStrategy downsampleStrategy) {
        return this.downsampleStrategy(downsampleStrategy);
    }

    public BaseRequestOptions a(DecodeFormat format) {
        return this.format(format);
    }

    public BaseRequestOptions a(Priority priority) {
        return this.priority(priority);
    }

    public BaseRequestOptions a(float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    public BaseRequestOptions a(DiskCacheStrategy diskCacheStrategy) {
        return this.diskCacheStrategy(diskCacheStrategy);
    }

    public BaseRequestOptions a(Key key) {
        return this.key(key);
    }

    public BaseRequestOptions a(int errorId) {
        return this.error(errorId);
    }

    /**
     * Covariant override that returns GlideRequest and shares cloneRequest with the other clone
     * entry points.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return this.cloneRequest();
    }
}
