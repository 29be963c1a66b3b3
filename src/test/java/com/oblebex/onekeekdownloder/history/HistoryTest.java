/*
 * Checks the History tab's list built from provider rows: each row shows the stored name, a
 * success or error icon and a thumbnail fetched from the video site, and its delete and reload
 * buttons act on that row. Rows are inserted through the resolver before the activity starts, and
 * tests wait until the list shows one child per row.
 */
package com.oblebex.onekeekdownloder.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblebex.onekeekdownloder.AppTest;
import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.db.ItemUri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

public class HistoryTest extends AppTest {

    MainActivity activity;
    ListView list;

    /** Stores rows "ItemId,ItemName,0|1", starts the app and waits for the History list to show them. */
    void startWith(String... rows) throws Exception {
        for (String r : rows) {
            ContentValues v = new ContentValues();
            v.put("ItemId", r.split(",")[0]);
            v.put("ItemName", r.split(",")[1]);
            v.put("ItemState", r.endsWith("1"));
            RuntimeEnvironment.getApplication().getContentResolver().insert(ItemUri.CONTENT_URI, v);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listView1);
        // Counts laid-out children, so it waits until every inserted row has a view.
        until(() -> list.getChildCount() == rows.length);
    }

    /**
     * Finds the row by its shown name and fails with AssertionError if there is none.
     */
    View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.descr_txt)).getText().toString()))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /**
     * The drawable resource the state icon was created from.
     */
    int icon(String name) {
        return shadowOf(((ImageView) row(name).findViewById(R.id.state_imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowThumbnailNameAndStateIconAndDeleteRemovesTheTappedRow() throws Exception {
        startWith("clip1,First_clip,1", "gone,Lost,0");
        assertEquals(R.drawable.sucess, icon("First_clip"));
        assertEquals(R.drawable.error, icon("Lost"));
        ImageView thumb = row("First_clip").findViewById(R.id.videoThumb);
        // The thumbnail loads in the background, so the test waits for a bitmap.
        until(() -> thumb.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeStream(new URL(site.base() + "/thumb/clip1.jpg").openStream());
        // The centre of the shown bitmap is compared to pixel (16,12) of the served image, channel
        // by channel.
        int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), b = served.getPixel(16, 12);
        // Shifts 0, 8 and 16 pick blue, green and red of the ARGB int; each may differ by up to 8,
        // and alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(b >> shift & 0xff, a >> shift & 0xff, 8);

        // Deleting removes only the tapped row, in both the list and the provider.
        row("First_clip").findViewById(R.id.delete_btn).performClick();
        until(() -> list.getChildCount() == 1);
        assertEquals("gone,Lost,0;", stored());
        assertEquals(R.drawable.error, icon("Lost"));
    }

    @Test
    public void retryOfflineToastsAndStoresAFailureAndOnlineDownloadsThatIdInTheDialog() throws Exception {
        startWith("clip1,First_clip,1", "clip2,Second,0");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, a reload shows the internet toast, turns the icon to error and clears clip1's
        // stored state from 1 to 0 while keeping its name.
        shadowOf(cm).setActiveNetworkInfo(null);
        row("First_clip").findViewById(R.id.reload_btn).performClick();
        until(() -> icon("First_clip") == R.drawable.error);
        assertEquals(activity.getString(R.string.please_check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("clip1,First_clip,0;clip2,Second,0;", stored());

        // Restores the network info saved above.
        shadowOf(cm).setActiveNetworkInfo(online);
        row("Second").findViewById(R.id.reload_btn).performClick();
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        // The reload opens the dialog through the adapter's own fragment manager.
        until(() -> adapter.fragmentManager.findFragmentByTag("DownloaderDialogFragment") != null);
        View dialog = ((Fragment) adapter.fragmentManager.findFragmentByTag("DownloaderDialogFragment")).getView();
        until(() -> dialog.findViewById(R.id.sucess_header).getVisibility() == View.VISIBLE);
        // A regex is used because clip2's stored name comes from the page caption; only its state
        // 1 and clip1's unchanged row are fixed.
        assertTrue(stored(), stored().matches("clip1,First_clip,0;clip2,.*,1;"));
    }
}
