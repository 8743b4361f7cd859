/*
 * Holds one server frame's type, packet id, text content and extra data. stuffBase copies the type
 * and id from a MiniDataHead, while content and extra data are set separately.
 */
package com.evtanix.android.common.net;

/**
 * 服务器返回的一个数据帧：类型、包ID、文本和附加数据
 */
public class StuffBaseStruct {
	/**
	 * Package-private, so classes in this package can set it directly.
	 */
	String content;
	private String extraData;
	private int type;
	private int packageId;

	/**
	 * 从数据头取类型和包ID
	 */
	public void stuffBase(MiniDataHead head) {
		type = head.getType();
		packageId = head.getId();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public int getType() {
		return type;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}
}
