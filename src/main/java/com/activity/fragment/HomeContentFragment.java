/*
 * Builds a home feed of modules in mLoadRVAdapter: four entry lists (banner, header grid,
 * horizontal list, entrance_id_10 items), then paged goods from GoodsListLoader wrapped as
 * CouponModules. Loading runs as a broadcast-driven chain. Each successful entry broadcast adds
 * its modules and starts the next entry load, and the last entry list starts the goods load or
 * refresh. lazyLoad either starts that chain through initData or rebuilds the list at once from
 * data the managers already hold, and pullToRefresh clears and repeats the same choice.
 * mLastDataIndex records how many goods are already shown, so each goods result appends only the
 * newer ones. The receiver's registration is tracked by mIsBrInit so that register and unregister
 * calls stay paired across resume, pause, lazyLoad and destroy.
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
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.my.coupon.modules.BannerModule;
import com.my.coupon.modules.CouponModule;
import com.my.coupon.modules.EntranceGridModule;
import com.my.coupon.modules.EntranceHModule;
import com.my.coupon.modules.EntranceModule;
import com.my.coupon.modules.RebateTitleModule;
import com.my.coupon.modules.RecommendTitleModule;

import java.util.ArrayList;
import java.util.List;

public class HomeContentFragment extends LoadMoreViewPagerFragment {

    private String mBannerId = "6";
    /**
     * These two ids stay empty until lazyLoad reads them from resources; the chain and the
     * emptiness checks depend on mHeaderGridId being set first.
     */
    private String mHeaderGridId = "";
    private String mButtonId = "";
    private String mHListEntry = "32";

    /**
     * The horizontal-list module is kept so that rebuilds in pullToRefresh and lazyLoad can re-add
     * the same instance instead of creating a new one.
     */
    EntranceHModule mEntranceHModule;
    private boolean mIsBrInit;
    /**
     * Decides whether a goods result hides the load-more footer or the main loading view, and
     * which failure view is shown.
     */
    private boolean mIsLoadMore = false;
    /**
     * Number of goods already turned into CouponModules. subList(mLastDataIndex, size) then yields
     * only new goods. For example, with 20 shown and 40 now in the loader, items 20 to 39 are
     * added and the index becomes 40.
     */
    private int mLastDataIndex = 0;
    /**
     * Set by pullToRefresh so that the end of the entry chain asks for refreshResource instead of
     * the next page; it is cleared once that request is made.
     */
    private boolean mNeedRefresh = false;
    private LoadParam mLoadParam;
    private LoadParam mStoreParam;
    private RecommendTitleModule mRecommendTitleModule;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        // Only the banner load is started here; each later entry load and the goods load are
        // triggered one after another from mBroadcastReceiver.
        mLoadRVAdapter.showLoading();
        EntryManager.getInstance(App.mContext).load(mBannerId);
    }

    public void notifyData() {
        mLoadRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // Results come back through the goods broadcast, where mIsLoadMore picks the footer
        // handling.
        mIsLoadMore = true;
        GoodsListLoader.getInstance(App.mContext).loadResource(mLoadParam);
    }

    @Override
    public void pullToRefresh() {
        // The adapter is emptied next, so every good must be added again from index 0 when the
        // refreshed list arrives.
        mLastDataIndex = 0;
        mNeedRefresh = true;
        if (mNeedRefresh) {
            mLoadRVAdapter.clear();
        }
        // When all four entry lists are empty, the chain restarts from the banner and ends in
        // refreshResource because mNeedRefresh is set. Otherwise the modules are rebuilt from the
        // held entries in chain order and the goods are refreshed directly.
        if (EntryManager.getInstance(getContext()).get(mBannerId).size() <= 0
                && EntryManager.getInstance(App.mContext).get(mHeaderGridId).size() <= 0
                && EntryManager.getInstance(App.mContext).get(mHListEntry).size() <= 0
                && EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10"))).size() <= 0) {
            EntryManager.getInstance(App.mContext).load(mBannerId);
        } else {
            if (EntryManager.getInstance(getContext()).get(mBannerId).size() > 0) {
                BannerModule bannerModule = new BannerModule(EntryManager.getInstance(getContext()).get(mBannerId));
                mLoadRVAdapter.add(bannerModule);
            }
            if (EntryManager.getInstance(App.mContext).get(mHeaderGridId).size() > 0) {
                EntranceGridModule entranceGridModule = new EntranceGridModule(EntryManager.getInstance(App.mContext).get(mHeaderGridId));
                mLoadRVAdapter.add(entranceGridModule);
                mLoadRVAdapter.add(new RebateTitleModule());
            }

            if (EntryManager.getInstance(App.mContext).get(mHListEntry).size() > 0) {
                RecommendTitleModule titleModule = new RecommendTitleModule();
                titleModule.setContent("全场返利", "淘宝天猫各大全场返利活动");
                mLoadRVAdapter.add(titleModule);
                // This is the instance created earlier by lazyLoad or the receiver; it is not
                // rebuilt from the current entries here.
                mLoadRVAdapter.add(mEntranceHModule);
            }

            if (EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10"))).size() > 0) {
                ArrayList<Entry> entries = EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10")));

                for (Entry entry : entries) {
                    EntranceModule entranceModule = new EntranceModule(entry);
                    mLoadRVAdapter.add(entranceModule);
                }
            }

            GoodsListLoader.getInstance(App.mContext).refreshResource(mLoadParam);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad may already have registered the receiver, so the flag prevents a second
        // registration on resume.
        if (!mIsBrInit) {
            IntentFilter intentFilter = new IntentFilter(GoodsListLoader.getInstance(App.mContext).getAction());
            intentFilter.addAction(EntryManager.getInstance(App.mContext).getAction());
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
            mIsBrInit = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so it is only called while the flag is set.
        if (mIsBrInit) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mIsBrInit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the adapter, the init status and the index lets a later lazyLoad rebuild the
        // feed from the start instead of appending after stale modules.
        mLoadRVAdapter.clear();
        if (mIsBrInit) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mIsBrInit = false;
        }
        setInitStatus(false);
        mLastDataIndex = 0;
    }

    @Override
    public void lazyLoad() {
        // The receiver is registered before any load is started so that no result broadcast is
        // missed, and mIsBrInit is set so that onPause and onDestroy unregister it.
        IntentFilter intentFilter = new IntentFilter(GoodsListLoader.getInstance(App.mContext).getAction());
        intentFilter.addAction(EntryManager.getInstance(App.mContext).getAction());
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        mIsBrInit = true;
        // These ids must be read before the emptiness checks below, which query mHeaderGridId.
        mHeaderGridId = getActivity().getResources().getString(RTool.string(getActivity(), "entrance_homegrid"));
        mButtonId = getActivity().getResources().getString(RTool.string(getActivity(), "entrance_homebutton"));
        if (mLoadParam == null) {
            mLoadParam = new LoadParam();
        }
        if (mStoreParam == null) {
            mStoreParam = new LoadParam();
        }
        // The same LoadParam object is passed to every goods get, load and refresh call, so these
        // params define the one list the feed shows.
        mLoadParam.addParams("classify_id", "8");
        mLoadParam.addParams("from_where", getString(RTool.string(getActivity(), "collect_home_recommend")));
        // Because && binds tighter than ||, initData runs when all four entry lists are empty, or
        // when the loader holds no goods beyond mLastDataIndex. Otherwise the feed is rebuilt from
        // held data. For example, with entries held, 20 goods and an index of 0, all 20 are
        // appended and the index becomes 20.
        if (EntryManager.getInstance(getContext()).get(mBannerId).size() <= 0
                && EntryManager.getInstance(App.mContext).get(mHeaderGridId).size() <= 0
                && EntryManager.getInstance(App.mContext).get(mHListEntry).size() <= 0
                && EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10"))).size() <= 0
                || GoodsListLoader.getInstance(App.mContext).get(mLoadParam).subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size()).size() <= 0) {
            initData();
        } else {
            if (EntryManager.getInstance(getContext()).get(mBannerId).size() > 0) {
                BannerModule bannerModule = new BannerModule(EntryManager.getInstance(getContext()).get(mBannerId));
                mLoadRVAdapter.add(bannerModule);
            }
            if (EntryManager.getInstance(App.mContext).get(mHeaderGridId).size() > 0) {
                EntranceGridModule entranceGridModule = new EntranceGridModule(EntryManager.getInstance(App.mContext).get(mHeaderGridId));
                mLoadRVAdapter.add(entranceGridModule);
                mLoadRVAdapter.add(new RebateTitleModule());
            }

            if (EntryManager.getInstance(App.mContext).get(mHListEntry).size() > 0) {
                RecommendTitleModule titleModule = new RecommendTitleModule();
                titleModule.setContent("全场返利", "淘宝天猫各大全场返利活动");
                mLoadRVAdapter.add(titleModule);
                if (mEntranceHModule == null) {
                    mEntranceHModule = new EntranceHModule(EntryManager.getInstance(App.mContext).get(mHListEntry));
                }
                mLoadRVAdapter.add(mEntranceHModule);
            }

            if (EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10"))).size() > 0) {
                ArrayList<Entry> entries = EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10")));

                for (Entry entry : entries) {
                    EntranceModule entranceModule = new EntranceModule(entry);
                    mLoadRVAdapter.add(entranceModule);
                }
            }

            if (GoodsListLoader.getInstance(App.mContext).get(mLoadParam).subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size()).size() > 0) {
                // getDataIndex returning -1 means the title is not in the adapter yet, so it is
                // added only once before the first goods.
                if (mLoadRVAdapter.getDataIndex(mRecommendTitleModule) == -1 && GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size() > 0) {
                    if (mRecommendTitleModule == null) {
                        mRecommendTitleModule = new RecommendTitleModule();
                    }
                    mLoadRVAdapter.add(mRecommendTitleModule);
                }
                List<GoodsBean> list = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size());
                List<CouponModule> moduleList = new ArrayList<>();
                for (GoodsBean data : list) {
                    moduleList.add(new CouponModule(data));
                }
                mLoadRVAdapter.addAll(moduleList);
                mLastDataIndex = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size();
            }
        }
    }

    /**
     * Broadcasts are ignored while the fragment is not visible to the user. An EntryManager action
     * is handled as an entry result, and any other action as a goods result.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getUserVisibleHint()) {
                setRefresh(false);
                if (intent.getAction().equals(EntryManager.getInstance(App.mContext).getAction())) {
                    boolean status = intent.getBooleanExtra("baseloader_status", false);
                    // On a successful entry load, the id picks the step: the modules for that id
                    // are added and the next id in the chain is loaded.
                    if (status) {
                        String id = intent.getStringExtra("id");
                        if (mBannerId.equals(id)) {
                            ArrayList<Entry> entries = EntryManager.getInstance(getContext()).get(id);
                            if (entries != null && entries.size() > 0) {
                                BannerModule bannerModule = new BannerModule(entries);
                                bannerModule.setBannerMoveListener(mBannerMoveListener);
                                mLoadRVAdapter.add(bannerModule);
                            }
                            // The next step runs even when the banner list came back empty, so an
                            // empty banner does not stop the chain.
                            EntryManager.getInstance(App.mContext).load(mHeaderGridId);
                        } else if (mHeaderGridId != null && mHeaderGridId.equals(id)) {
                            ArrayList<Entry> entries = EntryManager.getInstance(App.mContext).get(mHeaderGridId);
                            // Unlike the other steps, the grid and its title module are added
                            // without checking that the entries are non-empty.
                            EntranceGridModule entranceGridModule = new EntranceGridModule(entries);
                            mLoadRVAdapter.add(entranceGridModule);
                            mLoadRVAdapter.add(new RebateTitleModule());
                            EntryManager.getInstance(App.mContext).load(mHListEntry);
                        } else if (mHListEntry != null && mHListEntry.equals(id)) {
                            ArrayList<Entry> entries = EntryManager.getInstance(App.mContext).get(mHListEntry);
                            if (entries != null && entries.size() > 0) {
                                RecommendTitleModule titleModule = new RecommendTitleModule();
                                titleModule.setContent("全场返利", "淘宝天猫各大全场返利活动");
                                mLoadRVAdapter.add(titleModule);
                                mEntranceHModule = new EntranceHModule(entries);
                                mLoadRVAdapter.add(mEntranceHModule);
                            }

                            EntryManager.getInstance(App.mContext).load(getString(RTool.string(getActivity(), "entrance_id_10")));
                        } else if (getString(RTool.string(getActivity(), "entrance_id_10")).equals(id)) {
                            ArrayList<Entry> entries = EntryManager.getInstance(App.mContext).get(getString(RTool.string(getActivity(), "entrance_id_10")));

                            for (Entry entry : entries) {
                                EntranceModule entranceModule = new EntranceModule(entry);
                                mLoadRVAdapter.add(entranceModule);
                            }
                            // This is the end of the entry chain: a pending pull-to-refresh
                            // reloads the goods from the start, and otherwise the next page is
                            // requested.
                            if (mNeedRefresh) {
                                GoodsListLoader.getInstance(App.mContext).refreshResource(mLoadParam);
                                mNeedRefresh = false;
                            } else {
                                GoodsListLoader.getInstance(App.mContext).loadResource(mLoadParam);
                            }

                        }
                    } else if (mNeedRefresh) {
                        GoodsListLoader.getInstance(App.mContext).refreshResource(mLoadParam);
                        mNeedRefresh = false;
                    } else {
                        GoodsListLoader.getInstance(App.mContext).loadResource(mLoadParam);
                    }
                }
                else {
                    // Any broadcast that is not an entry action is taken to be a goods result,
                    // whether or not it succeeded.
                    setInitStatus(true);
                    boolean status = intent.getBooleanExtra("baseloader_status", false);
                    if (mLoadRVAdapter.getDataIndex(mRecommendTitleModule) == -1 && GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size() > 0) {
                        if (mRecommendTitleModule == null) {
                            // The title text is set only when the module is first created, so
                            // later re-adds reuse the same text.
                            mRecommendTitleModule = new RecommendTitleModule();
                            mRecommendTitleModule.setContent("今日上新", "内部活动每日更新");
                        }
                        mLoadRVAdapter.add(mRecommendTitleModule);
                    }
                    // The loading indicator is hidden before success or failure is checked, so it
                    // goes away in both cases.
                    if (mIsLoadMore) {
                        mLoadRVAdapter.hideLoadingMore();
                    } else {
                        mLoadRVAdapter.hideLoading();
                    }
                    if (status) {
                        // Both branches append the new goods and advance mLastDataIndex. The last
                        // page also calls showLoadDone to end further load-more.
                        if (GoodsListLoader.getInstance(App.mContext).isReachBottom(mLoadParam)) {
                            List<GoodsBean> list = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size());
                            List<CouponModule> moduleList = new ArrayList<>();
                            for (GoodsBean data : list) {
                                moduleList.add(new CouponModule(data));
                            }
                            mLoadRVAdapter.addAll(moduleList);
                            mLastDataIndex = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size();
                            mLoadRVAdapter.showLoadDone();
                        } else {
                            List<GoodsBean> list = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).subList(mLastDataIndex, GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size());
                            List<CouponModule> moduleList = new ArrayList<>();
                            for (GoodsBean data : list) {
                                moduleList.add(new CouponModule(data));
                            }
                            mLoadRVAdapter.addAll(moduleList);
                            mLastDataIndex = GoodsListLoader.getInstance(App.mContext).get(mLoadParam).size();
                        }
                        // Both collection events are logged only when a goods load succeeds.
                        DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_home_recommend"));
                        DataCollect.getInstance(App.mContext).addEvent(getActivity(),"show_coupons","collect_home_recommend");
                    } else {
                        // A failed next page shows the footer failure state and keeps the items
                        // already shown; a failed first load shows the main error view.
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

    /**
     * Pull-to-refresh is disabled while the banner reports movement and enabled again when it
     * stops, so a swipe on the banner cannot also start a refresh.
     */
    BannerModule.BannerMoveListener mBannerMoveListener = new BannerModule.BannerMoveListener() {
        @Override
        public void bannerMove(boolean isMove) {
            if (isMove) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
    };


}
