/*
 * Glide module that tunes Glide at startup: it prefers ARGB_8888 decoding, enlarges the memory
 * cache and the bitmap pool, sets the disk cache, and registers a loader so that UrlKey models are
 * fetched through GlideUrlLoader.
 */
package com.torlezo.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class ConfigurationGlide implements GlideModule {
    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Both defaults come from MemorySizeCalculator for this device and are scaled by 1.2 and
        // truncated, so a 20 MB default becomes 24 MB.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 设定内存缓存大小
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));
        // 磁盘缓存目录
        int size = 10 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, size));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, size));

        builder.setDiskCache(new DiskLruCacheFactory(Environment.getDownloadCacheDirectory().getPath(), defaultMemoryCacheSize));
        // This factory's build runs when Glide first needs the disk cache; it creates cache_dir
        // under the external cache directory and caps it at 10 MB.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File dir = new File(context.getExternalCacheDir(), "cache_dir");
                dir.mkdirs();
                int size = 10 * 1024 * 1024;
                return DiskLruCacheWrapper.get(dir, size);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // With this registration, loading a UrlKey fetches its full URL but caches the result
        // under the URL without its query string.
        registry.register(UrlKey.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory());
    }
}
