/*
 * Lists the current coupon user's exchange records in a pull-to-refresh list, loading them page by
 * page from ExchangeManager. loadDatas picks the next page from how many records are already held.
 * Its network callback posts a message to mHisHandler, which appends results and toggles the wait
 * dialog, the failure view and the no-data view. mLoadPageIndex is shared state: -1 means no
 * request is in flight, and a positive value blocks new requests. isAlive stops the load callbacks
 * from acting after onDestroy.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.mm.control.exchange.ExchangeManager;
import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.lf.mm.control.tool.DataResponse;
import com.lf.view.tools.CustomToastShow;
import com.lf.view.tools.RequestFailView;
import com.lf.view.tools.TitleBar;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistory extends Activity implements View.OnClickListener{
    private ImageView mBackImage;
    private ListView mHistorylist;
    /**
     * -1 while idle, otherwise the page being requested; loadDatas' callbacks set it back to -1.
     */
    private int mLoadPageIndex = -1;
    private View mNoDataView;
    private RequestFailView mFailView;
    /**
     * Records per page; a held list shorter than this is taken to mean the server has nothing
     * more.
     */
    private final int PAGE_COUNT=100;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private final int HANDLER_LOAD_SUCCESS=1;
    private final int HANDLER_LOAD_FAIL=0;
    private final int HANDLER_REFRESH_SUCCESS=2;
    private final int HANDLER_NO_DATAS=3;
    private WaitDialog mWaitDialog;
    private  ExchangeHistoryAdapter mAdapter=null;

    private ArrayList<ExchangeDetailBean> mList;
    private CustomToastShow mToast;
    /**
     * Created with the no-argument constructor during field initialisation, so view updates posted
     * here from the network callbacks run on the activity's main thread.
     */
    private Handler mHisHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_LOAD_SUCCESS){
                    mWaitDialog.onCancle();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The list is disabled while records are appended and the adapter is notified,
                    // then enabled again.
                    mHistorylist.setEnabled(false);

                    // obj can be null: loadDatas also reports success when the page came back
                    // empty but records are already held.
                    if(msg.obj!=null){
                        mList.addAll(mList.size(),(List<ExchangeDetailBean>)msg.obj);
                    }
                    if(mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
                    mHistorylist.setEnabled(true);
                    mFailView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.GONE);

            }else if(msg.what==HANDLER_LOAD_FAIL){
                mWaitDialog.onCancle();
                mSwipeRefreshLayout.setRefreshing(false);
                mFailView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
            }else if(msg.what==HANDLER_NO_DATAS){
                mWaitDialog.onCancle();
                mSwipeRefreshLayout.setRefreshing(false);
                mFailView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            }else if(msg.what==HANDLER_REFRESH_SUCCESS){
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "ssmm_activity_exchange_history"));
        mWaitDialog=new WaitDialog(this,"正在获取兑换的记录...",true,true);
        mToast = new CustomToastShow();
        findByIdView();
        initDatas();
        loadDatas();
    }
    private void findByIdView() {
        TitleBar titleBar = (TitleBar)this.findViewById(RTool.id(this, "activity_title"));
        titleBar.setTitle("兑换记录");
        mHistorylist = (ListView)findViewById(RTool.id(this, "exchange_history_list"));
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(RTool.id(this, "activity_rebaterecord_swiperefresh"));
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(RTool.color(this, "subsidiary_color")));
        mNoDataView = findViewById(RTool.id(this, "ssmm_income_detail_layout_nodata"));
        mFailView = (RequestFailView)findViewById(RTool.id(this, "ssmm_income_detail_layout_fail"));
        mFailView.setClickListener(new RequestFailView.ClickListener() {
            @Override
            public void refreshDatas() {
                loadDatas();
            }
        });
    }
    private void initDatas() {
        mWaitDialog.onShow();
        mList=new ArrayList();
        mAdapter=new ExchangeHistoryAdapter(this,0,mList);
        mHistorylist.setAdapter(mAdapter);
    }

    private void loadDatas() {
        // A positive index means a later page is already being fetched, so the call is dropped;
        // index 0 from a first-page request does not block.
        if(mLoadPageIndex>0){
            return;
        }
        // An empty list starts at page 0, and a partly filled list (1 to 99 records) means the
        // last page was short, so nothing is fetched. Otherwise the next page follows the full
        // pages held: with 200 records, (200 - 1) / 100 + 1 = 2, so page 3 is requested.
        if(mList.size()==0){
            mLoadPageIndex=0;
        }else if(mList.size()<PAGE_COUNT){
            //没有更多数据
            mWaitDialog.onCancle();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }else{
            int currentPageIndex=(mList.size()-1)/PAGE_COUNT+1;
            mLoadPageIndex=currentPageIndex+1;
        }
        // The result of getCouponUser is dereferenced directly, so a coupon user must be set
        // before this screen loads.
        String couponUserId= CouponAccountManager.getInstance(this).getCouponUser().getUser_id();
        ExchangeManager.getInstance(this).requestGetExchangeList(couponUserId, mLoadPageIndex, PAGE_COUNT,
                new DataResponse<List<ExchangeDetailBean>>() {
                    @Override
                    public void onSuccess(List<ExchangeDetailBean> lists) {
                        // Once onDestroy has run, a late response does nothing, including leaving
                        // the index unchanged.
                        if(isAlive){
                            mLoadPageIndex=-1;
                            // An empty page counts as success while earlier records are held; only
                            // when both are empty does the no-data view appear.
                            if((lists!=null&&lists.size()!=0)||mList.size()!=0){
                                Message message=mHisHandler.obtainMessage();
                                message.what=HANDLER_LOAD_SUCCESS;
                                message.obj=lists;
                                mHisHandler.sendMessage(message);
                            }else{
                                mHisHandler.sendEmptyMessage(HANDLER_NO_DATAS);
                            }
                        }
                    }
                    @Override
                    public void onErr(int errCode, String errMessage) {
                        if(isAlive){
                            mHisHandler.sendEmptyMessage(HANDLER_LOAD_FAIL);
                            mToast.showToast(ExchangeHistory.this,errMessage,Toast.LENGTH_LONG);
                            mLoadPageIndex=-1;
                        }
                    }
                });

    }
    /**
     * Requests page 1, and on success only re-notifies the adapter with the records already held;
     * the returned list is not added.
     */
    private void refreshDatas() {
        if(mLoadPageIndex>0){
            return;
        }
        mLoadPageIndex=1;
        String couponUserId= CouponAccountManager.getInstance(this).getCouponUser().getUser_id();
        ExchangeManager.getInstance(this).requestGetExchangeList(couponUserId, mLoadPageIndex, PAGE_COUNT,
                new DataResponse<List<ExchangeDetailBean>>() {
                    @Override
                    public void onErr(int errCode, String errMessage) {
                        mToast.showToast(ExchangeHistory.this, errMessage, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(List<ExchangeDetailBean> lists) {
                        mHisHandler.sendEmptyMessage(HANDLER_REFRESH_SUCCESS);
                        mLoadPageIndex=-1;
                    }
                });
    }
    /**
     * Pull-to-refresh empties the list first so that loadDatas takes its empty branch and reloads
     * from page 0.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
           mList.clear();
           mAdapter.notifyDataSetChanged();
           loadDatas();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A showing wait dialog means a load is still running, so no second request is started.
        if(mWaitDialog.getShowStatus()){
            return;
        }
        // Returning to the screen retries only when the last load failed or found nothing.
        if(mFailView.getVisibility()==View.VISIBLE||mNoDataView.getVisibility()==View.VISIBLE){
            mWaitDialog.onShow();
            loadDatas();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        if(mBackImage==view){
            this.finish();
        }
    }
    /**
     * Read by loadDatas' callbacks; it is cleared before super.onDestroy so that responses
     * arriving afterwards are ignored.
     */
    private boolean isAlive=true;
    @Override
    protected void onDestroy() {
        isAlive=false;
        super.onDestroy();
    }
}
