/*
 * Callback that receives each parsed server frame as a StuffBaseStruct.
 */
package com.evtanix.android.common.net;

/**
 * 接收解析后的服务器数据
 */
public interface ReceivedDataHandler {

	void handleReceivedData(StuffBaseStruct struct);
}
