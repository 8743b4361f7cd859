/*
 * Broadcast entry point of the push service process. METHOD broadcasts carry a method name that is
 * dispatched to the CommunicationManager singleton for bind, unbind, tag and feedback requests.
 * Heartbeat broadcasts renew the heartbeat or start the service. A package removal drops that
 * package's client, and shutdown disconnects from the server. Each request branch needs both
 * PushService.pushService and the manager to exist; if either is missing, it kills its own process
 * instead of forwarding the request.
 */
package com.evtanix.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.pushservice.util.PushUtils;

public class MethodReceiver extends BroadcastReceiver
{
    public static final String ISRESTART = "isrestart";

    public static final String TAG = "MethodReceiver";

    public MethodReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        if (PushConstants.Action.THS_ACTION_METHOD.equals(intent.getAction()))
        {
            boolean isReStart = false;
            String method = intent.getStringExtra(PushConstants.IntentKey.THS_KEY_METHOD);

            // Before dispatching, the service is started when PushUtils finds none running, so a
            // METHOD broadcast with any method name, even an unknown one, can start it.
            if (isPushNotExist(context))
            {
                startPushService(context);
            }

            if (PushConstants.IntentValue.THS_VALUE_METHOD_START.equals(method))
            {
                // For start, a push service that passes the general check while isMyPushExist
                // reports false sets the restart flag.
                if (isPushNotExist(context))
                {
                    startPushService(context);
                }
                else if (!isMyPushExist(context))
                {
                    isReStart = true;
                }
            }
            else if (PushConstants.IntentValue.THS_VALUE_METHOD_BIND.equals(method))
            {
                // Without a live PushService instance and manager the intent is not forwarded; the
                // flag set below ends in the process being killed.
                if (checkPCNotNull())
                {
                	Logcat.d(TAG,"广播接受绑定操作请求");
                    CommunicationManager.getInstance().bindApp(intent);
                }
                else
                {
                    isReStart = true;
                }
            }
            else if (PushConstants.IntentValue.THS_VALUE_METHOD_UNBIND.equals(method))
            {
                Logcat.d(TAG,"MethodReceiver_onReceive:info="+"method,UNBIND");
                if (checkPCNotNull())
                {
                    CommunicationManager.getInstance().unBindApp(intent);
                }
                else
                {
                    isReStart = true;
                }
            }
            else if (PushConstants.IntentValue.THS_VALUE_METHOD_ADDTAGS.equals(method))
            {
                if (checkPCNotNull())
                {
                    Logcat.d(TAG,"MethodReceiver_onReceive:info="+"method,ADDTAGS");
                    CommunicationManager.getInstance().addTag(intent);
                }
                else
                {
                    isReStart = true;
                }
            }
            else if (PushConstants.IntentValue.THS_VALUE_METHOD_DELTAGS.equals(method))
            {
                Logcat.d(TAG,"MethodReceiver_onReceive:info="+"method,DELTAGS");
                if (checkPCNotNull())
                {
                    CommunicationManager.getInstance().delTag(intent);
                }
                else
                {
                    isReStart = true;
                }
            }
            else if (PushConstants.IntentValue.THS_VALUE_METHOD_FEEDBACK.equals(method))
            {
                Logcat.d(TAG,"MethodReceiver_onReceive:info="+"method,FEEDBACK");
                if (checkPCNotNull())
                {
                    CommunicationManager.getInstance().feedBack(intent);
                }
                else
                {
                    isReStart = true;
                }
            }

            // Killing the current process ends this receiver and everything else running in it, so
            // nothing after this point runs.
            if (isReStart)
            {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }

        }
        else if (PushConstants.Action.THS_ACTION_HEARTBEAT.equals(intent.getAction()))
        {
        	Logcat.d(TAG,"心跳触发");
            // When this app's own service runs, a heartbeat is sent and the next alarm is set.
            // Otherwise the service is started, and no heartbeat is sent this round.
            if (isMyPushExist(context))
            {
                CommunicationManager.getInstance().startHeartbeatAndSetAlarm();
            }
            else
            {
            	Logcat.d(TAG,"心跳触发发现自己的服务不存在");
                checkAndStartPushService(context);
            }

        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
        {
        	// The data string is the removed package as a package URI. It is passed unchanged as
        	// the key for removing that client.
        	Logcat.d(TAG,"客户端卸载： "+intent.getDataString());
            if (checkPCNotNull())
            {
                if (CommunicationManager.getInstance().getmClientManager() != null)
                {
                    CommunicationManager.getInstance().getmClientManager().removeClient(intent
                            .getDataString());
                }
            }
            // This runs even when the manager was absent, so an uninstall broadcast also starts a
            // push service that is not running.
            checkAndStartPushService(context);
        }
        else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
        {
        	Logcat.d(TAG,"系统关机");
            // Drops the server connection before the device powers off, guarding each link of the
            // chain against null.
            if (CommunicationManager.getInstance() != null)
            {
                if (CommunicationManager.getInstance().getmConnectionManager() != null)
                {
                    CommunicationManager.getInstance().getmConnectionManager().disconnectServer();
                }
            }
        }
    }

    public void checkAndStartPushService(Context context)
    {
        if (isPushNotExist(context))
        {
            startPushService(context);
        }
    }

    /**
     * Performs the same check as checkAndStartPushService: it starts the service only when none is
     * found.
     */
    public void checkAndReStartPushService(Context context)
    {
        if (isPushNotExist(context))
        {
            startPushService(context);
        }
    }

    /**
     * Inverts PushUtils.doesPushServiceExist for the PushService class path.
     */
    public boolean isPushNotExist(Context context)
    {
        if (PushUtils.doesPushServiceExist(context, PushConstants.ClassPath.THS_PUSHSERVICE_PATH))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public boolean isMyPushExist(Context context)
    {
        if (PushUtils.doesMyPushServiceExist(context,
                PushConstants.ClassPath.THS_PUSHSERVICE_PATH) == true)
        {
            return true;
        }
        return false;
    }

    public void startPushService(Context context)
    {
    	Logcat.d(TAG,"开启PushService");
        Intent intent = new Intent(context, PushService.class);
        context.startService(intent);
    }

    /**
     * True only when both the static PushService.pushService and the CommunicationManager instance
     * pass PushUtils.isNullObject as non-null.
     */
    public boolean checkPCNotNull()
    {
        return !PushUtils.isNullObject(PushService.pushService)
                && !PushUtils.isNullObject(CommunicationManager.getInstance());
    }

}
