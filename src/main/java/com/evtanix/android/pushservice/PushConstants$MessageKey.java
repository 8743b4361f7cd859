package com.evtanix.android.pushservice;

public final class PushConstants$MessageKey {
    public final static String THS_MSGKEY_PUSHID                  = "ID";
    public final static String THS_MSGKEY_APPID                   = "APPID";
    public final static String THS_MSGKEY_CODE                    = "CODE";
}
