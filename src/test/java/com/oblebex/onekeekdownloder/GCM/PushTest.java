/*
 * Exercises push registration through GcmRegistrar and incoming push messages through
 * GcmIntentService, against the push backend that AppTest starts. Registration tests read the
 * registration id and app version from the app's shared preferences and the "needToUpdateGCM" flag
 * from a second preferences file, and use the backend's log and registration map to check the
 * order of delete and create calls. Message tests build a RECEIVE intent with URL-encoded English
 * and Arabic texts, run the service once, and inspect notification 1 and the intent it opens.
 */
package com.oblebex.onekeekdownloder.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.oblebex.onekeekdownloder.AppTest;
import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.GcmBackend;

public class PushTest extends AppTest {
    /**
     * Store page that the share, rate and update actions are expected to open, compared as the
     * intent's data or text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.oblebex.onekeekdownloder";
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Preferences file named by a string resource; it holds the registration id, the app version
     * and the stopCounter flag.
     */
    SharedPreferences ids() {
        return ctx.getSharedPreferences(ctx.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
    }

    /**
     * Empty until a registration has stored an id, so tests wait for it to become non-empty.
     */
    String id() { return ids().getString("registration_id", ""); }

    /**
     * Defaults to true, so a missing flag reads as "still needs update"; assertFalse passes only
     * once registration has written false.
     */
    boolean needsUpdate() {
        return ctx.getSharedPreferences("shareReviewAppPref", Context.MODE_PRIVATE).getBoolean("needToUpdateGCM", true);
    }

    @Test
    public void startRegistersWithTheBackendAndStoresTheId() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> !id().isEmpty());

        // The backend keeps, for each registration id, the parameters it was registered with.
        assertEquals("YOUR_GCM_SENDER_ID", backend.registrations().get(id()).get("senderId"));
        // The stored version matches the package version code, which is 1 until the test below
        // raises it.
        assertEquals(1, ids().getInt("appVersion", 0));
        assertFalse(needsUpdate());
    }

    @Test
    public void registersAgainOnlyOnANewVersionAfterDeletingTheOldId() throws Exception {
        new GcmRegistrar().register(ctx);
        until(() -> !id().isEmpty());
        String first = id();

        new GcmRegistrar().register(ctx);
        // A marker queued on the serial executor runs only after tasks queued there before it, so
        // waiting for it covers a second registration run on that executor.
        AtomicBoolean drained = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        until(drained::get);
        // Same version code, so the existing id is kept and no new registration replaces it.
        assertEquals(first, id());

        // Raising the version code in the package manager shadow makes the stored appVersion
        // stale.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 2;
        new GcmRegistrar().register(ctx);
        until(() -> !id().equals(first));
        List<String> log = backend.log();
        // indexOf gives -1 when absent, so presence is checked first; otherwise -1 would pass the
        // ordering check below.
        assertTrue(log.indexOf("delete " + first) >= 0);
        assertTrue(log.indexOf("delete " + first) < log.indexOf("create " + id()));
        assertFalse(backend.registrations().containsKey(first));
        assertEquals(2, ids().getInt("appVersion", 0));
    }

    @Test
    public void withTheBackendDownTheFlagStaysSoTheNextStartTriesAgain() throws Exception {
        int port = backend.port();
        // The backend is static and shared by all tests, so the finally block restarts it on the
        // same port for later tests.
        backend.stop();
        try {
            new GcmRegistrar().register(ctx);
            until(() -> !id().isEmpty());
            // An id is stored even though the backend was unreachable, but the flag stays true.
            assertTrue(needsUpdate());
        } finally {
            backend = new GcmBackend(port);
        }
        String first = id();
        // With the flag still set, a new registration gives a new id and clears the flag once the
        // backend accepts it.
        new GcmRegistrar().register(ctx);
        until(() -> !id().equals(first));
        assertFalse(needsUpdate());
        assertTrue(backend.registrations().containsKey(id()));
    }

    /**
     * more holds key/value pairs in turn, so its length must be even. Each push is read back as
     * notification id 1, so a later push replaces the earlier one.
     */
    Notification push(String type, String en, String ar, String... more) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
                .putExtra("enMessage", URLEncoder.encode(en, StandardCharsets.UTF_8.name()))
                .putExtra("arMessage", URLEncoder.encode(ar, StandardCharsets.UTF_8.name()));
        for (int i = 0; i < more.length; i += 2) intent.putExtra(more[i], more[i + 1]);
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().startCommand(0, 1);
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /** The expanded text shown, spaces collapsed. */
    static String shown(Notification n) {
        // Spaces are collapsed so padding around the inserted count does not affect comparisons.
        return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().replaceAll(" +", " ");
    }

    /**
     * The intent wrapped by the notification's PendingIntent.
     */
    static Intent target(Notification n) { return shadowOf(n.contentIntent).getSavedIntent(); }

    @Test
    public void photoMessagesShowTheRunningCountInPlaceOfTheTextsDigits() throws Exception {
        // The counter adds each message's number: 3 then 2 gives 5, shown in place of the "2" in
        // the second text.
        push("photo", "3 new photos", "3 صور جديدة", "num_message", "3");
        Notification n = push("photo", "2 new photos", "2 صور جديدة", "num_message", "2");
        assertEquals("5 new photos", shown(n));
        assertEquals(MainActivity.class.getName(), target(n).getComponent().getClassName());

        // With stopCounter set, counting starts again from the message's own number (12, not
        // 5+12=17), and the next message adds to it: 12+1 gives 13.
        ids().edit().putBoolean("stopCounter", true).commit();
        assertEquals("12 new photos", shown(push("photo", "12 new photos", "12 صورة", "num_message", "12")));
        assertEquals("13 new photos", shown(push("photo", "1 new photos", "1 صور", "num_message", "1")));
    }

    @Test
    public void updateOpensTheStoreAndNewAppItsUrl() throws Exception {
        // An update message shows its text as both big and plain text and opens the store page
        // with ACTION_VIEW.
        Notification n = push("update", "A new version", "إصدار جديد");
        assertEquals("A new version", shown(n));
        assertEquals("A new version", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Intent.ACTION_VIEW, target(n).getAction());
        assertEquals(STORE, target(n).getDataString());

        // A newApp message opens the URL passed in its url extra instead of the store page.
        n = push("newApp", "Try our app", "جرب تطبيقنا", "url", "https://apps.example/x");
        assertEquals("https://apps.example/x", target(n).getDataString());
    }

    @Test
    public void theArabicLocaleChoosesTheArabicText() throws Exception {
        // The default locale is JVM-wide, so it is restored in finally to keep it from leaking
        // into other tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertEquals("4 صور", shown(push("photo", "4 new photos", "4 صور", "num_message", "4")));
        } finally {
            Locale.setDefault(before);
        }
    }
}
