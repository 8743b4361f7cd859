/*
 * Parcelable push message holding an app id, a uid, the raw message text and extra data. The
 * message text is read as JSON, and getters parse it on demand for the ID, APPID and CODE fields,
 * returning null or false when a field is absent or the text fails to parse.
 */
package com.evtanix.android.pushservice.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.util.PushUtils;

import org.json.JSONObject;

public class PushMessage implements Parcelable{
	String extraData;
	String appId;
	String uid;
	// 消息实体
	String msg;

	public String getAppId() { 
		return appId;
	}

	/**
	 * Returns the stored appId if it is set; otherwise it reads APPID from the JSON and stores it
	 * in appId, so later calls skip parsing. Returns null when neither source yields a value.
	 */
	public String getAppIdFromMsg() {
		String appid = null;
		if (PushUtils.isNullString(appId)) {
			if (msg != null) {
				try {
					JSONObject json = new JSONObject(msg);
					appid = json.getString("APPID");
					if (!PushUtils.isNullString(appid)) {
						this.appId = appid;
						return this.appId;
					}
				} catch (Exception e) {
				}
			}
		} else {
			return this.appId;
		}
		return null;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getMsg() {
		return msg;
	}

	public String getPushIdFromMsg() {
		String id = null;
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				id = json.getString("ID");
				if (!PushUtils.isNullString(id)) {
					return id;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * A parse failure or a missing CODE counts as failure, the same as a code other than the
	 * success value.
	 */
	public boolean isResultSuccess() {
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				int code = json.getInt("CODE");
				if (code == PushConstants.MessageValue.THS_MSGVALUE_CODE_SUCCESS) {
					return true;// OK
				} else {
					return false;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	} 

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in PushMessageCreator: appId, uid, msg,
		// extraData.
		dest.writeString(appId);
		dest.writeString(uid);
		dest.writeString(msg);
		dest.writeString(extraData);
	}

	public static final Parcelable.Creator CREATOR = new PushMessageCreator();
}
