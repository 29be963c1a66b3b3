package com.oblebex.onekeekdownloder.videos;

import android.widget.AbsListView;

import com.oblebex.onekeekdownloder.util.asynctask.VersionUtils;

class VideosScrollListener implements AbsListView.OnScrollListener {
	final VideosFragment fragment;
	
	VideosScrollListener(VideosFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		
		// During a fling, loading pauses only when VersionUtils reports no Honeycomb. Every
		// other scroll state resumes loading.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (!VersionUtils.hasHoneycomb()) {
				this.fragment.thumbLoader.setPauseWork(true);
			}
		} else {
			this.fragment.thumbLoader.setPauseWork(false);
		}
	}
	
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
