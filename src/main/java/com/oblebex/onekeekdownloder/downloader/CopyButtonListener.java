/*
 * Forwards a click on the copy button to the owning DownloadFragment, which fills its URL field
 * from the clipboard or shows a toast when nothing usable is copied.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.annotation.SuppressLint;
import android.view.View;

class CopyButtonListener implements View.OnClickListener {

    final DownloadFragment fragment;

    CopyButtonListener(DownloadFragment theFragment){
        fragment = theFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        fragment.pasteFromClipboard();
    }
}
