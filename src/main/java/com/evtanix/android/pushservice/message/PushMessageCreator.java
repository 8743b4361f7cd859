/*
 * Rebuilds a PushMessage from a parcel by reading its four strings in the order writeToParcel
 * wrote them, assigning the fields directly through package access.
 */
package com.evtanix.android.pushservice.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel source) {
		PushMessage pushMessage = new PushMessage();
		pushMessage.appId = source.readString();
		pushMessage.uid = source.readString();
		pushMessage.msg = source.readString();
		pushMessage.extraData = source.readString();
		return pushMessage;
	}

	@Override
	public final Object[] newArray(int size) {
		return new PushMessage[size];
	}

}
