/*
 * A fragment that holds a SwipeRefreshLayout around a RecyclerView, with a back-to-top button and
 * paging. onViewCreated wires the pull gesture to pullToRefresh, the scroll listener to loadMore,
 * and the adapter's retry rows to loadMore and initData. Subclasses implement those three methods
 * to fetch data and then update the LoadRVAdapter status rows. The layout manager, span count,
 * adapter, scroll listener and refresh colour come from overridable hooks, each called once during
 * onViewCreated.
 */
package com.activity.view.tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobi.tool.RTool;

/**
 * 下拉刷新,上拉加载功能——RecyclerView
 */
public abstract class LoadMoreFragment extends Fragment {

    protected LoadRVAdapter                  mLoadRVAdapter;
    protected RecyclerView                   mRecyclerView;
    protected SwipeRefreshLayout             mSwipeRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout params are ignored; the
        // fragment framework adds the returned view to the container.
        LayoutInflater flater = LayoutInflater.from(getActivity());
        return flater.inflate(RTool.layout(getActivity(), "layout_fragment_loadmore"), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(RTool.id(getActivity(),
                "layout_fragment_loadmore_swiperefresh"));
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(initSwipeRefreshColors());

        mRecyclerView = (RecyclerView) view.findViewById(RTool.id(getActivity(),
                "layout_fragment_loadmore_contentview"));
        // The layout manager must be set before the adapter, so that
        // LoadRVAdapter.onAttachedToRecyclerView finds a GridLayoutManager and installs its span
        // lookup. If the order were reversed, status rows would stay one column wide.
        mRecyclerView.setLayoutManager(initLayoutManger());
        mLoadRVAdapter = initAdapter();
        mRecyclerView.setAdapter(mLoadRVAdapter);

        // setOnScrollListener replaces any listener set earlier.
        mRecyclerView.setOnScrollListener(initScrollListener());
        mLoadRVAdapter.setAdapterListener(mLoadRVAdapterListener);

        view.findViewById(RTool.id(getActivity(), "activity_goods_backtop")).setOnClickListener
                (mOnClickListener);
    }

    /**
     * 子类实例化加载的适配器
     */
    public LoadRVAdapter initAdapter() {
        LoadRVAdapter loadRVAdapter = new LoadRVAdapter();
        return loadRVAdapter;
    }

    protected RecyclerView.OnScrollListener initScrollListener() {
        return new LoadMoreScrollListener();
    }

    /**
     * The back-to-top button shows once the first visible position passes 20: at position 21 it
     * shows, at 20 it hides. Only the grid branch of the scroll listener calls this.
     */
    protected void checkNeewBackTop(int firstPosition) {
        if (firstPosition > 20) {
            getView().findViewById(RTool.id(getActivity(), "activity_goods_backtop"))
                     .setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(RTool.id(getActivity(), "activity_goods_backtop"))
                     .setVisibility(View.GONE);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RTool.id(getActivity(), "activity_goods_backtop")
                     == v.getId()) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    };

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        protected LoadMoreScrollListener() {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With no attached child, the top stays 0.
            View view = recyclerView.getChildAt(0);
            int firstViewtop = 0;
            if (view != null) {
                firstViewtop = view.getTop();
            }
            int topPadding = recyclerView.getPaddingTop();
            // The checks go on only when the first child's top is not below the top padding.
            if (firstViewtop <= topPadding) {
                int lastVisitablePosition = 0;
                //网格模式下，检查是否显示返回头部
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // GridLayoutManager is tested first because it extends LinearLayoutManager. Only
                // the grid branch updates the back-to-top button.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisitablePosition = ((GridLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                    int firstPosition = ((GridLayoutManager)
                            layoutManager).findFirstVisibleItemPosition();
                    checkNeewBackTop(firstPosition);

                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisitablePosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                }
                if (mRecyclerView.getAdapter() != null) {
                    LoadRVAdapter loadRVAdapter = (LoadRVAdapter) mRecyclerView
                            .getAdapter();
                    // Loading needs a downward scroll (dy > 0), the last item visible, and no
                    // status flag set. For example, with 30 items, seeing position 29 triggers it.
                    // showLoadingMore sets a flag that makes canLoadMore false, so later scroll
                    // events don't call loadMore again while that row is shown.
                    if (dy > 0 && layoutManager.getItemCount() - 1 == lastVisitablePosition
                            && loadRVAdapter.canLoadMore()) {
                        loadRVAdapter.showLoadingMore();
                        loadMore();
                    }
                }
            }
        }
    }

    public RecyclerView.LayoutManager initLayoutManger() {
        // The default grid takes its column count from initLayoutManagerSpanCount, which is 2
        // unless overridden.
        return new ExceptionGridLayoutManager(getActivity(), initLayoutManagerSpanCount());
    }

    public int initSwipeRefreshColors() {
        // This one colour is passed to setColorSchemeColors as a one-element array.
        return getResources().getColor(RTool.color(getActivity(), "main"));
    }

    public void setRefresh(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            pullToRefresh();
        }
    };

    public int initLayoutManagerSpanCount() {
        return 2;
    }


    public void setNeedSwipeRefresh(boolean needSwipeRefresh) {
        if (needSwipeRefresh == true) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * A tap on the failed-load-more row runs loadMore again, and a tap on the error row runs
     * initData again.
     */
    LoadRVAdapter.LoadRVAdapterListener mLoadRVAdapterListener = new LoadRVAdapter
            .LoadRVAdapterListener() {
        @Override
        public void loadMoreOnFail() {
            loadMore();
        }

        @Override
        public void laodOnError() {
            initData();
        }
    };

    public abstract void pullToRefresh();

    public abstract void loadMore();

    public abstract void initData();


}
