/*
 * Handles a row's more button. It records the row's file as the adapter's selectedFile, which the
 * popup's share and delete actions read, then opens that popup anchored to the button.
 */
package com.oblebex.onekeekdownloder.videos;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final VideosAdapter adapter;
	final int position;
	final View view;
	
	MoreClickListener(VideosAdapter adapter, int position, View view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		this.adapter.selectedFile = this.adapter.files.get(this.position);
		this.adapter.showPopupMenu(v, this.view, this.position);
	}
}
