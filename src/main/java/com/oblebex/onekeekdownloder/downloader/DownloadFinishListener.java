/*
 * Handles the end of a file download for DownloaderDialogFragment, reading and writing that
 * fragment's package-visible fields. It first calls cancelDownload. Then, only while the fragment
 * is still added, it swaps the progress header for a fail or success header, sends a tracking
 * event and inserts a history row keyed by the video URL, with the sanitized title and a success
 * flag. On success it also asks the media scanner to index the file, and then either shows the
 * rate-app dialog or stores an incremented success count.
 */
package com.oblebex.onekeekdownloder.downloader;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.oblebex.onekeekdownloder.db.ItemUri;

import java.io.File;

class DownloadFinishListener implements FutureCallback<File> {
	final DownloaderDialogFragment fragment;
	
	DownloadFinishListener(final DownloaderDialogFragment innerFragment) {
		this.fragment = innerFragment;
	}
	
	@Override
	public void onCompleted(Exception e, File downloadedFile) {
		
		// cancelDownload runs before the isAdded check, so it runs even when the fragment has been
		// detached and no UI or database work follows.
		fragment.cancelDownload();
		if (this.fragment.isAdded()) {
			if (e != null) {
				// Download did not finish successfully
				this.fragment.downloaderHeader.setVisibility(View.GONE);
				this.fragment.failHeader.setVisibility(View.VISIBLE);
				this.fragment.sendTrackingEvent(false);
				
				ContentValues values = new ContentValues();
				values.put("ItemId", this.fragment.videoUrl);
				values.put("ItemName", this.fragment.sanitizedTitle);
				values.put("ItemState", false);
				
				this.fragment.getActivity().getContentResolver().insert(ItemUri.CONTENT_URI, values);
				
			} else {
				// Make visible the video in the gallery application
				this.fragment.sendTrackingEvent(true);
				
				ContentValues values = new ContentValues();
				values.put("ItemId", this.fragment.videoUrl);
				values.put("ItemName", this.fragment.sanitizedTitle);
				values.put("ItemState", true);
				
				this.fragment.getActivity().getContentResolver().insert(ItemUri.CONTENT_URI, values);
				this.fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.fragment.videoFile)));
				this.fragment.downloaderHeader.setVisibility(View.GONE);
				this.fragment.successHeader.setVisibility(View.VISIBLE);
				this.fragment.prefsEditor = this.fragment.prefs.edit();
				// Example: successCount 4 and downloadsToAsk 5 give 4 + 1 >= 5, so the rate dialog
				// shows if askToRate is true; in that branch numberOfSuccessDownload is not
				// written.
				if (fragment.successCount + 1 >= this.fragment.downloadsToAsk && this.fragment.askToRate == true) {
					RateAppDialogFragment rateAppDialog = new RateAppDialogFragment();
					rateAppDialog.show(this.fragment.getFragmentManager(), "AskUserRateApp");
				} else {
					this.fragment.prefsEditor.putInt("numberOfSuccessDownload", this.fragment.successCount + 1);
					this.fragment.prefsEditor.commit();
				}
				
			}
			
		}
	}
	
}
