/*
 * Turns a push payload into a status-bar notification that opens one of the app's screens.
 * parseMessage flattens the JSON into a map, then onReceiveMessage chooses the target activity
 * from PAGEID through pageClasses; the video and web pages need a non-empty URL with a matching
 * extension. The notification is plain or uses a custom layout depending on the Android version.
 * Payloads that do not parse, or that name no matching page, produce no notification. The
 * message's push id is the notification tag and, parsed as an integer, also the request code and
 * notification id.
 */
package com.evtanix.openclass.push;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evtanix.android.pushservice.message.PushCallbackReceiver;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.openclass.R;
import com.evtanix.openclass.ui.GlwzActivity;
import com.evtanix.openclass.ui.LearnAdvancedActivity;
import com.evtanix.openclass.ui.MainFragmentActivity;
import com.evtanix.openclass.ui.StockTraceActivity;
import com.evtanix.openclass.ui.VideoPlayerActivityWithNoSD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends PushCallbackReceiver {
	/**
	 * Raw map from PAGEID strings to activity classes; onReceiveMessage casts each value back to
	 * Class.
	 */
	public static final HashMap pageClasses;
	private NotificationManager notificationManager;

	// Maps push page ids to the activities that display them
	static {
		pageClasses = new HashMap();
		pageClasses.put("PAGE_GSGZ_LIST", StockTraceActivity.class);
		pageClasses.put("PAGE_GLWZ_LIST", GlwzActivity.class);
		pageClasses.put("PAGE_XXJJ_LIST", LearnAdvancedActivity.class);
		pageClasses.put("PAGE_MAIN_LIST", MainFragmentActivity.class);
		pageClasses.put("PAGE_PLAY_VIDEO", VideoPlayerActivityWithNoSD.class);
		pageClasses.put("PAGE_WEBVIEW", ShowPushActivity.class);
	}

	public PushMessageReceiver() {
		notificationManager = null;
	}

	/**
	 * Returns null for null or empty text and for text that is not a JSON object; otherwise DESC,
	 * ID, APPID and TITLE are always present (optString yields an empty string when a key is
	 * missing), and URL and PAGEID only when an APPMSG object exists.
	 */
	private static Map parseMessage(String s) {
		if (s != null && !"".equals(s)) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				HashMap hashmap = new HashMap();
				JSONObject jsonobject1 = jsonobject.optJSONObject("APPMSG");
				if (jsonobject1 != null) {
					hashmap.put("URL", jsonobject1.optString("URL"));
					hashmap.put("PAGEID", jsonobject1.optString("PAGEID"));
				}
				hashmap.put("DESC", jsonobject.optString("DESC"));
				hashmap.put("ID", jsonobject.optString("ID"));
				hashmap.put("APPID", jsonobject.optString("APPID"));
				hashmap.put("TITLE", jsonobject.optString("TITLE"));
				return hashmap;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Trimmed and lower-cased first, so " Clip.MP4 " counts as video while "clip.mp4?x=1" does
	 * not; a null argument throws, so callers check first.
	 */
	private static boolean isVideoUrl(String s) {
		boolean flag;
		if (s.trim().toLowerCase().endsWith(".mp4")
				|| s.trim().toLowerCase().endsWith(".flv"))
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * Bind and connection callbacks do nothing; only received messages produce output.
	 */
	public void onBindAppFaild(int i, PushMessage pushmessage) {
	}

	public void onConnectPushServerFaild(int i, PushMessage pushmessage) {
	}

	public void onConnectedPushServer() {
	}

	@SuppressWarnings("deprecation")
	public void onReceiveMessage(PushMessage pushmessage) {
		Context context = getContext();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		Map map = parseMessage(pushmessage.getMsg());
		// A null map from unparseable text ends handling here without a notification.
		if (map != null && !map.isEmpty()) {
			Intent intent = null;
			String s = (String) map.get("PAGEID");
			if ("PAGE_GSGZ_LIST".equals(s)){
				intent = new Intent(getContext(),
						(Class) pageClasses.get("PAGE_GSGZ_LIST"));
			}
			else if ("PAGE_GLWZ_LIST".equals(s)){
				intent = new Intent(getContext(),
						(Class) pageClasses.get("PAGE_GLWZ_LIST"));
			}
			else if ("PAGE_XXJJ_LIST".equals(s)){
				intent = new Intent(getContext(),
						(Class) pageClasses.get("PAGE_XXJJ_LIST"));
			}
			else if ("PAGE_MAIN_LIST".equals(s)){
				intent = new Intent(getContext(),
						(Class) pageClasses.get("PAGE_MAIN_LIST"));
			}
			else {
				// The video page takes only .mp4/.flv links and the web page only other links, so
				// a video link sent as PAGE_WEBVIEW, an empty URL or an unknown PAGEID leaves
				// intent null.
				String s1 = (String) map.get("URL");
				if (s1 != null && !"".equals(s1)) {
					if ("PAGE_PLAY_VIDEO".equals(s)
							&& isVideoUrl(s1)) {
						intent = new Intent(getContext(),
								(Class) pageClasses.get("PAGE_PLAY_VIDEO"));
						intent.putExtra("url", (String) map.get("URL"));
					} else if ("PAGE_WEBVIEW".equals(s) && !isVideoUrl(s1)) {
						intent = new Intent(getContext(),
								(Class) pageClasses.get("PAGE_WEBVIEW"));
						intent.putExtra("url", (String) map.get("URL"));
					}
				}
			}
			if (intent != null) {
				intent.putExtra("title", (String) map.get("TITLE"));
				intent.putExtra("DESC", (String) map.get("DESC"));
				// API 10 and below get a plain title and text; newer versions get the RemoteViews
				// layout with icon, app name, time of receipt and description.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					builder.setContentTitle(context.getResources().getString(
							R.string.app_name));
					builder.setContentText((String) map.get("DESC"));
				} else {
					RemoteViews remoteviews = new RemoteViews(context
							.getPackageName(), R.layout.self_notification);
					remoteviews.setImageViewResource(R.id.push_image,
							R.drawable.icon);
					remoteviews.setTextViewText(R.id.push_title, context
							.getResources().getString(R.string.app_name));
					Date date = new Date();
					remoteviews.setTextViewText(R.id.push_time,
							(new SimpleDateFormat("HH:mm:ss")).format(date));
					remoteviews
							.setTextViewText(R.id.push_desc, (String) map
									.get("DESC"));
					builder.setContent(remoteviews);
				}
				builder.setSmallIcon(R.drawable.icon);
				builder.setAutoCancel(true);
				KeyguardManager keyguardmanager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				// On a locked screen the default sound is added, and setOnlyAlertOnce keeps later
				// updates under the same id from sounding again.
				if (keyguardmanager != null
						&& keyguardmanager.inKeyguardRestrictedInputMode()) {
					builder.setDefaults(Notification.DEFAULT_SOUND);
					builder.setOnlyAlertOnce(true);
				}
				try {
					int i;
					// A missing push id gives request code and id 0, so such messages replace one
					// another; a non-numeric id throws NumberFormatException, which is caught, and
					// nothing is shown.
					if (pushmessage.getPushIdFromMsg() != null)
						i = Integer.parseInt(pushmessage.getPushIdFromMsg());
					else
						i = 0;
					// FLAG_UPDATE_CURRENT makes a reused request code carry this message's extras
					// instead of the earlier ones.
					builder.setContentIntent(PendingIntent.getActivity(context,
							i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
					notificationManager.notify(pushmessage.getPushIdFromMsg(),
							i, builder.getNotification());
				} catch (NumberFormatException numberformatexception) {
					numberformatexception.printStackTrace();
				}
			}
		}
	}
}
