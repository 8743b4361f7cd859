/*
 * Holds the charset names the protocol code uses as text encodings.
 */
package com.evtanix.android.common;

public class CommonConstants {

	/**
	 * 协议定义：文本编码
	 */
	public static class ProtocalDef {
		public static final String CHARSET_UTF8 = "UTF-8";
		public static final String CHARSET_GB2312 = "GB2312";
	}
}
