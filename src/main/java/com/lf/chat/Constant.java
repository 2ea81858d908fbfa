/*
 * IM user id and app key; USERID stays reassignable, IM_APPKEY is final.
 */
package com.lf.chat;

public class Constant {

    public static String USERID = "demo_user01";
    public static final String IM_APPKEY = "YOUR_IM_APPKEY";
}
