/*
 * Tests ThumbnailLoader's pause, early exit and memory cache with a temporary video whose metadata
 * and middle frame are registered with Robolectric's media retriever shadow. Each test uses a
 * loader with the empty_photo placeholder and an image cache named "thumbs", then checks which
 * drawable the ImageView holds.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.oblebex.onekeekdownloder.AppTest;
import com.oblebex.onekeekdownloder.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

public class ThumbnailLoaderTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ThumbnailLoader loader = new ThumbnailLoader(context, 280, 250);
    private final ImageView view = new ImageView(context);

    @Before
    public void addCache() {
        loader.setLoadingImage(R.drawable.empty_photo);
        loader.addImageCache(null, new ThumbnailCacheParams(context, "thumbs"));
    }

    @Test
    public void aPausedLoadWaitsThenShowsTheFrameAndTheNextViewGetsItFromTheCache() throws Exception {
        String path = video();
        // While paused, the view keeps the placeholder even after waiting and idling the main
        // looper.
        loader.setPauseWork(true);
        loader.loadImage(path, view);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertLoadingImage();

        loader.setPauseWork(false);
        // Resuming lets the frame load and replace the placeholder.
        until(() -> view.getDrawable() instanceof RecyclingBitmapDrawable);
        ImageView next = new ImageView(context);
        loader.loadImage(path, next);
        // The second view gets the very same drawable at once, so it came from the cache without
        // another background load.
        assertSame(view.getDrawable(), next.getDrawable());
    }

    @Test
    public void exitingEarlySkipsAPendingLoad() throws Exception {
        loader.setPauseWork(true);
        loader.loadImage(video(), view);
        // Exiting early while paused ends the pending load: the view's tag is cleared and the
        // placeholder stays.
        loader.setExitTasksEarly(true);
        until(() -> view.getTag() == null);
        assertLoadingImage();
    }

    /** A file the media retriever gives a 64x48 frame for, at its middle (1 s of 2 s). */
    private static String video() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "2000"); // duration, ms
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "64"); // width
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "48"); // height
        // Frame times are in microseconds, so 1000000 is 1 s of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return path;
    }

    private void assertLoadingImage() {
        // The placeholder is identified by the resource it was created from.
        assertEquals(R.drawable.empty_photo, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
