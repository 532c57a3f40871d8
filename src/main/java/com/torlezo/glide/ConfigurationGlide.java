package com.torlezo.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.d;
import com.bumptech.glide.load.b.b.e;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.load.b.b.j;

import java.io.File;
import java.io.InputStream;

public class ConfigurationGlide implements com.bumptech.glide.e.a {
    @Override
    public void a(final Context context, h_2 builder) {
        builder.a(a_2.PREFER_ARGB_8888);
        j calculator = new j(context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();

        // 设定内存缓存大小
        builder.a(new h((int) (defaultBitmapPoolSize * 1.2)));
        builder.a(new f((int) (defaultBitmapPoolSize * 1.2)));
        // 磁盘缓存目录
        int size = 10 * 1024 * 1024;
        builder.a(new g(context, size));
        builder.a(new com.bumptech.glide.load.b.b.f(context, size));

        builder.a(new d(Environment.getDownloadCacheDirectory().getPath(), defaultMemoryCacheSize));
        builder.a(new com.bumptech.glide.load.b.b.a.a_2() {
            @Override
            public com.bumptech.glide.load.b.b.a a() {
                // The directory sits under the external cache dir; mkdirs does nothing if it
                // already exists.
                File dir = new File(context.getExternalCacheDir(), "cache_dir");
                dir.mkdirs();
                // This size shadows the outer one with the same 10,485,760 bytes.
                int size = 10 * 1024 * 1024;
                return e.a(dir, size);
            }
        });
    }

    @Override
    public void a(Context context, g_2 registry) {
        // Loads UrlKey models as InputStreams through GlideUrlLoader.
        registry.a(UrlKey.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory());
    }
}
