/*
 * On "later" it keeps the prompt enabled but postpones it by resetting the success count to 0 and
 * raising the threshold from the default 3 to 5; commit writes synchronously.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {

    final RateAppDialogFragment fragment;

    RateLaterListener(RateAppDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.editor = fragment.prefs.edit();
        fragment.editor.putBoolean("askUserToRateApp",true);
        fragment.editor.putInt("numberOfSuccessDownload",0);
        fragment.editor.putInt("numberDownloadToAsk",5);
        fragment.editor.commit();

    }

}
