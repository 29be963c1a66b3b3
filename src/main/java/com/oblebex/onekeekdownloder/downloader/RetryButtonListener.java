/*
 * Retries after a failure by swapping the fail header for the progress header and requesting the
 * video page again with the URL kept in videoUrl.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.view.View;

class RetryButtonListener implements View.OnClickListener {

    final DownloaderDialogFragment fragment;

    RetryButtonListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(View v) {

        fragment.failHeader.setVisibility(View.GONE);
        fragment.downloaderHeader.setVisibility(View.VISIBLE);
        fragment.startVideoRequest(fragment.videoUrl);
    }
}
