/*
 * Handles a failed video page request. It sets lastError and switches the dialog from the progress
 * header to the fail header, so the retry, report and skip buttons become available. It also logs
 * the error.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class VideoPageErrorListener implements Response.ErrorListener {

    final DownloaderDialogFragment fragment;

    VideoPageErrorListener(DownloaderDialogFragment theFragment){
        fragment = theFragment;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.lastError = "-1";
        Log.d("TAG", "Error: " + error.getMessage());
        Log.d("TAG", "Error: " + error.getCause());

        //Hide the downloader header and show fail header instead.
        fragment.downloaderHeader.setVisibility(View.GONE);
        fragment.failHeader.setVisibility(View.VISIBLE);



        // networkResponse is absent for errors without an HTTP reply, such as timeouts, so any
        // exception raised while logging the body is swallowed.
        try{
            Log.d("TAG", "Error: " + new String(error.networkResponse.data));
        }
        catch(Exception e){

        }


    }
}
