package com.oblebex.onekeekdownloder.util.asynctask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads video thumbnails into ImageViews off the main thread and keeps them in a memory cache.
 * Each ImageView's tag holds the task loading into it, so a recycled row cancels the load of the
 * path it showed before. The cache is made, flushed and closed through CommandTask codes 1, 2, 3.
 */
public class ThumbnailLoader implements TaskCallbacks {

    private static final String TAG = "ThumbnailLoader";

    private final Resources resources;
    private final int width;
    private final int height;
    private int loadingResId;

    private ThumbnailCacheParams cacheParams;
    // Null until the CommandTask started by addImageCache makes it, and again after closeCache.
    private volatile LruCache<String, RecyclingBitmapDrawable> memoryCache;

    private volatile boolean exitTasksEarly = false;
    private boolean pauseWork = false;
    private final Object pauseWorkLock = new Object();

    public ThumbnailLoader(Context context, int width, int height) {
        this.resources = context.getResources();
        this.width = width;
        this.height = height;
    }

    public void setLoadingImage(int resId) {
        this.loadingResId = resId;
    }

    /**
     * Only a memory cache is kept, in this loader, so the fragment manager is not used.
     */
    public void addImageCache(FragmentManager fragmentManager, ThumbnailCacheParams params) {
        this.cacheParams = params;
        new CommandTask(this).execute(1);
    }

    public void loadImage(String path, ImageView imageView) {
        if (path == null) {
            return;
        }
        LruCache<String, RecyclingBitmapDrawable> cache = memoryCache;
        RecyclingBitmapDrawable cached = cache != null ? cache.get(path) : null;
        if (cached != null) {
            // A load still running for this view would overwrite the cached image when it ends.
            cancelTask(imageView);
            imageView.setImageDrawable(cached);
        } else if (cancelPotentialWork(path, imageView)) {
            ThumbnailTask task = new ThumbnailTask(path, imageView);
            imageView.setTag(task);
            imageView.setImageResource(loadingResId);
            // Two threads with an unbounded queue: no queued load is dropped, unlike
            // THREAD_POOL_EXECUTOR, whose full queue discards the oldest task.
            task.executeOnExecutor(BackgroundTask.PARALLEL_EXECUTOR);
        }
    }

    /**
     * Cancels the view's task when it loads another path. False when the same path is already
     * loading into the view, so no second task is needed.
     */
    private static boolean cancelPotentialWork(String path, ImageView imageView) {
        ThumbnailTask task = taskOf(imageView);
        if (task != null) {
            if (path.equals(task.path)) {
                return false;
            }
            cancelTask(imageView);
        }
        return true;
    }

    private static void cancelTask(ImageView imageView) {
        ThumbnailTask task = taskOf(imageView);
        if (task != null) {
            task.cancel(true);
            imageView.setTag(null);
        }
    }

    private static ThumbnailTask taskOf(ImageView imageView) {
        Object tag = imageView != null ? imageView.getTag() : null;
        return tag instanceof ThumbnailTask ? (ThumbnailTask) tag : null;
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseWorkLock) {
            pauseWork = pause;
            if (!pause) {
                pauseWorkLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        setPauseWork(false);
    }

    public void flushCache() {
        new CommandTask(this).execute(2);
    }

    public void closeCache() {
        new CommandTask(this).execute(3);
    }

    /**
     * A frame of the video scaled to width x height, or null when the file gives none.
     */
    private Bitmap makeThumbnail(String path) {
        try {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame == null) {
                return null;
            }
            return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            Log.w(TAG, "No thumbnail for " + path, e);
            return null;
        }
    }

    // ---------- CommandTask callbacks, run on its background thread ----------

    @Override
    public void executeTask() {
        LruCache<String, RecyclingBitmapDrawable> cache = memoryCache;
        if (cache != null) {
            cache.evictAll();
        }
    }

    @Override
    public void onPreExecuteTask() {
        if (memoryCache != null || cacheParams == null) {
            return;
        }
        // Sizes are in kilobytes, as memCacheSize is.
        memoryCache = new LruCache<String, RecyclingBitmapDrawable>(cacheParams.memCacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        RecyclingBitmapDrawable oldValue, RecyclingBitmapDrawable newValue) {
                oldValue.setInUse(false);
            }

            @Override
            protected int sizeOf(String key, RecyclingBitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                return size == 0 ? 1 : size;
            }
        };
    }

    @Override
    public void onPostExecuteTask() {
        // Flush: only a memory cache is kept, so there is nothing to write out.
    }

    @Override
    public void onCancelTask() {
        LruCache<String, RecyclingBitmapDrawable> cache = memoryCache;
        memoryCache = null;
        if (cache != null) {
            cache.evictAll();
        }
    }

    /**
     * Makes one path's thumbnail and shows it in the view, if the view still waits for this path.
     */
    private class ThumbnailTask extends BackgroundTask {
        final String path;
        private final WeakReference<ImageView> imageViewReference;

        ThumbnailTask(String path, ImageView imageView) {
            this.path = path;
            this.imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Object doInBackground(Object... params) {
            synchronized (pauseWorkLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        // cancel(true) interrupts; the loop then sees the cancellation.
                    }
                }
            }
            if (isCancelled() || exitTasksEarly || getAttachedImageView() == null) {
                return null;
            }
            Bitmap bitmap = makeThumbnail(path);
            if (bitmap == null) {
                return null;
            }
            RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(resources, bitmap);
            LruCache<String, RecyclingBitmapDrawable> cache = memoryCache;
            if (cache != null) {
                drawable.setInUse(true);
                cache.put(path, drawable);
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Object result) {
            ImageView imageView = getAttachedImageView();
            if (imageView == null) {
                return;
            }
            // The tag is cleared so a later loadImage of this path starts again if nothing came.
            imageView.setTag(null);
            if (result != null && !exitTasksEarly) {
                imageView.setImageDrawable((RecyclingBitmapDrawable) result);
            }
        }

        @Override
        protected void onCancelled(Object result) {
            ImageView imageView = getAttachedImageView();
            if (imageView != null) {
                imageView.setTag(null);
            }
            synchronized (pauseWorkLock) {
                pauseWorkLock.notifyAll();
            }
        }

        // The view, while its tag still names this task; null once it was rebound elsewhere.
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            return taskOf(imageView) == this ? imageView : null;
        }
    }
}
