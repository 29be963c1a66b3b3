/*
 * Drives the Download tab of MainActivity end to end against the video site AppTest serves, and
 * calls the link and page parsers directly. A download starts from the URL field or the paste
 * button, opens the downloader dialog in the tab's child fragment manager, and ends with its
 * success or fail header; tests then check the saved file, the provider row through stored() and
 * the success counter in preferences. Offline, empty and foreign links are expected to end in a
 * toast with no dialog.
 */
package com.oblebex.onekeekdownloder.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.oblebex.onekeekdownloder.AppTest;
import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadTest extends AppTest {

    MainActivity activity;
    DownloadFragment tab;
    File folder;

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download folder on the mounted external storage, named by a string resource.
        folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.download_folder_name));
        // The tab is the DownloadFragment among the children of the fragment in R.id.container;
        // tab stays null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments())
            if (f instanceof DownloadFragment) tab = (DownloadFragment) f;
    }

    void clickDownload(String link) {
        ((EditText) activity.findViewById(R.id.url_editText)).setText(link);
        activity.findViewById(R.id.download_btn).performClick();
    }

    /** The downloader dialog's view once shown. */
    View dialog() throws Exception {
        // The dialog is added and its view created on the main looper after the click, hence the
        // wait.
        until(() -> dialogFragment() != null && dialogFragment().getView() != null);
        return dialogFragment().getView();
    }

    Fragment dialogFragment() {
        return tab.getChildFragmentManager().findFragmentByTag("DownloaderDialogFragment");
    }

    /**
     * Sets the primary clip and presses the paste button, which is expected to fill the URL field.
     */
    void clip(ClipData clip) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        activity.findViewById(R.id.coppy_btn).performClick();
    }

    @Test
    public void pastedLinkDownloadsToTheCaptionFileWithSuccessHeaderRowAndCount() throws Exception {
        start();
        // The caption "First clip" becomes the file and stored name "First_clip", with the space
        // turned into an underscore; the file holds the 40000 zero bytes the site serves for
        // clip1.
        clip(ClipData.newPlainText("link", "https://videos.example/v/clip1"));
        activity.findViewById(R.id.download_btn).performClick();
        View dialog = dialog();

        until(() -> dialog.findViewById(R.id.sucess_header).getVisibility() == View.VISIBLE);
        assertArrayEquals(new byte[40000], Files.readAllBytes(new File(folder, "First_clip").toPath()));
        assertEquals("clip1,First_clip,1;", stored());
        // The count goes from the first-run 0 to 1.
        assertEquals(1, activity.getSharedPreferences("AppSharedPrefences", 0).getInt("numberOfSuccessDownload", -1));
    }

    @Test
    public void theSuccessThatReachesTheCountToAskShowsTheRateDialog() throws Exception {
        start();
        // Starting from 2, this success makes 3, the seeded count to ask, so the rate dialog is
        // expected.
        activity.getSharedPreferences("AppSharedPrefences", 0).edit().putInt("numberOfSuccessDownload", 2).commit();
        clickDownload("https://videos.example/v/clip1");
        View dialog = dialog();
        until(() -> dialog.findViewById(R.id.sucess_header).getVisibility() == View.VISIBLE);
        assertTrue(tab.getChildFragmentManager().findFragmentByTag("AskUserRateApp") instanceof RateAppDialogFragment);
    }

    @Test
    public void pageThatAnswers404ShowsTheFailHeader() throws Exception {
        start();
        clickDownload("https://videos.example/v/unknown");
        View dialog = dialog();
        until(() -> dialog.findViewById(R.id.fail_header).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.sucess_header).getVisibility());
    }

    @Test
    public void fileThatCannotBeWrittenShowsTheFailHeaderAndStoresAFailedRow() throws Exception {
        start();
        // The folder is replaced by a plain file at its path so the video cannot be written there;
        // delete succeeds only on an empty folder, hence the assertion.
        assertTrue(folder.delete() && folder.createNewFile());
        clickDownload("https://videos.example/v/clip1");
        View dialog = dialog();
        until(() -> dialog.findViewById(R.id.fail_header).getVisibility() == View.VISIBLE);
        // The failed row still carries the caption name, with state 0.
        assertEquals("clip1,First_clip,0;", stored());
    }

    @Test
    public void eachLinkFormGivesItsIdAndForeignLinksAreRefused() {
        // parseLink is called on an unattached fragment; it sets itemId as a side effect.
        DownloadFragment f = new DownloadFragment();
        // Accepted forms: the /v/ path, a www host with a query that is not part of the id, the
        // /embed/ path and the short host; ids may hold letters, digits, '-' and '_'. Refused
        // below: another host, www on the short host, the host only inside a query, and a link
        // with no scheme.
        String[][] taken = {{"https://videos.example/v/clip1", "clip1"}, {"http://www.videos.example/v/a-B_9?t=3", "a-B_9"},
                {"https://www.videos.example/embed/Xy_1", "Xy_1"}, {"https://vid.example/s-3", "s-3"}};
        for (String[] link : taken) {
            assertTrue(link[0], f.parseLink(link[0]));
            assertEquals(link[1], f.itemId);
        }
        for (String foreign : new String[] {"https://other.example/v/clip1", "https://www.vid.example/clip1",
                "https://evil.example/?u=https://videos.example/v/clip1", "videos.example/v/clip1"})
            assertFalse(foreign, f.parseLink(foreign));
    }

    @Test
    public void theFileLinkAndCaptionEndAtTheirOwnQuotesAndABarePercentStays() {
        DownloaderDialogFragment f = new DownloaderDialogFragment();
        // The link ends at its own closing quote, so the later class attribute is not taken; the
        // caption comes from the og:description tag, ends at its quote, and a '%' not followed by
        // hex digits is kept as is.
        assertEquals("http://h/file/a", f.parseVideoLink("<div data-video-file=\"http://h/file/a\" class=\"v\"></div>"));
        assertEquals("100% fun", f.parseCaption("<meta property=\"og:description\" content=\"100% fun\"><meta content=\"x\">"));
    }

    @Test
    public void offlineDownloadToastsAndStoresAFailedNotAvailableRow() throws Exception {
        start();
        // No active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickDownload("https://vid.example/clip1");
        until(() -> !stored().isEmpty());

        assertEquals(activity.getString(R.string.please_check_internet), ShadowToast.getTextOfLatestToast());
        // The row is named with the not_available string and marked failed, and no dialog is
        // opened.
        assertEquals("clip1," + activity.getString(R.string.not_available) + ",0;", stored());
        assertNull(dialogFragment());
    }

    @Test
    public void emptyFieldForeignLinkAndEmptyOrNonTextClipboardAreRefusedWithTheirToasts() {
        start();
        clickDownload("");
        assertEquals(activity.getString(R.string.no_url_to_download), ShadowToast.getTextOfLatestToast());
        clickDownload("https://other.example/v/clip1");
        assertEquals(activity.getString(R.string.please_check_link), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.coppy_btn).performClick();
        assertEquals(activity.getString(R.string.sure_you_are_copy_link), ShadowToast.getTextOfLatestToast());
        // Reset so the same toast text below can only come from the non-text clip, not from the
        // empty-clipboard click above.
        ShadowToast.reset();
        clip(ClipData.newIntent("intent", new Intent()));
        assertEquals(activity.getString(R.string.sure_you_are_copy_link), ShadowToast.getTextOfLatestToast());
        assertNull(dialogFragment());
        // None of these refusals stores a row.
        assertEquals("", stored());
    }
}
