/*
 * Shows a grid of QQ top-up options and lets the user redeem the chosen one from their balance.
 * The host activity, cast to ExchangeTabListener in onAttach, fills the fragment by calling
 * initData, or calls loadFail when loading failed, and calls changeIncome when the balance
 * changes. checkFunds links the grid selection to mElementBean and mIsCanExchange, and the sure
 * button reads both. A non-empty, legal QQ number and a network connection lead to a confirm
 * dialog, whose OK sends the exchange request. mIsOnDestory keeps the request callbacks from
 * touching the UI once the view is destroyed.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.activity.content.exchange.OrderConfirmDialog;
import com.lf.mm.control.exchange.ExchangeConsts;
import com.lf.mm.control.exchange.ExchangeManager;
import com.lf.mm.control.exchange.bean.GoodsDetailBean;
import com.lf.mm.control.exchange.bean.GoodsSelectorElementBean;
import com.lf.mm.control.tool.DataResponse;
import com.lf.mm.editText.QQCheckEditText;
import com.lf.view.tools.CustomToastShow;
import com.lf.view.tools.RequestFailView;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QQFragment extends Fragment{
    public static final String TAG = "QQFragment";

    /**
     * Host activity, set in onAttach; the retry handler uses it to ask for the data again.
     */
    private ExchangeTabListener mExchangeTabListener;

    private GridView mPriceGrid;
    private ChargeAdapter mPriceAdapter;
    private QQCheckEditText mPayCheckEditText;
    private Button mSureButton;
    private RequestFailView mFailView;
    private WaitDialog mWaitDialog;
    /**
     * Set true in onDestroyView; both exchange callbacks skip all UI work while it is true,
     * because the request can answer after the view is gone.
     */
    private boolean mIsOnDestory;
    /**
     * Goods id from initData; sent with the exchange request and put into the analytics label.
     */
    private String mGoodsId;
    /**
     * Written only by checkFunds. It is true when the selected option's pay price does not exceed
     * the balance; exchangeQQ does nothing while it is false, which includes the time before
     * initData.
     */
    private boolean mIsCanExchange = false;
    private final int EXCHANGE_NUMBER = 1;	//兑换数量为1
    private CustomToastShow mToast;
    /**
     * Selected option, refreshed by every checkFunds call; the confirm dialog and the request both
     * read it, so they use the option the button state was computed for.
     */
    private GoodsSelectorElementBean mElementBean;

    @Override
    public void onAttach(Activity activity) {
        // The host must implement ExchangeTabListener; if it does not, this cast throws
        // ClassCastException.
        mExchangeTabListener = (ExchangeTabListener)activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // a view made again (after onDestroyView) takes the exchange answers again
        mIsOnDestory = false;
        mWaitDialog = new WaitDialog(getActivity(), getActivity().getString(RTool.string(getActivity(), "exchange_mian_wait_message")), true, false);
        // Inflated with no parent, so the root element's XML layout params are not applied; the
        // fragment manager adds the returned view to its container.
        View view = inflater.inflate(RTool.layout(getActivity(), "ssmm_layout_exchange_qq"), null);
        mPriceGrid = (GridView) view.findViewById(RTool.id(getActivity(), "exchange_qq_grid"));
        // A transparent selector removes the grid's default press highlight.
        mPriceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPriceGrid.setOnItemClickListener(itemClickListener);
        mPayCheckEditText = (QQCheckEditText) view.findViewById(RTool.id(getActivity(), "exchange_qq_phone"));
        mPayCheckEditText.setHint(RTool.string(getActivity(), "ssmm_exchange_typeqqaccount"));
        mPayCheckEditText.setTextSize(16);
        mPayCheckEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mSureButton = (Button) view.findViewById(RTool.id(getActivity(), "lexchange_qq_sure"));
        mSureButton.setOnClickListener(onClickListener);
        mFailView = (RequestFailView) view.findViewById(RTool.id(getActivity(), "exchange_telcharge_fail"));
        // Stays hidden until loadFail shows it.
        mFailView.setVisibility(View.GONE);
        mFailView.setClickListener(clickListener);
        mToast = new CustomToastShow();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stores the tapped position in the adapter, redraws the grid and rechecks the balance, so the
     * button text and mIsCanExchange follow the newly chosen price.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPriceAdapter.setChoose(position);
            mPriceAdapter.notifyDataSetChanged();
            checkFunds();
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mSureButton) {
                exchangeQQ();
            }
        }
    };

    /**
     * Retry from the fail view: it is hidden and the host is asked to reload the QCash tab. Only
     * showAllContent, called from initData, makes the grid, input and button visible again.
     */
    RequestFailView.ClickListener clickListener = new RequestFailView.ClickListener() {
        @Override
        public void refreshDatas() {
            mFailView.setVisibility(View.GONE);
            mExchangeTabListener.requestData(ExchangeConsts.QCash);
        }
    };

    /**
     * Must run after onCreateView because it uses mPriceGrid. It sorts the options, sets a new
     * adapter, checks the balance for the adapter's current choice, and then shows content that
     * loadFail may have hidden.
     */
    public void initData(String id, GoodsDetailBean detailBean) {
        mGoodsId = id;
        List<GoodsSelectorElementBean> list = detailBean.getmElements();
        sort(list);
        mPriceAdapter = new ChargeAdapter(getActivity(), list);
        mPriceGrid.setAdapter(mPriceAdapter);
        checkFunds();
        showAllContent();
    }

    /**
     * Does nothing until initData has set an adapter. The pay price is parsed as a double and
     * compared with the in-memory balance, and only a strictly greater price blocks. For example,
     * pay price "10" with balance 9.5 is insufficient; with balance 10 the exchange is allowed.
     */
    private void checkFunds() {
        if(mPriceAdapter != null) {
            int selectItem = mPriceAdapter.getChoose();
            double currentMoney = IncomeLoader.getInstance(getActivity()).getMemorySnapshot().getMoney();
            mElementBean = mPriceAdapter.getItem(selectItem);
            if(Double.valueOf(mElementBean.getmPayPrice()) > currentMoney){
                showNotSufficientFundsView();
                mIsCanExchange = false;
            } else {
                showSufficientFundsView();
                mIsCanExchange = true;
            }
        }
    }

    /**
     * Checks run in this order: affordable, input not empty (toast otherwise), isCheckLegall
     * (nothing more happens here if it is false), network connected (toast otherwise), and then
     * the confirm dialog.
     */
    private void exchangeQQ() {
        if (mIsCanExchange) {
            if(mPayCheckEditText.getText() == null || mPayCheckEditText.getText().toString().equals("")) {
                mToast.showToast(getActivity(), getString(RTool.string(getActivity(), "login_payid_empty")), Toast.LENGTH_SHORT);
            } else {
                if(mPayCheckEditText.isCheckLegall()) {
                    if (!NetWorkManager.getInstance(getActivity()).isConnect()) {
                        mToast.showToast(getActivity(), getString(RTool.string(getActivity(), "web_disconnect")), Toast.LENGTH_SHORT);
                    } else {
                        OrderConfirmDialog dialog = new OrderConfirmDialog(getActivity()){
                            @Override
                            public void onClickCancel(View view) {
                                super.onClickCancel(view);
                            }

                            @Override
                            public void onClickOK(View view) {
                                super.onClickOK(view);
                                // Only the response callbacks close the wait dialog, and only
                                // while the view still exists.
                                mWaitDialog.onShow();
                                String userId = CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id();
                                DataResponse<Boolean> dataResponse = new DataResponse<Boolean>() {
                                    @Override
                                    public void onErr(int errCode, String errMsg) {
                                        if(!mIsOnDestory) {
                                            mWaitDialog.onCancle();
                                            Toast.makeText(getActivity(), "兑换失败:" + errMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        if(!mIsOnDestory) {
                                            // The label is "type 7_id " + goods id + "_id " +
                                            // option id, so goods g1 with option e2 gives "type
                                            // 7_id g1_id e2".
                                            MobclickAgent.onEvent(getActivity(), "convert_croduct_accomplish", "type 7_id " + mGoodsId + "_id " + mElementBean.getmId());
                                            mWaitDialog.onCancle();
                                            Intent intent = new Intent(getActivity(), ExchangeSuccessActivity.class);
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                };
                                // The account text is read when OK is pressed, not when the dialog
                                // was built.
                                ExchangeManager.getInstance(getActivity()).requestExchangeVirtualGoods(userId, mGoodsId, mElementBean.getmId(), mPayCheckEditText.getText().toString(), EXCHANGE_NUMBER, dataResponse);
                            }
                        };
                        OrderConfirmDialog.ConfirmData data = new OrderConfirmDialog.ConfirmData();
                        data.setOneMsgName("兑换金额：");
                        // The dialog shows getmPrice, while the affordability check uses
                        // getmPayPrice.
                        data.setOneMsgValue(mElementBean.getmPrice());
                        data.setTwoMsgName("QQ账号：");
                        data.setTwoMsgValue(mPayCheckEditText.getText().toString());
                        dialog.setConfirmData(data);
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * The host calls this when the balance changes; it re-evaluates the current selection against
     * the new balance.
     */
    public void changeIncome() {
        checkFunds();
    }

    public void loadFail() {
        hideAllContent();
        mFailView.setVisibility(View.VISIBLE);
    }

    private void showAllContent() {
        mPriceGrid.setVisibility(View.VISIBLE);
        mPayCheckEditText.setVisibility(View.VISIBLE);
        mSureButton.setVisibility(View.VISIBLE);
    }

    private void hideAllContent() {
        mPriceGrid.setVisibility(View.GONE);
        mPayCheckEditText.setVisibility(View.GONE);
        mSureButton.setVisibility(View.GONE);
    }

    /**
     * The button keeps its click listener; clicks do nothing because checkFunds sets
     * mIsCanExchange to false along with this view.
     */
    private void showNotSufficientFundsView() {
        mSureButton.setText(getResources().getString(RTool.string(getActivity(), "ssmm_exchange_notsufficientfunds")));
        mSureButton.setBackgroundColor(getResources().getColor(RTool.color(getActivity(), "ssmm_color_text_21")));
    }

    private void showSufficientFundsView() {
        mSureButton.setText(getResources().getString(RTool.string(getActivity(), "ssmm_exchange_sure")));
        mSureButton.setBackgroundDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "button_4_bg")));
    }

    /**
     * Sorts in place, ascending by getmPrice parsed as an int, so cheaper options come first.
     * Numeric parsing orders "5", "10", "100" as 5, 10, 100, where a string sort would give "10",
     * "100", "5". A non-integer price makes Integer.valueOf throw NumberFormatException.
     */
    private void sort(List<GoodsSelectorElementBean> list) {
        Comparator<GoodsSelectorElementBean> comparator = new Comparator<GoodsSelectorElementBean>() {
            @Override
            public int compare(GoodsSelectorElementBean lhs, GoodsSelectorElementBean rhs) {
                int left = Integer.valueOf(lhs.getmPrice());
                int right = Integer.valueOf(rhs.getmPrice());
                if (left > right) {
                    return 1;
                }
                return -1;
            }
        };
        Collections.sort(list, comparator);
    }

    @Override
    public void onDestroyView() {
        // From here on, responses that arrive skip their UI work.
        mIsOnDestory = true;
        super.onDestroyView();
    }
}
