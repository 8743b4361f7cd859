/*
 * Keeps the in-memory list of registered push clients and turns server result frames into
 * broadcasts back to them. Clients are found by appId through getClient, or by package name in
 * removeClient. Each result handler looks up the client, wraps the frame's content and extra data
 * in a PushMessage, and sends it either to that client's own receiver component or, for
 * authentication, to the shared CALLBACKALL action. Handlers that broadcast return early when
 * PushSetting has no Context.
 */
package com.evtanix.android.common.net;

import android.content.Intent;
import android.text.TextUtils;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.PushSetting;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.android.pushservice.util.PushUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientManager {
	/**
	 * Raw list of Client objects in insertion order. getClients hands out this same list, so
	 * callers that iterate over it or read its size see live state.
	 */
	private ArrayList mClientList = new ArrayList();
	private static final String TAG = "ClientManager";

	/**
	 * 创建回调广播Intent
	 * 
	 * @param client
	 *            接收回调的客户端
	 * @param action
	 *            回调动作
	 * @return 具有Action，ClassName的具体Intent
	 */
	private Intent buildCallbackIntent(Client client, String action) {
		Intent intent = new Intent();
		intent.setAction(client.getMessageReceiverAction());
		// The explicit class name sends the broadcast only to the client's registered receiver in
		// its own package. The action and the callbackaction extra tell that receiver which result
		// it carries.
		intent.setClassName(client.getPackageName(),
				client.getMessageReceiverName());
		intent.putExtra("callbackaction", action);
		return intent;
	}

	/**
	 * 创建客户端列表通用回调广播
	 * 
	 * @param action
	 *            回调动作
	 * @return 通用回调广播Intent
	 */
	private Intent buildCallbackAllIntent(String action) {
		Intent intent = new Intent();
		// No component is set, so any receiver registered for this action gets the broadcast, not
		// one particular client.
		intent.setAction("com.evtanix.android.push.action.CALLBACKALL");
		intent.putExtra("callbackaction", action);
		return intent;
	}

	/**
	 * 添加客户端实例，已存在则替换
	 * 
	 * @param client
	 *            客户端实例
	 * @return 添加成功或替换成功，返回true ， 否则返回false
	 */
	public boolean addOrReplaceClient(Client client) {
		if (PushUtils.isNullObject(client)) {
			return false;
		}
		// contains and remove rely on Client.equals. An equal instance already present is taken
		// out and the new one is appended, which moves that client to the end of the list.
		if (mClientList.contains(client)) {
			mClientList.remove(client);
		}
		mClientList.add(client);
		return true;
	}

	/**
	 * 清除客户端实例
	 */
	public void clear() {
		mClientList.clear();
	}

	/**
	 * 通过传入的应用的APPID获取客户端实例
	 * 
	 * @param appId
	 *            APPID
	 * @return 客户端实例 Client，找不到返回null
	 */
	public Client getClient(String appId) {
		Iterator iter = mClientList.iterator();
		Client client = null;
		// Linear scan that returns the first client whose appId matches. TextUtils.equals treats
		// two nulls as equal, so a null appId matches a client that also has no appId.
		while (iter.hasNext()) {
			client = (Client) iter.next();
			if (TextUtils.equals(client.getAppId(), appId)) {
				return client;
			}
		}
		return null;
	}

	/**
	 * 返回所有客户端对象
	 * 
	 * @return (List)所有客户端实例 ArrayList
	 */
	public ArrayList getClients() {
		// Returns the internal list itself, not a copy.
		return mClientList;
	}

	/**
	 * 处理标签添加结果
	 * 
	 * @param struct
	 *            数据帧实例
	 * @param appId
	 *            APPID
	 */
	public void handleAddTagResult(StuffBaseStruct struct, String appId) {
		if (PushSetting.getInstance().getContext() == null) {
			return;
		}
		Logcat.d(TAG, "ClientManager_handleAddTagResult:info="
				+ struct.content + ",appId=" + appId);
		// Results for an appId with no registered client are dropped without any broadcast.
		Client client = getClient(appId);
		if (PushUtils.isNullObject(client)) {
			return;
		}
		PushMessage message = new PushMessage();
		message.setAppId(appId);
		message.setUid(client.getUid());
		message.setMsg(struct.content);
		message.setExtraData(struct.getExtraData());
		Intent intent = buildCallbackIntent(client, "callbackaction_addtags");
		intent.putExtra("callbackmsg", message);
		PushSetting.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * 处理客户端认证结果
	 * 
	 * @param struct
	 *            数据帧实例
	 * @return 认证是否成功 boolean
	 */
	public boolean handleAuthResult(StuffBaseStruct struct) {
		if (PushUtils.isNullContext(PushSetting.getInstance().getContext())
				|| PushUtils.isNullObject(struct)) {
			return false;
		}
		PushMessage message = new PushMessage();
		message.setMsg(struct.content);
		message.setExtraData(struct.getExtraData());
		Intent intent = buildCallbackAllIntent("callbackaction_auth");
		intent.putExtra("callbackmsg", message);
		PushSetting.getInstance().getContext().sendBroadcast(intent);
		// The return value comes from PushMessage's own reading of the content, not from whether
		// any receiver got the broadcast. CommunicationManager uses it to decide whether to start
		// heartbeats.
		return message.isResultSuccess();
	}

	/**
	 * 处理客户端绑定的结果
	 * 
	 * @param struct
	 *            数据帧实例
	 */
	public void handleBindResult(StuffBaseStruct struct) {
		if (PushSetting.getInstance().getContext() == null || struct == null) {
			return;
		}
		String msg = struct.content;
		if (PushUtils.isNullString(msg)) {
			return;
		}
		try {
			// Counts occurrences of CODE to tell one result from several. Content with two
			// objects, each holding a CODE key, splits into 3 pieces, which gives 2 and is parsed
			// as a JSONArray. A single object gives 1 and is parsed as a JSONObject.
			int lens = msg.split("CODE").length;
			int codeNums = lens - 1;
			if (codeNums > 1) {
				JSONArray msgs = new JSONArray(msg);
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject temp = (JSONObject) msgs.get(i);
					sendBindErrorBroadcast(temp);
				}
			} else {
				JSONObject temp = new JSONObject(msg);
				sendBindErrorBroadcast(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.e(TAG, "ClientManager_handleBindResult:info="
					+ struct.content);
		}
	}

	/**
	 * 处理标签删除结果
	 * 
	 * @param struct
	 *            数据帧实例
	 * @param appId
	 *            APPID
	 */
	public void handleDelTagResult(StuffBaseStruct struct, String appId) {
		if (PushSetting.getInstance().getContext() == null) {
			return;
		}
		Logcat.d(TAG, "ClientManager_handleDelTagResult:info="
				+ struct.content + ",appId=" + appId);
		Client client = getClient(appId);
		if (PushUtils.isNullObject(client)) {
			return;
		}
		PushMessage message = new PushMessage();
		message.setAppId(appId);
		message.setUid(client.getUid());
		message.setMsg(struct.content);
		message.setExtraData(struct.getExtraData());
		Intent intent = buildCallbackIntent(client, "callbackaction_deltags");
		intent.putExtra("callbackmsg", message);
		PushSetting.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * 处理客户端解绑结果，直接删除对应的客户端
	 * 
	 * @param struct
	 *            数据帧实例
	 * @param appId
	 *            APPID
	 */
	public void handleUnBindResult(StuffBaseStruct struct, String appId) {
		// The struct is not used. The client is removed from the local list by appId, and no
		// broadcast is sent to the app.
		mClientList.remove(getClient(appId));
	}

	/**
	 * 接收到推送的消息结果
	 * 
	 * @param struct
	 *            数据帧实例
	 */
	public void handlePushMessage(StuffBaseStruct struct) {
		if (PushSetting.getInstance().getContext() == null) {
			return;
		}
		PushMessage msg = new PushMessage();
		msg.setMsg(struct.content);
		Logcat.d(TAG, "handlepushmessage :    " + struct.content);
		msg.setExtraData(struct.getExtraData());
		// The target appId is read from the message content rather than from a request. A message
		// for an appId with no registered client is dropped.
		String appId = msg.getAppIdFromMsg();
		Client client = getClient(appId);
		if (PushUtils.isNullObject(client)) {
			return;
		}
		msg.setAppId(appId);
		msg.setUid(client.getUid());
		Intent intent = buildCallbackIntent(client, "callbackaction_pushmsg");
		intent.putExtra("callbackmsg", msg);
		PushSetting.getInstance().getContext().sendBroadcast(intent);
		Logcat.d(TAG, "handlePushMessagesendBroadcast"
				+ client.getMessageReceiverName()
				+ client.getMessageReceiverAction());
	}

	/**
	 * 删除传入应用包名对应的客户端实例
	 * 
	 * @param packageName
	 *            卸载广播的数据串，形如 package:包名
	 */
	public void removeClient(String packageName) {
		if (packageName != null) {
			Iterator iter = mClientList.iterator();
			while (iter.hasNext()) {
				Client client = ((Client) iter.next());
				// The argument is the data string of a package-removal broadcast, so it is
				// compared with package:<name>. iterator.remove allows every matching client to be
				// deleted during the same scan.
				if (packageName.equals("package:" + client.getPackageName())) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * 抽出绑定错误信息，发送广播
	 * 
	 * @param temp
	 *            含CODE和APPID的绑定结果
	 */
	private void sendBindErrorBroadcast(JSONObject temp) throws JSONException {
		// getInt and getString throw JSONException when CODE or APPID is missing; handleBindResult
		// catches it.
		int code = temp.getInt("CODE");
		// Only failed binds produce a callback; a success code or an empty APPID sends nothing.
		// The message body is the whole JSON object as text.
		if (code != PushConstants.MessageValue.THS_MSGVALUE_CODE_SUCCESS) {
			String appId = temp.getString("APPID");
			if (PushUtils.isNullString(appId)) {
				return;
			}
			Client client = getClient(appId);
			PushMessage message = new PushMessage();
			message.setAppId(appId);
			message.setUid(client.getUid());
			message.setMsg(String.valueOf(temp));
			Intent intent = buildCallbackIntent(client, "callbackaction_bind");
			intent.putExtra("callbackmsg", message);
			PushSetting.getInstance().getContext().sendBroadcast(intent);
		}
	}
}
