/*
 * Stand-in for the IM SDK's login params: a plain holder.
 */
package com.alibaba.mobileim;

public class YWLoginParam {

    public final String userId;
    public final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
