/*
 * Builds a three-button prompt asking the user to rate the app. On creation it reads the rating
 * counters from the same preference file the downloader uses, with defaults of 0 successes, 3
 * downloads before asking, and asking enabled. The yes, no and later listeners then rewrite those
 * values through the prefs and editor fields.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.oblebex.onekeekdownloder.R;

public class RateAppDialogFragment extends DialogFragment {



    int successCount;
    int downloadsToAsk;
    boolean askToRate;
    /**
     * This is set only in onCreateDialog, and each button listener calls prefs.edit() on it, so
     * the listeners rely on the dialog having been created first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        prefs = getActivity().getSharedPreferences("AppSharedPrefences",
                Context.MODE_PRIVATE);
        successCount = prefs.getInt("numberOfSuccessDownload", 0);
        downloadsToAsk= prefs.getInt("numberDownloadToAsk", 3);
        askToRate = prefs.getBoolean("askUserToRateApp", true);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.rate_message))
                .setPositiveButton(getString(R.string.rate_yes), new RateYesListener(this))
                .setNegativeButton(getString(R.string.rate_no), new RateNoListener(this))
                .setNeutralButton(getString(R.string.rate_later), new RateLaterListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
