/*
 * Defers data loading until the fragment is both visible to the user and past onActivityCreated,
 * calling lazyLoad once both hold while mInitDone is still false.
 */
package com.activity.view.tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class ViewPagerFragment extends Fragment {
    private boolean mIsVisible;

    /**
     * 是否初始化完成
     */
    private boolean mInitDone;

    /**
     * 视图是否已经初始化
     */
    private boolean mViewPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("ViewPagerFragment", "setUserVisibleHint----" + isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        // Either callback can arrive first, so both check all three flags and the later one
        // triggers lazyLoad.
        if (!mInitDone && mIsVisible && mViewPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ViewPagerFragment", "onActivityCreated----");
        this.mViewPrepared = true;
        if (!mInitDone && mIsVisible && mViewPrepared) {
            lazyLoad();
        }
    }

    /**
     * 设置 初始化 状態
     * **/
    public void setInitStatus(boolean init) {
        // Nothing here sets mInitDone to true; unless the subclass does, lazyLoad runs again each
        // time the fragment becomes visible.
        this.mInitDone = init;
    }

    /**
     * 获得 初始化 状態
     * **/
    public boolean getInitStatus() {
        return this.mInitDone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets every flag, so the fragment must again become visible and prepared before
        // lazyLoad runs.
        this.mIsVisible = false;
        this.mInitDone = false;
        this.mViewPrepared = false;
    }

    /**
     * 使用懒加载的方式 进行加载数据
     */
    public abstract void lazyLoad();

}
