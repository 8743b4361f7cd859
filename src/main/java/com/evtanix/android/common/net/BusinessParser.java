/*
 * Reads the string extras of the Intents that apps send for bind, unbind, tag and feedback
 * requests, with one getter per key. Each getter returns null for a null Intent. getStringExtra
 * also returns null for a missing key, so callers cannot tell a null Intent from an absent extra.
 */
package com.evtanix.android.common.net;

import android.content.Intent;

public class BusinessParser {

	public String getAppId(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("app_id");
	}

	public String getCert(Intent intent) {
		if (intent == null) {
			return null;
		}
		// The value callers treat as the client certificate is read from the access_token extra.
		return intent.getStringExtra("access_token");
	}

	public String getExtra(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("extra");
	}

	public String getFeedBackType(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("type");
	}

	public String getMessageReceiverAction(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("message_receiver_action");
	}

	public String getMessageReceiverName(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("message_receiver_name");
	}

	public String getPackageName(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("packagename");
	}

	public String getPushId(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("push_id");
	}

	public String getTags(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("tags");
	}

	public String getUID(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getStringExtra("uid");
	}
}
