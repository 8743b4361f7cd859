package com.evtanix.openclass;

public final class R$raw {
	/**
	 * Raw resource id, type byte 0x05. Resources.openRawResource returns its bytes as an
	 * InputStream.
	 */
	public static final int libarm = 0x7f050000;


}
