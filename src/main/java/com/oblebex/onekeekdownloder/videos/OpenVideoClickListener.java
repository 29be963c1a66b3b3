/*
 * Opens the row's video file in another app by starting an ACTION_VIEW intent that carries a file
 * URI and the fixed video/mp4 type.
 */
package com.oblebex.onekeekdownloder.videos;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenVideoClickListener implements View.OnClickListener {
	final VideosAdapter adapter;
	final int position;
	
	OpenVideoClickListener(VideosAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(this.adapter.files.get(this.position)));
		// setDataAndType is used because setType alone would clear the data URI passed to the
		// constructor.
		intent.setDataAndType(Uri.fromFile(this.adapter.files.get(this.position)), "video/mp4");
		this.adapter.context.startActivity(intent);
	}
}
