package com.torlezo.glide;

import android.content.Context;

import com.bumptech.glide.load.a.f;
import com.bumptech.glide.load.c.b.d;
import com.bumptech.glide.load.c.c;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

public class GlideUrlLoader implements d<UrlKey> {
    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(final UrlKey model, int width, int height) {
        // It fetches the full URL with its query string, while b() returns the key without it.
        return new f(new com.bumptech.glide.load.c.d(model.getUrl())) {
            @Override
            public String b() {
                return model.getCacheKey();
            }
        };
    }

    public static class GlideUrlLoaderFactory implements m<UrlKey, InputStream> {
        @Override
        public l<UrlKey, InputStream> a(Context context, c multiFactory) {
            return new GlideUrlLoader();
        }

        @Override
        public void a() {

        }
    }
}
