/*
 * Callback that receives a session and its new connection status on each change.
 */
package com.evtanix.android.common.net;

/**
 * session 连接状态变化的监听器
 */
public interface SessionStatusListener {

	void sessionStatusChanged(Session session, int status);
}
