/*
 * Click handler for a history row's delete button. It asks the content resolver to delete from the
 * item URI, passing rowId in the selection position and no selection arguments.
 */
package com.oblebex.onekeekdownloder.history;

import android.content.Context;
import android.view.View;

import com.oblebex.onekeekdownloder.db.ItemUri;

class DeleteHistoryClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	final Context context;
	final String rowId;
	
	DeleteHistoryClickListener(HistoryAdapter adapter, Context context, String rowId) {
		this.adapter = adapter;
		this.context = context;
		this.rowId = rowId;
	}
	
	@Override
	public void onClick(View v) {
		context.getContentResolver().delete(ItemUri.CONTENT_URI, this.rowId, null);
	}
}
