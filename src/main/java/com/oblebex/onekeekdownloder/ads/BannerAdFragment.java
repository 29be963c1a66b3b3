package com.oblebex.onekeekdownloder.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.b;
import com.google.android.gms.ads.doubleclick.d;
import com.oblebex.onekeekdownloder.R;

/**
 * Hosts a banner ad view that is looked up by its id, adView.
 */
public class BannerAdFragment extends Fragment {
	
	private PublisherAdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.banner_fragment_ad, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adView = (PublisherAdView) getView().findViewById(R.id.adView);
		
		// Initiate a generic request to load it with an ad
		b adRequest = new d().a();
		adView.a(adRequest);
	}
	
	// ------------------------------------
	// ------------ LIFE CYCLE ------------
	// ------------------------------------
	
	@Override
	public void onResume() {
		
		super.onResume();
		// adView is set only in onActivityCreated, so each lifecycle hook checks it for null first.
		if (adView != null) {
			adView.c();
		}
		
	}
	
	@Override
	public void onPause() {
		
		if (adView != null) {
			// Here and in onDestroy the ad view is called before the superclass; in onResume it is called after.
			adView.b();
		}
		super.onPause();
		
	}
	
	@Override
	public void onDestroy() {
		
		if (adView != null) {
			adView.a();
		}
		super.onDestroy();
		
	}
	
}
