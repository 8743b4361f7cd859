/*
 * Turns one frame body into a ParsedPacket. The body starts with a fixed DATA_HEAD_LENGTH-byte
 * head read by MiniDataHead, followed by textLength bytes of content and then dataLength bytes of
 * extra data. A malformed, empty or unwanted body yields null instead of throwing.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.common.CommonConstants;
import com.evtanix.android.common.logging.Logcat;

import java.io.UnsupportedEncodingException;

final class HexinDataParser {
	final ConnectionManager connectionManager;

	HexinDataParser(final ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}
	public final StuffBaseStruct parsePacket(byte[] lastPackage,
			int dataHeadLength, int length) {

		if (lastPackage == null) {
			Logcat.d("数据解析：", "数据为null");
			return null;
		}
		// Bytes available from the start index to the array's end; for example, a 10240-byte
		// buffer read from index 0 allows any length up to 10240.
		int lengthLimit = lastPackage.length - dataHeadLength;
		// 判断是否越界
		if (dataHeadLength < 0 || length < 0 || length > lengthLimit) {
			Logcat.d("数据解析：", "数据长度不合法");
			return null;
		}
		MiniDataHead miniHead = MiniDataHead.read(lastPackage, dataHeadLength,
				length);
		if (miniHead == null) {
			Logcat.d("数据解析：", "数据包头为空");
			return null;
		}
		// 包头长度判断
		if (miniHead.getHeadLength() < Session.DATA_HEAD_LENGTH
				|| miniHead.getHeadLength() + miniHead.getDataLength()
						+ miniHead.getTextLength() > length) {
			Logcat.d("数据解析：", "数据包头长度不合法");
			return null;
		}
		// 获取包code判断
		int id = miniHead.getId();
		// Type 1 packets are always kept; other types are kept only when ConnectionManager lists
		// their id.
		boolean needHandle = miniHead.getType() == 1
				|| connectionManager.isInPackageCheckList(id);
		if (!needHandle) {
			return null;
		}

		dataHeadLength += Session.DATA_HEAD_LENGTH;
		ParsedPacket parsedPacket = new ParsedPacket(this);
		parsedPacket.stuffBase(miniHead);
		// 根据子类型中的编码标志位选择编码
		int flag = miniHead.getSubtype() & 0x10000000;
		String encode = null;
		switch (flag) {
		case 0x10000000:
			encode = CommonConstants.ProtocalDef.CHARSET_UTF8;
			break;
		case 0:
			encode = CommonConstants.ProtocalDef.CHARSET_GB2312;
			break;

		default:
			break;
		}

		String content = null;
		try {
			content = new String(lastPackage, dataHeadLength,
					miniHead.getTextLength(), encode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		parsedPacket.setContent(content);

		// 附加数据的起始位置
		dataHeadLength += miniHead.getTextLength();
		String extraData = null;
		try {
			extraData = new String(lastPackage, dataHeadLength,
					miniHead.getDataLength(), CommonConstants.ProtocalDef.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parsedPacket.setExtraData(extraData);
		parsedPacket.setPackageId(miniHead.getId());
		return parsedPacket;

	}
}
