/*
 * Static entry points that turn each client request into a broadcast. Each call builds an intent
 * with PushUtils.createMethodIntent, adds a "method" extra naming the operation plus its
 * arguments, and sends it with sendBroadcast. startWork sends the start request and, when it is
 * given a Client, fills in the Client's cert from the app manifest, binds it and caches it. The
 * cache is the "clientinfo_sp" shared preferences file: saveOrUpdateCilentInfo writes it and
 * getClientInfoForCache reads it back, so a later restart can rebind without the caller passing
 * the client again.
 */
package com.evtanix.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.android.pushservice.util.PushUtils;

public class PushManager {
	
	 private static final String TAG = "PushManager";
   
		// 1.1连接push服务器
		public static void startWork(Context context, Client clientInfo) {
			// When the context check fails, every request here does nothing and reports no error
			// to the caller.
			if (!PushUtils.isNullContext(context)) {
				Intent intent = PushUtils.createMethodIntent();
				intent.putExtra("method", "method_start");
				context.sendBroadcast(intent);
				// 启动时带有客户端信息则直接绑定
				if (clientInfo != null) {
					// 设置证书
					clientInfo.setCert(PushSetting.getCert(context));
					// The cert is set before bind, so the access_token extra carries the manifest
					// value rather than whatever the caller put in the Client, and before the
					// cache write, so the stored copy has it too.
					PushManager.bind(context, clientInfo);
					// 缓存一份客户端信息
					PushManager.saveOrUpdateCilentInfo(clientInfo, context);
				}
			}
		}

		public static void destory(Context context, String pckName) {

		}

		// 2.1注册push服务
		public static void bind(Context context, Client clientInfo) {
			// A Client that PushUtils.isInvalidClient rejects is dropped without a broadcast;
			// getClientInfoForCache applies the same check before returning a non-null client.
			if (!(PushUtils.isNullContext(context) || PushUtils.isInvalidClient(clientInfo))) {
				Intent intent = PushUtils.createMethodIntent();
				// The cert travels under the key access_token, the same key that names it in the
				// preference cache.
				intent.putExtra("access_token", clientInfo.getCert());
				intent.putExtra("app_id", clientInfo.getAppId());
				intent.putExtra("uid", clientInfo.getUid());
				intent.putExtra("tags", clientInfo.getTags());
				intent.putExtra("extra", clientInfo.getExtra());
				// 注册时记录注册的包名
				intent.putExtra("packagename", context.getPackageName());
				intent.putExtra("message_receiver_action", clientInfo.getMessageReceiverAction());
				intent.putExtra("message_receiver_name", clientInfo.getMessageReceiverName());
				intent.putExtra("method", "method_bind");
				context.sendBroadcast(intent);
			}
		}

		// 2.2解除注册
		public static void unBind(Context context, String appId) {
			// Unbinding needs only the app id, and an id rejected by PushUtils.isNullString skips
			// the broadcast.
			if (!(PushUtils.isNullContext(context) || PushUtils.isNullString(appId))) {
				Intent intent = PushUtils.createMethodIntent();
				intent.putExtra("app_id", appId);
				intent.putExtra("method", "method_unbind");
				context.sendBroadcast(intent);
			}
		}

		// 3.1增加标签
		public static void addTags(Context context, String appId, String tags) {
			// Both appId and tags must pass the string check; tags is passed through as one string
			// without being parsed here.
			if (!(PushUtils.isNullContext(context) || PushUtils.isNullString(appId) || PushUtils.isNullString(tags))) {
				Intent intent = PushUtils.createMethodIntent();
				intent.putExtra("method", "method_addtags");
				intent.putExtra("app_id", appId);
				intent.putExtra("tags", tags);
				context.sendBroadcast(intent);
			}
		}

		// 3.2删除标签
		public static void delTags(Context context, String appId, String tags) {
			if (!(PushUtils.isNullContext(context) || PushUtils.isNullString(appId) || PushUtils.isNullString(tags))) {
				Intent intent = PushUtils.createMethodIntent();
				intent.putExtra("method", "method_deltags");
				intent.putExtra("app_id", appId);
				intent.putExtra("tags", tags);
				context.sendBroadcast(intent);
			}
		}

		// 4.1反馈推送结果
		public static void feedBack(Context context, String appId, String pushId, String uid, String type) {
			// Only appId and pushId are required; uid and type go out unchecked and may be null.
			// The callers shown pass "PC" for a click and "PR" for a received message.
			if (!(PushUtils.isNullContext(context) || PushUtils.isNullString(appId) || PushUtils.isNullString(pushId))) {
				Intent intent = PushUtils.createMethodIntent();
				intent.putExtra("method", "method_feedback");
				intent.putExtra("app_id", appId);
				intent.putExtra("push_id", pushId);
				intent.putExtra("uid", uid);
				intent.putExtra("type", type);
				context.sendBroadcast(intent);
			}
		}

		// 5.1获取uid.
		// 如果用户不想进行自定义,可调用此接口，由sdk内部规则生成。
		public static String getDefaultUid(Context context, String appId) {
			// Example: device id "D1" and app id "A9" give the uid "D1A9"; a null part is appended
			// as the text "null" by StringBuilder.
			StringBuilder sb  = new StringBuilder();
			sb.append(PushUtils.getDevid(context));
			sb.append(appId);
			return sb.toString();
		}

		// 6.1 反馈推送消息被点击
		public static void onPushClick(Context context, PushMessage pushMessage) {
			// The push id is parsed out of the message JSON, so a message without an ID field
			// yields a null pushId, and feedBack then sends nothing.
			if (!PushUtils.isNullObject(pushMessage)) {
				feedBack(context, pushMessage.getAppId(), pushMessage.getPushIdFromMsg(), pushMessage.getUid(),
						"PC");
			}
		}

		public static void saveOrUpdateCilentInfo(Client clientInfo, Context context) {
			Logcat.d(TAG, "缓存客户端信息");
			// Every field is overwritten on each save; on Android, putString with a null value
			// removes the key, so that field reads back as an empty string.
			SharedPreferences.Editor editor = context.getSharedPreferences("clientinfo_sp", Context.MODE_PRIVATE).edit();
			editor.putString("access_token", clientInfo.getCert()); 
			editor.putString("app_id", clientInfo.getAppId()); 
			editor.putString("uid", clientInfo.getUid()); 
			editor.putString("tags", clientInfo.getTags()); 
			editor.putString("extra", clientInfo.getExtra()); 
			editor.putString("packagename", context.getPackageName()); 
			editor.putString("message_receiver_action", clientInfo.getMessageReceiverAction()); 
			editor.putString("message_receiver_name", clientInfo.getMessageReceiverName()); 
			// commit writes synchronously and blocks until done, so the read that follows sees the
			// new values.
			editor.commit();
			
			getClientInfoForCache(context);
			}
		
		/**
		 * Rebuilds a Client from the preference cache, reading missing keys as empty strings. It
		 * returns null when the PushUtils validity check rejects the result, so callers must
		 * null-check.
		 */
		public static Client getClientInfoForCache(Context context) {
			Client clientInfo = new Client();
			SharedPreferences sp = context.getSharedPreferences("clientinfo_sp", Context.MODE_PRIVATE);
			clientInfo.setCert(sp.getString("access_token", ""));
			clientInfo.setAppId(sp.getString("app_id", ""));
			clientInfo.setUid(sp.getString("uid", ""));
			clientInfo.setTags(sp.getString("tags", ""));
			clientInfo.setExtra(sp.getString("extra", ""));
			// Unlike bind, the cache keeps the package name and restores it onto the Client.
			clientInfo.setPackageName(sp.getString("packagename", ""));
			clientInfo.setMessageReceiverAction(sp.getString("message_receiver_action", ""));
			clientInfo.setMessageReceiverName(sp.getString("message_receiver_name", ""));
			if (PushUtils.isInvalidClient(clientInfo)) {
				Logcat.d(TAG, "获取客户空缓存的客户端信息为空");
				clientInfo = null;
			} else {
				Logcat.d(TAG, "获取到客户空缓存的客户端信息");
			}

			return clientInfo;
		}
		
}
