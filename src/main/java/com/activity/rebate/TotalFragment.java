/*
 * Shows the user's rebate records as an always-expanded, paged list, with a header showing the
 * user's rebate income. onCreateView wires up the views. onActivityCreated fills the header,
 * registers one receiver and builds the shared mLoadParam, then calls initData. initData asks the
 * singleton RebateRecordFenYeLoader to load. Results come back only as broadcasts: the receiver
 * builds the adapter on the first success and refreshes it after that, and swaps in the empty or
 * error views. mIsInit decides whether a first load is still needed, and also picks how a failure
 * is shown.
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
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MainActivity;
import com.activity.view.tools.AutoLoadExpandableListView;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.money.IncomeSnapshot;
import com.lf.coupon.logic.rebate.DelRebateLoader;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.RebateRecordAdapter;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class TotalFragment extends Fragment {
    private SwipeRefreshLayout mTotalRefreshLayout;
    //没有订单的下拉条
    private SwipeRefreshLayout mNoOrderRefreshLayout;
    private AutoLoadExpandableListView mTotalList;
    private LoadParam mLoadParam;
    /**
     * Set to true only after the first successful load builds the adapter. While it is false,
     * becoming visible reloads the data, and a failed load shows the retry notice instead of a
     * toast.
     */
    private boolean mIsInit;
    private WaitDialog mWaitDialog;
    /**
     * Income broadcasts only update the header text. Every other action (a page of records or a
     * delete result) first closes the wait dialog and stops both refresh spinners, so any result,
     * good or bad, ends the loading state.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lf.income.refresh") || intent.getAction().equals(IncomeLoader.getInstance(getActivity()).getAction())) {
                IncomeSnapshot income = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
                ((TextView) getView().findViewById(RTool.id(getActivity(),
                        "fragment_rebate_tab_total_header_value"))).setText(income.getFlMoney() + "元");
            } else {
                mWaitDialog.onCancle();
                if (mTotalRefreshLayout != null) {
                    mTotalRefreshLayout.setRefreshing(false);
                }
                if (mNoOrderRefreshLayout != null) {
                    mNoOrderRefreshLayout.setRefreshing(false);
                }
                // A missing "baseloader_status" extra reads as false, so it is handled as a failed
                // load or a failed delete.
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if (intent.getAction().equals(RebateRecordFenYeLoader.getInstance(getActivity()).getAction())) {
                    if (status) {
                        //加载成功
                        if (mTotalList.getExpandableListAdapter() == null) {
                            // A null adapter means this is the first successful load. The adapter
                            // is built on the list the loader returns for mLoadParam, and later
                            // successes only call notifyDataSetChanged on it rather than building
                            // a new one.
                            RebateRecordAdapter rebateRecordAdapter = new RebateRecordAdapter(getActivity(), RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam));
                            mTotalList.setAdapter(rebateRecordAdapter);
                            rebateRecordAdapter.setDelRebateCallBack(mDelRebateCallBack);
                            //设置箭头不显示
                            mTotalList.setGroupIndicator(null);
                            //点击不收缩
                            mTotalList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // Returning true consumes the group click, so a tap never
                                    // collapses a group.
                                    return true;
                                }
                            });
                            //如果加载到底部
                            if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam) ||
                                    RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10) {
                                // Load-more is switched off when the loader reports the bottom or
                                // when fewer than 10 records are held. For example, 7 records
                                // after the first load means no further load-more request is made.
                                mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);
                            }
                            //遍历出所有group，并展开
                            for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++) {
                                // Every group is expanded after each load, because groups added to
                                // an ExpandableListView start collapsed.
                                mTotalList.expandGroup(i);
                            }
                            // With no records, the list and income header are hidden and the
                            // no-order layout is shown. That layout has its own
                            // SwipeRefreshLayout, so the user can still pull to refresh.
                            if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() == 0) {
                                mTotalList.setVisibility(View.INVISIBLE);
                                getView().findViewById(RTool.id(getActivity(),
                                        "fragment_rebate_tab_noorder_refresh")).setVisibility(View.VISIBLE);
                                getView().findViewById(RTool.id(getActivity(),
                                        "fragment_rebate_tab_total_noorder")).setVisibility(View.VISIBLE);
                                getView().findViewById(RTool.id(getActivity(),
                                        "fragment_rebate_tab_total_header")).setVisibility(View.INVISIBLE);
                            } else {
                                getView().findViewById(RTool.id(getActivity(),
                                        "fragment_rebate_tab_total_header")).setVisibility(View.VISIBLE);
                            }
                            mIsInit = true;
                        } else {
                            //如果不是第一次加载,只需要刷新数据
                            RebateRecordAdapter rebateRecordAdapter = (RebateRecordAdapter) mTotalList.getExpandableListAdapter();
                            // Later pages and refreshes reuse the existing adapter.
                            rebateRecordAdapter.notifyDataSetChanged();
                            if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam) ||
                                    RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10) {
                                mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);
                            }
                            //遍历出所有group，并展开
                            for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++) {
                                mTotalList.expandGroup(i);
                            }
                            // The list is brought back only when records now exist; an empty
                            // result after the first load leaves the current visibility as it is.
                            if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() > 0) {
                                mTotalList.setVisibility(View.VISIBLE);
                                mNoOrderRefreshLayout.setVisibility(View.GONE);
                                getView().findViewById(RTool.id(getActivity(),
                                        "fragment_rebate_tab_total_header")).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A failure before any success shows the notice view, and clicking it
                        // calls initData again. Once the list has been shown, a failure only shows
                        // a toast.
                        if (!mIsInit) {
                            mTotalList.setVisibility(View.INVISIBLE);
                            getView().findViewById(RTool.id(getActivity(),
                                    "fragment_rebate_tab_total_notice")).setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(RTool.string(getActivity(),
                                    "app_loading_fail")), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if (intent.getAction().equals(DelRebateLoader.getInstance(getActivity()).getAction())) {
                    //删除订单


                    if (status) {
                        // Removes the record stored by mDelRebateCallBack from the loader's list.
                        // ArrayList.remove uses equals, so a null or unmatched record leaves the
                        // list unchanged.
                        ArrayList<RebateRecord> list = RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam);
                        list.remove(mCurrentRebateRecord);
                        if (mTotalList != null && mTotalList.getExpandableListAdapter() != null) {
                            RebateRecordAdapter adapter = (RebateRecordAdapter) mTotalList.getExpandableListAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    } else {

                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    };

    private MainActivity.OnClickHomeListener mOnClickHomeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(),
                "fragment_rebate_tab_total"), null);

        mTotalRefreshLayout = (SwipeRefreshLayout) view.findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_refresh"));
        //设置进度的颜色
        mTotalRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(),
                "subsidiary_color")));
        // Both refresh layouts share one listener, so a pull on either one refreshes the same
        // query.
        mTotalRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mNoOrderRefreshLayout = (SwipeRefreshLayout) view.findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_noorder_refresh"));
        //设置进度的颜色
        mNoOrderRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(),
                "subsidiary_color")));
        mNoOrderRefreshLayout.setOnRefreshListener(mOnRefreshListener);


        // Scrolling to the end of this list calls mLoadMoreListener, which requests the next page
        // with the same mLoadParam.
        mTotalList = (AutoLoadExpandableListView) view.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_total_list"));
        //设置加载更多监听器
        mTotalList.setLoadMoreListener(mLoadMoreListener);

        mWaitDialog = new WaitDialog(getActivity(), getActivity().getString(RTool.string(getActivity(),
                "app_loading_text")), true, false);


        //去掉没有订单里的首页按钮
        view.findViewById(RTool.id(getActivity(), "layout_rebate_noorder_home")).setVisibility(View.GONE);

        // The notice view is only shown after a failed first load, and clicking it retries through
        // initData.
        view.findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_notice")).setOnClickListener(mOnClickListener);
        //怎样返利
        view.findViewById(RTool.id(getActivity(),
                "layout_rebate_howtorebate")).setOnClickListener(mOnClickListener);
        //头部点击监听
        view.findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_header")).setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The header is filled from the in-memory income snapshot. Later income broadcasts update
        // the same TextView.
        IncomeSnapshot income = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
        ((TextView) getView().findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_header_value"))).setText(income.getFlMoney() + "元");


        //注册广播
        IntentFilter intentFilter = new IntentFilter(RebateRecordFenYeLoader.getInstance(getActivity()).getAction());
        intentFilter.addAction("com.lf.income.refresh");
        intentFilter.addAction(IncomeLoader.getInstance(getActivity()).getAction());
        intentFilter.addAction(DelRebateLoader.getInstance(getActivity()).getAction());
        // The receiver is registered on the activity, not the fragment, and onDestroy unregisters
        // it.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        // mLoadParam is created after the receiver is registered and before initData, because
        // every loader call uses this same object to select the user's list.
        mLoadParam = new LoadParam();
        // With no logged-in user id, an empty string is sent as user_id, so the request is still
        // made.
        if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() == null) {
            mLoadParam.addParams("user_id", "");
        } else {
            mLoadParam.addParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
        }
        //已加载过则不重复加载
        if (!mIsInit) {
            // This skips the first load when mIsInit is already true, so the records are not
            // reloaded.
            initData();
        }

    }

    /**
     * The listener set here is called only when the no-order home button is clicked.
     */
    public void setClickHomeListener(MainActivity.OnClickHomeListener l) {
        mOnClickHomeListener = l;
    }


    /**
     * 监听加载更多
     */
    AutoLoadExpandableListView.LoadMoreListener mLoadMoreListener = new AutoLoadExpandableListView.LoadMoreListener() {
        @Override
        public void loadMore() {
            Log.d("TotalFragment", "loadMore()");
            //更多加载
            RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);
        }
    };

    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {

            // refreshResource reloads the list for mLoadParam. The result comes back through the
            // same broadcast as a normal load.
            RebateRecordFenYeLoader.getInstance(getActivity()).refreshResource(mLoadParam);

            //重置列表的加载状态
            if (mTotalList != null && mTotalList.getExpandableListAdapter() != null) {
                // Setting the type back to need-load-more undoes an earlier load-done state, so
                // paging works again after a refresh. It is skipped when no adapter has been built
                // yet.
                mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_NEEDLOADMORE);
            }

        }

    };


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are told apart by comparing the clicked view's id with ids looked up by name
            // through RTool.
            if (RTool.id(getActivity(), "layout_rebate_noorder_home") == v.getId()) {
                mOnClickHomeListener.clickHome();
            } else if (RTool.id(getActivity(), "fragment_rebate_tab_total_notice") == v.getId()) {
                initData();
            } else if (RTool.id(getActivity(), "layout_rebate_howtorebate") == v.getId()) {
                //怎样返利
                Intent intent = new Intent(getActivity(), WebActivity_old.class);
                intent.putExtra("title", getString(RTool.string(getActivity(), "activity_applyrebate")));
                // The help page opens in WebActivity_old, which receives a title and a page
                // address taken from string resources.
                intent.putExtra("showUri", getString(RTool.string(getActivity(), "applyrebate_help")));
                getActivity().startActivity(intent);
            } else if (RTool.id(getActivity(), "fragment_rebate_tab_total_header") == v.getId()) {
                //未登录时提示先登录
                if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() == null ||
                        CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id().length() <= 0) {
                    // This shows a toast when the user id is null or empty; when the user is
                    // logged in, clicking the header does nothing.
                    Toast.makeText(getActivity(), getString(
                            RTool.string(getActivity(), "fragment_myaccount_loginfirst")), Toast.LENGTH_SHORT).show();
                }


            }
        }
    };


    //记录当前要删除的返利记录
    private RebateRecord mCurrentRebateRecord;
    /**
     * 删除返利记录回调函数
     */
    RebateDoneFragment.DelRebateCallBack mDelRebateCallBack = new RebateDoneFragment.DelRebateCallBack() {
        @Override
        public void delRebate(RebateRecord rebateRecord) {
            // Shows the wait dialog and remembers the record. When the DelRebateLoader broadcast
            // arrives, the receiver removes this record from the list and closes the dialog.
            mWaitDialog.onShow();
            mCurrentRebateRecord = rebateRecord;
        }
    };


    private void initData() {
        // initData hides the no-order and notice views, shows the list, and starts a load. The
        // receiver closes the wait dialog whatever the outcome.
        mWaitDialog.onShow();
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_noorder_refresh")).setVisibility(View
                .GONE);
        getView().findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_noorder")).setVisibility(View.INVISIBLE);
        getView().findViewById(RTool.id(getActivity(),
                "fragment_rebate_tab_total_notice")).setVisibility(View.INVISIBLE);


        mTotalList.setVisibility(View.VISIBLE);
        RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("ccc", "onHiddenChanged   total()..." + mIsInit);
        if (!hidden && !mIsInit) {
            // Loads when the fragment becomes visible and no load has succeeded yet. This covers a
            // first load that failed or never finished.
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown undoes the setup: it unregisters the receiver from the activity and releases
        // both singleton loaders.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        RebateRecordFenYeLoader.getInstance(getActivity()).release();
        DelRebateLoader.getInstance(getActivity()).release();
    }
}
