/*
 * Shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with the items held by a
 * FenYeMapLoader2 and keyed by a LoadParam. Setting a LoadParam and calling goToLoad builds an
 * adapter from an optional header module, the subclass's data module and, when paging is on, a
 * LoadModule, then starts loading. Loader results arrive as a broadcast carrying the loader's
 * action. The receiver matches the broadcast's extras against the current params, switches between
 * the empty view and the list, sets the load module's status and refreshes the adapter. Reaching
 * the bottom while idle, or the load module's own callback, requests the next page.
 */
package com.lf.view.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.NetLoader;
import com.mobi.tool.RTool;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/***
 * 自带下拉刷新功能，下拉加载功能
 * 
 * 
 */
public abstract class SimpleFenYeFragment3<T> extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadModule.OnLoadListener {

    /**
     * The current request, null until setLoadParam succeeds and again after release. Its params
     * also decide which broadcasts this fragment reacts to.
     */
    protected LoadParam mLoadParam;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once scrolling has stopped and the list cannot scroll further down
            // (direction 1). It then requests more unless the loader reports the end for these
            // params.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)) {
                    if (isNeedFenYe()) {
                        if (!getLoader().isReachBottom(mLoadParam)) {
                            getLoader().loadResource(mLoadParam);
                            setLoadStatus(LoadModule.STATUS_LOADING);
                        }
                    }
                }
            }
        }
    };
    private RVBaseAdapter mRvBaseAdapter;
    private RVModule<T> mRVModule;
    private LoadModule mLoadModule;
    private RVNoDataModule mHeadModule;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 设置广播，用于刷新数据
         */
        IntentFilter intentFilter = new IntentFilter();
        // The receiver registered here is unregistered in onDestroyView.
        intentFilter.addAction(getLoader().getAction());
        getContext().registerReceiver(mReceiver, intentFilter);
        // The same column count also sets the span of the full-width header and load rows in
        // goToLoad, so the two stay in agreement.
        getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        getRecyclerView().addOnScrollListener(mOnScrollListener);

        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(), "subsidiary_color")));
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // If a LoadParam was set before the view existed, loading starts now; a view made again
        // (e.g. a pager page come back) gets a new adapter over the rows the loader holds.
        if (mLoadParam != null) {
            goToLoad();
        }
    }

    public void goToLoad(LoadParam loadParam) {
        // Identical params leave the current list as it is; only accepted params rebuild and
        // reload.
        if (setLoadParam(loadParam)) {
            goToLoad();
            hideNoDataView();
        }
    }

    /**
     * Returns false when every key of the new params maps to a value equal to the current one.
     * Otherwise it releases the old load and stores the new params. Only the keys of the new map
     * are compared.
     */
    public boolean setLoadParam(LoadParam loadParam) {
        if (mLoadParam != null) {
            boolean isEqual = true;
            //需要检测是否重复请求数据
            for (String key : loadParam.getParams().keySet()) {
                if (!TextUtils.equals(loadParam.getParams().get(key), mLoadParam.getParams().get(key))) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                return false;
            }
            //释放原来的加载
            getLoader().release(mLoadParam);
        }
        // A new LoadParam is filled with the entries, so later changes to the caller's object do
        // not alter this request.
        mLoadParam = new LoadParam();
        mLoadParam.getParams().putAll(loadParam.getParams());
        return true;
    }

    private void goToLoad() {
        // Rebuilds the whole adapter, then either starts the first load or, when the loader
        // already has a state for these params, sets the load module's status from it.
        ArrayList<RVModule<?>> modules = new ArrayList<>();
        if (mHeadModule != null) {
            // Header and load rows span every column while each data item takes one cell. Ranks
            // are set as 0, 10 and 1000 for header, data and load module.
            mHeadModule.setRank(0);
            mHeadModule.setSpan(getColumnCount());
            modules.add(mHeadModule);
        }
        mRVModule = getRVModule(mLoadParam);
        mRVModule.setRank(10);
        mRVModule.setSpan(1);
        modules.add(mRVModule);
        if (isNeedFenYe()) {
            // mLoadModule exists only when isNeedFenYe is true; setLoadStatus checks the same flag
            // before using it.
            mLoadModule = new LoadModule(getContext());
            mLoadModule.setRank(1000);
            mLoadModule.setSpan(getColumnCount());
            modules.add(mLoadModule);
            mLoadModule.setOnLoadListener(this);
        }
        mRvBaseAdapter = new RVBaseAdapter(modules);
        getRecyclerView().setAdapter(new MyAnimationAdapter(mRvBaseAdapter));

        if (getLoader().getLoadingStatus(mLoadParam) == NetLoader.EnumLoadingStatus.UnLoad) {
            getLoader().loadResource(mLoadParam);
            setLoadStatus(LoadModule.STATUS_LOADING);
        } else {
            // Fewer than 10 cached items count as loaded over, even before the bottom is reached.
            if (getLoader().isReachBottom(mLoadParam) || getLoader().get(mLoadParam).size() < 10) {
                setLoadStatus(LoadModule.STATUS_LOAD_OVER);
            }
        }
    }

    public int getColumnCount() {
        // Subclasses override this for a grid; the value feeds both the GridLayoutManager and the
        // header and load spans.
        return 1;
    }

    /**
     * 此接口可以重写
     */
    public void addHead(int headLayoutId) {
        // The header is included only if this runs before the adapter is built in goToLoad.
        mHeadModule = new RVNoDataModule(headLayoutId);
    }

    public View getHead() {
        // Returns null until the adapter has created the header's holder, since the module's view
        // is set only in getViewHolder.
        return mHeadModule != null ? mHeadModule.getView() : null;
    }

    /**
     * 是否需要分页
     */
    public boolean isNeedFenYe() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), App.layout("base_layout_simple_fenye_3"), null);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // The inflated root layout is itself the SwipeRefreshLayout.
        return (SwipeRefreshLayout) getView();
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) getView().findViewById(App.id("simple_fenye_list"));
    }

    public View getNoDataView() {
        return getView().findViewById(App.id("layout_nodata"));
    }

    public T getItem(int position) {
        // Positions index the data module's list, not adapter positions, so a header row is not
        // counted.
        return mRVModule == null ? null : mRVModule.getDatas().get(position);
    }

    public int getItemCounts() {
        return mRVModule == null ? 0 : mRVModule.getDatas().size();
    }

    /**
     * 释放所有
     */
    public void release() {
        // After this, mLoadParam is null, so the next goToLoad(LoadParam) always reloads, and
        // refreshes and broadcasts are ignored until then.
        if (mLoadParam != null) {
            getLoader().release(mLoadParam);
        }
        if (mRvBaseAdapter != null) {
            mRvBaseAdapter.clearData();
        }
        mLoadParam = null;
    }

    @Override
    public void onRefresh() {
        if (mLoadParam != null) {
            // Clears the shown list and asks the loader to refresh. The spinner stops only when
            // the matching broadcast arrives.
            mRvBaseAdapter.clearData();
            getLoader().refreshResource(mLoadParam);
            hideNoDataView();
        }

    }

    @Override
    public void onLoad() {
        // Called back by the LoadModule to fetch the next page for the current params.
        getLoader().loadResource(mLoadParam);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mReceiver);
    }

    private void showNoDataView() {
        if (getNoDataView() != null) {
            getNoDataView().setVisibility(View.VISIBLE);
        }
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    private void hideNoDataView() {
        if (getNoDataView() != null) {
            getNoDataView().setVisibility(View.GONE);
        }
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    public void setLoadStatus(int status) {
        // The status value goes to LoadModule.setStatus unchanged. Without paging there is no load
        // module, and the call does nothing.
        if (isNeedFenYe()) {
            mLoadModule.setStatus(status);
        }
    }

    /**
     * 接收广播，用于刷新界面
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts meant for other params. Each non-null current param must equal
            // the intent extra of the same name, while a null param matches anything.
            if (intent.getAction().equals(getLoader().getAction()) && mLoadParam != null) {
                /**
                 * 验证是否刷新本页面
                 */
                HashMap<String, String> params = mLoadParam.getParams();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (value == null || value.equals(intent.getStringExtra(key))) {
                    } else {
                        return;
                    }
                }

                if (getSwipeRefreshLayout() != null) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                // With 0 items the empty view replaces the list and the adapter is not refreshed.
                if (getLoader().get(mLoadParam).size() == 0) {
                    showNoDataView();
                } else {
                    getRecyclerView().setVisibility(View.VISIBLE);
                    if (!getLoader().isReachBottom(mLoadParam) && getLoader().get(mLoadParam).size() >= 10) {
                        if (getLoader().getLoadingStatus(mLoadParam) == NetLoader.EnumLoadingStatus.LoadFail) {
                            setLoadStatus(LoadModule.STATUS_LOAD_FAILEd);
                        } else {
                            setLoadStatus(LoadModule.STATUS_LOADING);
                        }
                    } else {
                        setLoadStatus(LoadModule.STATUS_LOAD_OVER);
                    }
                    mRvBaseAdapter.refreshAdd();
                }
            }
        }
    };

    /* *****************************自定义***********************************/

    /**
     * 获取请求数据的对象
     */
    public abstract FenYeMapLoader2<T> getLoader();

    /**
     * Subclasses return the module that renders items. BaseFenYeModule is a base for it that reads
     * its items from the loader.
     */
    public abstract RVModule getRVModule(LoadParam loadParam);

    public abstract class BaseFenYeModule extends RVModule<T> {
        protected LoadParam mLoadParam;

        public BaseFenYeModule(LoadParam loadParam) {
            mLoadParam = loadParam;
        }

        @Override
        public ArrayList<T> getDatas() {
            // Reads from the loader on each call, so the module reflects whatever the loader holds
            // for its params when the adapter refreshes.
            return getLoader().get(mLoadParam);
        }
    }

    public class MyAnimationAdapter extends SlideInBottomAnimationAdapter {

        public MyAnimationAdapter(RecyclerView.Adapter wrapped) {
            super(wrapped);
            // Each newly shown row slides in over 500 ms, slowing down as it arrives.
            setDuration(500);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                // The span for each position comes from the item the base adapter maps it to, so
                // header and load rows fill a whole row while items share one.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        RVModule<?>.RVItem item = mRvBaseAdapter.getRVItem(position);
                        return item.span;
                    }
                });
            }
        }

        @Override
        protected Animator[] getAnimators(View view) {
            // Each row starts twice its measured height below its final place and moves up to 0.
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight() * 2, 0)};
        }
    }

}
