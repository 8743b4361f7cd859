package com.evtanix.android.push;

public final class R {
}
