/*
 * Writes download progress into the fragment's progress text as two sizes from formatSize plus a
 * whole-number percentage.
 */
package com.oblebex.onekeekdownloder.downloader;

import com.koushikdutta.ion.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {
	final DownloaderDialogFragment fragment;
	
	DownloadProgressListener(final DownloaderDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(long soFar, long total) {
		// Example: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "25"; 5 percent becomes "05"
		// because of the zero-padded width of two.
		String progressStr = String.format("%02.0f", ((double) soFar / (double) total) * 100);
		this.fragment.progressView.setText(this.fragment.formatSize(soFar) + " / " + this.fragment.formatSize(total) + " (" + progressStr + " %) ");
	}
}
