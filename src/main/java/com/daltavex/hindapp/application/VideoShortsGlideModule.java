/*
 * Configures Glide for the app: image URLs are fetched through the component's image OkHttp
 * client, the disk cache lives in internal storage with a size cap, and decoding prefers
 * ARGB_8888.
 */
package com.daltavex.hindapp.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class VideoShortsGlideModule extends AppGlideModule {

    /**
     * Read when Glide constructs the module, so MainApplication.onCreate must have built the
     * component before Glide is first used.
     */
    OkHttpClient okHttpClient = MainApplication.getInstance().getAppComponent().getImageHttpClient();

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry){
        // replace removes Glide's default loaders from GlideUrl to InputStream and puts the OkHttp
        // loader in their place.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        super.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled(){
        // false stops Glide from scanning the manifest for older-style modules.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder){
        // 250 * 1024 * 1024 gives a disk cache cap of 262,144,000 bytes in the app's internal
        // cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        super.applyOptions(context, builder);
    }
}
