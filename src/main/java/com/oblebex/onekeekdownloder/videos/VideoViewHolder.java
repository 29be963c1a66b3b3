/*
 * Holds the title, thumbnail and more-button views of one video row; VideosAdapter.getView stores
 * it as the row view's tag.
 */
package com.oblebex.onekeekdownloder.videos;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder {
	public TextView titleView;
	public ImageView thumbView;
	public Button deleteButton;
	final VideosAdapter adapter;
	
	public VideoViewHolder(VideosAdapter adapter) {
		this.adapter = adapter;
	}
}
