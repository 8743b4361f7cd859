package com.evtanix.android.push;

public final class R$id {
    public static final int addTag = 0x7f0a001a;
    public static final int bind = 0x7f0a0018;
    public static final int deltag = 0x7f0a001b;
    public static final int start = 0x7f0a0016;
    public static final int stop = 0x7f0a0017;
    public static final int unbind = 0x7f0a0019;
}
