/*
 * Stand-in for the IM SDK's process helper: everything runs in the app's one process, which is the
 * main process and never the IM service (TCMS) process. Keeps the application for the stand-in
 * IM's intents.
 */
package com.alibaba.wxlib.util;

import android.content.Context;

public class SysUtil {

    private static Context sApplication;

    public static void setApplication(Context application) {
        sApplication = application;
    }

    public static Context getApplication() {
        return sApplication;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
