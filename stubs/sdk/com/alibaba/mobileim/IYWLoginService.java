/*
 * Stand-in for the IM SDK's login service: login and logout always succeed at once.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    public void login(YWLoginParam param, IWxCallback callback) {
        callback.onSuccess();
    }

    public void logout(IWxCallback callback) {
        callback.onSuccess();
    }
}
