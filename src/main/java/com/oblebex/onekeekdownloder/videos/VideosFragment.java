package com.oblebex.onekeekdownloder.videos;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.util.asynctask.ThumbnailCacheParams;
import com.oblebex.onekeekdownloder.util.asynctask.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists downloaded video files with thumbnails and rescans the download folder each time the
 * fragment becomes visible.
 */
public class VideosFragment extends Fragment {
	
	private VideosAdapter adapter;
	private ListView listView;
	private ArrayList<File> files;
	int fileCount;
	ThumbnailLoader thumbLoader;
	
	// -----------------------------------------------------
	// ---------------------- LOAD VIDEOS ------------------
	// -----------------------------------------------------
	
	private void loadVideos() {
		files = scanFiles();
		// fileCount lets the visibility callback tell whether the number of files in the folder
		// changed.
		fileCount = files.size();
		
		adapter = new VideosAdapter(getActivity(), files, thumbLoader);
		listView.setAdapter(adapter);
	}
	
	// -----------------------------------------------------
	// ---------------------- FILE SCAN --------------------
	// -----------------------------------------------------
	
	/**
	 * Collects the files of the download directory.
	 */
	private ArrayList<File> scanFiles() {
		
		// Never returns null. The list is empty when storage is not mounted for writing or the
		// folder cannot be listed.
		ArrayList<File> filesVar = new ArrayList<File>();
		
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			
			// We can read and write the media
			File externalPrivateDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.download_folder_name));
			// Creating the folder here means a first run lists nothing instead of failing.
			if (!externalPrivateDir.exists()) {
				externalPrivateDir.mkdirs();
			}
			
			File[] listFiles = externalPrivateDir.listFiles();
			// listFiles returns null on an I/O error or when the path is not a directory.
			if (listFiles != null) {
				for (File f : listFiles) {
					// Only plain files are collected, with no filter on extension. Subfolders are
					// skipped.
					if (f.isFile()) {
						filesVar.add(f);
						Log.d("files Videos ", f.getName());
					} else if (f.isDirectory()) {
						continue;
					}
				}
			}
			
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			showToast(getString(R.string.no_external_storage_available));
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			showToast(getString(R.string.no_external_storage_available_for_moment));
		}
		
		return filesVar;
		
	}
	
	// ------------------------------------------------------
	// ---------------------- EVENT LISTENERS ---------------
	// ------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.videos_fragment, container, false);
		
		// Get a reference to the ListView
		listView = (ListView) rootView.findViewById(R.id.list);
		
		// Call method
		loadVideos();
		
		// Set onScrollListener
		listView.setOnScrollListener(new VideosScrollListener(this));
		
		return rootView;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ThumbnailCacheParams params = new ThumbnailCacheParams(getActivity(), "thumbs");
		// The memory cache size is given as a fraction, 0.25 here.
		params.setMemoryCacheSizePercent(0.25f);
		
		// --------- PARAMETERS TO REUSE AND
		// PROCESS BITMAPS ---------
		int mImageThumbWidth = 280;
		// Thumbnails are requested at 280 by 250 pixels.
		int mImageThumbHeight = 250;
		
		this.thumbLoader = new ThumbnailLoader(getActivity(), mImageThumbWidth, mImageThumbHeight);
		this.thumbLoader.setLoadingImage(R.drawable.empty_photo);
		this.thumbLoader.addImageCache(getActivity().getSupportFragmentManager(), params);
		
	}
	
	void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Before the view is created there is no adapter yet; loadVideos scans the folder then.
		if (isVisibleToUser && adapter != null) {
			files = scanFiles();
			
			// Only the count is compared. If one file is swapped for another, the adapter keeps
			// its old list until the count changes.
			if (fileCount != files.size()) {
				// reload my adapter
				adapter.setFiles(files);
				adapter.notifyDataSetChanged();
				fileCount = files.size();
			}
		}
		
	}
	
	// ------------------------------------
	// --------------- LIFE CYCLE ---------
	// ------------------------------------
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Clears the early-exit flag set in onPause so thumbnail loading resumes, then rebinds the rows.
		this.thumbLoader.setExitTasksEarly(false);
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		this.thumbLoader.setPauseWork(false);
		this.thumbLoader.setExitTasksEarly(true);
		// The cache is flushed each time onPause runs, but it is closed only in onDestroy.
		this.thumbLoader.flushCache();
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		this.thumbLoader.closeCache();
	}
	
}
