/*
 * Reads the phone's device identifier once, from the telephony system service, when the injector
 * builds it, and returns that stored value.
 */
package com.renleto.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;

public class Device implements IDevice {
	private String deviceId;

	@Inject
	public Device(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		this.deviceId = tm.getDeviceId();
	}

	public String getDeviceId() {
		return this.deviceId;
	}
}
