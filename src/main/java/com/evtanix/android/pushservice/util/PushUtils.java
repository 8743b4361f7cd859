/*
 * Small checks used by the push service: null and empty tests, validation of a Client's required
 * fields, CJK character detection, running-service lookups through ActivityManager, and the device
 * id. getDevid reuses a UUID stored by PushFileManager, deriving and saving a new one when none is
 * stored. createMethodIntent builds the method-call action intent.
 */
package com.evtanix.android.pushservice.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushConstants;

import java.util.UUID;

public class PushUtils {

	private static final String TAG = "PushUtils";

	/**
	 * 
	 * 对象为空
	 * 
	 * @param object
	 *            传入的对象
	 * @return boolean
	 */
	public static boolean isNullObject(Object object) {
		return object == null;
	}

	/**
	 * 
	 * 字符串为空
	 * 
	 * @param value
	 *            传入的字符串
	 * @return boolean
	 */
	public static boolean isNullString(String value) {
		return (value == null || "".equals(value));
	}

	/**
	 * 
	 * context为空
	 * 
	 * @param context
	 *            传入的context
	 * @return boolean
	 */
	public static boolean isNullContext(Context context) {
		return context == null;
	}

	/**
	 * 
	 * 客户端为空或信息不完整
	 * 
	 * @return boolean
	 */
	public static boolean isInvalidClient(Client cData) {
		// The null check comes first, so short-circuiting keeps the getters from being called on
		// null; any null or empty required field makes the client invalid.
		return isNullObject(cData)
				|| isNullString(cData.getCert())
				|| isNullString(cData.getAppId())
				|| isNullString(cData.getMessageReceiverAction())
				|| isNullString(cData.getMessageReceiverName())
				|| isNullString(cData.getCert());
	}

	/**
	 * 
	 * 是否含有中文
	 * 
	 * @param str
	 *            传入的字符串
	 * @return boolean
	 */
	public static boolean isContainsChinese(String str) {
		boolean isChinese = false;
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (isChinese(c[i])) {
				isChinese = true;
				break;
			}
		}
		return isChinese;
	}

	/**
	 * 
	 * 是否为中文
	 * 
	 * @param c
	 *            字符
	 * @return boolean
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		// Besides ideographs this also accepts general punctuation, CJK symbols and
		// halfwidth/fullwidth forms, so a string holding only an em dash or a fullwidth comma
		// reports true.
		if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 判断服务是否存在 根据服务类名判断
	 * 
	 * @param context
	 *            传入的context
	 * @return boolean
	 */
	public static boolean doesPushServiceExist(Context context,
			String pushServiceName) {
		if (isNullContext(context) || isNullString(pushServiceName))
			return false;
		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Only the first THS_QUERY_SERVICE_MAX_NUM running services are examined, so a match
		// beyond that count reads as absent; only the class name is compared, whatever package
		// runs it.
		for (ActivityManager.RunningServiceInfo serviceInfo : activityManager
				.getRunningServices(PushConstants.Num.THS_QUERY_SERVICE_MAX_NUM)) {
			if (TextUtils.equals(pushServiceName, serviceInfo.service
					.getClassName())) {
				Logcat.d(TAG, "\u670d\u52a1\u5b58\u5728");
				return true;
			}
		}
		Logcat.d(TAG, "\u670d\u52a1\u4e0d\u5b58\u5728");
		return false;
	}

	/**
	 * 
	 * 判断自己的服务是否存在 根据包名和服务类名判断
	 * 
	 * @param context
	 *            传入的context
	 * @return boolean
	 */
	public static boolean doesMyPushServiceExist(Context context,
			String pushServiceName) {
		if (isNullContext(context) || isNullString(pushServiceName))
			return false;
		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo serviceInfo : activityManager
				.getRunningServices(PushConstants.Num.THS_QUERY_SERVICE_MAX_NUM)) {
			// Unlike doesPushServiceExist, a service matches only if it belongs to this app's
			// package and also has the given class name.
			if (TextUtils.equals(context.getPackageName(),
					serviceInfo.service.getPackageName())) {
				if (TextUtils.equals(pushServiceName,
						serviceInfo.service.getClassName())) {
					Logcat.d(TAG, "\u6211\u7684\u670d\u52a1\u5b58\u5728 " + context.getPackageName());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * get devId
	 * 
	 * @param context
	 *            Context
	 * @return String
	 */
	public static String getDevid(Context context) {
		String uuid = "";
		// Without a context nothing can be read or saved, so each such call returns a fresh random
		// UUID.
		if (context == null) {
			Logcat.d(TAG, "PushUtils_getDevid:context = " + context);
			uuid = UUID.randomUUID().toString();
			return uuid;
		}
		uuid = PushFileManager.readUUIDInfoFromFile(context);
		if (isNullString(uuid)) {
			String macAddress = null;
			String imei = null;
			String imsi = null;
			try {
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				macAddress = wm.getConnectionInfo().getMacAddress();
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				imsi = tm.getSimSerialNumber();
			} catch (Exception e) {
				// 获取失败时使用随机UUID
			}
			// A random UUID is used if any of the three identifiers is null or empty, including
			// when a system service call threw.
			if (!isNullString(macAddress) && !isNullString(imei)
					&& !isNullString(imsi)) {
				// The MAC hash becomes the high 64 bits, and the low 64 bits are the IMEI hash
				// shifted left 32 ORed with the sign-extended IMSI hash. For IMEI hash 1 and IMSI
				// hash 2 the low bits are 0x0000000100000002; an IMSI hash of -1 sets all 64 low
				// bits.
				uuid = new UUID(macAddress.hashCode(),
						((long) imei.hashCode() << 32) | imsi.hashCode())
						.toString();
			} else {
				uuid = UUID.randomUUID().toString();
			}
			// The save is asynchronous, so a call made before it finishes may find no file and
			// derive again; the hash-based path repeats the same id, the random one does not.
			PushFileManager.writeUUIDInfoToFile(context, uuid);
		}
		return uuid;
	}

	/**
	 * 创建方法调用的Intent
	 * 
	 */
	public static Intent createMethodIntent() {
		Intent methodIntent = new Intent("com.evtanix.android.push.action.METHOD");
		// FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 and lets the intent reach apps in the
		// stopped state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			methodIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		methodIntent.putExtra("method_version", "v1");
		return methodIntent;
	}
}
