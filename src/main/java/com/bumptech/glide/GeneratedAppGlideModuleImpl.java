package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.daltavex.hindapp.application.GlideRequests2;
import com.daltavex.hindapp.application.VideoShortsGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue that Glide's annotation processor generates for an app's AppGlideModule (Glide looks it up
 * by this name): it hands Glide the app's VideoShortsGlideModule and builds the app's GlideRequests2
 * request managers, which the GlideRequests casts expect.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VideoShortsGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new VideoShortsGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests2::new;
    }
}
