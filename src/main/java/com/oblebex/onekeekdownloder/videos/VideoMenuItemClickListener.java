package com.oblebex.onekeekdownloder.videos;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.oblebex.onekeekdownloder.R;

class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final VideosAdapter adapter;
	final View anchorView;
	final int position;
	
	VideoMenuItemClickListener(VideosAdapter adapter, View anchorView, int position) {
		this.adapter = adapter;
		this.anchorView = anchorView;
		this.position = position;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:
			// Uses the same fixed video/mp4 type as opening a video, with the file URI as the
			// intent data and as the stream that share targets read.
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.fromFile(this.adapter.selectedFile));
			intent.setDataAndType(Uri.fromFile(this.adapter.selectedFile), "video/mp4");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.adapter.selectedFile));
			this.adapter.context.startActivity(intent);
			return true;
		case R.id.delete:
			// Deletes the stored selectedFile at the position captured when the popup was built.
			this.adapter.deleteFile(this.anchorView, this.adapter.selectedFile, this.position);
			return true;
		default:
			// Returning false leaves unknown menu items to other handlers.
			return false;
		}
	}
}
