/*
 * Stand-in for the Umeng share platforms: only the constants the app compares.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
