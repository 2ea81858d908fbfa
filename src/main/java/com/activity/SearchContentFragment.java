/*
 * Result list for the search screen. searchData takes a LoadParam, resets the adapter and
 * counters, and asks GoodsListLoader for the first page of coupon goods. Loaders answer through
 * broadcasts, which are received only between onResume and onPause, and each reply appends only
 * the items past that loader's stored index. When a coupon page adds fewer than 36 items and the
 * broadcast carries a word, recommendations from SearchRecommendLoader follow in the same list.
 * loadMore pages those once the coupon loader reports its bottom.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.view.tools.LoadMoreFragment;
import com.activity.view.tools.LoadRVAdapter;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.SearchRecommendLoader;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.CouponLoadRVAdapter;
import com.my.coupon.modules.CouponModule;
import com.my.coupon.modules.TaokeModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的内容居陈
 */
public class SearchContentFragment extends LoadMoreFragment {
    /**
     * Set by loadMore so the next reply hides the load-more footer instead of the full-page
     * loading state.
     */
    private boolean mIsLoadMore;
    /**
     * After searchData, mCouponLp and mTaokeLp point to the same LoadParam, so a sort added
     * through one is seen by both loaders.
     */
    private LoadParam mCouponLp = new LoadParam();
    private LoadParam mTaokeLp = new LoadParam();
    private String mCurrentSearch = "";
    private String mSort = "";
    /**
     * Makes the next successful reply clear the list before appending.
     */
    private boolean mNeedRefresh = false;
    /**
     * Count of each loader's items already added to the adapter. The receiver appends a subList
     * from here to the end, so these must return to 0 whenever a loader restarts from page one.
     */
    private int mCouponDataIndex = 0;
    private int mTaokeDataIndex = 0;

    public SearchContentFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(RTool.layout(getActivity(), "fragment_search_content"), null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始加载广播
        IntentFilter filter = new IntentFilter(GoodsListLoader.getInstance(getActivity()).getAction());
        filter.addAction(SearchRecommendLoader.getInstance(getActivity()).getAction());
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initData() {
        GoodsListLoader.getInstance(getActivity()).loadResource(mCouponLp);
    }

    @Override
    public void loadMore() {
        mIsLoadMore = true;
        // Coupons are paged until their loader reports the bottom, then recommendations are paged
        // instead.
        if (GoodsListLoader.getInstance(getActivity()).isReachBottom(mCouponLp)) {
            SearchRecommendLoader.getInstance(getActivity()).loadResource(mTaokeLp);
        } else {
            GoodsListLoader.getInstance(getActivity()).loadResource(mCouponLp);
        }
    }

    @Override
    public void pullToRefresh() {
        // Drops recommendation data, reloads coupons from the start and flags the next reply to
        // clear the list. The indices reset so the fresh page is appended from 0.
        SearchRecommendLoader.getInstance(getActivity()).release();
        GoodsListLoader.getInstance(getActivity()).refreshResource(mCouponLp);
        mNeedRefresh = true;

        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
    }

    public void searchData(String from, LoadParam lp) {
        Log.i("ccc", "searchData   ---    " + lp.toString());
        // from is stored in lp as from_where, which the activity reads back when re-sorting.
        lp.addParams("from_where", from);
        mLoadRVAdapter.clear();
        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
        mLoadRVAdapter.showLoading();
        mCurrentSearch = lp.getParams().get("word");
        mCouponLp = lp;
        // Both loaders restart, so repeating the same search loads from page one again.
        mTaokeLp = lp;

        //同一个搜索再来一次时也从第一页加载
        SearchRecommendLoader.getInstance(getActivity()).release(mTaokeLp);
        GoodsListLoader.getInstance(getActivity()).refreshResource(mCouponLp);

        // A null or empty source is logged as from_null.
        if (from != null && from.length() > 0)
            DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", from);
        else {
            DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", "from_null");
        }
    }

    public LoadParam getLoadParam() {
        // Returns the live object; the activity changes its sort param in place.
        return mCouponLp;
    }

    /**
     * Stores the sort on the coupon params and reloads from page one, clearing the list on the
     * next reply.
     */
    public void changeSort(String sort) {
        mSort = sort;
        mCouponLp.addParams("sort", sort);
        GoodsListLoader.getInstance(getActivity()).refreshResource(mCouponLp);
        mNeedRefresh = true;
        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = intent.getBooleanExtra("baseloader_status", false);
            // Refresh state ends on every reply, whether it succeeded or failed.
            setRefresh(false);
            if (status) {

                if (mNeedRefresh) {
                    mLoadRVAdapter.clear();
                    mNeedRefresh = false;
                }

                if (GoodsListLoader.getInstance(getActivity()).getAction().equals(intent.getAction())) {
                    if (mIsLoadMore) {
                        mLoadRVAdapter.hideLoadingMore();
                        mIsLoadMore = false;
                    } else {
                        mLoadRVAdapter.hideLoading();
                    }

                    // Only items past mCouponDataIndex are new. With 36 held after page one and 72
                    // after page two, the second reply adds items 36 to 71, and the index then
                    // becomes 72.
                    List<GoodsBean> couponDatas = GoodsListLoader.getInstance(getActivity()).get(mCouponLp).subList(mCouponDataIndex, GoodsListLoader.getInstance(getActivity()).get(mCouponLp).size());
                    ArrayList<CouponModule> couponModuleList = new ArrayList<>();
                    for (GoodsBean couponBean :
                            couponDatas) {
                        CouponModule couponModule = new CouponModule(couponBean);
                        couponModuleList.add(couponModule);
                    }
                    mCouponDataIndex = GoodsListLoader.getInstance(getActivity()).get(mCouponLp).size();
                    mLoadRVAdapter.addAll(couponModuleList);

                    // Fewer than 36 new items means the coupons ran out. If the broadcast names a
                    // word, recommendations load next; otherwise the list is marked done.
                    if (couponModuleList.size() < 36) {
                        String word = intent.getStringExtra("word");
                        if (word != null && word.length() > 0)
                            SearchRecommendLoader.getInstance(getActivity()).loadResource(mTaokeLp);
                        else
                            mLoadRVAdapter.showLoadDone();
                    }
                } else if (SearchRecommendLoader.getInstance(getActivity()).getAction().equals(intent.getAction())) {
                    if (mIsLoadMore) {
                        mLoadRVAdapter.hideLoadingMore();
                        mIsLoadMore = false;
                    } else {
                        mLoadRVAdapter.hideLoading();
                    }

                    // The same subList-from-index step as for coupons, tracked by mTaokeDataIndex.
                    List<TaoKeBean> taokeDatas = SearchRecommendLoader.getInstance(getActivity()).get(mTaokeLp).subList(mTaokeDataIndex, SearchRecommendLoader.getInstance(getActivity()).get(mTaokeLp).size());
                    ArrayList<TaokeModule> taokeModuleList = new ArrayList<>();
                    for (TaoKeBean taoKeBean :
                            taokeDatas) {
                        TaokeModule taoKeModule = new TaokeModule(taoKeBean);
                        taokeModuleList.add(taoKeModule);
                    }
                    mTaokeDataIndex = SearchRecommendLoader.getInstance(getActivity()).get(mTaokeLp).size();
                    mLoadRVAdapter.addAll(taokeModuleList);

                    // A recommendation page under 36 items ends the list.
                    if (taokeModuleList.size() < 36) {
                        mLoadRVAdapter.showLoadDone();
                    }
                }

            } else {
                // A failed reply shows a retry footer for load-more, or a full error view for a
                // first load.
                if (mIsLoadMore) {
                    mLoadRVAdapter.hideLoadingMore();
                    mLoadRVAdapter.showLoadMoreFail();
                    mIsLoadMore = false;
                } else {
                    mLoadRVAdapter.hideLoading();
                    mLoadRVAdapter.showLoadError();
                }
            }
        }
    };

    //添加滚动监听
    @Override
    protected RecyclerView.OnScrollListener initScrollListener() {
        return new SearchContentScrollListener();
    }

    //滚动监听器
    class SearchContentScrollListener extends LoadMoreScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager = null;
            int firstItemPosition = 0;
            if (mRecyclerView != null) {
                layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            }
            firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        }
    }

    //设置Adapter
    @Override
    public LoadRVAdapter initAdapter() {
        // CouponLoadRVAdapter receives both CouponModule and TaokeModule entries in one list.
        return new CouponLoadRVAdapter();
    }

    /**
     * Callbacks a host can provide to show or hide sort controls and to save a search.
     */
    public interface SearchListener {

        void showSortLayout();

        void hideSortLayout();

        void saveSearchRecord(String search);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the counters and releases the coupon data for the current params and all
        // recommendation data.
        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
        GoodsListLoader.getInstance(getActivity()).release(mCouponLp);
        SearchRecommendLoader.getInstance(getActivity()).release();
    }
}
