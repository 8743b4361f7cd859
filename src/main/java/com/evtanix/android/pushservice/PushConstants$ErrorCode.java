package com.evtanix.android.pushservice;

public final class PushConstants$ErrorCode {
    public final static int THS_BIND_ERROR_MESSAGE         = 1;
    public final static int THS_BIND_NOCLIENTINFO         = 0;
}
