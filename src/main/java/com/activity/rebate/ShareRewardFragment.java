/*
 * Shows share-reward orders page by page in a RecyclerView, optionally filtered by a status
 * argument. The argument is read in onCreate and turned into a LoadParam in onViewCreated.
 * initData, lazyLoad, loadMore and pullToRefresh send requests to ShareRewardOrderLoader. Results
 * come back as broadcasts to mBroadcastReceiver, which is registered in onResume and unregistered
 * in onPause, so broadcasts sent while paused are missed. The receiver appends only the items past
 * mLastDataIndex.
 */
package com.activity.rebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activity.view.tools.ExceptionLinearLayoutManager;
import com.activity.view.tools.ScrollableLoadMorePagerFragment;
import com.activity.view.tools.SpaceItemDecoration;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.ShareRewardOrderBean;
import com.lf.coupon.logic.goods.ShareRewardOrderLoader;
import com.lf.view.tools.UnitConvert;
import com.my.coupon.modules.ShareRewardArrivedModule;
import com.my.coupon.modules.ShareRewardExpiryModule;
import com.my.coupon.modules.ShareRewardNoDataModule;
import com.my.coupon.modules.ShareRewardReceiveModule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareRewardFragment extends ScrollableLoadMorePagerFragment {
    /**
     * Built once in onViewCreated and used both to request pages and to read the loader's
     * accumulated results through get(mLoadParam).
     */
    private LoadParam mLoadParam;
    /**
     * Keeps registration paired, because unregistering a receiver that is not registered makes
     * Android throw IllegalArgumentException.
     */
    private boolean mIsBrInit = false;
    /**
     * Set by loadMore. The receiver reads it to pick the footer views or the whole-list loading
     * and error views, and to decide whether to check isReachBottom.
     */
    private boolean mIsLoadMore = false;
    private boolean mNeedRefresh = false;
    /**
     * URL-encoded status, or null when the fragment has no arguments. It is compared with each
     * broadcast's status extra to pick out this fragment's replies.
     */
    private String mStatus;
    /**
     * Count of loader items already turned into rows. The loader's list is cumulative, so with 10
     * items shown and 20 after the next page, only items 10 to 19 are added.
     */
    private int mLastDataIndex = 0;
    /**
     * Kept so getDataIndex can tell whether the placeholder is already in the adapter before
     * another is added.
     */
    private ShareRewardNoDataModule mNoDataModule;


    /**
     * The status goes into the arguments bundle so it is there again when the system recreates the
     * fragment.
     */
    public static ShareRewardFragment newInstance(String status) {
        ShareRewardFragment shareRewardFragment = new ShareRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        shareRewardFragment.setArguments(bundle);
        return shareRewardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // Digit codes such as "0" and "1" are unchanged by encoding. If the exception is
                // caught, mStatus stays null and the fragment acts as the unfiltered list.
                mStatus = URLEncoder.encode(getArguments().getString("status"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Spacing of 7dp between rows, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(UnitConvert.DpToPx(getActivity(), 7)));
        setNeedSwipeRefresh(false);
        mLoadParam = new LoadParam();

        //这里传入的值是未经过UTF-8编码的中文
        if (mStatus != null) {
            mLoadParam.addParams("status", mStatus);
        }
        mLoadParam.addParams("order_from", "分享有赏");
        // Requests are scoped to the current coupon account's user id.
        mLoadParam.addParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
    }

    @Override
    public void initData() {
        // Shows the whole-list spinner. The data is not returned here; it arrives later through
        // mBroadcastReceiver.
        mLoadRVAdapter.showLoading();
        ShareRewardOrderLoader.getInstance(getActivity()).loadResource(mLoadParam);
    }

    @Override
    public void loadMore() {
        mIsLoadMore = true;
        // No page value is added to mLoadParam; the same parameters are passed as for the first
        // load.
        ShareRewardOrderLoader.getInstance(getActivity()).loadResource(mLoadParam);
    }

    @Override
    public void pullToRefresh() {
        // Reset so the refreshed result is read from index 0 when its broadcast arrives.
        mLastDataIndex = 0;
        ShareRewardOrderLoader.getInstance(getActivity()).refreshResource(mLoadParam);
        mNeedRefresh = true;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManger() {
        return new ExceptionLinearLayoutManager(getActivity());
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter uses the loader's own action, so only that loader's broadcasts reach the
        // receiver.
        if (!mIsBrInit) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ShareRewardOrderLoader.getInstance(getActivity()).getAction());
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
    public void lazyLoad() {
        // Same request as initData.
        mLoadRVAdapter.showLoading();
        ShareRewardOrderLoader.getInstance(getActivity()).loadResource(mLoadParam);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so it is treated as a failed load.
            boolean status = intent.getBooleanExtra("baseloader_status", false);
            // Runs before the success check, so the spinner or footer is cleared on both success
            // and failure.
            if (mIsLoadMore) {
                mLoadRVAdapter.hideLoadingMore();
            } else {
                mLoadRVAdapter.hideLoading();
            }
            if (status) {
                if (!intent.getAction().equals(ShareRewardOrderLoader.getInstance(getActivity()).getAction())) {
                    return;
                }
                // Other fragments using the same loader get the same broadcast. Only replies whose
                // status matches this fragment's and whose method is "select" are handled here.
                if (mStatus != null && mStatus.equals(intent.getStringExtra("status")) && "select".equals(intent.getStringExtra("method"))) {
                    setInitStatus(true);
                    ArrayList<ShareRewardOrderBean> list = ShareRewardOrderLoader.getInstance(getActivity()).get(mLoadParam);
                    // A live view of the loader's list, from the first unshown item to the end. If
                    // mLastDataIndex were larger than size, subList would throw.
                    List<ShareRewardOrderBean> fenyeList = list.subList(mLastDataIndex, list.size());
                    // An empty result adds the no-data row, at most once.
                    if (list.size() == 0) {
                        if (mLoadRVAdapter.getDataIndex(mNoDataModule) == -1) {
                            mNoDataModule = new ShareRewardNoDataModule();
                            mLoadRVAdapter.add(mNoDataModule);
                        }
                    }
                    // "1" builds arrived rows and "0" builds receive rows. Any other status adds
                    // no rows, but mLastDataIndex still moves forward.
                    if ((intent.getStringExtra("status").equals("1"))) {
                        ArrayList<ShareRewardArrivedModule> arrivedModuleList = new ArrayList<>();
                        for (ShareRewardOrderBean shareRewardOrderBean : fenyeList) {
                            ShareRewardArrivedModule shareRewardArrivedModule = new ShareRewardArrivedModule(shareRewardOrderBean);
                            arrivedModuleList.add(shareRewardArrivedModule);
                        }
                        mLoadRVAdapter.addAll(arrivedModuleList);
                    } else if (intent.getStringExtra("status").equals("0")) {
                        ArrayList<ShareRewardReceiveModule> receiveModuleList = new ArrayList<>();
                        for (ShareRewardOrderBean shareRewardOrderBean : fenyeList) {
                            ShareRewardReceiveModule shareRewardReceiveModule = new ShareRewardReceiveModule(shareRewardOrderBean);
                            receiveModuleList.add(shareRewardReceiveModule);
                        }
                        mLoadRVAdapter.addAll(receiveModuleList);
                    }
                    // Marks every current item as shown, so the next broadcast appends only newer
                    // ones.
                    mLastDataIndex = list.size();
                    if (mIsLoadMore) {
                        // "Load done" is shown only after a load-more request that reached the
                        // last page.
                        if (ShareRewardOrderLoader.getInstance(getActivity()).isReachBottom(mLoadParam)) {
                            mLoadRVAdapter.showLoadDone();
                        }
                    }
                } else if (mStatus == null && intent.getStringExtra("status") == null && "select".equals(intent.getStringExtra("method"))) {
                    // Handles the unfiltered list, where each bean's own status picks its row
                    // type: 0 is receive, 1 is arrived, 2 is expired. Other values are skipped.
                    setInitStatus(true);
                    ArrayList<ShareRewardOrderBean> list = ShareRewardOrderLoader.getInstance(getActivity()).get(mLoadParam);
                    List<ShareRewardOrderBean> fenyeList = list.subList(mLastDataIndex, list.size());
                    if (list.size()==0){
                        if(mLoadRVAdapter.getDataIndex(mNoDataModule) == -1){
                            mNoDataModule = new ShareRewardNoDataModule();
                            mLoadRVAdapter.add(mNoDataModule);
                        }
                    }
                    for (ShareRewardOrderBean shareRewardOrderBean : fenyeList) {
                        if (shareRewardOrderBean.getStatus() == 0) {
                            ShareRewardReceiveModule shareRewardReceiveModule = new ShareRewardReceiveModule(shareRewardOrderBean);
                            mLoadRVAdapter.add(shareRewardReceiveModule);
                        } else if (shareRewardOrderBean.getStatus() == 1) {
                            ShareRewardArrivedModule shareRewardArrivedModule = new ShareRewardArrivedModule(shareRewardOrderBean);
                            mLoadRVAdapter.add(shareRewardArrivedModule);
                        } else if(shareRewardOrderBean.getStatus() == 2) {
                            ShareRewardExpiryModule shareRewardExpiryModule = new ShareRewardExpiryModule(shareRewardOrderBean);
                            mLoadRVAdapter.add(shareRewardExpiryModule);
                        }
                    }
                    mLastDataIndex = list.size();
                    if (mIsLoadMore) {
                        if (ShareRewardOrderLoader.getInstance(getActivity()).isReachBottom(mLoadParam)) {
                            mLoadRVAdapter.showLoadDone();
                        }
                    }
                }
            } else //加载失败
            {
                // A failed load-more shows a footer failure, so rows already shown stay visible.
                // Otherwise the whole list shows the error.
                if (mIsLoadMore) {
                    mLoadRVAdapter.showLoadMoreFail();
                } else {
                    mLoadRVAdapter.showLoadError();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader instance returned by getInstance when the fragment is destroyed.
        ShareRewardOrderLoader.getInstance(getActivity()).release();
    }
}
