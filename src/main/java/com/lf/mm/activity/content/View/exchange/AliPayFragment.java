/*
 * Lets the user pick a price option and exchange balance into a payment account. The host activity
 * must implement ExchangeTabListener, and it must call initData after the view exists. initData
 * sorts the options by price and fills the grid. checkFunds then compares the chosen option's pay
 * price with the cached income, which sets the confirm button's look and the mIsCanExchange gate.
 * Pressing the button validates the inputs and opens a confirm dialog, and only its OK button
 * sends the request through ExchangeManager. loadFail and the retry view swap the content for a
 * failure view and ask the host to reload.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.mm.activity.content.exchange.AlipayOrderConfirmDialog;
import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.exchange.ExchangeConsts;
import com.lf.mm.control.exchange.ExchangeManager;
import com.lf.mm.control.exchange.bean.GoodsDetailBean;
import com.lf.mm.control.exchange.bean.GoodsSelectorElementBean;
import com.lf.mm.control.tool.DataResponse;
import com.lf.mm.editText.ExchangePayIdCheckEditText;
import com.lf.view.tools.CustomToastShow;
import com.lf.view.tools.RequestFailView;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AliPayFragment extends Fragment {
    public final static String TAG = "AliPayFragment";
    private GridView mPriceGrid;
    private RequestFailView mFailView;
    private ChargeAdapter mPriceAdapter;
    private ExchangePayIdCheckEditText mPayCheckEditText;
    private EditText mEditTextName;
    private ExchangeTabListener mExchangeTabListener;
    private String mGoodsId;
    private Button mSureButton;
    private GoodsSelectorElementBean mElementBean;
    private WaitDialog mWaitDialog ;
    /**
     * Written only by checkFunds; while false, exchangeAlipay ignores presses on the sure button.
     */
    private boolean mIsCanExchange = false;
    /**
     * Passed as the quantity argument of every exchange request.
     */
    private final int EXCHANGE_NUMBER = 1;
    private CustomToastShow mToast;
    //是否已经Destory
    private boolean mIsOnDestory;

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host activity does not implement ExchangeTabListener;
        // the retry view needs this listener.
        mExchangeTabListener = (ExchangeTabListener) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // a view made again (after onDestroyView) takes the exchange answers again
        mIsOnDestory = false;
        // Shown when the order is confirmed and cancelled in either exchange callback.
        mWaitDialog = new WaitDialog(getActivity(), getActivity().getString(RTool.string(getActivity(),"exchange_mian_wait_message")), true, false) ;
        View view = inflater.inflate(RTool.layout(getActivity(), "ssmm_layout_exchange_alipay"), null);
        mPriceGrid = (GridView) view.findViewById(RTool.id(getActivity(), "exchange_alipay_grid"));
        // A transparent ColorDrawable removes the grid's default press highlight.
        mPriceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPriceGrid.setOnItemClickListener(itemClickListener);
        mPayCheckEditText = (ExchangePayIdCheckEditText) view.findViewById(RTool.id(getActivity(),"exchange_alipay_phone")) ;
        mEditTextName = (EditText) view.findViewById(RTool.id(getActivity(),"exchange_alipay_name")) ;
        mPayCheckEditText.setHint(RTool.string(getActivity(), "ssmm_exchange_typealipayaccount"));
        mPayCheckEditText.setTextSize(16);
        mPayCheckEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
        mEditTextName.setHint(RTool.string(getActivity(), "ssmm_exchange_alipayname"));
        mEditTextName.setTextSize(16) ;
        mEditTextName.setGravity(Gravity.LEFT | Gravity.CENTER);
        mPayCheckEditText.setTextColor(getActivity().getResources().getColor(RTool.color(getActivity(),"module_1_text_1")));
        mPayCheckEditText.setHintTextColor(getActivity().getResources().getColor(RTool.color(getActivity(),"module_1_text_3")));
        mPayCheckEditText.setEllipsize(TextUtils.TruncateAt.END);
        mEditTextName.setTextColor(getActivity().getResources().getColor(RTool.color(getActivity(),"module_1_text_1")));
        mEditTextName.setHintTextColor(getActivity().getResources().getColor(RTool.color(getActivity(),"module_1_text_3")));
        mEditTextName.setEllipsize(TextUtils.TruncateAt.END);
        mSureButton = (Button) view.findViewById(RTool.id(getActivity(),"lexchange_alipay_sure")) ;
        mSureButton.setOnClickListener(onClickListener);
        mFailView = (RequestFailView) view.findViewById(RTool.id(getActivity(),"exchange_telcharge_fail")) ;
        // Stays hidden until loadFail reveals it.
        mFailView.setVisibility(View.GONE);
        mFailView.setClickListener(clickListener);
        mToast = new CustomToastShow() ;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Must follow onCreateView, because it uses mPriceGrid. It sorts the element list in place,
     * builds the adapter, evaluates funds for the adapter's current choice, and then makes the
     * form visible.
     */
    public void initData(String goodsId, GoodsDetailBean goodsDetailBean) {
        mGoodsId = goodsId;
        List<GoodsSelectorElementBean> priceList = goodsDetailBean.getmElements() ;
        sort(priceList);
        mPriceAdapter = new ChargeAdapter(getActivity(), priceList);
        mPriceGrid.setAdapter(mPriceAdapter);
        checkFunds();
        showAllContent();
    }

    /**
     * Does nothing before initData, because there is no adapter yet. The pay price, not the
     * display price, is checked against the balance.
     */
    private void checkFunds() {
        if (mPriceAdapter != null) {
            int position = mPriceAdapter.getChoose() ;
            double currentMoney = IncomeLoader.getInstance(getActivity()).getMemorySnapshot().getMoney() ;
            mElementBean = mPriceAdapter.getItem(position) ;
            if (Double.valueOf(mElementBean.getmPayPrice()) > currentMoney){
                showNotSufficientFundsView();
                mIsCanExchange = false ;
            } else {
                showSufficientFundsView();
                mIsCanExchange = true ;
            }
        }
    }

    /**
     * Checks run in order: the funds gate, an empty account, an empty name, the edit text's own
     * legality check, then connectivity. The first failure returns early. Nothing is sent here;
     * the request leaves only from the dialog's OK handler.
     */
    private void exchangeAlipay() {
        if(mIsCanExchange) {
            if (mPayCheckEditText.getText() == null || mPayCheckEditText.getText().toString().equals("")) {
                mToast.showToast(getActivity(), getString(RTool.string(getActivity(), "ssmm_exchange_alipay_account_null")), Toast.LENGTH_SHORT);
                return;
            }
            if (mEditTextName.getText() == null || mEditTextName.getText().toString().equals("")) {
                mToast.showToast(getActivity(), getString(RTool.string(getActivity(), "ssmm_exchange_alipay_name_null")), Toast.LENGTH_SHORT);
                return ;
            }
            // No toast is shown here when this check fails; the method just returns.
            boolean result = mPayCheckEditText.isCheckLegall();
            if (!result) {
                return;
            }
            if(!NetWorkManager.getInstance(getActivity()).isConnect()) {
                mToast.showToast(getActivity(), getString(RTool.string(getActivity(), "web_disconnect")), Toast.LENGTH_SHORT);
                return;
            }
            AlipayOrderConfirmDialog dialog = new AlipayOrderConfirmDialog(getActivity()) {
                @Override
                public void onClickCancel(View view) {
                    super.onClickCancel(view);
                }

                @Override
                public void onClickOK(View view) {
                    super.onClickOK(view);
                    mWaitDialog.onShow();
                    // The user id, account and name are read when OK is pressed, not when the
                    // dialog is built.
                    final String userId = CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id();
                    String goodsId = mGoodsId;
                    String elementId = mElementBean.getmId();
                    // Both callbacks check mIsOnDestory because the response can arrive after the
                    // view has been torn down.
                    DataResponse<Boolean> exchangeResponse = new DataResponse<Boolean>() {
                        @Override
                        public void onErr(int code, String msg) {
                        	if(!mIsOnDestory){
                                mWaitDialog.onCancle();
                                Toast.makeText(getActivity(), "兑换失败:"+msg, Toast.LENGTH_SHORT).show();
                        	}
                        }

                        @Override
                        public void onSuccess(Boolean t) {
                        	if(!mIsOnDestory){
                                // The event label joins the goods id and the element id.
                                MobclickAgent.onEvent(getActivity(), "convert_croduct_accomplish", "type "+"6"+"_id "+mGoodsId+"_id "+mElementBean.getmId());
                                mWaitDialog.onCancle();
                                Intent intent = new Intent(getActivity(), ExchangeSuccessActivity.class);
                                getActivity().startActivity(intent);
                        	}
                        }
                    };
                    ExchangeManager.getInstance(getActivity()).requestExchangeVirtualGoods(userId, goodsId, elementId, mPayCheckEditText.getText().toString(), mEditTextName.getText().toString(), EXCHANGE_NUMBER, exchangeResponse);
                }
            };
            // The rows hold the display price, the account and the name. The fourth row and the
            // explanation are set only when a fee exists.
            AlipayOrderConfirmDialog.ConfirmData confirmData = new AlipayOrderConfirmDialog.ConfirmData();
            confirmData.setOneMsgName("兑换金额：");
            confirmData.setOneMsgValue(mElementBean.getmPrice());
            confirmData.setTwoMsgName("支付宝账号：");
            confirmData.setTwoMsgValue(mPayCheckEditText.getText().toString());
            confirmData.setThreeMsgValue(mEditTextName.getText().toString());

            // The fee is the pay price minus the display price; without a fee both fields stay unset.
            double fee = Double.parseDouble(mElementBean.getmPayPrice()) - Double.parseDouble(mElementBean.getmPrice()) ;
            if(fee>0){
                confirmData.setFourMsgValue(fee+"");
                String explain = "说明：小额兑换需收取x元手续费，大额兑换无需收取";
                explain = explain.replace("x",fee+"");
                confirmData.setTxt_explain(explain);
            }

            dialog.setConfirmData(confirmData);
            dialog.show();
        }
    }

    /**
     * Lets the host re-run the funds check after the income snapshot changes; before initData this
     * does nothing.
     */
    public void changeIncome() {
        checkFunds();
    }

    /**
     * Hides the form and shows the retry view; the content comes back only when initData calls
     * showAllContent.
     */
    public void loadFail() {
        hideAllContent();
        mFailView.setVisibility(View.VISIBLE);
    }

    private void showAllContent() {
        mPriceGrid.setVisibility(View.VISIBLE);
        mPayCheckEditText.setVisibility(View.VISIBLE);
        mSureButton.setVisibility(View.VISIBLE);
        mEditTextName.setVisibility(View.VISIBLE);
    }

    private void hideAllContent() {
        mPriceGrid.setVisibility(View.GONE);
        mPayCheckEditText.setVisibility(View.GONE);
        mSureButton.setVisibility(View.GONE);
        mEditTextName.setVisibility(View.GONE);
    }

    private void showNotSufficientFundsView() {
        // The button stays clickable, but exchangeAlipay ignores it while mIsCanExchange is false.
        mSureButton.setText(getResources().getString(RTool.string(getActivity(), "ssmm_exchange_notsufficientfunds")));
        mSureButton.setBackgroundColor(getResources().getColor(RTool.color(getActivity(), "ssmm_color_text_21")));
    }

    private void showSufficientFundsView() {
        mSureButton.setText(getResources().getString(RTool.string(getActivity(), "ssmm_exchange_sure")));
        mSureButton.setBackgroundDrawable(getResources().getDrawable(RTool.drawable(getActivity(),"button_4_bg")));
    }

    /**
     * Stores the new choice, redraws the grid, and re-checks funds, so the button state always
     * follows the selected option.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPriceAdapter.setChoose(position);
            mPriceAdapter.notifyDataSetChanged();
            checkFunds() ;
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mSureButton) {
                exchangeAlipay() ;
            }
        }
    };

    /**
     * Hides the failure view and asks the host to reload with "6"; the form stays hidden until the
     * host calls initData again.
     */
    RequestFailView.ClickListener clickListener = new RequestFailView.ClickListener() {
        @Override
        public void refreshDatas() {
            mFailView.setVisibility(View.GONE);
            mExchangeTabListener.requestData(ExchangeConsts.ALIPAY);
        }
    };

    /**
     * Orders options by ascending integer price.
     */
    private void sort(List<GoodsSelectorElementBean> list) {
        Comparator<GoodsSelectorElementBean> comparator = new Comparator<GoodsSelectorElementBean>() {
            @Override
            public int compare(GoodsSelectorElementBean lhs, GoodsSelectorElementBean rhs) {
                int first = Integer.valueOf(lhs.getmPrice());
                int second = Integer.valueOf(rhs.getmPrice());
                if (first > second) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } ;
        Collections.sort(list, comparator);
    }

    @Override
    public void onDestroyView() {
    	// Set before super so that any callback arriving afterward sees the flag.
    	mIsOnDestory = true;
    	super.onDestroyView();
    }
    
}
