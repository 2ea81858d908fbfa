/*
 * Stand-in for the Baichuan sign-in callback (the stand-in sign-in always answers onSuccess).
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int result);

    void onFailure(int code, String msg);
}
