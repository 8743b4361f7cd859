/*
 * Models the fixed protocol header that comes before each packet's text and extra data. read
 * parses a header from a byte array, and write sends the same fields, in the same order, through
 * an HXDataOutputStream, so the two stay symmetric field for field. Setters fill type, subtype,
 * flag and the two lengths before write, and the id is supplied at write time.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.common.util.HXDataOutputStream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 协议数据头，24字节，高位在前：
 * id(4) type(4) subtype(4) headLength(2, 位置 Session.DATA_HEAD_LENGTH_POS) flag(2)
 * textLength(4) dataLength(4)。其后是文本(textLength)和附加数据(dataLength)。
 */
public class MiniDataHead {
	private int id;
	private int type;
	private int subtype;
	private int headLength = Session.DATA_HEAD_LENGTH;
	private int flag;
	private int textLength;
	private int dataLength;

	/**
	 * 从 b[off] 开始读取数据头，不足24字节返回null
	 */
	public static MiniDataHead read(byte[] b, int off, int len) {
		if (b == null || len < Session.DATA_HEAD_LENGTH) {
			return null;
		}
		// ByteBuffer.wrap starts at off and is big-endian by default, which matches the
		// high-byte-first layout. The seven reads below take exactly 24 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
		MiniDataHead head = new MiniDataHead();
		head.id = buffer.getInt();
		head.type = buffer.getInt();
		head.subtype = buffer.getInt();
		// The mask makes the 16-bit fields unsigned, so a stored 0xFFFF reads as 65535 rather than
		// -1.
		head.headLength = buffer.getShort() & 0xffff;
		head.flag = buffer.getShort() & 0xffff;
		head.textLength = buffer.getInt();
		head.dataLength = buffer.getInt();
		return head;
	}

	/**
	 * 以给定的包ID写出数据头
	 */
	public void write(HXDataOutputStream out, int id) {
		// The id is recorded before writing, so getId afterwards returns the id passed here.
		this.id = id;
		try {
			out.writeInt(id);
			out.writeInt(type);
			out.writeInt(subtype);
			out.writeShort(headLength);
			out.writeShort(flag);
			out.writeInt(textLength);
			out.writeInt(dataLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public int getHeadLength() {
		return headLength;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTextLength() {
		return textLength;
	}

	public void setTextLength(int textLength) {
		this.textLength = textLength;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
}
