/*
 * Base for view helpers that keeps a root view and context so children can be found by
 * resource-name string; init$ must be called before $.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Context;
import android.view.View;

import com.mobi.tool.RTool;

public abstract class QuickView {
    private View mView;
    private Context mContext;

    public void init$(View view, Context context){
        mView = view;
        mContext = context;
    }

    public View $(String id) {
        return mView.findViewById(RTool.id(mContext, id));
    }
}
