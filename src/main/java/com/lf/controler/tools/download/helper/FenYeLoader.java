/*
 * Pages a single list: each call uses an empty LoadParam, so all loads share the one page kept
 * under the empty parameter map.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

/**
 * 只有一个列表的分页加载器
 */
public abstract class FenYeLoader<T> extends FenYeMapLoader2<T> {

    public FenYeLoader(Context context) {
        super(context);
    }

    public void loadResource() {
        loadResource(new LoadParam());
    }
}
