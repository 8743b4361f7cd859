package com.evtanix.openclass;

/**
 * Type byte 0x0b is used by no other class here, so these ids never equal an R$id value.
 */
public final class R$update_id {
    public static final int pbDownload = 0x7f0b0001;
    public static final int tvProcess = 0x7f0b0002;
    public static final int ivLogo = 0x7f0b0000;
}
