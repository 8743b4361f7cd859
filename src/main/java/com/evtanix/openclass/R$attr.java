package com.evtanix.openclass;

/**
 * No attribute ids are declared, and no class here uses type byte 0x01.
 */
public final class R$attr {
}
