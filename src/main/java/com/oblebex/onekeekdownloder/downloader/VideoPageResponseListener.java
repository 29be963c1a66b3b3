package com.oblebex.onekeekdownloder.downloader;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.oblebex.onekeekdownloder.R;

import java.io.File;

class VideoPageResponseListener implements Response.Listener {

    final DownloaderDialogFragment fragment;

    VideoPageResponseListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }

    @Override
    public void onResponse(Object response) {
        onVideoPageLoaded((String) response);
    }
    public void onVideoPageLoaded(String response){
        Log.d("TAG", response);

        //Make sure the download folder is initialized.
        fragment.downloadFolder = new File(Environment
                .getExternalStorageDirectory(),
                fragment.getResources().getString(R.string.download_folder_name));

        //Create the folder chere it doesn't exist
        if(!fragment.downloadFolder.exists()){
            fragment.downloadFolder.mkdirs();
        }

        //Assign the video link, its caption and title.
        fragment.videoSourceLink = fragment.parseVideoLink(response);
        fragment.caption = fragment.parseCaption(response);

        fragment.titleView.setText(fragment.fileName);
        //Make sure the user is connected in Internet before downloading and the video url
        //fetcher task.
        if(fragment.connectionChecker.isConnected())
            fragment.downloadVideoFile();
        else
            fragment.showToast(fragment.getString(R.string.please_check_internet));

    }
}
