/*
 * Shows an image screen with the action button hidden and opens ShortMessageActivity when the
 * whole view is tapped.
 */
package com.evtanix.openclass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.openclass.R;

public class FragmentShortMessage extends FragmentBase {

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);
		setRootBackground(R.drawable.design_img_wind_vane);
		setActionText(null);
		// getView returns the root inflated in onCreateView, so a tap anywhere on the screen
		// reaches onClick.
		getView().setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		return super.onCreateView(inflater, container, saveInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		startActivity(new Intent(getActivity(), ShortMessageActivity.class));
	}
}
