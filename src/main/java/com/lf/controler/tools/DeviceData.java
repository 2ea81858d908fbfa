/*
 * Returns the device's ANDROID_ID setting as an identifier, which needs no permission.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceData {

    /**
     * 设备标识：不需要权限的 ANDROID_ID
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
