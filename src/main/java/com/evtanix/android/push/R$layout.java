package com.evtanix.android.push;

public final class R$layout {
    public static final int activity_main = 0x7f030006;
}
