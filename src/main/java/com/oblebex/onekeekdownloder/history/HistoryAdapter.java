/*
 * Binds rows of the download-history cursor to list items. Each row shows a success or error icon
 * taken from ItemState, the stored name, a thumbnail fetched by URL, and delete and retry buttons.
 * newView inflates the item layout and caches its child views in a HistoryViewHolder tag, and
 * bindView reuses that holder whenever a view is recycled. The listeners created on each bind
 * reach back into this adapter for the fragment manager, the network checker and the shared
 * dialogFragment slot.
 */
package com.oblebex.onekeekdownloder.history;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.downloader.DownloaderDialogFragment;
import com.oblebex.onekeekdownloder.util.AppController;
import com.oblebex.onekeekdownloder.util.ConnectionChecker;

public class HistoryAdapter extends SimpleCursorAdapter {
	
	private int layoutResId;
	ViewGroup parentView;
	HistoryFragment historyFragment;
	ImageLoader imageLoader;
	ConnectionChecker networkChecker;
	/**
	 * Shared by every RetryDownloadClickListener; each click overwrites it with the dialog found
	 * by tag or with a newly built one.
	 */
	DownloaderDialogFragment dialogFragment = null;
	FragmentManager fragmentManager;
	
	public HistoryAdapter(Context context, int layout, Cursor c, String[] from, int[] to, FragmentManager fragmentManager, HistoryFragment historyFragment) {
		
		super(context, layout, c, from, to);
		this.layoutResId = layout;
		this.fragmentManager = fragmentManager;
		this.historyFragment = historyFragment;
		
		// One image loader from the app-wide controller is handed to every NetworkImageView, so
		// all rows use the same loader.
		this.imageLoader = AppController.getInstance().getImageLoader();
		
		this.networkChecker = new ConnectionChecker(context);
		
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View v = (LayoutInflater.from(parent.getContext())).inflate(layoutResId, parent, false);
		this.parentView = parent;
		
		// Assing the view holder to the view item
		HistoryViewHolder viewHolder = new HistoryViewHolder(this);
		viewHolder.thumbView = (NetworkImageView) v.findViewById(R.id.videoThumb);
		viewHolder.stateView = (ImageView) v.findViewById(R.id.state_imageView1);
		viewHolder.deleteView = (ImageView) v.findViewById(R.id.delete_btn);
		viewHolder.reloadView = (ImageView) v.findViewById(R.id.reload_btn);
		viewHolder.descrView = (TextView) v.findViewById(R.id.descr_txt);
		// The tag is the only link from a recycled view back to its holder; bindView casts it
		// back.
		v.setTag(viewHolder);
		
		return v;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		HistoryViewHolder viewHolder = (HistoryViewHolder) view.getTag();
		
		// getColumnIndexOrThrow throws IllegalArgumentException if the provider's cursor lacks any
		// of these four columns.
		String rowId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		String itemId = cursor.getString(cursor.getColumnIndexOrThrow("ItemId"));
		String itemName = cursor.getString(cursor.getColumnIndexOrThrow("ItemName"));
		// ItemState is read as an integer, so any non-zero value counts as success and shows the
		// success icon.
		boolean itemState = cursor.getInt(cursor.getColumnIndexOrThrow("ItemState")) != 0;
		
		// The thumbnail URL is the item id placed between the thump_start and thump_end string
		// resources.
		String thumbUri = context.getString(R.string.thump_start) + itemId + context.getString(R.string.thump_end);
		
		if (itemState) {
			viewHolder.stateView.setImageResource(R.drawable.sucess);
		} else {
			viewHolder.stateView.setImageResource(R.drawable.error);
		}
		
		// Assign the name of the items founded to a view holder
		viewHolder.descrView.setText(itemName);
		viewHolder.thumbView.setImageUrl(thumbUri, this.imageLoader);
		// New listeners are built on every bind, so a recycled view always acts on the row it
		// currently shows, not the one it was created for.
		viewHolder.deleteView.setOnClickListener(new DeleteHistoryClickListener(this, context, rowId));
		viewHolder.reloadView.setOnClickListener(new RetryDownloadClickListener(this, context, itemId, itemName));
	}
	
}
