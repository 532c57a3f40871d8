/*
 * Model loader that turns a UrlKey into an HTTP fetch; its factory hands Glide a new loader on
 * each build.
 */
package com.torlezo.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class GlideUrlLoader implements StreamModelLoader<UrlKey> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(final UrlKey model, int width, int height) {
        // It fetches the full URL with its query string, while getId() returns the key without it.
        return new HttpUrlFetcher(new GlideUrl(model.getUrl())) {
            @Override
            public String getId() {
                // Two URLs that differ only in their query, such as a.jpg?t=1 and a.jpg?t=2, share
                // the key a.jpg and so share one cache entry.
                return model.getCacheKey();
            }
        };
    }

    public static class GlideUrlLoaderFactory implements ModelLoaderFactory<UrlKey, InputStream> {
        @Override
        public ModelLoader<UrlKey, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new GlideUrlLoader();
        }

        /**
         * The loader holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {

        }
    }
}
