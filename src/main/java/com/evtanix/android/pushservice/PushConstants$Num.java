package com.evtanix.android.pushservice;

public final class PushConstants$Num {
    public final static int THS_QUERY_SERVICE_MAX_NUM = 100;
}
