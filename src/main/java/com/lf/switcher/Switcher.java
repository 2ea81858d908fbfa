/*
 * Singleton whose load requests the app configuration by passing the app key to the shared
 * SearchHotWordsLoader. This class stores no configuration itself, so results are read from that
 * loader. It keeps the application context so the singleton does not hold an Activity.
 */
package com.lf.switcher;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.SearchHotWordsLoader;

/**
 * 开关配置: 服务器的应用配置(与热搜词同一个配置, 由 SearchHotWordsLoader 加载), 位置变化后重新加载
 */
public class Switcher {

    private static Switcher mSwitcher;
    private Context mContext;

    private Switcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Switcher getInstance(Context context) {
        if (mSwitcher == null) {
            mSwitcher = new Switcher(context);
        }
        return mSwitcher;
    }

    public void load() {
        LoadParam loadParam = new LoadParam();
        loadParam.addParams("appKey", App.string("appkey"));
        SearchHotWordsLoader.getInstance(mContext).loadResource(loadParam);
    }
}
