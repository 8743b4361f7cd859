/*
 * StuffBaseStruct filled in by HexinDataParser, which it keeps a reference to.
 */
package com.evtanix.android.common.net;

/**
 * 解析后的数据包结构
 * 
 */
final class ParsedPacket extends StuffBaseStruct {
	final HexinDataParser parser;
	ParsedPacket(final HexinDataParser parser) {
		this.parser = parser;
	}

}
