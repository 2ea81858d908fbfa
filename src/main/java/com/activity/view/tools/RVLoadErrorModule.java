/*
 * Error row inflated from the layout id that RTool.layout returns for layout_robot_notice_nodata;
 * tapping anywhere on the row calls the registered LoadErrorListener's loadMore.
 */
package com.activity.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobi.tool.RTool;
import com.my.coupon.modules.RVItemType;

public class RVLoadErrorModule extends RVBaseModule {
    private Context mContext;
    public LoadErrorListener mLoadErrorListener;


    public RVLoadErrorModule() {
        super(null);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {
        // The context is dropped on detach and restored in reshowResource, matching the other
        // status modules.
        this.mContext = null;

    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        RVBaseViewHolder rvBaseViewHolder = RVBaseViewHolder.get(mContext, RTool.layout(mContext, "layout_robot_notice_nodata"), parent);
        return rvBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
        // Each bind attaches the same shared click listener to the row's root view.
        viewHolder.mConvertView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_LOADERROR;
    }

    public void setLoadErrorListener(LoadErrorListener loadErrorListener) {
        this.mLoadErrorListener = loadErrorListener;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {
        this.mContext = context;
    }


    /**
     * mLoadErrorListener is read at click time, so a listener set after binding still receives the
     * tap, and a null one makes taps do nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLoadErrorListener != null) {
                mLoadErrorListener.loadMore();
            }
        }
    };


    public interface LoadErrorListener {
        void loadMore();
    }
}
