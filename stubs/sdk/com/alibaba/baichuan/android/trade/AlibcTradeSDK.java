/*
 * Stand-in for the Baichuan trade SDK's entry class: nothing to set up, so asyncInit answers
 * onSuccess at once; the H5 switch and destory do nothing (pages always open in the app's WebView).
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void setForceH5(boolean forceH5) {
    }

    public static void destory() {
    }
}
