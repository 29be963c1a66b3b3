package com.oblebex.onekeekdownloder.util.asynctask;

import android.content.Context;

/**
 * Settings of the thumbnail memory cache. Only a memory cache is kept, so the context and the
 * unique name (which would name a disk cache folder) are not used.
 */
public class ThumbnailCacheParams {

    // In kilobytes: 5 MB until setMemoryCacheSizePercent is called.
    int memCacheSize = 1024 * 5;

    public ThumbnailCacheParams(Context context, String uniqueName) {
    }

    /**
     * Sizes the memory cache as a fraction of the app's maximum heap.
     */
    public void setMemoryCacheSizePercent(float percent) {
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
