/*
 * Closes the dialog from the success header, first making the ad frame visible again in the view
 * two fragment levels up, where DownloadButtonListener had hidden it.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.view.View;
import android.widget.FrameLayout;

import com.oblebex.onekeekdownloder.R;

class SkipButtonListener implements View.OnClickListener {

    final DownloaderDialogFragment fragment;

    SkipButtonListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(View v) {

        View view = fragment.getParentFragment().getParentFragment().getView();
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.adFragmentFrameLayout);
        frameLayout.setVisibility(View.VISIBLE);
        fragment.dismiss();
    }
}
