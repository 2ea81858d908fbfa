/*
 * Adds a fixed gap between RecyclerView items by giving every item except the first a top offset
 * of the given pixel size.
 */
package com.activity.view.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在相邻两项之间留出 space 像素的间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does NO_POSITION (-1); for example, with space 8
        // the items at positions 1, 2 and so on each sit 8px below the one before.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
