/*
 * Shows search results for a word passed in the arguments. Coupon goods from ClipboardSearchLoader
 * come first, followed by recommended Taoke items from SearchRecommendLoader once coupons run
 * short or reach the bottom. newInstance puts word, from_where and search_tkl into the arguments,
 * onCreate copies them into two LoadParams, and onViewCreated shows whatever either loader already
 * holds. The loaders report finished loads by broadcast, and the receiver appends only the items
 * past mCouponDataIndex or mTaokeDataIndex. pullToRefresh and changeSort reset both indexes and
 * set mNeedRefresh, so the next successful broadcast clears the adapter first. The hosting context
 * must implement SearchListener, which shows or hides the sort bar.
 */
package com.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.view.tools.LoadMoreFragment;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.ClipboardSearchLoader;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.SearchRecommendLoader;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.mobi.tool.RTool;
import com.my.coupon.modules.CouponModule;
import com.my.coupon.modules.RVItemType;
import com.my.coupon.modules.TaokeModule;

import java.util.ArrayList;
import java.util.List;

public class ClipboardSearchContentFragment extends LoadMoreFragment {
    /**
     * Set by loadMore; decides whether a result updates the load-more footer or the full-page
     * loading view.
     */
    private boolean mIsLoadMore;
    /**
     * Query for the coupon loader; changeSort adds sort only to this query.
     */
    private LoadParam mCouponLp = new LoadParam();
    /**
     * Query for the recommendation loader, carrying the same word, from_where and search_tkl as
     * the coupon query.
     */
    private LoadParam mTkLp = new LoadParam();
    /**
     * When true, the next successful broadcast from either loader clears the adapter before
     * appending.
     */
    private boolean mNeedRefresh = false;
    /**
     * Number of coupon items and of Taoke items already in the adapter; each broadcast appends
     * from these positions to the end of the matching loader list.
     */
    private int mCouponDataIndex= 0;
    private int mTaokeDataIndex = 0;
    public SearchListener mSearchListener;

    /**
     * Arguments go through a Bundle so they are available again in onCreate when the system
     * recreates the fragment.
     */
    public static ClipboardSearchContentFragment newInstance(String word, String from_where,String tkl) {
        ClipboardSearchContentFragment fragment = new ClipboardSearchContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("word",word);
        bundle.putString("from_where",from_where);
        bundle.putString("search_tkl",tkl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement SearchListener; the
        // listener is used from onViewCreated onward.
        mSearchListener = (SearchListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            mCouponLp.addParams("word",getArguments().getString("word"));
            mCouponLp.addParams("from_where",getArguments().getString("from_where"));
            mTkLp.addParams("word",getArguments().getString("word"));
            mTkLp.addParams("from_where",getArguments().getString("from_where"));
            // search_tkl is added to both queries only when it is present and non-empty.
            if (getArguments().getString("search_tkl")!=null && !getArguments().getString("search_tkl").equals("")){
                mCouponLp.addParams("search_tkl",getArguments().getString("search_tkl"));
                mTkLp.addParams("search_tkl",getArguments().getString("search_tkl"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(RTool.layout(getActivity(),"fragment_search_content"),container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses coupons the loader already holds for this query, if any, so the list appears
        // without a new load; their count becomes the append index for later broadcasts.
        ArrayList<GoodsBean> couponList = ClipboardSearchLoader.getInstance(getActivity()).get(mCouponLp);
        if (couponList !=null && couponList.size() >0){//如果有优惠券的数据，直接添加到adapter里
            ArrayList<CouponModule> moduleList = new ArrayList<>();
            for (GoodsBean b:couponList){
                CouponModule module = new CouponModule(b);
                moduleList.add(module);
            }
            mCouponDataIndex = ClipboardSearchLoader.getInstance(getActivity()).get(mCouponLp).size();
            mLoadRVAdapter.addAll(moduleList);
            mSearchListener.showSortLayout();
        }else {
            // With no cached coupons, the cached recommendations are shown instead and the sort
            // bar is hidden, since changeSort only sorts the coupon query.
            SearchRecommendLoader.getInstance(getActivity()).get(mTkLp);
            List<TaoKeBean> taokeList = SearchRecommendLoader.getInstance(getActivity()).get(mTkLp);
            ArrayList<TaokeModule> moduleList = new ArrayList<>();
            for (TaoKeBean b:taokeList){
                TaokeModule module = new TaokeModule(b);
                moduleList.add(module);
            }
            mTaokeDataIndex = SearchRecommendLoader.getInstance(getActivity()).get(mTkLp).size();
            mLoadRVAdapter.addAll(moduleList);
            mSearchListener.hideSortLayout();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered for both loaders' actions on each resume and unregistered on
        // each pause, so broadcasts sent while paused are not received.
        IntentFilter filter = new IntentFilter(ClipboardSearchLoader.getInstance(getActivity()).getAction());
        filter.addAction(ClipboardSearchLoader.getInstance(getActivity()).getAction());
        filter.addAction(SearchRecommendLoader.getInstance(getActivity()).getAction());
        getActivity().registerReceiver(mBroadcastReceiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Status is checked before the action, so a failure from either loader gets the same
            // error handling.
            boolean status = intent.getBooleanExtra("baseloader_status",false);
            setRefresh(false);
            if (status){
                if (mNeedRefresh){
                    mLoadRVAdapter.clear();
                    mNeedRefresh = false;
                }
                if (ClipboardSearchLoader.getInstance(getActivity()).getAction().equals(intent.getAction())){
                    if (mIsLoadMore){
                        mLoadRVAdapter.hideLoadingMore();
                    }else {
                        mLoadRVAdapter.hideLoading();
                    }
                    // Example: with mCouponDataIndex 36 and 50 coupons now held, subList(36, 50)
                    // yields 14 new modules and the index becomes 50.
                    List<GoodsBean> list = ClipboardSearchLoader.getInstance(getActivity()).get(mCouponLp)
                            .subList(mCouponDataIndex,ClipboardSearchLoader.getInstance(getActivity()).get(mCouponLp).size());
                    ArrayList<CouponModule> moduleList = new ArrayList<>();
                    for (GoodsBean b:list){
                        CouponModule module = new CouponModule(b);
                        moduleList.add(module);
                    }
                    mCouponDataIndex = ClipboardSearchLoader.getInstance(getActivity()).get(mCouponLp).size();
                    mLoadRVAdapter.addAll(moduleList);
                    //优惠券不足一页时，加载推荐
                    if (moduleList.size()< 36){
                        SearchRecommendLoader.getInstance(getActivity()).loadResource(mTkLp);
                    }
                }else if (SearchRecommendLoader.getInstance(getActivity()).getAction().equals(intent.getAction())){
                    if (mIsLoadMore){
                        mLoadRVAdapter.hideLoadingMore();
                    }else {
                        mLoadRVAdapter.hideLoading();
                    }
                    List<TaoKeBean> list = SearchRecommendLoader.getInstance(getActivity()).get(mTkLp)
                            .subList(mTaokeDataIndex,SearchRecommendLoader.getInstance(getActivity()).get(mTkLp).size());
                    ArrayList<TaokeModule> moduleList = new ArrayList<>();
                    for (TaoKeBean b:list){
                        TaokeModule module = new TaokeModule(b);
                        moduleList.add(module);
                    }
                    mTaokeDataIndex = SearchRecommendLoader.getInstance(getActivity()).get(mTkLp).size();
                    mLoadRVAdapter.addAll(moduleList);
                    // Fewer than 36 new recommendations from this broadcast shows the load-done
                    // footer.
                    if (moduleList.size()< 36){
                        mLoadRVAdapter.showLoadDone();
                    }
                }

            }else {
                // On failure the indexes stay unchanged, so a retry appends from the same place.
                if (mIsLoadMore){
                    mLoadRVAdapter.hideLoadingMore();
                    mLoadRVAdapter.showLoadMoreFail();
                }else {
                    mLoadRVAdapter.hideLoading();
                    mLoadRVAdapter.showLoadError();
                }
            }
        }
    };

    @Override
    public void initData() {
        // The first load only requests coupons; recommendations follow from the receiver once a
        // coupon page comes back with fewer than 36 items.
        ClipboardSearchLoader.getInstance(getActivity()).loadResource(mCouponLp);
    }

    @Override
    public void loadMore() {
        mIsLoadMore = true;
        // After the coupon list reports its bottom, further paging goes to the recommendation
        // loader instead.
        if (ClipboardSearchLoader.getInstance(getActivity()).isReachBottom(mCouponLp)){
            SearchRecommendLoader.getInstance(getActivity()).loadResource(mTkLp);
        }else {
            ClipboardSearchLoader.getInstance(getActivity()).loadResource(mCouponLp);
        }
    }

    @Override
    public void pullToRefresh() {
        // Recommendations are released and coupons refreshed, but the adapter is not cleared here;
        // it is cleared on the next successful broadcast because mNeedRefresh is set.
        SearchRecommendLoader.getInstance(getActivity()).release();
        ClipboardSearchLoader.getInstance(getActivity()).refreshResource(mCouponLp);
        mNeedRefresh = true;
        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
    }

    @Override
    protected RecyclerView.OnScrollListener initScrollListener() {
        return new SearchContentScrollListener();
    }

    public void changeSort(String sort){
        // Works like pullToRefresh after adding sort to the coupon query, except that
        // recommendation data is released only for mTkLp.
        mCouponLp.addParams("sort",sort);
        SearchRecommendLoader.getInstance(getActivity()).release(mTkLp);
        ClipboardSearchLoader.getInstance(getActivity()).refreshResource(mCouponLp);
        mNeedRefresh = true;
        mCouponDataIndex = 0;
        mTaokeDataIndex = 0;
    }

    class SearchContentScrollListener extends LoadMoreScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager = null;
            if (mRecyclerView!=null){
                layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            }
            // The sort bar follows the first visible item, shown when it is a coupon and hidden
            // otherwise; the range check keeps getItem within the adapter's bounds.
            int firstposition =   layoutManager.findFirstVisibleItemPosition();
            if (firstposition>=0 && firstposition<= mLoadRVAdapter.getItemCount()-1) {
                if (mLoadRVAdapter.getItem(firstposition).getItemType() == RVItemType.TYPE_COUPON) {
                    mSearchListener.showSortLayout();
                } else {
                    mSearchListener.hideSortLayout();
                }
            }
        }
    }

    /**
     * Implemented by the hosting context to show or hide the sort controls.
     */
    public interface SearchListener{
        void showSortLayout();
        void hideSortLayout();
    }
}
