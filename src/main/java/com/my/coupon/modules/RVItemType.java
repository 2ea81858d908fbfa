/*
 * Holds the integer view types that modules return from getItemType: negative values for
 * loading-state rows and positive values for content rows. All values are distinct, but the
 * no-data value is returned by two modules in this package.
 */
package com.my.coupon.modules;

public class RVItemType {

    public static int TYPE_LOADINGMORE = -0x1;
    public static int TYPE_LOADDONE = -0x2;
    public static int TYPE_LOADFAIL = -0x3;
    public static int TYPE_LOADERROR = -0x4;
    public static int TYPE_LOADING = -0x5;


    public static int TYPE_ENTRANCE_GRID = 0x1;
    public static int TYPE_ENTRANCE = 0x2;

    public static int TYPE_STORE = 0x3;
    public static int TYPE_COUPON = 0x4;
    public static int TYPE_HOME_TITLE = 0x5;
    public static int TYPE_COUPON_ADDQQ = 0x6;
    public static int TYPE_TAOKE = 0x7;

    public static int TYPE_BANNER = 0x8;


    public static int TYPE_SHARE_REWARD_ARRIVEDACCOUNT = 0x9;
    public static int TYPE_SHARE_REWARD_EXPIRY = 0xA;
    public static int TYPE_SHARE_REWARD_RECEIVE = 0xB;
    public static int TYPE_SHARE_REWARD_NODATA = 0xC;
    public static int TYPE_REBATE_TITLE = 0xD;
    public static int TYPE_H_ENTRANCE = 0xE;
}
