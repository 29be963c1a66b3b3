/*
 * On "yes" it turns off further prompts, then opens the store page whose URI joins a prefix string
 * and the package name string.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblebex.onekeekdownloder.R;

class RateYesListener implements DialogInterface.OnClickListener {

    final RateAppDialogFragment fragment;

    RateYesListener(RateAppDialogFragment theFragment) {
        fragment = theFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The flag is committed before startActivity, so the prompt stays off even if opening the
        // store page throws.
        fragment.editor = fragment.prefs.edit();
        fragment.editor.putBoolean("askUserToRateApp", false);
        fragment.editor.commit();

        String uri = fragment.getString(R.string.google_play_prefix)
                + fragment.getString(R.string.main_packge);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        fragment.startActivity(goToMarket);
    }

}
