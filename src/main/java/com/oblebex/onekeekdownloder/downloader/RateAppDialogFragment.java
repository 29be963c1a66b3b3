package com.oblebex.onekeekdownloder.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.l;

import com.oblebex.onekeekdownloder.R;

public class RateAppDialogFragment extends l {



    int successCount;
    int downloadsToAsk;
    boolean askToRate;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    public Dialog c(Bundle savedInstanceState) {


        prefs = i().getSharedPreferences("AppSharedPrefences",
                Context.MODE_PRIVATE);
        successCount = prefs.getInt("numberOfSuccessDownload", 0);
        downloadsToAsk= prefs.getInt("numberDownloadToAsk", 3);
        askToRate = prefs.getBoolean("askUserToRateApp", true);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(i());
        builder.setMessage(a(R.string.rate_message))
                .setPositiveButton(a(R.string.rate_yes), new RateYesListener(this))
                .setNegativeButton(a(R.string.rate_no), new RateNoListener(this))
                .setNeutralButton(a(R.string.rate_later), new RateLaterListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
