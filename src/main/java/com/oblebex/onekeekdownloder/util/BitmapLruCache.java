/*
 * A Volley image cache backed by an LRU cache keyed by URL. Sizes are counted in kilobytes, both
 * for the limit and for each bitmap.
 */
package com.oblebex.onekeekdownloder.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultLruCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    // Returns an eighth of the maximum heap size, in kilobytes.
    public static int getDefaultLruCacheSize() {
        final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap gives 262144 KB, and 262144 / 8 = 32768 KB for the cache.
        return MAX_MEM / 8;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }


    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected int sizeOfBitmap(String url, Bitmap bitmap) {
        // Example: a 100 × 100 ARGB_8888 bitmap has 400 row bytes, so 400 × 100 / 1024 = 39 KB.
        // Integer division rounds down, so bitmaps under 1 KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

}
