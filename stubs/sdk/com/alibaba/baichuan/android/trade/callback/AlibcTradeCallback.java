/*
 * Stand-in for the Baichuan trade SDK's trade callback. The stand-in SDK takes no payments, so
 * it never calls it.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
