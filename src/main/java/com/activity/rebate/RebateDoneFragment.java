/*
 * Lists the user's finished rebate orders in an auto-paging expandable list with pull-to-refresh.
 * Loading starts from onHiddenChanged when the fragment is shown and no load has succeeded yet:
 * one receiver is registered for both the shared paged record loader and the delete loader, the
 * query parameters are built, and the first page is requested. Every result returns through that
 * receiver, which stops the spinners and wait dialog, then builds the adapter on the first
 * success, refreshes it on later pages, or drops a deleted record. Both loaders are released in
 * onDestroy.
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
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.DelRebateLoader;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.RebateRecordAdapter;

import java.util.ArrayList;

public class RebateDoneFragment extends Fragment {
    /**
     * The same instance is passed to every load, refresh, get and isReachBottom call, so all of
     * them address the same record list.
     */
    private LoadParam mLoadParam;
    private AutoLoadExpandableListView mTotalList;
    /**
     * This guards against a second registration, since onHiddenChanged can run again before a load
     * succeeds. It also tells onDestroy whether there is anything to unregister.
     */
    private boolean mReceiveRegiste;
    /**
     * This is set after the first successful load. Until then, a failure shows the reconnect
     * notice instead of a toast, and showing the fragment repeats the initial load.
     */
    private boolean mIsInit;
    private SwipeRefreshLayout mRebateDoneRefreshLayout;
    private SwipeRefreshLayout mNoOrderRefreshLayout;
    private MainActivity.OnClickHomeListener mOnClickHomeListener;
    private WaitDialog mWaitDialog;
    /**
     * This is the record reported through the adapter's delete callback, and it is removed from
     * the loader's list when the delete loader reports success.
     */
    private RebateRecord mCurrentRebateRecord;

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinners and the dialog are stopped on every broadcast from either loader,
            // whether it succeeded or failed.
            if (mRebateDoneRefreshLayout != null) {
                mRebateDoneRefreshLayout.setRefreshing(false);
            }
            if (mNoOrderRefreshLayout != null) {
                mNoOrderRefreshLayout.setRefreshing(false);
            }
            mWaitDialog.onCancle();

            boolean status = intent.getBooleanExtra("baseloader_status", false);
            if (intent.getAction().equals(DelRebateLoader.getInstance(getActivity()).getAction())) {
                if (status) {
                    // The record is removed from the list that get(mLoadParam) returns, the same
                    // call the adapter was built from, and the adapter is then told to redraw.
                    ArrayList<RebateRecord> list = RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam);
                    list.remove(mCurrentRebateRecord);
                    if (mTotalList != null) {
                        if (mTotalList.getExpandableListAdapter() != null) {
                            RebateRecordAdapter adapter = (RebateRecordAdapter) mTotalList.getExpandableListAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }
            } else if (intent.getAction().equals(RebateRecordFenYeLoader.getInstance(getActivity()).getAction())) {
                if (status) {
                    // Having no adapter means this is the first successful page, so the adapter,
                    // delete callback and group behaviour are set up here once and later pages
                    // take the else branch.
                    if (mTotalList.getExpandableListAdapter() == null) {
                        RebateRecordAdapter rebateRecordAdapter = new RebateRecordAdapter(getActivity(), RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam));
                        mTotalList.setAdapter(rebateRecordAdapter);
                        rebateRecordAdapter.setDelRebateCallBack(mDelRebateCallBack);
                        mTotalList.setGroupIndicator(null);
                        // Every group click is consumed, so groups cannot collapse and stay
                        // expanded as set below.
                        mTotalList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                                        long id) {
                                return true;
                            }
                        });

                        // Paging stops when the loader reports the last page or fewer than 10
                        // records are held. For example, a first page of 7 records marks the list
                        // as done, so scrolling to the end no longer calls loadMore.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam) || RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10) {
                            mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);
                        }

                        // All groups start expanded, and the loop rereads the adapter's group
                        // count on each pass.
                        for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++) {
                            mTotalList.expandGroup(i);
                        }

                        // An empty result hides the list and shows the empty-state view inside its
                        // own refresh layout, so the user can still pull to reload.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() == 0) {
                            mTotalList.setVisibility(View.GONE);
                            getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_noorder_refresh")).setVisibility(View.VISIBLE);
                            getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_noorder")).setVisibility(View.VISIBLE);
                        }
                    } else {
                        RebateRecordAdapter rebateRecordAdapter = (RebateRecordAdapter) mTotalList.getExpandableListAdapter();
                        rebateRecordAdapter.notifyDataSetChanged();
                        // This is the same stop rule as on the first page, applied after each
                        // further page or refresh.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).isReachBottom(mLoadParam)|| RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() < 10) {
                            mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_LOADDONE);
                        }
                        for (int i = 0; i < mTotalList.getExpandableListAdapter().getGroupCount(); i++) {
                            mTotalList.expandGroup(i);
                        }
                        // Once records exist again, for example after refreshing from the empty
                        // state, the list is shown and the empty-state refresh layout is hidden.
                        if (RebateRecordFenYeLoader.getInstance(getActivity()).get(mLoadParam).size() > 0) {
                            mTotalList.setVisibility(View.VISIBLE);
                            mNoOrderRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                    // This is set on any successful load, including one that returned no records.
                    mIsInit = true;
                } else {
                    // A failure before any success replaces the list with the notice, which
                    // retries when tapped. After a success, only a toast appears and the loaded
                    // list stays.
                    if (!mIsInit) {
                        mTotalList.setVisibility(View.GONE);
                        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_notice")).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(RTool.string(getActivity(), "app_loading_fail")), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    };

    /**
     * The list calls this when scrolled to its end while its load type still allows more, and it
     * asks for the next page under the same parameters.
     */
    AutoLoadExpandableListView.LoadMoreListener mLoadMoreListener = new AutoLoadExpandableListView.LoadMoreListener() {
        @Override
        public void loadMore() {
            RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);
        }
    };

    /**
     * Both refresh layouts share this listener. It reloads from the start and sets the list back
     * to needing more, because an earlier page may have marked it done.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            RebateRecordFenYeLoader.getInstance(getActivity()).refreshResource(mLoadParam);
            if (mTotalList != null) {
                if (mTotalList.getExpandableListAdapter() != null) {
                    // The load type is reset only once an adapter exists, that is, after the first
                    // successful page.
                    mTotalList.setLoadType(AutoLoadExpandableListView.TYPE_NEEDLOADMORE);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout parameters are not taken
        // from the container.
        View view = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "fragment_rebate_tab_rebatedone"), null);
        mRebateDoneRefreshLayout = (SwipeRefreshLayout) view.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_refresh"));
        mRebateDoneRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(), "subsidiary_color")));
        mRebateDoneRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mNoOrderRefreshLayout = (SwipeRefreshLayout) view.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_noorder_refresh"));
        mNoOrderRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(getActivity(), "subsidiary_color")));
        mNoOrderRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mTotalList = (AutoLoadExpandableListView) view.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_list"));
        mTotalList.setLoadMoreListener(mLoadMoreListener);
        mWaitDialog = new WaitDialog(getActivity(), getActivity().getString(RTool.string(getActivity(), "app_loading_text")), true, false);

        view.findViewById(RTool.id(getActivity(), "layout_rebate_noorder_home")).setVisibility(View.GONE);
        // The failure notice doubles as a retry button through the click listener below.
        view.findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_notice")).setOnClickListener(mOnClickListener);
        view.findViewById(RTool.id(getActivity(), "layout_rebate_howtorebate")).setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This listener is read only by the home branch of the click listener.
     */
    public void setClickHomeListener(MainActivity.OnClickHomeListener onClickHomeListener) {
        mOnClickHomeListener = onClickHomeListener;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //返回首页
            if (RTool.id(getActivity(), "layout_rebate_noorder_home") == v.getId()) {
                mOnClickHomeListener.clickHome();
                //重连
            } else if (RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_notice") == v.getId()) {
                // Retry goes through initData, so it reuses the current parameters and the same
                // view switching.
                initData();
                //帮助中心
            } else if (RTool.id(getActivity(), "layout_rebate_howtorebate") == v.getId()) {
                // The help page opens in a web screen whose title and address both come from
                // string resources.
                Intent intent = new Intent(getActivity(), WebActivity_old.class);
                intent.putExtra("title", getString(RTool.string(getActivity(), "activity_applyrebate")));
                intent.putExtra("showUri", getString(RTool.string(getActivity(), "applyrebate_help")));
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Shows the wait dialog, hides the empty-state and failure views and shows the list, then
     * requests a page. The receiver later closes the dialog and decides which view remains
     * visible.
     */
    private void initData() {
        mWaitDialog.onShow();
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_noorder_refresh")).setVisibility(View.GONE);
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_noorder")).setVisibility(View.GONE);
        getView().findViewById(RTool.id(getActivity(), "fragment_rebate_tab_rebatedone_notice")).setVisibility(View.GONE);
        mTotalList.setVisibility(View.VISIBLE);
        RebateRecordFenYeLoader.getInstance(getActivity()).loadResource(mLoadParam);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment becomes visible before any successful load, so
        // switching back to a loaded tab does not reload it.
        if (!hidden && !mIsInit) {
            if (!mReceiveRegiste) {
                IntentFilter intentFilter = new IntentFilter(RebateRecordFenYeLoader.getInstance(getActivity()).getAction());
                intentFilter.addAction(DelRebateLoader.getInstance(getActivity()).getAction());
                getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
                mReceiveRegiste = true;
            }
            // Parameters are rebuilt on each such call, and a missing user id is sent as an empty
            // string rather than null.
            mLoadParam = new LoadParam();
            if(CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() == null ){
                mLoadParam.addParams("user_id","");
            }else{
                mLoadParam.addParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
            }
            mLoadParam.addParams("order_status","6");
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only when the fragment is first shown, so unregistering without
        // this check would throw for a fragment that was never shown.
        if (mReceiveRegiste) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        // Both loaders are shared instances, released here together with the fragment.
        RebateRecordFenYeLoader.getInstance(getActivity()).release();
        DelRebateLoader.getInstance(getActivity()).release();
    }

    /**
     * The adapter receives an implementation of this so a row can report the record the user wants
     * deleted.
     */
    public interface DelRebateCallBack {
        public void delRebate(RebateRecord rebateRecord);
    }

    DelRebateCallBack mDelRebateCallBack = new DelRebateCallBack() {
        @Override
        public void delRebate(RebateRecord rebateRecord) {
            // The record is kept so the delete loader's success broadcast knows which entry to
            // remove, and the wait dialog stays up until a broadcast closes it.
            mWaitDialog.onShow();
            mCurrentRebateRecord = rebateRecord;
        }
    };
}
