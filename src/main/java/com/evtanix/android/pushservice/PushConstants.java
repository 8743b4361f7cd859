/*
 * Shared constants for the push protocol between client apps and the push service. They cover
 * broadcast actions, class paths checked by PushUtils, intent extra keys and values, error codes
 * and message field names. MethodReceiver matches incoming broadcasts against Action and
 * dispatches on the IntentValue method names read under IntentKey.THS_KEY_METHOD. Changing a value
 * here therefore changes what every sender must put in its intents.
 */
package com.evtanix.android.pushservice;

public class PushConstants {

    public static final String CLIENTINFOSP = "clientinfo_sp";

    public static final class Action {
        /**
         * The action MethodReceiver handles for start, bind, unbind, tag and feedback requests.
         */
        public final static String THS_ACTION_METHOD    = "com.evtanix.android.push.action.METHOD";
        /**
         * The action MethodReceiver handles to send a heartbeat or start a missing service.
         */
        public final static String THS_ACTION_HEARTBEAT = "com.evtanix.android.push.action.HEARTBEAT";
        public final static String THS_ACTION_CALLBACKALL = "com.evtanix.android.push.action.CALLBACKALL";
    }

    public static final class ClassPath {
        /**
         * MethodReceiver passes this to PushUtils to look for a running PushService. It must equal
         * the fully qualified name of PushService in this package, or every existence check fails.
         */
        public final static String THS_PUSHSERVICE_PATH    = "com.evtanix.android.pushservice.PushService";
        public final static String THS_METHODRECEIVER_PATH = "com.evtanix.android.pushservice.MethodReceiver";
    }

    public static final class ErrorCode {
        public final static int THS_BIND_ERROR_MESSAGE         = 1;
        public final static int THS_BIND_NOCLIENTINFO         = 0;
    }

    /**
     * Extra names shared by senders and the service. A key renamed on only one side makes the
     * other side read null from the intent.
     */
    public static final class IntentKey {
        public final static String THS_KEY_APP_ID                 = "app_id";
        public final static String THS_KEY_MESSAGE_RECEIVER_ACTION     = "message_receiver_action";
        public final static String THS_KEY_MESSAGE_RECEIVER_NAME        = "message_receiver_name";
        public final static String THS_KEY_COMPONENT_PACKAGENAME  = "packagename";
        public final static String THS_KEY_ACCESS_TOKEN           = "access_token";
        public final static String THS_KEY_DEVICE_ID              = "device_id";
        public final static String THS_KEY_PUSH_ID                = "push_id";
        public final static String THS_KEY_UID                    = "uid";
        public final static String THS_KEY_TAGS                   = "tags";
        public final static String THS_KEY_EXTRA                  = "extra";
        /**
         * MethodReceiver reads the requested method name from this extra and compares it with the
         * IntentValue method strings.
         */
        public final static String THS_KEY_METHOD                 = "method";
        public final static String THS_KEY_METHOD_VERSION         = "method_version";
        public final static String THS_KEY_FEEDBACK_TYPE          = "type";
        public final static String THS_KEY_CALLBACKMSG            = "callbackmsg";
        public final static String THS_KEY_CALLBACKACTION              = "callbackaction";
        public final static String HEARTBEAT_INTENT_FLAG            = "pushservice_heartbeat";
    }

    public static final class IntentValue {
        public final static String THS_VALUE_METHOD_START         = "method_start";
        /**
         * MethodReceiver has no branch for stop, so such a request gets only the preliminary check
         * that starts a missing service.
         */
        public final static String THS_VALUE_METHOD_STOP          = "method_stop";
        public final static String THS_VALUE_METHOD_BIND          = "method_bind";
        public final static String THS_VALUE_METHOD_UNBIND        = "method_unbind";
        public final static String THS_VALUE_METHOD_ADDTAGS       = "method_addtags";
        public final static String THS_VALUE_METHOD_DELTAGS       = "method_deltags";
        public final static String THS_VALUE_METHOD_FEEDBACK      = "method_feedback";
        public final static String THS_VALUE_METHOD_VERSION       = "v1";

        public final static String THS_VALUE_TYPE_FEEDBACK_RECEIVE = "PR";
        public final static String THS_VALUE_TYPE_FEEDBACK_CHECK   = "PC";

        /**
         * Each value names which request or event a callback reports on, from restart through
         * bind, tags and pushed messages to auth.
         */
        public final static String THS_VALUE_CALLBACKACTION_RESTART   = "callbackaction_restart";
        public final static String THS_VALUE_CALLBACKACTION_BIND   = "callbackaction_bind";
        public final static String THS_VALUE_CALLBACKACTION_UNBIND   = "callbackaction_unbind";
        public final static String THS_VALUE_CALLBACKACTION_ADDTAGS   = "callbackaction_addtags";
        public final static String THS_VALUE_CALLBACKACTION_DELTAGS   = "callbackaction_deltags";
        public final static String THS_VALUE_CALLBACKACTION_PUSHMSG   = "callbackaction_pushmsg";
        public final static String THS_VALUE_CALLBACKACTION_AUTH   = "callbackaction_auth";
        public final static String HEARTBEAT_INTENT_VALUE           = "heartbeat";

        public final static int    PUSH_HEART_PERIOD         = 600000;

        public final static int    PUSH_ACTION_REQUESTCODE         = 10002;
    }

    public static final class MessageKey {
        public final static String THS_MSGKEY_PUSHID                  = "ID";
        public final static String THS_MSGKEY_APPID                   = "APPID";
        public final static String THS_MSGKEY_CODE                    = "CODE";
    }

    public static final class MessageValue {
        public final static int THS_MSGVALUE_CODE_SUCCESS            = 0;
    }

    public static final class Num {
        public final static int THS_QUERY_SERVICE_MAX_NUM = 100;
    }
}
