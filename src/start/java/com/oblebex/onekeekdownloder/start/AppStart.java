/*
 * Drives MainActivity inside a Robolectric test as a console session: start prepares the clip
 * files and the local servers, then for each input line dispatches the command through run, lets
 * settle advance the main looper and redraw until the printed screen stops changing, and prints
 * it. find and collect search every window root from WindowManagerGlobal, the last root first,
 * matching a resource id name or a text, and click climbs from the match to what handles the tap.
 * Calls share the activity, the last toast printed, the saved network info and the set of files
 * already given decoder data.
 */
package com.oblebex.onekeekdownloder.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblebex.onekeekdownloder.GCM.GcmIntentService;
import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.GcmBackend;
import standin.VideoSite;

/**
 * The app's start: the host's part only. It plays the device (external storage mounted, network
 * up, its clock, frames and video decoder), starts the stand-in video site and push backend on
 * this machine, starts MainActivity, then reads commands from standard input and prints what the
 * screen shows after each one:
 * show | tab N | clip TEXT | type ID TEXT | tap ID-OR-TEXT [N] | back | menu ID | offline | online | push KEY=VALUE... |
 * png FILE | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Set once in start; every helper reads its resources, window or services, so none can run
     * before it is set.
     */
    MainActivity activity;
    /**
     * print compares the latest toast text against this, so one toast is printed once rather than
     * after every command.
     */
    String lastToast;
    /**
     * The network that was active before the first offline or online command, kept so online can
     * restore it after offline cleared it.
     */
    NetworkInfo network;
    /**
     * add returns false for a path already seen, so each downloaded file gets its metadata and
     * frame once and the hue counter in decode only grows.
     */
    final Set<String> decoded = new HashSet<>();

    @Test
    public void start() throws Exception {
        // Each clip is a run of zero bytes (48 KB and 96 KB) with a text file holding its title,
        // all in one temporary folder that VideoSite serves.
        File videos = Files.createTempDirectory("videos").toFile();
        Files.write(new File(videos, "clip1.mp4").toPath(), new byte[48 * 1024]);
        Files.write(new File(videos, "clip1.txt").toPath(), "First clip".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(videos, "clip2.mp4").toPath(), new byte[96 * 1024]);
        Files.write(new File(videos, "clip2.txt").toPath(), "Second clip".getBytes(StandardCharsets.UTF_8));
        VideoSite site = new VideoSite(18080, videos);
        GcmBackend backend = new GcmBackend(18081);
        System.out.println("video site: http://127.0.0.1:" + site.port() + "/v/clip1 and /v/clip2"
                + "  (the app takes https://videos.example/v/clip1)");
        // Storage is marked mounted before the activity is built, so whatever the app checks while
        // it is created already sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling first lets the activity's startup work finish, so the first printed screen is
        // the loaded one.
        settle();
        print();
        try {
            // A failure to draw or write the picture is printed and the session goes on without
            // it.
            png("screen.png");
        } catch (Throwable e) {
            System.out.println("no picture here: " + e);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Ends on end of input or a line that trims to quit; the limit of 2 keeps spaces in the
        // argument, so "type title My clip" gives command "type" and argument "title My clip".
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 2);
            // A blank line splits to one empty word and is skipped without settling or printing.
            if (words[0].isEmpty()) continue;
            try {
                // A failing command, such as an unknown id, nothing found or a bad number, is
                // printed after "!" and the screen is still settled and printed.
                run(words[0], words.length > 1 ? words[1] : "");
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
        System.out.println("backend registrations: " + backend.registrations().keySet());
        site.stop();
        backend.stop();
    }

    void run(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "tab":
                ((ViewPager) activity.findViewById(id("viewpager"))).setCurrentItem(Integer.parseInt(arg), false);
                break;
            case "clip":
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("link", arg));
                break;
            case "type":
                // The first word is the id name or text to find, the rest the new text; with no
                // text after it field[1] throws, which start prints.
                String[] field = arg.split(" ", 2);
                ((TextView) find(field[0], 0)).setText(field[1]);
                break;
            case "tap":
                int last = arg.lastIndexOf(' ');
                // A last word of digits is an index among matches: "tap Download 1" taps the
                // second view shown as Download, "tap Download" the first; last > 0 needs a key
                // before the space.
                boolean indexed = last > 0 && arg.substring(last + 1).matches("\\d+");
                click(find(indexed ? arg.substring(0, last) : arg, indexed ? Integer.parseInt(arg.substring(last + 1)) : 0));
                break;
            case "back":
                // The last root is taken as the topmost window, so an open dialog gets the key
                // before the activity; a down and an up are sent as a real key press gives both.
                View top = roots().get(roots().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "menu":
                // The menu is not opened; a menu item carrying only the id goes straight to the
                // activity's handler.
                activity.onOptionsItemSelected(new RoboMenuItem(id(arg)));
                break;
            case "push":
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
                // Each KEY=VALUE word becomes a string extra; a word without "=" makes extra[1]
                // throw.
                for (String kv : arg.split(" ")) {
                    String[] extra = kv.split("=", 2);
                    push.putExtra(extra[0], extra[1]);
                }
                // A fresh service is created and given this one intent per push command.
                Robolectric.buildIntentService(GcmIntentService.class, push).create().startCommand(0, 1);
                break;
            case "offline":
            case "online":
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Captured on the first of these commands only, so online before any offline just
                // sets the same network again.
                if (network == null) network = cm.getActiveNetworkInfo();
                shadowOf(cm).setActiveNetworkInfo(cmd.equals("online") ? network : null);
                break;
            case "png":
                png(arg.isEmpty() ? "screen.png" : arg);
                break;
            case "show":
                break;
            default:
                System.out.println("? show | tab N | clip TEXT | type ID TEXT | tap ID-OR-TEXT [N] | back | menu ID | offline | online"
                        + " | push KEY=VALUE... | png FILE | quit");
        }
    }

    int id(String name) {
        // getIdentifier returns 0 for an unknown name; throwing here gives a clear message instead
        // of a lookup by id 0.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Roots come in the order WindowManagerGlobal lists them; back and find treat the last as
        // topmost.
        for (String name : wm.getViewRootNames()) roots.add(wm.getRootView(name));
        return roots;
    }

    /** The n-th view on screen (topmost window first) whose id name or text is the key. */
    View find(String key, int n) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        // Walking roots from last to first puts matches in the topmost window first; n then counts
        // across all windows.
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), key, found);
        // With two matches, n of 0 or 1 works and n of 2 throws.
        if (found.size() <= n) throw new IllegalArgumentException("nothing shown as " + key);
        return found.get(n);
    }

    void collect(View v, String key, List<View> found) {
        // A hidden or clipped view is skipped with its whole subtree, so nothing under it can
        // match.
        if (!onScreen(v)) return;
        // Texts match ignoring case, id names exactly; a view can match by either.
        boolean byText = v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()));
        if (key.equals(name(v)) || byText) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), key, found);
        }
    }

    void click(View v) {
        // Climbs from the match, often a TextView inside a row, to the nearest view with a click
        // listener, or to a row of an AdapterView, which gets an item click with its position and
        // id; past the top, the match itself is clicked.
        for (View child = v; child != null; ) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
            ViewParent parent = child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            child = parent instanceof View ? (View) parent : null;
        }
        v.performClick();
    }

    boolean onScreen(View v) {
        // isShown needs the view and all its ancestors visible; getGlobalVisibleRect is false when
        // the view is entirely clipped, such as scrolled out of its list.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    String name(View v) {
        // Views without an id (NO_ID is -1) have no entry name; the empty string means unnamed.
        return v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "";
    }

    /**
     * Runs the main looper and its clock, giving the network and the app's own threads time, and
     * draws the windows as a device draws its frames, until the screen rests.
     */
    void settle() throws InterruptedException {
        // Stops once the screen text has stayed the same for 800 ms, or after 15 s in all; a
        // change at 1 s with nothing after ends the loop near 1.8 s.
        String before = screen();
        long stable = System.currentTimeMillis(), end = stable + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 800) {
            decode();
            // Advances the paused main looper's clock by 20 ms, running posted messages and
            // delayed ones that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing each round runs the views' draw passes as a device would; the bitmap is
            // dropped.
            frame();
            // Real time for the network servers and the app's background threads, which the looper
            // clock does not move.
            Thread.sleep(20);
            String now = screen();
            if (!now.equals(before)) stable = System.currentTimeMillis();
            before = now;
        }
    }

    String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            out.append("--- window ").append(root.getClass().getSimpleName()).append('\n');
            describe(root, out);
        }
        ViewPager pager = activity.findViewById(id("viewpager"));
        // Needs the viewpager with its adapter set, or this throws.
        out.append("selected tab: ").append(pager.getAdapter().getPageTitle(pager.getCurrentItem())).append('\n');
        return out.toString();
    }

    void describe(View v, StringBuilder out) {
        if (!onScreen(v)) return;
        String label = name(v).isEmpty() ? "" : "[" + name(v) + "] ";
        // One line per shown view: text, progress as progress/max, whether an image is set, or the
        // class of a named leaf; unnamed views without text add nothing but their children are
        // still visited.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(label).append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ProgressBar && !label.isEmpty()) {
            out.append("  ").append(label).append(((ProgressBar) v).getProgress()).append("/").append(((ProgressBar) v).getMax()).append('\n');
        } else if (v instanceof ImageView && !label.isEmpty()) {
            out.append("  ").append(label).append(((ImageView) v).getDrawable() == null ? "(no image)" : "(image)").append('\n');
        } else if (!label.isEmpty() && !(v instanceof ViewGroup)) {
            out.append("  ").append(label).append(v.getClass().getSimpleName()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }

    void print() {
        System.out.print(screen());
        String toast = ShadowToast.getTextOfLatestToast();
        // Printed only when it differs from the last, so the same text toasted twice in a row
        // shows once.
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        Application app = activity.getApplication();
        // Taking each started intent removes it, so every one is printed once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All posted notifications are printed after every command, not only new ones.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " | "
                    + n.extras.get(Notification.EXTRA_BIG_TEXT) + " | " + n.extras.get(Notification.EXTRA_TEXT));
        }
        String[] files = folder().list();
        // list returns null while the folder does not exist.
        if (files != null && files.length > 0) System.out.println("download folder: " + String.join(", ", files));
    }

    File folder() {
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.download_folder_name));
    }

    /** The device's video decoder: a 2 s, 64x48 video of one solid colour for each downloaded file. */
    void decode() {
        File[] files = folder().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (!decoded.add(f.getPath())) continue;
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), 9, "2000"); // duration, ms
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), 18, "64"); // width
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), 19, "48"); // height
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The hue steps by 97 degrees per file: the first gets 97, the second 194, the third
            // 291, the fourth 388 % 360 = 28.
            frame.eraseColor(Color.HSVToColor(new float[] {decoded.size() * 97 % 360, 0.7f, 0.9f}));
            // 1,000,000 us is 1 s, the middle of the 2000 ms duration.
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1000000, frame); // the middle, in us
        }
    }

    /** Draws every window, topmost last, as the screen shows them. */
    Bitmap frame() {
        View decor = activity.getWindow().getDecorView();
        // The canvas has the activity window's size; each other root is centred on it, so a
        // 600x400 dialog over a 1080x1920 decor is shifted by (240, 760).
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            canvas.save();
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    void png(String path) throws Exception {
        Bitmap bitmap = frame();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(path).getAbsolutePath());
    }
}
