package com.activity.view.tools;

/**
 * 可加载更多的 ViewPager 页面，同时作为 {@link ScrollableHelper.ScrollableContainer} 提供需要滑动的 View
 **/
public abstract class ScrollableLoadMorePagerFragment extends LoadMoreViewPagerFragment implements ScrollableHelper.ScrollableContainer {
}
