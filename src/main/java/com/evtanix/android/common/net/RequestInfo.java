/*
 * Mutable holder for one outgoing request. ConnectionManager fills in the type, flag, subtype and
 * text, sets packageid when it numbers the packet, and keeps the object in its check list for
 * later lookup by that id. The copy constructor duplicates the text and binary buffer so the copy
 * does not share the array with its source.
 */
package com.evtanix.android.common.net;

import java.util.Vector;

public class RequestInfo {
	// 命令缺省为0
	int subtype;
	// 标示此条命令的执行方式
	int flag;
	// 命令类型
	int type;
	// 请求ID
	int nRequestId;
	// 刷新时间间隔
	int interval;
	// 优先级
	int priority;
	// 需要发送的文本数据
	String askText;
	// 需要发送的二进制数据
	byte[] dataBuffer;
	Vector componentPageids;
	// 是否需要确认回复，默认需要
	boolean needWaitAck = true;
	// 是否是自动请求
	boolean isAotuRequest = false;
	// 分站界面界面个数
	int pageCount;
	// 计数请求标识
	boolean isAppendRequest = false;
	// 发送后是否启动定时刷新
	boolean needTimingRefresh;

	String appId = null;
	
	/**
	 * Id assigned by ConnectionManager.sendRequest; it is separate from nRequestId, which only the
	 * constructors set.
	 */
	int packageid;
	
	boolean needWaitingDialog;  //是否调用对话框

	public RequestInfo() {

	}

	/**
	 * Sets needWaitAck to true, the same as the field default, so ConnectionManager.sendBuffer is
	 * told to hold the connection.
	 */
	public RequestInfo(int subtype, int flag, int type, byte[] dataBuffer,
			String askText, int nRequestId, int interval, int priority) {
		this.subtype = subtype;
		this.flag = flag;
		this.type = type;
		this.dataBuffer = dataBuffer;
		this.askText = askText;
		this.nRequestId = nRequestId;
		this.interval = interval;
		this.priority = priority;
		this.needWaitAck = true;
	}

	public RequestInfo(RequestInfo clone) {
		// A null source leaves every field at its default.
		if (clone != null) {
			// Only the fields assigned in this block are copied; appId, packageid, needWaitAck,
			// componentPageids, pageCount and the remaining flags keep their defaults, so a copy
			// always has needWaitAck true.
			this.subtype = clone.subtype;
			this.flag = clone.flag;
			this.type = clone.type;
			this.nRequestId = clone.nRequestId;
			this.interval = clone.interval;
			this.priority = clone.priority;
			this.needWaitingDialog = clone.needWaitingDialog;
			if (clone.askText != null) {
				this.askText = new String(clone.askText);
			}
			if (clone.dataBuffer != null) {
				// The buffer is copied element by element, so a change to either array does not
				// show in the other.
				int length = clone.dataBuffer.length;
				this.dataBuffer = new byte[length];
				System.arraycopy(clone.dataBuffer, 0, this.dataBuffer, 0, length);
			}
		}
	}

	public String getAppId() {
		return appId;
	}

	public String getAskText() {
		return askText;
	}

	public Vector getComponentPageids() {
		return componentPageids;
	}

	public byte[] getDataBuffer() {
		return dataBuffer;
	}

	public int getFlag() {
		return flag;
	}

	public int getInterval() {
		return interval;
	}

	public int getPackageId() {
		return packageid;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPriority() {
		return priority;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getType() {
		return type;
	}

	public boolean isAotuRequest() {
		return isAotuRequest;
	}

	public boolean isAppendRequest() {
		return isAppendRequest;
	}

	public boolean isNeedTimingRefresh() {
		return needTimingRefresh;
	}

	/**
	 * Defaults to true; ConnectionManager passes it to sendBuffer as holdConnection.
	 */
	public boolean isNeedWaitAck() {
		return needWaitAck;
	}

	public boolean isNeedWaitingDialog() {
		return needWaitingDialog;
	}

	public void setAotuRequest(boolean isAotuRequest) {
		this.isAotuRequest = isAotuRequest;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppendRequest(boolean isAppendRequest) {
		this.isAppendRequest = isAppendRequest;
	}

	public void setAskText(String askText) {
		this.askText = askText;
	}

	public void setComponentPageids(Vector componentPageids) {
		this.componentPageids = componentPageids;
	}

	public void setDataBuffer(byte[] dataBuffer) {
		this.dataBuffer = dataBuffer;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setNeedTimingRefresh(boolean needTimingRefresh) {
		this.needTimingRefresh = needTimingRefresh;
	}

	public void setNeedWaitAck(boolean needWaitAck) {
		this.needWaitAck = needWaitAck;
	}

	public void setNeedWaitingDialog(boolean needWaitingDialog) {
		this.needWaitingDialog = needWaitingDialog;
	}

	/**
	 * Called by ConnectionManager after numbering the request and before checking it in.
	 */
	public void setPackageId(int packageid) {
		this.packageid = packageid;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setType(int type) {
		this.type = type;
	}

}
