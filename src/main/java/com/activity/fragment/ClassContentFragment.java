/*
 * Shows a category module followed by a recommended goods list, filled in two stages by shared
 * loader singletons that announce each finished load through a broadcast. lazyLoad registers the
 * receiver and fills mLoadParam, and initData (run from onViewCreated) starts the category load.
 * On the category broadcast the receiver adds a ClassModule and starts the goods load; on the
 * goods broadcast it appends, as CouponModules, only the goods past mLastDataIndex. pullToRefresh
 * and the receiver share mLastDataIndex and mNeedRefresh, and mIsBrInit pairs each register with
 * an unregister across lazyLoad, onResume, onPause and onDestroy.
 */
package com.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.activity.view.tools.LoadMoreViewPagerFragment;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.classify.AllClassifyLoader;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.my.coupon.modules.BannerModule;
import com.my.coupon.modules.ClassModule;
import com.my.coupon.modules.ClassTitleModule;
import com.my.coupon.modules.CouponModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类内容的fragment
 */
public class ClassContentFragment extends LoadMoreViewPagerFragment {
    /**
     * Heading placed above the goods; it is built on first need and reused, and the receiver adds
     * it only when the adapter does not already hold it and the goods list is not empty.
     */
    private ClassTitleModule mRecommendTitleModule;
    /**
     * Query for the goods loader, created and filled in lazyLoad; loadMore, pullToRefresh and the
     * receiver all pass it, so lazyLoad has to run before any goods load.
     */
    private LoadParam mLoadParam;
    /**
     * Set by loadMore; tells the receiver to update the load-more footer instead of the full-page
     * loading view.
     */
    private boolean mIsLoadMore = false;
    /**
     * Count of loader goods already turned into adapter items; the receiver appends from here to
     * the end of the loader list, and refresh or destroy reset it to 0.
     */
    private int mLastDataIndex = 0;
    /**
     * True while mBroadcastReceiver is registered, so unregister is only called for a registered
     * receiver and onResume does not register it a second time.
     */
    private boolean mIsBrInit;
    /**
     * Tells the receiver that the goods load following the categories must be a refresh rather
     * than a paged load; it is cleared once that refresh starts.
     */
    private boolean mNeedRefresh = false;
    boolean mIsInit = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the category load as soon as the view exists; the result arrives through
        // mBroadcastReceiver, not as a return value.
        initData();
    }

    @Override
    public void initData() {
        // The full-page loading view stays up until the goods broadcast hides it.
        mLoadRVAdapter.showLoading();
        AllClassifyLoader.getInstance(getContext()).loadResource(new LoadParam());

    }

    public void notifyData() {
        mLoadRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // The receiver reads this flag to treat the next goods result as a footer update.
        mIsLoadMore = true;
        GoodsListLoader.getInstance(App.mContext).loadResource(mLoadParam);
    }

    @Override
    public void pullToRefresh() {
        // Restarting from index 0 means the next goods result is appended in full after the
        // adapter is cleared.
        mLastDataIndex = 0;
        mNeedRefresh = true;
        if (mNeedRefresh) {
            mLoadRVAdapter.clear();
        }
        // If categories are already cached, the category module is re-added at once and only goods
        // are refreshed; otherwise the category load runs again and the receiver, seeing
        // mNeedRefresh, follows it with a goods refresh.
        List list = AllClassifyLoader.getInstance(getContext()).get();
        if (list != null && list.size() > 0) {
            ClassModule classModule = new ClassModule(AllClassifyLoader.getInstance(getContext()).get());
            mLoadRVAdapter.add(classModule);
            GoodsListLoader.getInstance(App.mContext).refreshResource(mLoadParam);
        } else {
            AllClassifyLoader.getInstance(getContext()).loadResource(new LoadParam());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded by mIsBrInit because lazyLoad may already have registered the same receiver.
        if (!mIsBrInit) {
            IntentFilter intentFilter = new IntentFilter(GoodsListLoader.getInstance(App.mContext).getAction());
            intentFilter.addAction(AllClassifyLoader.getInstance(App.mContext).getAction());
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
            mIsBrInit = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsBrInit) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mIsBrInit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and resetting the index together keeps the subList start aligned
        // with what the adapter shows when the view is rebuilt.
        mLoadRVAdapter.clear();
        if (mIsBrInit) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mIsBrInit = false;
        }
        setInitStatus(false);
        mLastDataIndex = 0;
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while this page is not visible to the user are dropped
            // without changing any state.
            if (getUserVisibleHint()) {
                //隐藏下拉刷新动画
                setRefresh(false);
                //分类数据加载完成广播
                if (intent.getAction().equals(AllClassifyLoader.getInstance(App.mContext).getAction())) {
                    //无论成功失败，都要调用一次下面的接口
                    boolean status = intent.getBooleanExtra("baseloader_status", false);
                    // A failed category load adds no category module, but the goods load below
                    // still runs.
                    if (status) {
                        ClassModule classModule = new ClassModule(AllClassifyLoader.getInstance(getContext()).get());
                        mLoadRVAdapter.add(classModule);
                    }
                    //加载商品列表
                    if (mNeedRefresh) {//需要刷新
                        GoodsListLoader.getInstance(App.mContext).refreshResource(mLoadParam);
                        mNeedRefresh = false;
                    } else {
                        GoodsListLoader.getInstance(App.mContext).loadResource(mLoadParam);
                    }
                } else {
                    setInitStatus(true);
                    boolean status = intent.getBooleanExtra("baseloader_status", false);
                    //如果没有添加推荐模块，并且接口返回数据大于0，添加推荐模块
                    if (mLoadRVAdapter.getDataIndex(mRecommendTitleModule) == -1
                            && GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size() > 0) {

                        if (mRecommendTitleModule == null) {
                            mRecommendTitleModule = new ClassTitleModule();
                        }
                        mLoadRVAdapter.add(mRecommendTitleModule);
                    }
                    // Which loading view to hide depends on whether loadMore started this load.
                    if (mIsLoadMore) {
                        mLoadRVAdapter.hideLoadingMore();
                    } else {
                        mLoadRVAdapter.hideLoading();
                    }

                    if (status) {
                        // Both branches append the same new slice; reaching the bottom only adds
                        // the load-done footer. Example: with mLastDataIndex 20 and 40 goods
                        // loaded, subList(20, 40) yields 20 CouponModules and mLastDataIndex
                        // becomes 40.
                        if (GoodsListLoader.getInstance(App.mContext).isReachBottom(mLoadParam)) {
                            List<GoodsBean> list = GoodsListLoader.getInstance(App.mContext).get(mLoadParam)
                                    .subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size());
                            List<CouponModule> moduleList = new ArrayList<>();
                            for (GoodsBean goods : list) {
                                CouponModule module = new CouponModule(goods);
                                moduleList.add(module);
                            }
                            mLoadRVAdapter.addAll(moduleList);
                            mLastDataIndex = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size();
                            mLoadRVAdapter.showLoadDone();
                        } else {
                            List<GoodsBean> list = GoodsListLoader.getInstance(App.mContext).get(mLoadParam)
                                    .subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size());
                            List<CouponModule> moduleList = new ArrayList<>();
                            for (GoodsBean goods : list) {
                                CouponModule module = new CouponModule(goods);
                                moduleList.add(module);
                            }
                            mLoadRVAdapter.addAll(moduleList);
                            mLastDataIndex = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size();
                        }
                        // Records a display event for the recommended list after every successful
                        // goods load.
                        DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_home_recommend"));
                        DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", "collect_home_recommend");

                    } else {
                        // On failure the index is left unchanged, so a later successful load still
                        // appends from the same position.
                        if (mIsLoadMore) {
                            mLoadRVAdapter.showLoadMoreFail();
                        } else {
                            mLoadRVAdapter.showLoadError();
                        }

                    }

                }
            }

        }
    };

    //banner移动的监听
    BannerModule.BannerMoveListener mBannerMoveListener = new BannerModule.BannerMoveListener() {
        @Override
        public void bannerMove(boolean isMove) {
            // While a banner is moving, the swipe layout is disabled, so dragging the banner does
            // not start a refresh.
            if (isMove) {
                //如果移动了，disable下拉刷新
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                //如果没移动，enable下拉刷新
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
    };

    @Override
    public void lazyLoad() {
        // Registers the receiver and sets mIsBrInit, so onPause and onDestroy later unregister it.
        IntentFilter intentFilter = new IntentFilter(GoodsListLoader.getInstance(App.mContext).getAction());
        intentFilter.addAction(AllClassifyLoader.getInstance(App.mContext).getAction());
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        mIsBrInit = true;
        // mLoadParam is kept across calls, and addParams is applied to it again each time lazyLoad
        // runs.
        if (mLoadParam == null) {
            mLoadParam = new LoadParam();
        }
        //加载推荐分类
        mLoadParam.addParams("classify_id", "91");
        mLoadParam.addParams("from_where",getString(RTool.string(getActivity(),"collect_home_recommend")));
    }

}
