package com.lf.controler.tools.download.helper;

/**
 * 数据的刷新时机。目前每次加载都会请求网络。
 */
public enum NetEnumRefreshTime {
    /** 由服务器决定 */
    Server,
    /** 界面打开时 */
    Activity,
    /** 不缓存 */
    None
}
