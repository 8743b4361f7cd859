package com.evtanix.android.common.net;

/**
 * session 数据事件的监听器
 */
public interface SessionDataHandler {

	/**
	 * 收到一个完整的数据包（包头之后的部分）
	 */
	void dataReceived(byte[] b, int offset, int length, int sessionId);

	/**
	 * 数据收发状态变化
	 */
	void dataStatusChange(int status);
}
