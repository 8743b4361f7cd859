/*
 * Abstract receiver that apps extend to learn about push events; the final onReceive dispatches
 * each broadcast to the abstract callbacks. A boot-completed broadcast restarts work with the
 * client cached by PushManager. Otherwise the string extra "callbackaction" picks the case, and
 * the CALLBACKALL action carries the auth success and restart notices. On restart the cached
 * client is rebound, and an arriving push message is acknowledged with "PR" feedback before it is
 * handed to onReceiveMessage.
 */
package com.evtanix.android.pushservice.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.PushManager;

/**
 * 监听链接状态
 */
public abstract class PushCallbackReceiver extends BroadcastReceiver {
	private Context mContext = null;
	protected static final String TAG = "PushCallbackReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 监听开机重启，重新连接Push服务器.
		if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Logcat.d(TAG, "开机重启，重新链接Push服务器");
			// getClientInfoForCache may return null, in which case startWork only sends the start
			// request and skips bind.
			PushManager.startWork(context, PushManager.getClientInfoForCache(context));
		} else {
			// The context is kept so subclasses can reach it through getContext during their
			// callbacks; the boot path does not set it.
			mContext = context;
			String callbackAction = intent.getStringExtra("callbackaction");
			// Any other action falls through to the callbackaction checks below, so the action
			// string matters only for the auth and restart cases.
			if ("com.evtanix.android.push.action.CALLBACKALL".equals(intent.getAction())) {
				// 2.1 push同花顺服务链接成功 验证成功
				if ("callbackaction_auth".equals(callbackAction)) {
					Logcat.d(TAG, "PushCallbackReceiver_onReceive:info=push服务启动成功");
					onConnectedPushServer();
				} else if ("callbackaction_restart".equals(callbackAction)) {// 2.2同花顺服务重新启动
					Logcat.d(TAG, "PushCallbackReceiver_onReceive:info=收到启动服务或重新重启服务消息");
					Client clientInfo = PushManager.getClientInfoForCache(context);
					if (clientInfo != null) {
						PushManager.bind(context, clientInfo);
						Logcat.d(TAG, "客户端从sp读取自己的信息重新绑定");
					}
				}
			} else if ("callbackaction_bind".equals(callbackAction)) {
				// 3.1 应用注册失败
				Logcat.d(TAG, "PushCallbackReceiver_onReceive:info=应用注册失败");
				// A failed bind reports a fixed error code together with whatever message parcel
				// the broadcast carries.
				onBindAppFaild(PushConstants.ErrorCode.THS_BIND_ERROR_MESSAGE, intent.getParcelableExtra("callbackmsg"));
			} else if ("callbackaction_addtags".equals(callbackAction)) {
				// 4.1 增加TAG成功
				Logcat.d(TAG, "PushCallbackReceiver_onReceive:info=增加TAG成功");
			} else if ("callbackaction_deltags".equals(callbackAction)) {
				// 4.2 删除TAG成功
				Log.d(TAG, "PushCallbackReceiver_onReceive:info=删除TAG成功");
			} else if ("callbackaction_pushmsg".equals(callbackAction)) {
				// 6.1 收到推送信息。
				PushMessage pushMessage = intent.getParcelableExtra("callbackmsg");
				Logcat.d(TAG, "客户端push接收   pushid = " + pushMessage.getPushIdFromMsg());
				// Feedback is broadcast before the subclass callback runs, so the receipt goes out
				// even if onReceiveMessage throws.
				PushManager.feedBack(context, pushMessage.getAppId(), pushMessage.getPushIdFromMsg(), pushMessage.getUid(), "PR");
				onReceiveMessage(pushMessage);
			}
		}
	}

	/**
	 * 成功连接上push服务器时被调用
	 * 如果未自行实现回调PushCallbackReceiver 则不会执行。
	 */
	public abstract void onConnectedPushServer();

	/**
	 * 绑定失败时被调用
	 * 
	 * @param errorCode
	 * @param pushMessage
	 */
	public abstract void onBindAppFaild(int errorCode, PushMessage pushMessage);

	/**
	 * 收到推送消息时被调用
	 * 
	 * @param message
	 */
	public abstract void onReceiveMessage(final PushMessage message);

	/**
	 * 连接push服务器失败时被调用
	 * 
	 * @param errorCode
	 * @param message
	 */
	public abstract void onConnectPushServerFaild(int errorCode, PushMessage message);

	public Context getContext() {
		return mContext;
	}

}
