/*
 * Full-size loading row inflated from the layout_wait layout; it keeps no context and does nothing
 * on bind, release or reshow.
 */
package com.activity.view.tools;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobi.tool.RTool;
import com.my.coupon.modules.RVItemType;

public class RVLoadingModule extends RVBaseModule {

    public RVLoadingModule() {
        super(null);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root leaves the view without layout params, so they are set
        // explicitly below.
        View view = LayoutInflater.from(parent.getContext()).inflate(RTool.layout(parent.getContext(),"layout_wait"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The row takes the parent's current pixel height, which is 0 if the RecyclerView has not
        // been laid out yet.
        params.height = parent.getHeight();
        Log.d("RVLoadingModule", " params.height--->" + parent.getHeight());
        view.setLayoutParams(params);

        return RVBaseViewHolder.get(parent.getContext(), view, parent);
    }

    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_LOADING;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
