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
     * Sizes the memory cache as a fraction of the app's maximum heap, from 0.01 to 0.8.
     */
    public void setMemoryCacheSizePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemoryCacheSizePercent - percent must be "
                    + "between 0.01 and 0.8 (inclusive)");
        }
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
