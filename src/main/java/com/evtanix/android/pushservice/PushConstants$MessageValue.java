package com.evtanix.android.pushservice;

public final class PushConstants$MessageValue {
    public final static int THS_MSGVALUE_CODE_SUCCESS            = 0;
}
