/*
 * A DataOutputStream for protocol output, so its multi-byte writes are big-endian, as
 * DataOutputStream's are.
 */
package com.evtanix.android.common.util;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * 协议数据输出流，多字节数值按高位在前（网络字节序）写出
 */
public class HXDataOutputStream extends DataOutputStream {

	public HXDataOutputStream(OutputStream out) {
		super(out);
	}
}
