/*
 * Delays the first data load until the fragment's view is ready and the page is visible, as for
 * pages in a ViewPager. Both setUserVisibleHint and onActivityCreated call lazyLoad when all three
 * flags allow it. Subclasses must call setInitStatus(true) after loading; otherwise each later
 * visible hint loads again. onDestroy clears the flags, so a recreated fragment loads once more.
 */
package com.activity.view.tools;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class LoadMoreViewPagerFragment extends LoadMoreFragment {

    /**
     * 是否调用完数据
     */
    private boolean mInitDone;
    /**
     * 是否可见,否为不可见
     */
    private boolean mIsVisible;
    /**
     * 标记View是否已经进行完成加载
     */
    private boolean mViewPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        // Hints that arrive before onActivityCreated only record visibility, because mViewPrepared
        // is still false.
        if (!mInitDone && mIsVisible && mViewPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPrepared = true;
        // Visibility is set true here, so the first load runs as soon as the view is ready,
        // whatever the last hint said.
        mIsVisible = true;
        if (!mInitDone && mIsVisible && mViewPrepared) {
            lazyLoad();
        }
    }

    /**
     * 设置请求数据的状态
     *
     * @param init true代表已经请求完毕了
     */
    public void setInitStatus(boolean init) {
        mInitDone = init;
    }

    public boolean getInitStatus() {
        return mInitDone;
    }

    /**
     * 清空对应的标记位
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsVisible = false;
        mInitDone = false;
        mViewPrepared = false;
    }

    public abstract void lazyLoad();
}
