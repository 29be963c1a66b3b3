package com.oblebex.onekeekdownloder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.oblebex.onekeekdownloder.db.ItemUri;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.GcmBackend;
import standin.VideoSite;

/**
 * Shared host part of the tests: external storage mounted, and the stand-in video site (ids clip1,
 * clip2) and push backend on the ports that src/test/res names, started once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static VideoSite site;
    protected static GcmBackend backend;

    @Before
    public void startHost() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (site == null) {
            File videos = Files.createTempDirectory("videos").toFile();
            Files.write(new File(videos, "clip1.mp4").toPath(), new byte[40000]);
            Files.write(new File(videos, "clip1.txt").toPath(), "First clip".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(videos, "clip2.mp4").toPath(), new byte[1000]);
            site = new VideoSite(18080, videos);
            backend = new GcmBackend(18081);
        }
    }

    /** "ItemId,ItemName,ItemState;" of each row the provider holds. */
    protected static String stored() {
        StringBuilder s = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ItemUri.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) s.append(c.getString(1) + "," + c.getString(2) + "," + c.getInt(3) + ";");
        }
        return s.toString();
    }

    /** Runs the main looper and its clock, giving the network and background threads time, until cond holds. */
    protected static void until(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", cond.getAsBoolean());
    }
}
