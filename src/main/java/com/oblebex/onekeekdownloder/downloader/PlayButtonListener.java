/*
 * Restores the ad frame two fragment levels up, dismisses the dialog, and opens the downloaded
 * file in an external video player.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblebex.onekeekdownloder.R;

class PlayButtonListener implements View.OnClickListener {

    final DownloaderDialogFragment fragment;

    PlayButtonListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onClick(View v) {
        View view = fragment.getParentFragment().getParentFragment().getView();
        View frameLayout = view.findViewById(R.id.adFragmentFrameLayout);
        frameLayout.setVisibility(View.VISIBLE);

        fragment.dismiss();

        // The file built in downloadVideoFile is passed as a file URI, and setDataAndType sets
        // that URI again with an explicit video/mp4 type so a video player is chosen.
        Intent i = new Intent(Intent.ACTION_VIEW , Uri.fromFile(fragment.videoFile));
        i.setDataAndType(Uri.fromFile(fragment.videoFile), "video/mp4");
        fragment.startActivity(i);
    }
}
