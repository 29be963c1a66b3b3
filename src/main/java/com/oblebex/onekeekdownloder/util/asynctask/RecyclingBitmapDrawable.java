/*
 * A BitmapDrawable that counts cache references and recycles its bitmap when no reference remains.
 * setInUse raises or lowers the count and then checks whether recycling is due.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int mCacheRefCount = 0;
    private int mDisplayRefCount = 0;
    private boolean mIsCached;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    private synchronized void recycleIfUnused()
    {
        // Recycling needs all four conditions: both counts at zero or below, mIsCached true, and a
        // bitmap that is neither null nor already recycled.
        if ((this.mCacheRefCount <= 0) && (this.mDisplayRefCount <= 0) && (this.mIsCached) && (hasValidBitmap()))
        {
            Bitmap bitmap = getBitmap();
            bitmap.recycle();
        }
    }
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();

        return (bitmap != null) && (!bitmap.isRecycled());
    }
    public void setInUse(boolean inUse)
    {
        synchronized (this){
            if (inUse)
                this.mCacheRefCount =(1 + this.mCacheRefCount);
            else
                this.mCacheRefCount =(-1 + this.mCacheRefCount);

        }
        // Called after the lock is released, and recycleIfUnused takes the same lock itself.
        recycleIfUnused();
    }
}
