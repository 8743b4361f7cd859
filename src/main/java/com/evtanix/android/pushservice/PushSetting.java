/*
 * Reads the vendor cert from the app manifest's meta-data under the key TOCKEN. A lazily created
 * singleton stores a context, which it uses to look up the device id, and reports the fixed SDK
 * version v1.
 */
package com.evtanix.android.pushservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtanix.android.pushservice.util.PushUtils;

public class PushSetting {
	public static final String THS_TOCKEN_KEY = "TOCKEN";
	public static final String THS_SDKV = "v1";

	/**
	 * 获取厂家Cert
	 * 
	 * @param context
	 * @return
	 */
	public static String getCert(Context context) {
		// Stays null when the context is null or the package lookup throws NameNotFoundException,
		// so callers get null rather than an exception.
		String tocken = null;
		if (context != null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				tocken = info.metaData.getString(THS_TOCKEN_KEY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return tocken;
	}

	/**
	 * sdk内部参数-----------------------------------
	 */
	private Context mContext = null;

	private static PushSetting instance = null;

	private PushSetting() {
	}

	/**
	 * synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized PushSetting getInstance() {
		if (instance == null) {
			instance = new PushSetting();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 不可更改
	 */
	public String getDevid() {
		// Depends on setContext having been called; PushService sets it in onCreate and clears it
		// in onDestroy.
		return PushUtils.getDevid(mContext);
	}

	public String getSdkv() {
		return THS_SDKV;
	}

	public String getExtra() {
		return null;
	}
}
