/*
 * Handles the download button by hiding the ad frame in the parent fragment's view, then asking
 * the owning DownloadFragment to check the URL and start the download.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.view.View;

import com.oblebex.onekeekdownloder.R;

class DownloadButtonListener implements View.OnClickListener {

    final DownloadFragment fragment;

    DownloadButtonListener(DownloadFragment theFragment){
        fragment = theFragment;
    }


    @Override
    public void onClick(View v) {

        View view = fragment.getParentFragment().getView();
        View frameLayout = view.findViewById(R.id.adFragmentFrameLayout);
        frameLayout.setVisibility(View.INVISIBLE);
        fragment.startDownload();
    }
}
