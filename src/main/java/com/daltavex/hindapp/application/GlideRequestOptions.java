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
     * Each named method calls the base implementation and casts the result to this type. Each base
     * override routes back through the matching named method, so a chain started from either side
     * keeps returning GlideRequestOptions. The casts assume the base call returns a
     * GlideRequestOptions; anything else throws ClassCastException.
     */
    public GlideRequestOptions() {
    }

    public GlideRequestOptions centerCrop() {
        // Named methods must call super, never this. With this.g(), g and centerCrop would call
        // each other without end. The same rule holds for every pair in this class.
        return (GlideRequestOptions)super.g();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.h();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.i();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.j();
    }

    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.k();
    }

    public GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.c();
    }

    public GlideRequestOptions size(int width, int height) {
        return (GlideRequestOptions)super.b(width, height);
    }

    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.b(options);
    }

    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.f();
    }

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions)super.a(sizeMultiplier);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions)super.a(priority);
    }

    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions)super.a(format);
    }

    public GlideRequestOptions downsampleStrategy(DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.a(strategy);
    }

    public <Y> GlideRequestOptions option(Option<Y> option, Y value) {
        return (GlideRequestOptions)super.a(option, value);
    }

    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.a(transformation);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.a(strategy);
    }

    public GlideRequestOptions key(Key key) {
        return (GlideRequestOptions)super.a(key);
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions)super.a(resourceClass);
    }

    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions)super.a(resourceId);
    }

    public GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions)super.a(isCacheable);
    }

    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions)super.b(resourceId);
    }

    public GlideRequestOptions memoryCacheable(boolean isMemoryCacheable) {
        return (GlideRequestOptions)super.b(isMemoryCacheable);
    }

    public GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions)super.c(resourceId);
    }

    public GlideRequestOptions visible(boolean isVisible) {
        return (GlideRequestOptions)super.c(isVisible);
    }

    @Override
    public BaseRequestOptions f() {
        return this.dontTransform();
    }

    @Override
    public BaseRequestOptions g() {
        return this.centerCrop();
    }

    @Override
    public BaseRequestOptions h() {
        return this.fitCenter();
    }

    @Override
    public BaseRequestOptions i() {
        return this.centerInside();
    }

    @Override
    public BaseRequestOptions j() {
        return this.circleCrop();
    }

    @Override
    public BaseRequestOptions k() {
        return this.optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions c() {
        return this.cloneOptions();
    }

    /**
     * The overloads share letters with different meanings. a(int) is error, b(int) is placeholder,
     * c(int) is fallback. a(boolean) is cacheable, b(boolean) is memoryCacheable, c(boolean) is
     * visible. Keep each override paired with its named method when editing.
     */
    @Override
    public BaseRequestOptions c(boolean isVisible) {
        return this.visible(isVisible);
    }

    @Override
    public BaseRequestOptions c(int resourceId) {
        return this.fallback(resourceId);
    }

    @Override
    public BaseRequestOptions b(boolean isMemoryCacheable) {
        return this.memoryCacheable(isMemoryCacheable);
    }

    @Override
    public BaseRequestOptions b(int resourceId) {
        return this.placeholder(resourceId);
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
    public BaseRequestOptions a(DownsampleStrategy strategy) {
        return this.downsampleStrategy(strategy);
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
    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        return this.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions a(Key key) {
        return this.key(key);
    }

    @Override
    public BaseRequestOptions a(int resourceId) {
        return this.error(resourceId);
    }

    /**
     * Returns cloneOptions instead of Object.clone, so no CloneNotSupportedException arises here
     * and the result keeps this type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneOptions();
    }
}
