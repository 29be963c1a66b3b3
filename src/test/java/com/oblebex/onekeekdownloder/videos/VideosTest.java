/*
 * Robolectric tests start MainActivity with empty files in the download folder on external
 * storage, then move the ViewPager to its third page and check the ListView there. The tests check
 * that it shows one row per plain file, that tapping a thumbnail starts a view intent, and that
 * showing the page again picks up new files. They also check the row's popup menu for share and
 * delete, and how scroll states affect the thumbnail loader's pause. start creates the files
 * before the activity is built, so the first listing already sees them.
 */
package com.oblebex.onekeekdownloder.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblebex.onekeekdownloder.AppTest;
import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VideosTest extends AppTest {

    /**
     * The folder the tests fill with files and against which every expected Uri is built; its name
     * comes from the app's download_folder_name string.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.download_folder_name));
    private MainActivity activity;

    @Test
    public void listsPlainFilesTapOpensOneAndShowingTheTabAgainRescans() throws Exception {
        // A subfolder is created so the listing must leave out anything that is not a plain file;
        // the expected keys hold only the two mp4 files.
        new File(dir, "sub").mkdirs();
        start("a.mp4", "b.mp4");
        assertEquals(Set.of("a.mp4", "b.mp4"), rows().keySet());
        ImageView thumb = rows().get("b.mp4").findViewById(R.id.videos_item_imageView1);
        until(() -> thumb.getTag() == null); // its load ended: an empty file gives no frame
        // createNewFile gives zero-byte files, so the row keeps the empty_photo placeholder as its
        // drawable.
        assertEquals(R.drawable.empty_photo, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        thumb.performClick();
        assertStarted(Intent.ACTION_VIEW, "b.mp4");

        // c.mp4 appears after the list was first shown, so it can only be listed if showing the
        // page again rescans the folder.
        new File(dir, "c.mp4").createNewFile();
        showVideos();
        assertEquals(Set.of("a.mp4", "b.mp4", "c.mp4"), rows().keySet());
    }

    @Test
    public void moreSharesOrDeletesTheFile() throws Exception {
        start("a.mp4", "b.mp4");
        choose("a.mp4", R.id.share);
        // The share intent must carry the same file Uri in EXTRA_STREAM as it has as data.
        assertEquals(Uri.fromFile(new File(dir, "a.mp4")), assertStarted(Intent.ACTION_SEND, "a.mp4").getParcelableExtra(Intent.EXTRA_STREAM));

        choose("a.mp4", R.id.delete);
        assertFalse(new File(dir, "a.mp4").exists());
        // Deleting must remove the row as well as the file.
        assertEquals(Set.of("b.mp4"), rows().keySet());
    }

    @Test
    public void aFlingKeepsThumbnailsLoadingAndOtherScrollStatesResumeThem() throws Exception {
        start("a.mp4");
        ListView list = activity.findViewById(R.id.list);
        // ListView has no public getter for its scroll listener, so it is read from the private
        // mOnScrollListener field.
        OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        VideosAdapter adapter = (VideosAdapter) list.getAdapter();
        // The loader starts paused; for both IDLE and FLING a fresh load must still end, so
        // neither state leaves the pause in force.
        adapter.thumbLoader.setPauseWork(true);
        for (int state : new int[] {OnScrollListener.SCROLL_STATE_IDLE, OnScrollListener.SCROLL_STATE_FLING}) {
            scroll.onScrollStateChanged(list, state);
            ImageView view = new ImageView(activity);
            adapter.thumbLoader.loadImage(new File(dir, "a.mp4").getPath(), view);
            until(() -> view.getTag() == null); // not held by a pause
        }
    }

    private Intent assertStarted(String action, String file) {
        // getNextStartedActivity hands back and removes the oldest recorded start, so each call
        // checks the next intent in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertEquals(Uri.fromFile(new File(dir, file)), intent.getData());
        return intent;
    }

    private void start(String... files) throws Exception {
        dir.mkdirs();
        for (String f : files) new File(dir, f).createNewFile();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> activity.findViewById(R.id.viewpager) != null);
        showVideos();
    }

    /** Selects the Download tab, then the Videos tab. */
    private void showVideos() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Going through page 1 first makes the move to page 2 a real page change even when page 2
        // is already current, which is what the rescan test relies on.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        until(() -> true);
    }

    /** The shown rows by file name. */
    private Map<String, View> rows() throws Exception {
        ListView list = activity.findViewById(R.id.list);
        // Only child views are read, so this waits until every adapter item has one; the tests
        // rely on all rows fitting on screen.
        until(() -> list.getChildCount() == list.getAdapter().getCount());
        Map<String, View> rows = new HashMap<>();
        // Keys are the row's file-name text; a repeated name would keep only the last row.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.videos_item_textView1)).getText().toString(), list.getChildAt(i));
        return rows;
    }

    /** Taps the row's More button, then the item of the popup menu (the newest window). */
    private void choose(String name, int itemId) throws Exception {
        rows().get(name).findViewById(R.id.videos_item_button1).performClick();
        until(() -> true);
        // The popup menu opens in a window of its own, and the last root name is taken as the
        // newest window.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView menu = listIn(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        // Clicks each item whose id matches; if none matches, nothing is clicked and the caller's
        // later assertions fail.
        for (int i = 0; i < menu.getCount(); i++)
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
    }

    /**
     * Depth-first search that checks the view itself before its children and gives null when no
     * ListView is found.
     */
    private static ListView listIn(View v) {
        ListView found = v instanceof ListView ? (ListView) v : null;
        // The loop stops at the first child subtree that yields a ListView.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = listIn(((ViewGroup) v).getChildAt(i));
        return found;
    }
}
