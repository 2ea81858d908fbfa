/*
 * The contract for one row type of a RecyclerView adapter: the module creates its view holder,
 * binds data into it, reports its item type and grid span, and can release and restore resources
 * held by a holder.
 */
package com.activity.view.tools;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 关于RecyclerView中的组装插件
 */
public interface IModule {


    /**
     * LoadRVAdapter gives a row with this value one column; any other value makes the row span the
     * full grid width.
     */
    public static final int SPAN_DEFAULT = -1;

    /**
     * 组装数据
     */
    public void onBindViewHolder(Context context, RVBaseViewHolder holder, int position);

    /**
     * 获取Viewholder的实现
     */
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 获取当前模块占用的列数,SPAN_DEFAULT表示占一列
     */
    public int span();

    public int getItemType();

    /**
     * 用于释放资源.
     */
    public void releaseResource(RVBaseViewHolder holder);

    /**
     * 用于恢复资源。
     */
    public void reshowResource(RVBaseViewHolder holder, Context context);

}
