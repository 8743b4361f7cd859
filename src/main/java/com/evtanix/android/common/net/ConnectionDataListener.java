/*
 * Passes a session's data callbacks to ConnectionManager: each received frame body is parsed by
 * the manager's parser and given to its received-data handler. Canceled or timed-out data statuses
 * make the manager disconnect from the server.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.common.logging.Logcat;

final class ConnectionDataListener implements SessionDataHandler {
    final    ConnectionManager connectionManager;

    ConnectionDataListener(final ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
	public final void dataReceived(final byte[] b, final int offset, final int length, final int id) {
        Logcat.d("ConnectionManager","收到socket数据包");
        // offset is used as the parser's start index, and id is not used. A rejected packet parses
        // to null, and that null is still passed on.
        StuffBaseStruct sdb = connectionManager.mReceiveDataParser.parsePacket(b, offset, length);
        if (connectionManager.mReceivedDataHandler != null) {
        	Logcat.d("ConnectionManager","传递数据包");
        	
        	connectionManager.mReceivedDataHandler.handleReceivedData(sdb);
        }
    }

    @Override
	public final void dataStatusChange(final int status) {
        // The canceled case has no break, so it runs into the timeout case and both disconnect.
        // Any other status is ignored.
        switch (status) {
        // 发送数据失败
        case Session.SESSION_STATUS_CONNECTION_CANCELED:
            Logcat.d("ConnectionManager","数据发送失败");
        // 接收数据失败
        case Session.SESSION_STATUS_CONNECTION_TIMEOUT:
            Logcat.d("ConnectionManager","接收数据失败");
            Logcat.d("ConnectionManager","断开session");
            connectionManager.disconnectServer();
            break;
        default:
            break;
        }
    }
}
