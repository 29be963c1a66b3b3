/*
 * Checks the options menu actions, the first-run how-it-works dialog, and the three buttons of the
 * rate-app dialog on a started MainActivity. Results are read from the activity shadow's queue of
 * started intents and from the "AppSharedPrefences" preferences file, which holds the first-run
 * flag and the rating counters. Preferences persist within a test, so a second start sees what the
 * first wrote.
 */
package com.oblebex.onekeekdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.oblebex.onekeekdownloder.dialog.HowAppWorkFragment;
import com.oblebex.onekeekdownloder.downloader.RateAppDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class MenuTest extends AppTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.oblebex.onekeekdownloder";

    /**
     * Idling the main looper lets fragment transactions and dialogs posted during start take
     * effect before assertions.
     */
    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Whether a How-it-works dialog is shown anywhere in the fragment tree under fm. */
    static boolean howShown(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HowAppWorkFragment && ((HowAppWorkFragment) f).getDialog().isShowing()
                    || howShown(f.getChildFragmentManager())) return true;
        }
        return false;
    }

    @Test
    public void eachMenuItemActs() {
        MainActivity a = start();

        // Returns true when the item is handled.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_app)));
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_app));
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_how_it_work));
        // Runs the pending show transaction so the dialog fragment is attached and showing.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment how = a.getSupportFragmentManager().findFragmentByTag("DownloaderDialogFragment");
        assertTrue(how instanceof HowAppWorkFragment && ((HowAppWorkFragment) how).getDialog().isShowing());
    }

    @Test
    public void firstRunShowsHowItWorksOnceAndSeedsTheRatingPrefs() {
        MainActivity a = start();
        assertTrue(howShown(a.getSupportFragmentManager()));
        SharedPreferences p = a.getSharedPreferences("AppSharedPrefences", 0);
        // Each default is the opposite of the expected value, so a key the first run did not write
        // fails the check.
        assertFalse(p.getBoolean("isFirstTime", true));
        assertEquals(0, p.getInt("numberOfSuccessDownload", -1));
        assertEquals(3, p.getInt("numberDownloadToAsk", -1));
        assertTrue(p.getBoolean("askUserToRateApp", false));

        // The second start in the same test sees isFirstTime false, so the dialog is not shown
        // again.
        assertFalse(howShown(start().getSupportFragmentManager()));
    }

    /**
     * Shows a fresh dialog and executes its transaction so getDialog is not null before a button
     * is clicked; idling afterwards runs work the click posts.
     */
    static void answer(MainActivity a, int button) {
        RateAppDialogFragment rate = new RateAppDialogFragment();
        rate.show(a.getSupportFragmentManager(), "rate");
        a.getSupportFragmentManager().executePendingTransactions();
        ((AlertDialog) rate.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRateAnswerSetsItsPrefs() {
        MainActivity a = start();
        SharedPreferences p = a.getSharedPreferences("AppSharedPrefences", 0);

        answer(a, DialogInterface.BUTTON_POSITIVE);
        assertFalse(p.getBoolean("askUserToRateApp", true));
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());

        // Reset so the negative answer's effect can be seen.
        p.edit().putBoolean("askUserToRateApp", true).commit();
        answer(a, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(p.getBoolean("askUserToRateApp", true));
        // Null because the earlier call already removed the store intent and the negative answer
        // starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // The neutral answer keeps asking, resets the count from 3 to 0 and raises the threshold
        // from the seeded 3 to 5.
        p.edit().putInt("numberOfSuccessDownload", 3).commit();
        answer(a, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(p.getBoolean("askUserToRateApp", false));
        assertEquals(0, p.getInt("numberOfSuccessDownload", -1));
        assertEquals(5, p.getInt("numberDownloadToAsk", -1));
    }
}
