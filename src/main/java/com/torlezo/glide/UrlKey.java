/*
 * Wraps an image URL and gives a cache key: the URL cut off before its last question mark.
 */
package com.torlezo.glide;

public class UrlKey {
    private String url;

    public UrlKey(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return url.contains("?") ? url.substring(0, url.lastIndexOf("?")) : url;
    }
}
