/*
 * Catches any exception thrown while the standard text view handles a touch, so it does not
 * propagate. Instead it logs the message and shows the no_browser string resource as a toast.
 */
package com.evtanix.openclass.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.util.ToastUtil;

public class CompatibleTextView extends TextView{

	public CompatibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays false when the superclass throws, so the event is reported as not handled.
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			System.out.println("e:" + e.getMessage());
			ToastUtil.show(getContext(), getContext().getResources().getString(R.string.no_browser));
		}
		return result;
	}
}
