/*
 * The report button on the failure header makes the ad frame in the grandparent fragment's view
 * visible again and dismisses the dialog; nothing else happens here.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.view.View;

import com.oblebex.onekeekdownloder.R;

class ReportButtonListener implements View.OnClickListener {

    final DownloaderDialogFragment fragment;

    ReportButtonListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(View v) {

        View view = fragment.getParentFragment().getParentFragment().getView();
        View frameLayout = view.findViewById(R.id.adFragmentFrameLayout);
        frameLayout.setVisibility(View.VISIBLE);
        fragment.dismiss();

    }
}
