/*
 * Shows the download history in a list backed by a CursorLoader on the item content URI. The
 * adapter starts with a null cursor. Loader 0 fills it in onLoadFinished and empties it in
 * onLoaderReset, so rows exist only between those two callbacks. Setting the notification URI on
 * each loaded cursor lets a notifyChange on the item URI reach it, so inserts and deletes made
 * through the resolver can trigger a reload.
 */
package com.oblebex.onekeekdownloder.history;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.db.ItemUri;

public class HistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	HistoryAdapter adapter;
	ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.histroy_fragment, container, false);
		
		// Get a reference for the ListView
		this.listView = (ListView) rootView.findViewById(R.id.listView1);
		
		// Create projection
		String[] cols = new String[] { "ItemName" };
		// Only ItemName is mapped to descr_txt here; bindView also sets that text and fills the
		// other row views itself.
		int[] views = new int[] { R.id.descr_txt };
		
		// Create adapter and set null because cursor is null at the moment
		this.adapter = new HistoryAdapter(getActivity(), R.layout.history_fragment_item, null, cols, views, getChildFragmentManager(), this);
		this.listView.setAdapter(this.adapter);
		
		// Start loading asinhronlly history cursor data
		getLoaderManager().initLoader(0, null, this);
		
		return rootView;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A null projection, selection and sort order loads every column of every row in the
		// provider's default order.
		return new CursorLoader(getActivity(), ItemUri.CONTENT_URI, null, null, null, null);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clearing the cursor here stops the adapter from reading a cursor the loader is about to
		// close.
		this.adapter.swapCursor(null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		c.setNotificationUri(getActivity().getContentResolver(), ItemUri.CONTENT_URI);
		this.adapter.swapCursor(c);
	}
	
}
