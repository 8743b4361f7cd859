package com.evtanix.android.pushservice;

public final class PushConstants$IntentValue {
    public final static String THS_VALUE_METHOD_START         = "method_start";
    public final static String THS_VALUE_METHOD_STOP          = "method_stop";
    public final static String THS_VALUE_METHOD_BIND          = "method_bind";
    public final static String THS_VALUE_METHOD_UNBIND        = "method_unbind";
    public final static String THS_VALUE_METHOD_ADDTAGS       = "method_addtags";
    public final static String THS_VALUE_METHOD_DELTAGS       = "method_deltags";
    public final static String THS_VALUE_METHOD_FEEDBACK      = "method_feedback";
    public final static String THS_VALUE_METHOD_VERSION       = "v1";

    public final static String THS_VALUE_TYPE_FEEDBACK_RECEIVE = "PR";
    public final static String THS_VALUE_TYPE_FEEDBACK_CHECK   = "PC";
    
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
