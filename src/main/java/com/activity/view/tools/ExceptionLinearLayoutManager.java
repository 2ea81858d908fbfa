/*
 * Wraps a LinearLayoutManager so that an IndexOutOfBoundsException thrown during layout is logged
 * and swallowed rather than crashing; any other exception type still propagates.
 */
package com.activity.view.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 吞掉 RecyclerView 数据不一致时在 onLayoutChildren 里抛出的 IndexOutOfBoundsException
 */
public class ExceptionLinearLayoutManager extends LinearLayoutManager {

    public ExceptionLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // When this is caught, the remainder of that layout pass is skipped until the next
            // layout request.
            Log.e("ExceptionLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
