package com.evtanix.android.pushservice;

public class PushConstants {

    public static final String CLIENTINFOSP = "clientinfo_sp";
}
