package com.evtanix.android.push;

public final class R$string {
    public static final int addTag = 0x7f060006;
    public static final int app_name = 0x7f060000;
    public static final int bind = 0x7f060004;
    public static final int delTag = 0x7f060007;
    public static final int hello_world = 0x7f060001;
    public static final int start = 0x7f060002;
    public static final int stop = 0x7f060003;
    public static final int unbind = 0x7f060005;
}
