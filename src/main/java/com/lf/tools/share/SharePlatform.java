package com.lf.tools.share;

/**
 * 分享平台; WEIXIN_FRIEND 是微信朋友圈
 */
public enum SharePlatform {
    QQ, QQ_ZONE, WEIXIN, WEIXIN_FRIEND
}
