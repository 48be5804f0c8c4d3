/*
 * Returns a device id cached in UserInfoStore under "__pref_device_id", or "" for a null context.
 * On first use it takes the telephony device id, or a random UUID when that is empty.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

	public static String getDeviceId2(Context context) {
		String deviceId = "";
		if(context==null)
			return deviceId;
		UserInfoStore preferences = UserInfoStore.getInstance(context);
		deviceId = preferences.getString("__pref_device_id");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
			}
			// Stored so later calls return the same id, even when it is a random UUID.
			UserInfoStore.getInstance(context).putString("__pref_device_id", deviceId);
		}
		return deviceId;
	}
}
