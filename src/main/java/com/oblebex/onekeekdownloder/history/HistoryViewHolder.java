/*
 * Caches the child views of one history row so bindView avoids repeated findViewById lookups; the
 * owning adapter is kept alongside them.
 */
package com.oblebex.onekeekdownloder.history;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class HistoryViewHolder {
	NetworkImageView thumbView;
	ImageView stateView;
	ImageView deleteView;
	ImageView reloadView;
	TextView descrView;
	final HistoryAdapter adapter;
	
	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
