package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng feedback SDK, which no registry serves: there is no feedback service
 * behind it, so opening the feedback screen only tells the user so.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "Feedback service not available", Toast.LENGTH_SHORT).show();
	}
}
