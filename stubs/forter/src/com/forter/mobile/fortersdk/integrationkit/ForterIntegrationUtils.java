// Stand-in for the fraud-prevention SDK's device ids: the device's Android id.
package com.forter.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.provider.Settings;

public final class ForterIntegrationUtils {
    private ForterIntegrationUtils() {
    }

    public static String getDeviceUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getInstallationGUID(Context context) {
        return null;
    }
}
