/*
 * Shows a dialog whose whole content is the how_app_work layout, inflated without attaching it to
 * the container because the dialog adds the view itself.
 */
package com.oblebex.onekeekdownloder.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblebex.onekeekdownloder.R;

public class HowAppWorkFragment extends DialogFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.how_app_work, container, false);
		return rootView;
	}
	
}
