/*
 * Reads application facts from PackageManager, such as manifest meta-data and versionName, and
 * both lookups return null on NameNotFoundException. It also records the first-open time in
 * private preferences. userOpen writes that timestamp only once, and getUserDays turns it into
 * whole days elapsed, reporting 0 until userOpen has run.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：manifest 的 meta-data、版本号、使用天数
 */
public class SoftwareData {

    private static final String PREFS = "software_data";
    private static final String KEY_FIRST_OPEN = "first_open_time";

    /**
     * manifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaData(String key, Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get returns whatever type the manifest value was parsed as, for example an
            // Integer for a numeric value, so toString makes every type come back as a string.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 版本名（versionName）
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用版本，作为请求参数 version 使用，与 getVersionName 相同
     */
    public static String getAppliactionVersion(Context context) {
        // This simply delegates to getVersionName, so both always return the same value.
        return getVersionName(context);
    }

    /**
     * 记录第一次打开应用的时间（只记一次）
     */
    public static void userOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the first call stores a time, and later calls leave it unchanged; commit writes
        // synchronously before the method returns.
        if (!sp.contains(KEY_FIRST_OPEN)) {
            sp.edit().putLong(KEY_FIRST_OPEN, System.currentTimeMillis()).commit();
        }
    }

    /**
     * 从第一次打开到现在的整天数，未记录时为 0
     */
    public static int getUserDays(Context context) {
        long first = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_FIRST_OPEN, 0);
        // A stored value of 0 is treated the same as no record.
        if (first == 0) {
            return 0;
        }
        // Integer division rounds down to whole days; for example, 36 hours gives 129600000 /
        // 86400000 = 1.
        return (int) ((System.currentTimeMillis() - first) / (24L * 60 * 60 * 1000));
    }
}
