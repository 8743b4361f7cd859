package com.evtanix.android.pushservice;

public final class PushConstants$ClassPath {
    public final static String THS_PUSHSERVICE_PATH    = "com.evtanix.android.pushservice.PushService";
    public final static String THS_METHODRECEIVER_PATH = "com.evtanix.android.pushservice.MethodReceiver";
}
