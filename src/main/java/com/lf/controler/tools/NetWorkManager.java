/*
 * Gives a process-wide instance that answers whether the device currently has a connected network,
 * asking ConnectivityManager afresh on each call.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkManager {

    private static NetWorkManager mNetWorkManager;
    private Context mContext;

    private NetWorkManager(Context context) {
        // Only the application context is stored, so the long-lived instance does not keep an
        // activity alive.
        mContext = context.getApplicationContext();
    }

    public static NetWorkManager getInstance(Context context) {
        if (mNetWorkManager == null) {
            mNetWorkManager = new NetWorkManager(context);
        }
        return mNetWorkManager;
    }

    /**
     * 当前是否有可用的网络连接
     */
    public boolean isConnect() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which is reported as not
        // connected.
        return info != null && info.isConnected();
    }
}
