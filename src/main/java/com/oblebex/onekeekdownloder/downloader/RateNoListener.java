/*
 * On "no" it turns the rating prompt off by storing false under askUserToRateApp, and it leaves
 * the success count and threshold unchanged.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.content.DialogInterface;

class RateNoListener implements DialogInterface.OnClickListener {

    final RateAppDialogFragment fragment;

    RateNoListener(RateAppDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.editor = fragment.prefs.edit();
        fragment.editor.putBoolean("askUserToRateApp",false);
        fragment.editor.commit();

    }

}
