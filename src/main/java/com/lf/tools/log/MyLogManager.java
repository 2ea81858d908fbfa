/*
 * Lazily created singleton that builds a text made of the device model, OS release and package
 * name, and logs it at info level when initialized.
 */
package com.lf.tools.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * 日志: 记下手机和应用的信息, 输出日志时带上
 */
public class MyLogManager {

    private static MyLogManager mMyLogManager;
    private String mMobileMessage = "";

    public static MyLogManager getInstance() {
        if (mMyLogManager == null) {
            mMyLogManager = new MyLogManager();
        }
        return mMyLogManager;
    }

    public void initMobileMessage(Context context) {
        mMobileMessage = Build.MODEL + " Android " + Build.VERSION.RELEASE + " " + context.getPackageName();
        Log.i("MyLogManager", mMobileMessage);
    }
}
