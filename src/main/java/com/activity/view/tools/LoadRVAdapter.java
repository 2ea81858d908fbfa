/*
 * An adapter that shows status rows (full loading, error, loading more, load done, load-more
 * failed) as extra modules in the same data list as the content. Each show method first removes
 * whichever status rows are present and then appends its own, so repeated show calls replace the
 * current status row instead of stacking. Boolean flags record which states were asked for and
 * feed canLoadMore, which LoadMoreFragment checks before paging. Taps on the fail and error rows
 * reach the hosting fragment through LoadRVAdapterListener.
 */
package com.activity.view.tools;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 支持上拉加载、下拉刷新功能的适配器，在{@link LoadMoreFragment}内部被使用
 */
public class LoadRVAdapter<M extends RVBaseModule>
        extends RVBaseAdapter<RVBaseModule> {
    public LoadRVAdapterListener mLoadRVAdapterListener;

    /**
     * 显示加载更多子视图
     */
    private boolean mIsShowLoadingMore       = false;
    /**
     * 显示加载完成的view
     */
    private boolean mIsShowLoadDone;
    /**
     * 显示加载失败的view
     */
    private boolean mIsShowLoadFail;
    /**
     * 是否加载中
     */
    private boolean mIsShowLoading;
    /**
     * 加载返回错误
     */
    private boolean mIsShowLoadingError;
    protected RVBaseModule                       mRVloadingModule;
    protected RVBaseModule                       mRVLoadingErrorModule;
    protected RVBaseModule                       mRVLoadingMoreMoudle;
    protected RVBaseModule                       mRVLoadDoneModule;
    protected RVBaseModule                       mRVLoadFailModule;

    //---------------------------------------------------------------------------------------------
    // 设置变量.
    //---------------------------------------------------------------------------------------------
    public LoadRVAdapter() {
        // Field initializers run before this body, so mLoadFailListener and mLoadErrorListener
        // already exist when the fail and error modules receive them.
        this.mRVloadingModule = initLoadingModule();
        mRVLoadingErrorModule = initLoadErrorModule();
        mRVLoadingMoreMoudle = initLoadingMoreModule();
        mRVLoadDoneModule = initLoadDoneModule();
        mRVLoadFailModule = initLoadMoreFailModule();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span lookup: a row whose span is SPAN_DEFAULT takes one column, and any other row fills
        // the width. With 2 columns, a status row returns 2.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RVBaseModule rvBaseModule = getItem(position);
                    if (rvBaseModule.span() == IModule.SPAN_DEFAULT) {
                        return 1;
                    } else {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                }
            });
        }
    }

    public void showLoading() {
        removeLoadingStatue();
        mIsShowLoading = true;
        add(mRVloadingModule);
    }

    public void hideLoading() {
        mIsShowLoading = false;
        // The contains check makes hiding an absent row do nothing.
        if (mDatas.contains(mRVloadingModule)) {
            remove(mRVloadingModule);
        }
    }

    /**
     * 显示加载更多
     */
    public void showLoadingMore() {
        removeLoadingStatue();
        mIsShowLoadingMore = true;
        add(mRVLoadingMoreMoudle);
    }

    public void hideLoadingMore() {
        this.mIsShowLoadingMore = false;
        if (mDatas.contains(mRVLoadingMoreMoudle)) {
            remove(mRVLoadingMoreMoudle);
        }
    }

    public void showLoadMoreFail() {
        removeLoadingStatue();
        mIsShowLoadFail = true;
        add(mRVLoadFailModule);
    }

    public void hideLoadMoreFail() {
        this.mIsShowLoadFail = false;
        if (mDatas.contains(mRVLoadFailModule)) {
            remove(mRVLoadFailModule);
        }
    }

    public void showLoadError() {
        // The flag is set before removeLoadingStatue, which clears only the loading-more flag, so
        // the error flag survives the cleanup.
        mIsShowLoadingError = true;
        removeLoadingStatue();
        add(mRVLoadingErrorModule);
    }

    public void hideLoadError() {
        mIsShowLoadingError = false;
        if (mDatas.contains(mRVLoadingErrorModule)) {
            remove(mRVLoadingErrorModule);
        }
    }

    public void showLoadDone() {
        // There is no hide method for load done; this flag stays true until clear(), which keeps
        // canLoadMore false.
        mIsShowLoadDone = true;
        removeLoadingStatue();
        add(mRVLoadDoneModule);
    }

    /**
     * Removes every status row that is present. Only mIsShowLoadingMore is cleared here; the other
     * flags keep their values. For example, after showLoadMoreFail then showLoadingMore,
     * mIsShowLoadFail stays true.
     */
    private void removeLoadingStatue() {
        if (mDatas.contains(mRVLoadingMoreMoudle)) {
            mIsShowLoadingMore = false;
            remove(mRVLoadingMoreMoudle);
        }
        if (mDatas.contains(mRVLoadDoneModule)) {
            remove(mRVLoadDoneModule);
        }
        if (mDatas.contains(mRVLoadFailModule)) {
            remove(mRVLoadFailModule);
        }
        if (mDatas.contains(mRVloadingModule)) {
            remove(mRVloadingModule);
        }
        if (mDatas.contains(mRVLoadingErrorModule)) {
            remove(mRVLoadingErrorModule);
        }
    }

    RVLoadMoreFailModule.LoadFailListener mLoadFailListener = new RVLoadMoreFailModule
            .LoadFailListener() {
        @Override
        public void loadMore() {
            // The fail row is removed only when a host listener is set. canLoadMore then decides
            // whether to retry, so after showLoadDone it does nothing more.
            if (mLoadRVAdapterListener != null) {
                hideLoadMoreFail();
                if (canLoadMore()) {
                    showLoadingMore();
                    mLoadRVAdapterListener.loadMoreOnFail();
                }
            }
        }
    };

    RVLoadErrorModule.LoadErrorListener mLoadErrorListener = new RVLoadErrorModule
            .LoadErrorListener() {
        @Override
        public void loadMore() {
            hideLoadError();
            // The full loading row replaces the error row before the host call, and its flag holds
            // canLoadMore false until hideLoading.
            showLoading();
            if (mLoadRVAdapterListener != null) {
                mLoadRVAdapterListener.laodOnError();
            }
        }
    };

    interface LoadRVAdapterListener {
        public void loadMoreOnFail();

        public void laodOnError();
    }

    public RVBaseModule initLoadMoreFailModule() {
        RVLoadMoreFailModule loadFailModule = new RVLoadMoreFailModule();
        loadFailModule.setLoadFailListener(mLoadFailListener);
        return loadFailModule;
    }

    public RVBaseModule initLoadDoneModule() {
        return new RVLoadDoneModule();
    }

    public RVBaseModule initLoadingModule() {
        return new RVLoadingModule();
    }

    private RVBaseModule initLoadingMoreModule() {
        return new RVLoadingMoreModule();
    }

    private RVBaseModule initLoadErrorModule() {
        RVLoadErrorModule rvLoadErrorModule = new RVLoadErrorModule();
        rvLoadErrorModule.setLoadErrorListener(mLoadErrorListener);
        return rvLoadErrorModule;
    }

    public boolean isShowLoadDone() {
        return mIsShowLoadDone;
    }

    public boolean isShowLoadingMore() {
        return mIsShowLoadingMore;
    }

    public boolean isShowLoadFail() {
        return mIsShowLoadFail;
    }

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    public boolean isShowLoadingError() {
        return mIsShowLoadingError;
    }

    /**
     * Resets all five flags before the data is cleared, so canLoadMore is true again for a fresh
     * load.
     */
    public void clear() {
        mIsShowLoadDone = false;
        mIsShowLoadingMore = false;
        mIsShowLoadFail = false;
        mIsShowLoading = false;
        mIsShowLoadingError = false;
        clearData();
    }

    /**
     * True only when none of the five status flags is set.
     */
    public boolean canLoadMore() {
        return !isShowLoadDone() && !isShowLoadFail() && !isShowLoading() && !isShowLoadingError
                ()
                && !isShowLoadingMore();
    }

    public void setAdapterListener(LoadRVAdapterListener loadRVAdapterListener) {
        this.mLoadRVAdapterListener = loadRVAdapterListener;
    }
}
