/*
 * Stand-in for the Baichuan trade SDK's init callback (the stand-in SDK always answers onSuccess).
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
