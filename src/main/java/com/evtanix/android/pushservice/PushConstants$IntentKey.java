package com.evtanix.android.pushservice;

public final class PushConstants$IntentKey {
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
    public final static String THS_KEY_METHOD                 = "method";
    public final static String THS_KEY_METHOD_VERSION         = "method_version";
    public final static String THS_KEY_FEEDBACK_TYPE          = "type";
    public final static String THS_KEY_CALLBACKMSG            = "callbackmsg";
    public final static String THS_KEY_CALLBACKACTION              = "callbackaction";
    public final static String HEARTBEAT_INTENT_FLAG            = "pushservice_heartbeat";
}
