/*
 * Backs the videos list with an in-memory list of files from the download folder. getView inflates
 * a row only when no recycled view is given, caches its views in a VideoViewHolder tag, then sets
 * the file name, asks the thumbnail loader for the image by path, and attaches new open and more
 * listeners for the current position. The more listener sets selectedFile and opens a popup whose
 * menu listener either shares the file or calls deleteFile, which deletes it from disk, removes it
 * from the list and refreshes the rows.
 */
package com.oblebex.onekeekdownloder.videos;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.util.asynctask.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * List adapter over the downloaded video files.
 */
public class VideosAdapter extends BaseAdapter {
	final Context context;
	ArrayList<File> files;
	ThumbnailLoader thumbLoader;
	/**
	 * Set by MoreClickListener just before the popup opens; the share and delete menu actions read
	 * it.
	 */
	File selectedFile;
	
	public VideosAdapter(Context context, ArrayList<File> files, ThumbnailLoader thumbLoader) {
		this.thumbLoader = thumbLoader;
		this.context = context;
		this.files = files;
	}
	
	// show more aption menu
	public void showPopupMenu(View v, View itemView, int position) {
		// inflate menu
		PopupMenu popup = new PopupMenu(context, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.pop_menu, popup.getMenu());
		// The listener gets the row view and position so that a delete removes the entry that was
		// tapped.
		popup.setOnMenuItemClickListener(new VideoMenuItemClickListener(this, itemView, position));
		popup.show();
	}
	
	void deleteFile(View view, File file, int position) {
		
		file.delete();
		// Removal is by index, so later entries shift down by one; notifyDataSetChanged rebinds
		// the rows so their listeners get the new positions.
		files.remove(position);
		notifyDataSetChanged();
		new AnimationLogListener(this);
		
	}
	
	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards,
	 * as VideosFragment does.
	 */
	public void setFiles(ArrayList<File> files) {
		this.files = files;
	}
	
	@Override
	public int getCount() {
		return this.files.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder videoViewHolder;
		
		if (convertView == null) {
			videoViewHolder = new VideoViewHolder(this);
			LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
			
			convertView = mInflater.inflate(R.layout.videos_fragment_item, parent, false);
			videoViewHolder.titleView = (TextView) convertView.findViewById(R.id.videos_item_textView1);
			videoViewHolder.thumbView = (ImageView) convertView.findViewById(R.id.videos_item_imageView1);
			videoViewHolder.deleteButton = (Button) convertView.findViewById(R.id.videos_item_button1);
			
			convertView.setTag(videoViewHolder);
		} else {
			videoViewHolder = (VideoViewHolder) convertView.getTag();
		}
		
		videoViewHolder.titleView.setText(files.get(position).getName());
		
		// The loader, not this adapter, fills the image view, working from the file path.
		this.thumbLoader.loadImage(files.get(position).getPath(), videoViewHolder.thumbView);
		
		videoViewHolder.thumbView.setOnClickListener(new OpenVideoClickListener(this, position));
		videoViewHolder.deleteButton.setOnClickListener(new MoreClickListener(this, position, convertView));
		
		return convertView;
		
	}
	
}
