/*
 * Push callback receiver that only logs what the push layer delivers: the pushed message text, a
 * successful connection, and failed connects or binds with their error codes. TestActivity names
 * this class as its receiver.
 */
package com.evtanix.android.push.test;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.message.PushCallbackReceiver;
import com.evtanix.android.pushservice.message.PushMessage;

public class TestMessageReceiver extends PushCallbackReceiver {
    
    // 接收推送消息的接口
    public void onReceiveMessage(PushMessage message)
    {
        Logcat.d("PushCallbackReceiver","PushCallbackReceiver_onReceiveMessage:content="+message.getMsg());
    }
    
    // 连接服务器成功的接口
    public void onConnectedPushServer()
    {
        Logcat.d("PushCallbackReceiver","PushCallbackReceiver_onConnectedPushServer:");
    }

    // 连接服务器失败的接口
    public void onConnectPushServerFaild(int errorCode,PushMessage message)
    {
        // Only the error code is logged; the message argument goes unused here and in the bind
        // failure callback.
        Logcat.d("PushCallbackReceiver","PushCallbackReceiver_onConnectPushServerFaild:errorCode="+errorCode);
    }
    
    // 绑定失败的接口
    public void onBindAppFaild(int errorCode,PushMessage message)
    {
        Logcat.d("PushCallbackReceiver","PushCallbackReceiver_onBindAppFaild:errorCode="+errorCode);
    }
}
