package com.evtanix.android.push;

public final class R$drawable {
    public static final int ic_launcher = 0x7f020039;
}
