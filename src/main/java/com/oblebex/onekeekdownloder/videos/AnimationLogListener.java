/*
 * Animation listener that only writes two debug log lines when an animation ends; its start and
 * repeat callbacks do nothing, and it never reads the adapter it holds.
 */
package com.oblebex.onekeekdownloder.videos;

import android.util.Log;
import android.view.animation.Animation;

class AnimationLogListener implements Animation.AnimationListener {
	final VideosAdapter adapter;
	
	AnimationLogListener(VideosAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("+++CustomContentsAdapter+++", "+++update before +++");
		Log.d("+++CustomContentsAdapter+++", "+++update after  +++");
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
