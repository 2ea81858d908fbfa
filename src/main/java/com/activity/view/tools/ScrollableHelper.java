/*
 * Tells ScrollableLayout whether the list on the current page has reached its top. The page sets
 * itself as the current container, and isTop asks that container for its scrolling view each time
 * it is called.
 */
package com.activity.view.tools;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * ScrollableLayout 用它判断当前页面里的列表是否已滚到顶部
 */
public class ScrollableHelper {

    /**
     * 提供 ScrollableLayout 里当前要滚动的 View (例如 RecyclerView)
     */
    public interface ScrollableContainer {
        public View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    /**
     * This should be updated when the visible page changes; otherwise isTop answers for the old
     * page's view.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /**
     * 当前列表不能再往上滚动 (或者还没有列表) 时为 true
     */
    public boolean isTop() {
        View view = mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
        // canScrollVertically with -1 checks upward scrolling, so false means the list is already
        // at its top; no container or no view also counts as top.
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
