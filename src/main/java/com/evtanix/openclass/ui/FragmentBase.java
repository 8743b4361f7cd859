/*
 * Base for single-screen fragments that inflate one layout holding a background and an action
 * button, with the fragment itself as the button's click listener. Subclasses override onClick and
 * set the background and button text once the view exists, and onDestroy clears both view
 * references.
 */
package com.evtanix.openclass.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.openclass.R;

public class FragmentBase extends Fragment implements View.OnClickListener {

	private View rootView = null;
	private Button actionButton = null;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_base, container, false);
		actionButton = (Button) rootView.findViewById(R.id.fragment_base_action);
		actionButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rootView = null;
		actionButton = null;
	}

	@Override
	public void onClick(View v) {

	}

	public final void setRootBackground(int resourceID) {
		rootView.setBackgroundResource(resourceID);
	}

	/**
	 * A null text makes the button invisible while keeping its space; otherwise it sets the text
	 * and the button background. Like setRootBackground, this needs onCreateView to have run.
	 */
	public final void setActionText(String text) {
		if (null == text)
			actionButton.setVisibility(View.INVISIBLE);
		else {
			actionButton.setText(text);
			actionButton
					.setBackgroundResource(R.drawable.design_img_download_btn_bg);
		}
	}
}
