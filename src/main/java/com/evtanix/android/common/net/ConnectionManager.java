/*
 * Builds framed requests for the push server and sends them over one Session that this class
 * creates, replaces and closes. The tag, auth, bind and unbind senders turn their arguments into
 * JSON text through RequestTextBuilder, wrap it with createRequestInfo, and pass it to
 * sendRequest. sendRequest numbers the packet, writes a MiniDataHead followed by the text and
 * binary body, records the request in a bounded check list, and hands the bytes to sendBuffer.
 * connectServer must have produced a session before anything is sent, because while mSession is
 * null sendRequest only reconnects. Feedback is cached to a file and goes out later with a
 * heartbeat.
 */
package com.evtanix.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.util.HXDataOutputStream;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushSetting;
import com.evtanix.android.pushservice.util.PushFileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ConnectionManager {
	
	private static final String TAG = "ConnectionManager";
	/**
	 * 关于Session的一个引用
	 */
	private Session mSession = null;

	/**
	 * Bits OR'ed into every subtype built by createRequestInfo; setTextCharset replaces the whole
	 * value, so a change only affects requests created afterwards.
	 */
	private int mCharsetFlag = 268435456;
	// 监测请求队列
	private Vector packageCheckList = new Vector();

	/**
	 * Upper bound on packageCheckList size: the 21st check-in drops the oldest entry.
	 */
	private static final int MAX_COUNT = 20;
	/**
	 * 客户程序的包ID
	 */
	protected int mPackageId;
	HexinDataParser mReceiveDataParser = new HexinDataParser(this);
	/**
	 * 服务器返回数据，提供数据获取接口
	 */
	ReceivedDataHandler mReceivedDataHandler = null;
	/**
	 * 用其来接收连接的建立(与断开的消息)，并发送出去
	 */
	private SessionStatusListener mSessionStatusListener = null;
	/**
	 * 用于监听来自服务器的数据，如果收到服务器返回的数据包，将调用相应的回调函数
	 */
	private SessionDataHandler mSessionDataHandler = new ConnectionDataListener(this);

	/**
	 * Description 创建一个session对象
	 */
	private void createAndOpenSession() {
		// A fresh Socket is built on every call and given the shared data handler plus whatever
		// status listener was set beforehand, so a listener set after connecting reaches only the
		// next session.
		mSession = new Socket();
		mSession.setSessionDataListener(mSessionDataHandler);
		mSession.setSessionStatusListener(mSessionStatusListener);
		mSession.setUsedIP(ServerManager.getServerIp());
		mSession.setPort(ServerManager.getServerPort());
		mSession.setServerAddressType(ServerManager.getUsedNetType());
		// Address, port and address type come from ServerManager and are all set before
		// openSession(true) starts the session.
		mSession.openSession(true);
		Logcat.d(TAG, "链接服务器信息 ： "+ServerManager.getServerIp()+" ; "+ServerManager.getServerPort());
	}

	private RequestInfo createRequestInfo(final int type, final int flag, final int subType,
			final String askText) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setType(type);
		requestInfo.setFlag(flag);
		// The request's own subtype is OR'ed with mCharsetFlag; with the default flag, subtype 3
		// becomes 268435459.
		requestInfo.setSubtype(mCharsetFlag | subType);
		// A null askText is left unset, which sendRequest treats as a zero-length text part.
		if (askText != null) {
			requestInfo.setAskText(askText);
		}
		return requestInfo;
	}

	/**
	 * Description 生成请求包ID
	 */
	private int generateRequestPackageId(RequestInfo requestInfo) {
		// Pre-increment counter, so the first id is 1 and each sent request gets the next integer;
		// the argument does not affect the result.
		mPackageId++;
		return mPackageId;
	}

	final boolean isInPackageCheckList(int packageId) {
		boolean isHaveSamePackageId = false;
		if (packageCheckList != null) {
			// Scans from the newest entry back and stops at the first match.
			for (int i = packageCheckList.size() - 1; i >= 0; i--) {
				RequestInfo reqInfo = (RequestInfo) packageCheckList.get(i);
				if (reqInfo != null && reqInfo.getPackageId() == packageId) {
					isHaveSamePackageId = true;
					break;
				}
			}

		}
		return isHaveSamePackageId;
	}
	
	/**
	 * 判断网络是否有
	 * @return true 有网络 ， false 没有网络
	 */
	private boolean isNetworkAvailable() {
		try {
			// Any failure here, such as a null context or service, is swallowed and reported as no
			// network.
			Context context = PushSetting.getInstance().getContext();

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Description 请求包签入请求队列
	 */
	private void requestInfoCheckIn(RequestInfo requestInfo) {
		int checkCount = MAX_COUNT;
		if (packageCheckList != null) {
			// When the list already holds MAX_COUNT entries, the oldest at index 0 is removed
			// first, keeping the size at most 20.
			if (packageCheckList.size() >= checkCount) {
				packageCheckList.remove(0);
			}
			packageCheckList.add(requestInfo);
		}
	}

	/**
	 * Description 发送请求
	 * 
	 * @param requestInfo
	 */
	private void sendRequest(RequestInfo requestInfo) {
		if (requestInfo != null) {
			// With no session this call only reconnects; the request passed in is not sent.
			if (mSession == null) // session 如果为空，就重新创建一个连接
			{
				disconnectServer();
				connectServer();
			} else {
				byte[] requestInfoData = requestInfo.getDataBuffer();

				// 构造文本信息
				MiniDataHead dataHead = new MiniDataHead();
				String askMsg = requestInfo.getAskText();
				int requestId = generateRequestPackageId(requestInfo);
				// The text length is the byte count in the default charset, the same bytes written
				// below, not the character count.
				int askMsgLength = (askMsg != null ? askMsg.getBytes().length
						: 0);
				int binaryLength = (requestInfoData != null ? requestInfoData.length
						: 0);
				dataHead.setSubtype(requestInfo.getSubtype());
				dataHead.setFlag(requestInfo.getFlag());
				dataHead.setTextLength(askMsgLength);
				dataHead.setDataLength(binaryLength);
				dataHead.setId(requestId);
				// Request type bits are merged into the type MiniDataHead starts with rather than
				// replacing it.
				dataHead.setType(dataHead.getType() | requestInfo.getType());
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				HXDataOutputStream dataOutputStream = new HXDataOutputStream(
						outputStream);
				byte[] dataSet = null;
				// 写文本信息和二进制数据
				dataHead.write(dataOutputStream, requestId);
				try {
					if (askMsg != null && askMsg.length() > 0) {
						dataOutputStream.write(askMsg.getBytes());
					}
					if (requestInfoData != null && requestInfoData.length > 0) {
						dataOutputStream.write(requestInfoData);
					}
					dataSet = outputStream.toByteArray();
				} catch (IOException e) {
				} finally {
					try {
						dataOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 请求包签入请求队列
				requestInfo.setPackageId(requestId);
				requestInfoCheckIn(requestInfo);
				// 发送请求
				sendBuffer(dataSet, requestInfo.isNeedWaitAck(), requestInfo
						.getSubtype(), requestInfo.getPackageId());
			}
		}
	}

	/**
	 * Description 连接服务器
	 */
	public void connectServer() {
		Logcat.d(TAG, "连接服务器");
		// Any existing session is closed first, so this call leaves either a new session or none.
		disconnectServer();
		// Without a connected active network no session is made, mSession stays null, and
		// CommunicationManager is asked to add a heartbeat instead.
		if(isNetworkAvailable()){
			createAndOpenSession();
		} else {
			Logcat.d(TAG, "没有网络");
			CommunicationManager cm = CommunicationManager.getInstance();
			if(cm != null){
				Logcat.d(TAG, "没有网络，设置心跳");
				cm.addHeartbeatToSystem();
			}
		}
	}

	/**
	 * Description 请求队列达到10个时清空队列
	 * 
	 * @param packageId
	 */
	public void delRequestInfoInPackageCheckList(int packageId) {
		if (packageCheckList != null) {
			// The list is cleared as a whole, and only once it holds ten or more entries; below
			// that nothing is removed.
			if (packageCheckList.size() >= 10) {
				packageCheckList.clear();
			}
		}
	}

	/**
	 * Description 断开连接
	 */
	public void disconnectServer() {
		if (mSession != null) {
			// Listeners are detached before closeSession so the closing session no longer calls
			// back into this manager; clearing mSession then makes sendBuffer do nothing and makes
			// sendRequest reconnect.
			mSession.setSessionDataListener(null);
			mSession.setSessionStatusListener(null);
			mSession.closeSession();
			mSession = null;
			Logcat.d(TAG, "释放session");
		}
	}

	public int getCharsetFlag() {
		return mCharsetFlag;
	}

	/**
	 * Description 获取与packageId对应的请求信息
	 * 
	 * @param packageId
	 * @return
	 */
	public RequestInfo getRequestInfoFromPackageList(int packageId) {
		if (packageCheckList != null) {
			// Newest entries are checked first, so if two share an id the later one is returned;
			// null means the id was never checked in or has been evicted.
			for (int i = packageCheckList.size() - 1; i >= 0; i--) {
				RequestInfo reqInfo = (RequestInfo) packageCheckList.get(i);
				if (reqInfo != null && reqInfo.getPackageId() == packageId) {
					return reqInfo;
				}
			}
		}
		return null;
	}

	public Session getmSession() {
		return mSession;
	}

	public boolean isSessionExist(){
		return (mSession!=null);
	}
	/**
	 * Description 发送添加标签请求
	 * 
	 * @param appId
	 * @param tagString
	 */
	public void sendAddTagRequest(String appId, String tagString) {
		String requestText = RequestTextBuilder.buildAddTagRequestText(
				appId, tagString);
		if (requestText != null) {
			Logcat.d(TAG, "发送添加标签数据 ："+requestText);
			// Add-tag uses subtype 3; the tag, auth, bind and unbind requests all share type
			// 524288 and flag 65280.
			RequestInfo requestInfo = createRequestInfo(
							524288,
							65280,
							3, requestText);
			requestInfo.setAppId(appId);
			sendRequest(requestInfo);
		}
	}

	/**Description 发送认证信息请求
	 * @param devId
	 * @param cert
	 * @param sdkVersion
	 * @param extra
	 */
	public void sendAuthAppRequest(String devId, String cert, String sdkVersion, String extra) {
		String requestText = RequestTextBuilder.buildAuthRequestText(devId, cert, sdkVersion, extra);
		if (requestText != null) {
			Logcat.d(TAG, "发送认证信息："+requestText);
			// Authentication uses subtype 0 and sets no appId.
			RequestInfo requestInfo = createRequestInfo(
							524288,
							65280,
							0, requestText);
			sendRequest(requestInfo);
		}
	}
	
	public void sendBindAllAppRequest(ClientManager clients) {
		// Nothing is sent for a null or empty client list, which also keeps RequestTextBuilder
		// from iterating a null list.
		if (clients != null && clients.getClients() != null
				&& clients.getClients().size() > 0) {
			String requestText = RequestTextBuilder.buildBindAllRequestText(clients);
			if (requestText != null) {
				Logcat.d(TAG,"发送绑定all请求，请求数据为： "+ requestText);
				RequestInfo requestInfo = createRequestInfo(
								524288,
								65280,
								1, requestText);
				sendRequest(requestInfo);
			}
		}

	}

	/**
	 * Description 发送绑定请求
	 * 
	 * @param client
	 */
	public void sendBindAppRequest(Client client) {
		String requestText = RequestTextBuilder.buildBindRequestText(client);
		if (requestText != null) {
			Logcat.d(TAG,"发送绑定请求，请求数据为： "+ requestText);
			RequestInfo requestInfo = createRequestInfo(
							524288,
							65280,
							1, requestText);
			// client is safe to dereference here because buildBindRequestText returns non-null
			// only for a non-null client.
			requestInfo.setAppId(client.getAppId());
			sendRequest(requestInfo);
		}
	}

	/**
	 * Description 向服务器发送字节流
	 */
	public void sendBuffer(byte[] sendData, boolean holdConnection, int type,
			int packageId) {
		if (mSession != null) {
			try {
				// Callers using the same session are serialized, one send at a time; needWaitAck
				// arrives here as holdConnection, and a NullPointerException from the send is
				// swallowed.
				synchronized (mSession) {
					mSession
							.send(sendData, holdConnection, type, packageId);
				}
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Description 删除标签请求
	 * 
	 * @param appId
	 * @param tagString
	 */
	public void sendDelTagRequest(String appId, String tagString) {
		String requestText = RequestTextBuilder.buildDelTagRequestText(appId, tagString);
		Logcat.d(TAG," ####sendDelTagRequest="+ requestText);
		if (requestText != null) {
			// Delete-tag uses subtype 4 and records appId on the request.
			RequestInfo requestInfo = createRequestInfo(
							524288,
							65280,
							4, requestText);
			requestInfo.setAppId(appId);
			sendRequest(requestInfo);
		}
	}

	public void sendFeedBackRequest(String appId, String pushId, String uid, String pushType) {
		String requestText = RequestTextBuilder.buildFeedBackRequestText(appId, pushId, uid, pushType);
		// Feedback is not sent here: the JSON text is written to a file through PushFileManager
		// and is read back by sendHeartBeatRequest.
		if (requestText != null) {
			PushFileManager.writePushCount(PushSetting.getInstance().getContext(), requestText);
			Logcat.d(TAG, "缓存回馈");
		}
	}
	
	public void sendHeartBeatRequest() {
		Logcat.d(TAG, "发送一个心跳包");
		// The heartbeat carries no text and uses type 589824; it is sent before, and regardless
		// of, the network check below.
		RequestInfo requestInfo = createRequestInfo(589824, 
				65280, 
				0, null);
		sendRequest(requestInfo);
		
		// Cached feedback is read back only when a network is up, and is sent as one request of
		// type 393216 with subtype 0.
		if(isNetworkAvailable()){
			String feedBackDatas = PushFileManager.readPushCount(PushSetting.getInstance().getContext());
			if(feedBackDatas != null){
				RequestInfo reqInfo = createRequestInfo(393216,
						65280, 
						0, feedBackDatas);
				sendRequest(reqInfo);
				Logcat.d(TAG, "发送缓存回馈");
			}
		}
	}

	/**
	 * Description 删除绑定接口
	 * 
	 * @param appId
	 */
	public void sendUnBindAppRequest(String appId) {
		String requestText = RequestTextBuilder.buildUNBindRequestText(appId);
		if (requestText != null) {
			Logcat.d(TAG," ####sendUnBindAppRequest="+ requestText);
			// Unbind uses subtype 2.
			RequestInfo requestInfo = createRequestInfo(
							524288,
							65280,
							2, requestText);
			requestInfo.setAppId(appId);
			sendRequest(requestInfo);
		}
	}

	public void setSessionStatusListener(
			SessionStatusListener mSessionStatusListener) {
		// Takes effect only for sessions created after this call, since createAndOpenSession
		// passes it into each new session.
		this.mSessionStatusListener = mSessionStatusListener;
	}

	public void setTextCharset(int charset) {
		mCharsetFlag = charset;
	}

	/**
	 * Description 服务器返回数据的接口
	 * 
	 * @param mReceivedDataHandler
	 */
	public void setmReceivedDataHandler(
			ReceivedDataHandler mReceivedDataHandler) {
		this.mReceivedDataHandler = mReceivedDataHandler;
	}

}
