/*
 * Holds a refresh setting from NetEnumRefreshTime and an optional Context; loaders take one
 * through setRefreshTime.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

/**
 * 加载器的刷新设置
 */
public class NetRefreshBean {

    private NetEnumRefreshTime mRefreshTime;
    private Context mContext;

    public NetRefreshBean(NetEnumRefreshTime refreshTime) {
        mRefreshTime = refreshTime;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
