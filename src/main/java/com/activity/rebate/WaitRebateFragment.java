/*
 * Shows the user's pending-rebate records in an expandable list, filled by the paging loader
 * singleton `RebateRecordFenYeLoader`, whose results come back as a broadcast. The first time the
 * fragment becomes visible, `onHiddenChanged` registers the receiver, builds `mLoadParam` and
 * calls `initData`, which shows a wait dialog and starts the load. `mBroadcastReceiver` builds the
 * adapter on the first successful result and only refreshes it afterwards. Swipe-to-refresh and
 * scroll-triggered load-more call the same loader with the same `mLoadParam`. `onDestroy`
 * unregisters the receiver and releases the loader.
 */
package com.activity.rebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.activity.MainActivity;
import com.activity.view.tools.AutoLoadExpandableListView;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.RebateRecordAdapter;
import com.umeng.socialize.utils.Log;

/**
 * 待返利界面
 */
public class WaitRebateFragment extends Fragment {

    /**
     * Query sent to the loader, holding `user_id` and `order_status`; it is also the key for `get`
     * and `isReachBottom`, so every loader call must receive this same instance.
     */
    private LoadParam mLoadParam;
    private MainActivity.OnClickHomeListener mOnClickHomeListener;
    private SwipeRefreshLayout mWaitRebateRefreshLayout;
    private SwipeRefreshLayout mNoOrderRefreshLayout;
    private AutoLoadExpandableListView mTotalList;
    private WaitDialog mWaitDialog;
    /**
     * Set once the receiver is registered, so later showings don't register it twice and
     * `onDestroy` unregisters only what was registered.
     */
    private boolean mReceiveRegiste;
    /**
     * Becomes true after the first successful load builds the adapter; it stops `onHiddenChanged`
     * from reloading and decides whether a failure shows the retry notice or only a toast.
     */
    private boolean mIsInit;

    /**
     * Broadcast 主入口
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both swipe layouts stop spinning on any result, since either one may have started
            // the refresh.
            if(mWaitRebateRefreshLayout != null)
                mWaitRebateRefreshLayout.setRefreshing(false);
            if(mNoOrderRefreshLayout != null)
                mNoOrderRefreshLayout.setRefreshing(false);

            mWaitDialog.onCancle();
            // Success is read from the `"baseloader_status"` extra; when the extra is absent, the
            // result is treated as a failure.
            boolean status = intent.getBooleanExtra("baseloader_status", false);

            if (status) {
                String action = intent.getAction();
                if (action.equals(RebateRecordFenYeLoader.getInstance(getActivity()).getAction())) {
                    // No adapter yet means this is the first successful result, so the header,
                    // adapter and listeners are set up once here.
                    if (mTotalList.getExpandableListAdapter() == null) {
                        // Inflated with the list as parent but not attached, so it gets list
                        // layout params; its clicks reach `mOnClickListener`, whose header-id
                        // branch opens the apply-rebate screen.
                        View headerView = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "fragment_rebate_tab_waitrebate_header"), mTotalList, false);
                        headerView.setOnClickListener(mOnClickListener);
                        mTotalList.addHeaderView(headerView);
                        mTotalList.setAdapter(new RebateRecordAdapter(getActivity(), RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam)));
                        mTotalList.setGroupIndicator(null);

                        mTotalList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // Consuming every group click stops groups from collapsing; with
                                // the expand loop below, all children stay visible.
                                return true;
                            }
                        });

                        // Load-more is turned off when the loader reports no more pages or fewer
                        // than 10 records are held; for example, 7 records give `TYPE_LOADDONE`.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam) || RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10)
                            mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);

                        for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++)
                            mTotalList.expandGroup(i);

                        // An empty result swaps the list for the no-order view and its own refresh
                        // layout, so the user can still pull to retry.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() == 0) {
                            mTotalList.setVisibility(View.GONE);
                            mWaitRebateRefreshLayout.setVisibility(View.GONE);
                            getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_noorder")).setVisibility(View.VISIBLE);
                            mNoOrderRefreshLayout.setVisibility(View.VISIBLE);
                        }

                        mIsInit = true;
                    } else {
                        // Later results from load-more or refresh reuse the existing adapter and
                        // only notify it; groups are expanded again because new groups start
                        // collapsed.
                        final RebateRecordAdapter rebateRecordAdapter = ((RebateRecordAdapter) mTotalList.getExpandableListAdapter());
                        rebateRecordAdapter.notifyDataSetChanged();

                        if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam) || RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10)
                            mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);

                        for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++)
                            mTotalList.expandGroup(i);

                        // Only a non-empty result brings the list back; an empty refresh leaves
                        // the current visibility unchanged.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() > 0) {
                            mTotalList.setVisibility(View.VISIBLE);
                            mWaitRebateRefreshLayout.setVisibility(View.VISIBLE);
                            mNoOrderRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                // Before any success, the list is replaced by a tappable notice whose click reruns
                // `initData`; after a success, the shown list is kept and only a toast appears.
                if (!mIsInit) {
                    mTotalList.setVisibility(View.GONE);
                    getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_notice")).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(RTool.string(getActivity(), "app_loading_fail")), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 自动载入数据监听器
     */
    AutoLoadExpandableListView.LoadMoreListener mLoadMoreListener = new AutoLoadExpandableListView.LoadMoreListener() {
        @Override
        public void loadMore() {
            Log.d("TotalFragment", "loadMore()");
            // Asks the loader for the next page with the same query; the rows arrive through
            // `mBroadcastReceiver`, which notifies the adapter.
            RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);
        }
    };

    /*
     * 下拉刷新监听器
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The loader refetches from the start; the result again arrives through
            // `mBroadcastReceiver`.
            RebateRecordFenYeLoader.getInstance(getActivity()).refreshResource(mLoadParam);

            // Re-enables auto-loading after an earlier `TYPE_LOADDONE`; this is skipped before the
            // adapter exists, because the first result sets the load type itself.
            if(mTotalList != null && mTotalList.getExpandableListAdapter() != null)
                mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_NEEDLOADMORE);
        }
    };

    /**
     *  点击监听器
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // IDs are looked up by name at runtime through `RTool`, so they are compared in an
            // if/else chain rather than a switch.
            if (RTool.id(getActivity(), "layout_rebate_noorder_home") == v.getId()) {
                // 跳转到首页
                mOnClickHomeListener.clickHome();
            } else if (RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_notice") == v.getId()) {
                // Retry from the failure notice, which reruns the full first-load path.
                initData();
            } else if(RTool.id(getActivity(), "layout_rebate_noorder_applylayout") == v.getId() ||
                    RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_header") == v.getId()){
                // Opening the apply screen needs a non-empty user id; otherwise a toast asks the
                // user to log in first.
                if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() != null && CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id().length() > 0) {

                    Intent intent = new Intent(getActivity(), ApplyRebateActivity.class);
                    getActivity().startActivity(intent);

                    DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_apply_rebate"), "sd");
                } else {
                    Toast.makeText(getActivity(), getString(RTool.string(getActivity(), "fragment_myaccount_loginfirst")), Toast.LENGTH_SHORT).show();
                }
            } else if(RTool.id(getActivity(), "layout_rebate_howtorebate") == v.getId()){
                // The help page opens in a web activity; its title and address come from string
                // resources.
                Intent intent = new Intent(getActivity(), WebActivity_old.class);
                intent.putExtra("title", getString(RTool.string(getActivity(), "activity_applyrebate")));
                intent.putExtra("showUri", getString(RTool.string(getActivity(), "applyrebate_help")));
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        View cView = View.inflate(getActivity(), RTool.layout(getActivity(), "fragment_rebate_tab_waitrebate"), null);

        mWaitRebateRefreshLayout = (SwipeRefreshLayout) cView.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_refresh"));
        mWaitRebateRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(), "subsidiary_color")));
        mWaitRebateRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mNoOrderRefreshLayout = (SwipeRefreshLayout) cView.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_noorder_refresh"));
        mNoOrderRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(), "subsidiary_color")));
        mNoOrderRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mTotalList = (AutoLoadExpandableListView) cView.findViewById(RTool.id(this.getActivity(), "fragment_rebate_tab_waitrebate_list"));
        mTotalList.setLoadMoreListener(mLoadMoreListener);
        mWaitDialog = new WaitDialog(getActivity(), getActivity().getString(RTool.string(getActivity(), "app_loading_text")), true, false);

        // In this tab the no-order layout hides its home entry; only the apply and how-to entries
        // get click handling.
        cView.findViewById(RTool.id(this.getActivity(), "fragment_rebate_tab_waitrebate_noorder")).findViewById(RTool.id(this.getActivity(), "layout_rebate_noorder_home")).setVisibility(View.GONE);
        cView.findViewById(RTool.id(this.getActivity(), "fragment_rebate_tab_waitrebate_noorder")).findViewById(RTool.id(this.getActivity(), "layout_rebate_noorder_applylayout")).setOnClickListener(mOnClickListener);
        cView.findViewById(RTool.id(this.getActivity(), "fragment_rebate_tab_waitrebate_noorder")).findViewById(RTool.id(this.getActivity(), "layout_rebate_howtorebate")).setOnClickListener(mOnClickListener);
        cView.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_notice")).setOnClickListener(mOnClickListener);

        return cView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stored for the home branch of `mOnClickListener`.
     */
    public void setClickHomeListener(MainActivity.OnClickHomeListener listener) {
        mOnClickHomeListener = listener;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is dismissed by `mBroadcastReceiver` when a result arrives; the visibility
        // resets restore the list layout in case an earlier run showed the notice or no-order
        // view.
        mWaitDialog.onShow();

        mNoOrderRefreshLayout.setVisibility(View.GONE);
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_noorder")).setVisibility(View.GONE);
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_waitrebate_notice")).setVisibility(View.GONE);
        mWaitRebateRefreshLayout.setVisibility(View.VISIBLE);
        mTotalList.setVisibility(View.VISIBLE);

        RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 默认显示第一页
        if (!hidden && !mIsInit) {
            // Loading starts when the fragment is shown rather than when it is created; until a
            // load succeeds, every showing starts a new load.
            if (!mReceiveRegiste) {
                IntentFilter intentFilter = new IntentFilter(RebateRecordFenYeLoader.getInstance(getActivity()).getAction());
                getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
                mReceiveRegiste = true;
            }

            // A fresh query is built on each attempt with the current user; a missing user id is
            // sent as an empty string.
            mLoadParam = new LoadParam();
            if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() == null) {
                mLoadParam.addParams("user_id", "");
            } else {
                mLoadParam.addParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
            }

            mLoadParam.addParams("order_status", "2");
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if `onHiddenChanged` registered it.
        if (mReceiveRegiste) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }

        // Releases the shared loader when this fragment is destroyed.
        RebateRecordFenYeLoader.getInstance(getActivity()).release();
    }
}
