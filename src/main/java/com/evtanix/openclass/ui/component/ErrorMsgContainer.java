/*
 * Builds an error panel by inflating the error_container layout into itself once XML inflation
 * finishes, keeping its message view and reload button. Callers show or hide both child views
 * together with setMessageState and route clicks to the button. release drops the references.
 * setMessageState and setOnClickListener rely on onFinishInflate having set the child fields, and
 * on release not having cleared them.
 */
package com.evtanix.openclass.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;

public class ErrorMsgContainer extends LinearLayout{
	Context context;
	private TextView messageView = null;
	private Button actionButton = null;
	public ErrorMsgContainer(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context; 
	}

	/**
	 * Resource id 0 removes each child's background drawable before its reference is nulled. The
	 * inflated views stay attached to this layout.
	 */
	public final void release() {
		if (messageView != null) {
			messageView.setBackgroundResource(0);
			messageView = null;
		}
		if (actionButton != null) {
			actionButton.setBackgroundResource(0);
			actionButton = null;
		}
		context = null;
	}

	/**
	 * state is a View visibility constant. Only VISIBLE gives the container the bg_error
	 * background; GONE or INVISIBLE clears it, yet both children still take that same state.
	 */
	public final void setMessageState(int state, int messageBackground) {
		if (state == View.VISIBLE){
			setBackgroundResource(R.drawable.bg_error);
		}else{
			setBackgroundResource(0);
		}
		
		messageView.setBackgroundResource(messageBackground);
	
		messageView.setVisibility(state);
		actionButton.setVisibility(state);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(context);

		RelativeLayout labelView = (RelativeLayout) inflater.inflate(R.layout.error_container, null);
		messageView = (TextView) labelView.findViewById(R.id.message);
		actionButton = (Button) labelView.findViewById(R.id.reload);
		addView(labelView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * The listener goes only to the reload button; the container itself never gets a click
	 * listener.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickLitsener){
		actionButton.setOnClickListener(clickLitsener);
	}
}
