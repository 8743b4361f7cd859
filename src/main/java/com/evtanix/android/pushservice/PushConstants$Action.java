package com.evtanix.android.pushservice;

public final class PushConstants$Action {
    public final static String THS_ACTION_METHOD    = "com.evtanix.android.push.action.METHOD";
    public final static String THS_ACTION_HEARTBEAT = "com.evtanix.android.push.action.HEARTBEAT";
    public final static String THS_ACTION_CALLBACKALL = "com.evtanix.android.push.action.CALLBACKALL";
}
