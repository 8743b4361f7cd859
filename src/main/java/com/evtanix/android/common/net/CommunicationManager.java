/*
 * Acts as the single process-wide link between the push connection and the apps registered with
 * it. Requests that come in as app intents (bind, unbind, add or delete tags, feedback) are parsed
 * by BusinessParser, update ClientManager, and are sent through ConnectionManager. Frames coming
 * back arrive in handleReceivedData, are matched to their request by package id, and are routed to
 * ClientManager's result handlers. Session events drive the connect, authenticate and bind
 * sequence: a connect triggers authentication, a successful authentication starts heartbeats and
 * rebinds or asks apps to restart, and a connection error disconnects and schedules a heartbeat
 * alarm.
 */
package com.evtanix.android.common.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.MethodReceiver;
import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.PushSetting;

import java.util.Iterator;

/**
 * 通信管理
 * 
 */
public class CommunicationManager implements ReceivedDataHandler,
		SessionStatusListener {
	private static CommunicationManager instance = null;
	/**
	 * 引用其他管理类
	 */
	private ConnectionManager mConnectionManager = null;
	private ClientManager mClientManager = null;
	private BusinessParser mBusinessParser = null;
	/**
	 * Set true only in onServerConnected, and set false on disconnect or error events.
	 * isConnectToServer also requires a session to exist.
	 */
	private boolean isConnectedToServer;// 之前连接是否还在
	/**
	 * Static and initially true, so the first connection always authenticates with the stored
	 * cert. After a failure, the next connection looks for a different client cert instead.
	 */
	private static boolean isAuthSuccess = true;// 认证是否成功
	private static final String TAG = "CommunicationManager";
	private PendingIntent alarmAction = null;
	private AlarmManager alarmManager = null;

	/**
	 * The Context is read from PushSetting only here. If it is null at the first getInstance call,
	 * alarmAction and alarmManager stay null and the heartbeat alarm methods do nothing for the
	 * life of the singleton.
	 */
	private CommunicationManager() {
		mConnectionManager = new ConnectionManager();
		mConnectionManager.setmReceivedDataHandler(this);
		mClientManager = new ClientManager();
		mBusinessParser = new BusinessParser();
		mConnectionManager.setSessionStatusListener(this);
		alarmAction = getAlarmAction();
		if (PushSetting.getInstance().getContext() != null) {
			alarmManager = (AlarmManager) PushSetting.getInstance().getContext()
					.getSystemService(Context.ALARM_SERVICE);
		}
	}

	/**
	 * 根据 创建闹钟+的pendingintent 创建或获取 不保存
	 * 
	 * @return
	 */
	private PendingIntent getAlarmAction() {
		PendingIntent alarmAction = null;
		if (PushSetting.getInstance().getContext() != null) {
			Intent intent = new Intent(PushSetting.getInstance().getContext(),
					MethodReceiver.class);
			intent.putExtra("pushservice_heartbeat", "heartbeat");
			intent.setComponent(new ComponentName(PushSetting.getInstance()
					.getContext().getPackageName(),
					"com.evtanix.android.pushservice.MethodReceiver"));
			intent.setAction("com.evtanix.android.push.action.HEARTBEAT");
			// The fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each
			// time. Setting the alarm again therefore replaces the earlier one, and cancel removes
			// it.
			alarmAction = PendingIntent.getBroadcast(PushSetting.getInstance()
					.getContext(), PushConstants.IntentValue.PUSH_ACTION_REQUESTCODE, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return alarmAction;
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static final synchronized CommunicationManager getInstance() {
		if (instance == null) {
			instance = new CommunicationManager();
		}
		return instance;
	}

	/**
	 * 处理收到的数据，找到对应的请求数据均可以分发消息
	 * 
	 */
	@Override
	public void handleReceivedData(StuffBaseStruct struct) {
		if (struct != null) {
			Logcat.d(TAG, "handleReceveData" + struct.getType());
		} else {
			return;
		}

		// 处理来自服务器的消息
		// 获取请求类型
		int type = struct.getType();
		int packageId = struct.getPackageId();
		RequestInfo requestInfo = mConnectionManager
				.getRequestInfoFromPackageList(packageId);
		// Only type 1, a server push, is handled without a matching request. Any other frame whose
		// packageId has no RequestInfo is ignored and is not removed from the check list.
		if (requestInfo == null && type != 1) {
			return;
		} else if (type == 1) {
			// 收到推送消息
			handlePushMessage(struct);
		} else if (requestInfo.getType() == 0x00080000) {
			// 除服务器主动推送的数据外，其余数据帧必须要获取到返回前的请求对象。
			// 根据请求对象标记进行业务处理
			int typeId = requestInfo.getSubtype();
			// 获取不同业务类型
			int business = typeId & (~mConnectionManager.getCharsetFlag());
			business = business & 0x7fffffff; // 消除符号位
			switch (business) {
			case 0// STUFF_CLIENT_AUTH_REQUEST
				:
				// 认证应用请求产生的返回
				handleAuthResult(struct);
				break;
			case 1// STUFF_CLIENT_BIND_REQUEST
				:
				// 绑定应用请求产生的返回
				handleBindResult(struct);
				break;
			case 2:
				// STUFF_CLIENT_UNBIND_REQUEST
				// 解绑应用请求产生的返回
				handleUnBindResult(struct, requestInfo.getAppId());
				break;
			case 3:
				// STUFF_CLIENT_ADD_TAG
				// 添加标签请求产生的返回
				handleAddTagResult(struct, requestInfo.getAppId());
				break;
			case 4:
				// STUFF_CLIENT_DEL_TAG
				// 删除标签请求产生的返回
				handleDelTagResult(struct, requestInfo.getAppId());
				break;
			default:
				break;
			}
		}

		// 从请求检查列表中删除该请求
		mConnectionManager.delRequestInfoInPackageCheckList(packageId);
	}

	private void handleDelTagResult(StuffBaseStruct struct, String appId) {
		mClientManager.handleDelTagResult(struct, appId);
	}

	private void handleAddTagResult(StuffBaseStruct struct, String appId) {
		mClientManager.handleAddTagResult(struct, appId);
	}

	private void handleUnBindResult(StuffBaseStruct struct, String appId) {
		mClientManager.handleUnBindResult(struct, appId);
	}

	private void handlePushMessage(StuffBaseStruct struct) {
		Logcat.d(TAG, "handlePushMessage");
		mClientManager.handlePushMessage(struct);
	}

	private void handleBindResult(StuffBaseStruct struct) {
		Logcat.d(TAG, "返回绑定结果 " + struct.getContent());
		mClientManager.handleBindResult(struct);
	}

	/**
	 * 应用认证结果
	 * 
	 * @param struct
	 */
	private void handleAuthResult(StuffBaseStruct struct) {
		Logcat.d(TAG, "返回认证结果");
		// On success, isAuthSuccess is set and heartbeats start before any binding happens.
		if (mClientManager.handleAuthResult(struct)) {
			Logcat.d(TAG, "认证成功");
			isAuthSuccess = true;
			Logcat.d(TAG, "设置定时器");
			startHeartbeatAndSetAlarm();
			// With at most one stored client, apps are asked through CALLBACKALL to restart and
			// bind again. With more than one, every stored client is rebound in a single request.
			if ((mClientManager.getClients() == null)
					|| ((mClientManager.getClients() != null) && (mClientManager
							.getClients().size() <= 1))) {
				// 启动或者重新启动广播，第一个发起bind的拉取启动消息
				Intent intent = new Intent();
				intent.setAction("com.evtanix.android.push.action.CALLBACKALL");
				intent.putExtra("callbackaction", "callbackaction_restart");
				PushSetting.getInstance().getContext().sendBroadcast(intent);
				Logcat.d(TAG, "发送启动或重启广播");
			}
			if ((mClientManager.getClients() != null)
					&& (mClientManager.getClients().size() > 1)) {
				// 使用已有的客户端列表重新绑定
				Logcat.d(TAG, "使用已有的客户端列表重新绑定");
				this.mConnectionManager.sendBindAllAppRequest(mClientManager);
			}

		} else {
			// Only the flag is cleared here and the session stays as it is. The flag takes effect
			// at the next onServerConnected.
			Logcat.d(TAG, "认证失败");
			// 认证失败，认证为false
			isAuthSuccess = false;

		}

	}

	/**
	 * Session 状态变化回调
	 * 
	 * @param session
	 *            状态变化的session
	 * @param eventId
	 *            状态码
	 */
	@Override
	public void sessionStatusChanged(Session session, int eventId) {
		switch (eventId) {
		case Session.SESSION_STATUS_CONNECTING:
			Logcat.d(TAG, "Session 状态： 正在建立连接");
			break;
		case Session.SOCKET_STATUS_CONNECTED:
			Logcat.d(TAG, "Session 状态： 连接成功");
			this.onServerConnected();
			break;
		case Session.SESSION_STATUS_DISCONNECTED:
			Logcat.d(TAG, "Session 状态： 连接断开");
			// 断开链接
			isConnectedToServer = false;
			break;
		case Session.SESSION_STATUS_CONNECT_FAIL:
			// There is no break after this case or the next two. Connect failure, DNS failure and
			// connection timeout each log the later messages too, then end in the shared
			// disconnect-and-alarm handling.
			Logcat.d(TAG, "Session 状态： 连接失败");
		case Session.SESSION_STATUS_DOMAIN_PARSE_FAIL:
			Logcat.d(TAG, "Session 状态：域名解析失败");
		case Session.SESSION_STATUS_CONNECTION_TIMEOUT:
			Logcat.d(TAG, "Session 状态：连接超时");
		case Session.SESSION_STATUS_DOMAIN_PARSE_TIMEOUT:
			// 网络异常
			Logcat.d(TAG, "Session 状态：域名解析超时");
			// 断开链接
			isConnectedToServer = false;
			Logcat.d(TAG, "异常,程序断开链接  ");
			this.mConnectionManager.disconnectServer();
			Logcat.d(TAG, "网络异常状态码  " + eventId);
			// Schedules a one-shot heartbeat alarm rather than reconnecting at once. getInstance
			// returns this same singleton.
			if (CommunicationManager.getInstance() != null) {
				Logcat.d(TAG, "网络链接异常，设置心跳");
				CommunicationManager.getInstance().addHeartbeatToSystem();
			}
			break;
		default:
		}
	}

	/**
	 * session连接成功，发自动认证请求，更新设备信息
	 */
	private void onServerConnected() {
		Logcat.d(TAG, "服务器链接建立");
		isConnectedToServer = true;
		// 发送认证包
		if (this.mConnectionManager != null) {
			// The stored cert is tried first. After a failed authentication, the loop takes the
			// first client whose cert differs from it. If cert is null or no client differs, the
			// session is disconnected without authenticating.
			String cert = PushSetting.getCert(PushSetting.getInstance()
					.getContext());
			// 假如之前认证失败了，需要找到除默认的认证成功的别的证书重新认证
			if (!isAuthSuccess) {
				if (mClientManager != null
						&& mClientManager.getClients() != null) {
					Logcat.d(TAG, "之前认证失败查找替代证书");
					Iterator iter = mClientManager.getClients().iterator();
					while (iter.hasNext()) {
						Client curClient = (Client) iter.next();
						Logcat.d(TAG, " 证书" + curClient.getCert());
						if (cert != null && !cert.equals(curClient.getCert())) {
							Logcat.d(TAG, "找到替代的证书" + curClient.getCert()
									+ "  替代  " + cert);
							cert = curClient.getCert();
							isAuthSuccess = true;
							break;
						}
					}
				}
			}
			if (isAuthSuccess) {
				Logcat.d(TAG, "认证");
				this.mConnectionManager
						.sendAuthAppRequest(PushSetting.getInstance()
								.getDevid(), cert, PushSetting.getInstance()
								.getSdkv(), PushSetting.getInstance().getExtra());
			} else {
				this.mConnectionManager.disconnectServer();
				Logcat.d(TAG, "断开session，不认证");
			}
		}

	}

	/**
	 * 链接断开
	 */
	@SuppressWarnings("unused")
	private void onServerDisconnected() {
		isConnectedToServer = false;
	}

	/**
	 * 用于供外部调用，产生binge请求发送
	 * 
	 * @param intent
	 */
	public void bindApp(Intent intent) {
		Logcat.d(TAG, "绑定操作 ");
		String cert = mBusinessParser.getCert(intent);
		Logcat.d(TAG, "请求绑定的客户端证书为 ：" + cert);
		String appId = mBusinessParser.getAppId(intent);
		String uid = mBusinessParser.getUID(intent);
		String tags = mBusinessParser.getTags(intent);
		String extra = mBusinessParser.getExtra(intent);
		String packageName = mBusinessParser.getPackageName(intent);
		String receiverAction = mBusinessParser
				.getMessageReceiverAction(intent);
		String receiverName = mBusinessParser.getMessageReceiverName(intent);
		// The client is reused or created by appId and stored before any network step. A bind made
		// while offline is therefore already in the list that handleAuthResult uses after the next
		// successful authentication.
		Client client = mClientManager.getClient(appId);
		if (client == null) {
			client = new Client();
		}
		client.setCert(cert);
		client.setAppId(appId);
		client.setPackageName(packageName);
		client.setExtra(extra);
		client.setMessageReceiverAction(receiverAction);
		client.setMessageReceiverName(receiverName);
		// Tags are merged into the existing set. The other fields are overwritten, with null when
		// an extra is missing.
		client.mergeTags(tags);
		client.setUid(uid);

		// 保存当前绑定请求的客户端
		mClientManager.addOrReplaceClient(client);

		if (isConnectToServer()) {
			Logcat.d(TAG, "服务器已连接，发送绑定数据");
			// 已连接
			mConnectionManager.sendBindAppRequest(client);
		} else {
			// 服务器未连接
			Logcat.d(TAG, "服务器没有链接");
			// With no session, a new connection is started, and the bind follows from the
			// connect-and-authenticate sequence rather than being sent here. An existing session
			// that is not yet marked connected is left to finish.
			if (mConnectionManager.getmSession() == null) {
				Logcat.d(TAG, "服务器重新连接");
				connectServer();
			} else {
				Logcat.d(TAG, "服务器处于正在连接中...");
			}
		}
	}

	/**
	 * 解绑应用
	 * 
	 * @param intent
	 */
	public void unBindApp(Intent intent) {
		String appId = mBusinessParser.getAppId(intent);
		// The unbind is sent even for an unregistered appId. The local client is removed only when
		// the server's answer reaches handleUnBindResult.
		mConnectionManager.sendUnBindAppRequest(appId);
	}

	/**
	 * 添加标签
	 */
	public void addTag(Intent intent) {
		String appId = mBusinessParser.getAppId(intent);
		String tag = mBusinessParser.getTags(intent);
		Client client = mClientManager.getClient(appId);
		if (client != null) {
			client.mergeTags(tag);
			// Sends the client's full merged tag set, whereas delTag sends only the tags named in
			// the intent. Unknown appIds are ignored.
			mConnectionManager.sendAddTagRequest(appId, client.getTags());

		}
	}

	/**
	 * 删除标签
	 * 
	 * @param intent
	 */
	public void delTag(Intent intent) {
		String appId = mBusinessParser.getAppId(intent);

		String tag = mBusinessParser.getTags(intent);
		Client client = mClientManager.getClient(appId);
		if (client != null) {
			client.delTags(tag);
			mConnectionManager.sendDelTagRequest(appId, tag);
		}
	}

	/**
	 * 反馈
	 * 
	 * @param intent
	 */
	public void feedBack(Intent intent) {
		String appId = mBusinessParser.getAppId(intent);
		String pushId = mBusinessParser.getPushId(intent);
		String type = mBusinessParser.getFeedBackType(intent);
		String uid = mBusinessParser.getUID(intent);
		mConnectionManager.sendFeedBackRequest(appId, pushId, uid, type);
	}

	public ClientManager getmClientManager() {
		return mClientManager;
	}

	public ConnectionManager getmConnectionManager() {
		return mConnectionManager;
	}

	/**
	 * 是否已连接到服务器
	 * 
	 * @return true 已连接
	 */
	public boolean isConnectToServer() {
		// True only when a session object exists and a connected event has arrived since the last
		// disconnect or error.
		if (mConnectionManager.isSessionExist() && isConnectedToServer) {
			return true;
		}
		return false;
	}

	public void connectServer() {
		mConnectionManager.connectServer();
	}

	public void stopHeartbeat() {
		if (alarmManager != null && alarmAction != null) {
			alarmManager.cancel(alarmAction);
		}
	}

	public boolean addHeartbeatToSystem() {
		Logcat.d(TAG, "注册心跳");
		if (alarmManager != null && alarmAction != null) {
			// 10分钟后触发心跳
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + PushConstants.IntentValue.PUSH_HEART_PERIOD,
					alarmAction);
			return true;
		}
		return false;
	}

	public void startHeartbeatAndSetAlarm() {
		Logcat.d(TAG, "开始心跳包和定时器");
		// Sends one heartbeat now, and the alarm set next schedules the following one.
		mConnectionManager.sendHeartBeatRequest();
		addHeartbeatToSystem();
	}

	@SuppressWarnings("unused")
	private void heartBeat() {
		mConnectionManager.sendHeartBeatRequest();
	}

}
