/*
 * Handles the retry button of a history row. It hides the ad frame in the parent fragment's view,
 * then looks for a dialog already registered under the DownloaderDialogFragment tag. If there is
 * none and the network is available, it sends an analytics event and builds a non-cancelable,
 * untitled dialog for the item id. Without a network it shows a toast and records a failed history
 * row instead. Whatever dialog is left in the adapter's shared slot is then shown.
 */
package com.oblebex.onekeekdownloder.history;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.a.g;
import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.db.ItemUri;
import com.oblebex.onekeekdownloder.downloader.DownloaderDialogFragment;
import com.oblebex.onekeekdownloder.util.AppController;
import com.oblebex.onekeekdownloder.util.AnalyticsTrackerId;

class RetryDownloadClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	final Context context;
	final String itemId;
	final String itemName;
	
	RetryDownloadClickListener(HistoryAdapter adapter, Context context, String itemId, String itemName) {
		this.adapter = adapter;
		this.context = context;
		this.itemId = itemId;
		this.itemName = itemName;
	}
	
	@Override
	public void onClick(View v) {
		// Hide app ad
		this.adapter.historyFragment.getParentFragment().getView().findViewById(R.id.adFragmentFrameLayout).setVisibility(View.INVISIBLE);
		
		// findFragmentByTag returns null when no fragment with this tag is in the manager, and
		// only then does the branch below run.
		this.adapter.dialogFragment = (DownloaderDialogFragment)this.adapter.fragmentManager.findFragmentByTag("DownloaderDialogFragment");
		if (this.adapter.dialogFragment == null) {
			if (this.adapter.networkChecker.isNetworkAvailable()) {
				((AppController)this.adapter.historyFragment.getActivity().getApplication()).getTracker(AnalyticsTrackerId.APP_TRACKER).a(new g().a(context.getString(R.string.event_catgory_show_dialog)).b(context.getString(R.string.event_catgory_show_dialog)).c(HistoryFragment.class.getSimpleName()).a());
				this.adapter.dialogFragment = DownloaderDialogFragment.newInstance(this.itemId);
				this.adapter.dialogFragment.setStyle(DownloaderDialogFragment.STYLE_NO_TITLE, 0);
				this.adapter.dialogFragment.setCancelable(false);
			} else {
				Toast.makeText(context, context.getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
				// When offline, the attempt is recorded as a failure by inserting the item id and
				// name with ItemState false, the same values the download listener writes on
				// error.
				ContentValues values = new ContentValues();
				values.put("ItemId", this.itemId);
				values.put("ItemName", this.itemName);
				values.put("ItemState", false);
				
				context.getContentResolver().insert(ItemUri.CONTENT_URI, values);
			}
		}
		// After the offline branch the slot is still null, so no dialog is shown.
		if (this.adapter.dialogFragment != null) {
			this.adapter.dialogFragment.show(this.adapter.fragmentManager, "DownloaderDialogFragment");
		}
	}
}
