/*
 * Stand-in for the IM SDK's connection listener (the stand-in never disconnects).
 */
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onReConnected();

    void onDisconnect(int code, String info);

    void onReConnecting();
}
