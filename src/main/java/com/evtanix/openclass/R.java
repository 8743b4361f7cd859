package com.evtanix.openclass;

public final class R {

}
