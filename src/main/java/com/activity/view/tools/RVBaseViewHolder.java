/*
 * Makes a RecyclerView holder that keeps the row's root view and caches child lookups by id. Rows
 * are created from a layout id or from a ready view, and getView then gives fast, repeated access
 * to children while binding.
 */
package com.activity.view.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * IModule 用的 ViewHolder: 持有整行的 View, 并缓存按 id 找到的子 View
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Lookups are cached by view id; a SparseArray avoids boxing the int keys.
     */
    private SparseArray<View> mViews = new SparseArray<View>();
    public View mConvertView;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * 用布局创建, 布局参数取自 parent, 但不加到 parent 里
     */
    public static RVBaseViewHolder get(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so that the layout params resolve.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RVBaseViewHolder(view);
    }

    public static RVBaseViewHolder get(Context context, View view, ViewGroup parent) {
        return new RVBaseViewHolder(view);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // Only the first request for an id walks the view tree. A null result is also stored,
            // but it reads back as a miss, so missing ids are searched again each time.
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}
