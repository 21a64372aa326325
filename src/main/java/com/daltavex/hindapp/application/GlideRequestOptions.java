/*
 * Subclass of Glide's RequestOptions whose option methods return GlideRequestOptions, so chains
 * keep the subclass type. Each named method calls one base method and casts the result, with the
 * same name mapping as the request builder: size to override, key to signature, resourceClass to
 * decode, cacheable to useAnimationPool, memoryCacheable to onlyRetrieveFromCache and visible to
 * skipMemoryCache. Single-letter methods forward to the named ones. cloneOptions backs both clone
 * and c().
 */
package com.daltavex.hindapp.application;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Starts from the base RequestOptions defaults; options are added by chaining.
     */
    public GlideRequestOptions() {
    }

    /**
     * The casts hold because the base returns this object or a clone of it, and clone keeps the
     * runtime class; the class is final, so no subclass changes that.
     */
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    /**
     * Applies center-crop only to resource types that have a transformation registered for it,
     * instead of failing for the others.
     */
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    /**
     * Copies the options; later changes to the copy leave this instance as it was.
     */
    public GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.clone();
    }

    public GlideRequestOptions size(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.apply(options);
    }

    /**
     * Clears any transformation set before, so the decoded image is used unchanged.
     */
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.dontTransform();
    }

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions)super.format(format);
    }

    public GlideRequestOptions downsampleStrategy(DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    /**
     * Returns the subclass; Y ties the value's type to the option.
     */
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }

    /**
     * The signature key joins the cache key, so a new key leaves cached results for the same model
     * unused.
     */
    public GlideRequestOptions key(Key key) {
        return (GlideRequestOptions)super.signature(key);
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions)super.error(resourceId);
    }

    /**
     * true moves loads with these options onto Glide's animation executor pool; no cache setting
     * changes.
     */
    public GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions)super.useAnimationPool(isCacheable);
    }

    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions)super.placeholder(resourceId);
    }

    /**
     * true limits loads to cached copies; a miss fails instead of reaching the source.
     */
    public GlideRequestOptions memoryCacheable(boolean isMemoryCacheable) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(isMemoryCacheable);
    }

    public GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions)super.fallback(resourceId);
    }

    /**
     * true bypasses the memory cache only; the disk cache still applies.
     */
    public GlideRequestOptions visible(boolean isVisible) {
        return (GlideRequestOptions)super.skipMemoryCache(isVisible);
    }

    /**
     * f and k forward to dontTransform and optionalCenterCrop, the two calls that GlideRequest
     * does not have.
     */
    public BaseRequestOptions f() {
        return this.dontTransform();
    }

    /**
     * g, h, i and j forward to centerCrop, fitCenter, centerInside and circleCrop.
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

    public BaseRequestOptions k() {
        return this.optionalCenterCrop();
    }

    public BaseRequestOptions c() {
        return this.cloneOptions();
    }

    /**
     * Boolean forms: c goes to visible, b to memoryCacheable and a to cacheable; int forms: c sets
     * the fallback, b the placeholder and a the error drawable.
     */
    public BaseRequestOptions c(boolean isVisible) {
        return this.visible(isVisible);
    }

    public BaseRequestOptions c(int resourceId) {
        return this.fallback(resourceId);
    }

    public BaseRequestOptions b(boolean isMemoryCacheable) {
        return this.memoryCacheable(isMemoryCacheable);
    }

    public BaseRequestOptions b(int resourceId) {
        return this.placeholder(resourceId);
    }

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
     * Raw types reach the generic set unchecked, so nothing here ties the value's type to the
     * option.
     */
    public BaseRequestOptions a(Option option, Object value) {
        return this.set(option, value);
    }

    public BaseRequestOptions a(DownsampleStrategy strategy) {
        return this.downsampleStrategy(strategy);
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

    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        return this.diskCacheStrategy(strategy);
    }

    public BaseRequestOptions a(Key key) {
        return this.key(key);
    }

    public BaseRequestOptions a(int resourceId) {
        return this.error(resourceId);
    }

    /**
     * Covariant override that returns GlideRequestOptions through cloneOptions.
     */
    @Override
    public GlideRequestOptions clone() {
        return this.cloneOptions();
    }
}
