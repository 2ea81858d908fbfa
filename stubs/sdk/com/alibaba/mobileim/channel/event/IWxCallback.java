/*
 * Stand-in for the IM SDK's result callback (the stand-in IM always answers onSuccess).
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
