/*
 * Shows a static about screen without a window title. It loads the about layout, sets the title
 * text and closes when the back image is tapped.
 */
package com.evtanix.openclass.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.openclass.R;

public class AboutActivity extends BaseActivity implements android.view.View.OnClickListener{

	
	private ImageView backButton;
	private TextView titleView = null;
	
	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		backButton = (ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.title_view);
		titleView.setText(R.string.about_text);
		
	}

}
