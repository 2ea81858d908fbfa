/*
 * Builds the exchange screen: initData loads the user's exchange goods, maps each shown type to
 * its tab button, makes those tabs visible and selects the Alipay tab. Selecting a tab adds or
 * shows that type's fragment, hides the others, and on the first visit requests the details of the
 * first goods of that type. The result is posted through a Handler to the fragment's initData or
 * loadFail. goodsBeanListData and showViews are filled only by a successful initData, so tab
 * selection and requestData depend on that load having finished.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.mm.activity.content.exchange.ExchangeDataDeal;
import com.lf.mm.activity.content.exchange.ExchangeHistory;
import com.lf.mm.control.exchange.ExchangeConsts;
import com.lf.mm.control.exchange.ExchangeManager;
import com.lf.mm.control.exchange.bean.GoodsBean;
import com.lf.mm.control.exchange.bean.GoodsDetailBean;
import com.lf.mm.control.tool.DataResponse;
import com.lf.view.tools.RequestFailView;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewExchangeView extends QuickView implements View.OnClickListener {
	public static final String TAG = "NewExchangeView";
	private LinearLayout mTabLayout;

	private Button mTelCharge;
	private Button mAliPay;
	private Button mStore;
	private Button mQQ;

	private TelChargeFragment mTelFragment;
	private AliPayFragment mAliPayFragment;
	private QQFragment mQQFragment;
	
	private WaitDialog mWaitDialog;

	private Context mContext;

	private View mView;
	/**
	 * Keys are ExchangeConsts type strings and values are their tab buttons. It is rebuilt on each
	 * successful load and stays null until then.
	 */
	private HashMap<String, Button> showViews;
	/**
	 * Set only after a successful list load, so a failed load leaves initData free to retry.
	 */
	private boolean isInitOver;

	private RequestFailView mFailView;

	/**
	 * Each of these four flags marks that the detail request for its tab has been sent, so later
	 * switches back to that tab do not request again, even if that request failed.
	 */
	private boolean mTelAddBeofre;
	private boolean mAlipayAddBefore;
	private boolean mGoodsAddBefore;
	private boolean mQQAddBefore;

	private TextView mTreasureText;
	private ImageView mHistoryImage;

   /**
    * 列表数据
    */
    private ArrayList<GoodsBean> goodsBeanListData;
    
    /**
     * Replaced on every tabSelected call; requestData posts through whichever Handler was created
     * last.
     */
    private Handler handler;

	/**
	 * The context must be a FragmentActivity, because tabSelected casts it to one and the back
	 * button finishes it as an Activity.
	 */
	public NewExchangeView(Context context) {
		this.mContext = context;
		mWaitDialog=new WaitDialog(mContext, mContext.getString(RTool.string(mContext, "exchange_mian_wait_message")), true, false);
		mView = LayoutInflater.from(mContext).inflate(
				RTool.layout(mContext, "ssmm_layout_main_exchange"), null);
		init$(mView, mContext);

		mFailView = (RequestFailView) $("exchange_fail");
		// The failure view stays hidden until a load error shows it.
		mFailView.setVisibility(View.GONE);
		mFailView.setClickListener(clickListener);

		mTabLayout = (LinearLayout) $("main_exchange_tab_layout");
		mTelCharge = (Button) $("main_exchange_telcharge");
		mAliPay = (Button) $("main_exchange_alipay");
		mStore = (Button) $("main_exchange_store");
		mQQ = (Button) $("main_exchange_QQ");
		
		mTreasureText = (TextView) $("include_mainactivity_exchange_text_value");
		mHistoryImage = (ImageView) $("include_mainactivity_exchange_image_history");

		mView.findViewById(RTool.id(context, "activity_applyrebate_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity) mContext).finish();
					}
				});
		mHistoryImage.setOnClickListener(this);
	}

	/**
	 * 初始化Tab的移动按钮
	 */
	private void initTabView(HashMap<String, Button> map) {
		Set<Map.Entry<String, Button>> set = showViews.entrySet();
		Iterator<Map.Entry<String, Button>> iterator = set.iterator();
		// The initial tab is ALIPAY whatever types were loaded.
		String firstTab = ExchangeConsts.ALIPAY;
		while (iterator.hasNext()) {
			Map.Entry<String, Button> entry = iterator.next();
			if (entry.getKey().equals(ExchangeConsts.PHONE_CHARGES)) {// 话费充值按钮
				mTelCharge.setOnClickListener(NewExchangeView.this);
				mTelCharge.setVisibility(View.VISIBLE);
			} else if (entry.getKey().equals(ExchangeConsts.ALIPAY)) {// 支付宝提现按钮
				mAliPay.setOnClickListener(NewExchangeView.this);
				mAliPay.setVisibility(View.VISIBLE);
			} else if (entry.getKey().equals(ExchangeConsts.GOODS)) {// 商品兑换按钮暂不显示
			} else if (entry.getKey().equals(ExchangeConsts.QCash)) {// QQ充值按钮
				mQQ.setOnClickListener(NewExchangeView.this);
				mQQ.setVisibility(View.VISIBLE);
			}
		}
		tabSelected(firstTab);
	}
	
	/**
	 * Paging window for the list request (first page, 10 items); no code in this class changes
	 * either value.
	 */
	private int mStartIndex=0;
	private int mPageCount=10;
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Returns immediately once a load has succeeded; calls made while the first request is
		// still pending are not blocked.
		if (!isInitOver) {
			mWaitDialog.onShow();
			String userId = CouponAccountManager.getInstance(mContext)
					.getCouponUser().getUser_id();
			
			ExchangeManager.getInstance(mContext).requestGetAllExchangeBean(userId,
					mStartIndex, mPageCount, // 每页条数
					new DataResponse<List<GoodsBean>>() {

						@Override
						public void onSuccess(
								final List<GoodsBean> list) {
							mWaitDialog.onCancle();
							showContentView();
							goodsBeanListData = (ArrayList<GoodsBean>) list;
							// Several goods of the same type collapse into one map entry, so each
							// type gets at most one tab.
							showViews = new HashMap<String, Button>();
							for (GoodsBean g : list) {
								String type = g.getmType();
								if (ExchangeConsts.PHONE_CHARGES.equals(type)) {// 话费种类
									showViews.put(ExchangeConsts.PHONE_CHARGES,
											mTelCharge);
								} else if (ExchangeConsts.ALIPAY.equals(type)) {// 支付宝种类
									showViews.put(ExchangeConsts.ALIPAY,
											mAliPay);
								} else if (ExchangeConsts.GOODS.equals(type)) {// 商品种类暂不显示
								} else if (ExchangeConsts.QCash.equals(type)) {// QQ种类
									showViews.put(ExchangeConsts.QCash, mQQ);
								}
							}
							initTabView(showViews);
							isInitOver = true;
						}

						@Override
						public void onErr(int errCode, String msg) {
							mWaitDialog.onCancle();
							// The failure view's refresh goes back to initData, which reloads
							// because isInitOver is still false.
							hideContentView();
						}
					});
			// Runs right after the request is sent, not after its response; fragments not yet
			// created are skipped by the null checks in changeIncome.
			changeIncome();
		}
	}

	/**
	 * Tab选中状态改变
	 */
	private void tabSelected(String tag) {
		// Created on the calling thread and bound to its Looper, which here is the click or
		// callback thread that selected the tab.
		handler = new Handler();
		changeSelectView(tag);
		FragmentActivity fa = (FragmentActivity) mContext;
		 FragmentManager fm = fa.getSupportFragmentManager();
		 FragmentTransaction ft = fm.beginTransaction();
		 // Each branch follows the same pattern: add the fragment under its type tag on first use
		 // or show it otherwise, hide the other fragments, commit, then request detail data once.
		 if (ExchangeConsts.PHONE_CHARGES.equals(tag)) {
			 if (mTelFragment == null) {
				 mTelFragment=new TelChargeFragment();
				 ft.add(RTool.id(mContext, "mainexchange_content"), mTelFragment,  ExchangeConsts.PHONE_CHARGES);
			 } else {
				 ft.show(mTelFragment);
			 }
			 if (mAliPayFragment != null) {
				 ft.hide(mAliPayFragment);
			 }
			 if (mQQFragment != null) {
				 ft.hide(mQQFragment);
			 }
			 ft.commit();
			 if (!mTelAddBeofre) {
				requestTabData(handler,ExchangeConsts.PHONE_CHARGES);
				mTelAddBeofre = true;
			 }
		 } else if (ExchangeConsts.ALIPAY.equals(tag)) {
			 if (mAliPayFragment==null) {
				 mAliPayFragment=new AliPayFragment();
				 ft.add(RTool.id(mContext, "mainexchange_content"), mAliPayFragment, ExchangeConsts.ALIPAY);
			 } else {
				 ft.show(mAliPayFragment);
			 }
			 if (mTelFragment!=null) {
				 ft.hide(mTelFragment);
			}
			if (mQQFragment!=null) {
				ft.hide(mQQFragment);
			}
			 ft.commit();
			 if (!mAlipayAddBefore) {
				requestTabData(handler, ExchangeConsts.ALIPAY);
				mAlipayAddBefore = true;
			 }
		} else if (ExchangeConsts.GOODS.equals(tag)) {
			if (mTelFragment!=null) {
				 ft.hide(mTelFragment);
			}
			if (mAliPayFragment!=null) {
				ft.hide(mAliPayFragment);
			}
			if (mQQFragment!=null) {
				ft.hide(mQQFragment);
			}
			ft.commit();
			 if (!mGoodsAddBefore) {
				requestTabData(handler, ExchangeConsts.GOODS);
				mGoodsAddBefore = true;
			 }
		} else if (ExchangeConsts.QCash.equals(tag)) {
			if (mQQFragment==null) {
				 mQQFragment=new QQFragment();
				 ft.add(RTool.id(mContext, "mainexchange_content"), mQQFragment, ExchangeConsts.QCash);
			} else {
				ft.show(mQQFragment);
			}
			if (mAliPayFragment!=null) {
				ft.hide(mAliPayFragment);
			}
			if (mTelFragment!=null) {
				ft.hide(mTelFragment);
			}
			ft.commit();
			 if (!mQQAddBefore) {
				requestTabData(handler, ExchangeConsts.QCash);
				mQQAddBefore = true;
			 }
		}
	}

	/**
	 * 请求Tab对应的数据，商品类型不请求
	 */
	private void requestTabData(final Handler handler,final String type) {
		// GOODS has no detail request; any other type needs goodsBeanListData loaded and its
		// fragment created by tabSelected.
		if (!ExchangeConsts.GOODS.equals(type)) {
			// Only the first goods entry returned for the type is used, and its id keys both the
			// request and the fragment's data.
			final GoodsBean goodsBean = ExchangeDataDeal.dealGoodsData(type, goodsBeanListData).get(0);
			DataResponse<GoodsDetailBean> dataResponse = new DataResponse<GoodsDetailBean>() {
				@Override
				public void onSuccess(final GoodsDetailBean goodsDetailBean) {
					// Fragment updates are posted to the Handler, and the fragment field is chosen
					// by the same type string that chose the request.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (ExchangeConsts.PHONE_CHARGES.equals(type)) {
								mTelFragment.initData(goodsBean.getmId(),goodsDetailBean);
							} else  if (ExchangeConsts.ALIPAY.equals(type)) {
								mAliPayFragment.initData(goodsBean.getmId(),goodsDetailBean);
							} else  if (ExchangeConsts.QCash.equals(type)) {
								mQQFragment.initData(goodsBean.getmId(),goodsDetailBean);
							}
						}
					});
					// The wait dialog is cancelled right after the post, so it may close before
					// the fragment finishes updating.
					mWaitDialog.onCancle();
				}
				
				@Override
				public void onErr(int errCode, String errMsg) {
					mWaitDialog.onCancle();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (ExchangeConsts.PHONE_CHARGES.equals(type)) {
								mTelFragment.loadFail();
							} else  if (ExchangeConsts.ALIPAY.equals(type)) {
								mAliPayFragment.loadFail();
							} else  if (ExchangeConsts.QCash.equals(type)) {
								mQQFragment.loadFail();
							}
						}
					});
				}
			};
			ExchangeManager.getInstance(mContext).requestExchangeBeanById(
					goodsBean.getmId(), dataResponse);
		}
	}

	/**
	 * 改变选中的View
	 * 
	 * @param tag
	 */
	private void changeSelectView(String tag) {
		// The selected tab gets the focus drawable and the others get a flat module_1 background;
		// both text colors are read from the same "main" color resource.
		int bgUnFocusColor = mContext.getResources().getColor(
				RTool.color(mContext.getApplicationContext(), "module_1"));
		int txtFocusColor = mContext.getResources().getColor(
				RTool.color(mContext.getApplicationContext(), "main"));
		int txtUnFocusColor = mContext.getResources().getColor(
				RTool.color(mContext.getApplicationContext(), "main"));

		// Only buttons present in showViews are restyled; tabs of types that were not loaded keep
		// their layout styling.
		Set<Map.Entry<String, Button>> set = showViews.entrySet();
		Iterator<Map.Entry<String, Button>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Button> entry = iterator.next();
			Button tabButton = entry.getValue();
			if (tag.equals(entry.getKey())) {
				tabButton.setBackgroundResource(RTool.drawable(mContext,
						"ssmm_tab_focus_ranklist_activity"));
				tabButton.setTextColor(txtFocusColor);
			} else {
				tabButton.setBackgroundColor(bgUnFocusColor);
				tabButton.setTextColor(txtUnFocusColor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab button maps to one type constant, and mStore maps to GOODS.
		if (v == mAliPay) {
			tabSelected(ExchangeConsts.ALIPAY);
		} else if (v == mQQ) {
			tabSelected(ExchangeConsts.QCash);
		} else if (v == mStore) {
			// 没有道具和实物功能
			tabSelected(ExchangeConsts.GOODS);
		} else if (v == mTelCharge) {
			tabSelected(ExchangeConsts.PHONE_CHARGES);
		}
		// This is a separate check from the tab chain, so the history icon opens the history
		// screen independently of tab handling.
		if (v==mHistoryImage) {
			//奖励历史记录
			Intent intent=new Intent(mContext,ExchangeHistory.class);
			mContext.startActivity(intent);
		}
	}

	public View getView() {
		return mView;
	}

	/**
	 * Retry hook for the failure view; it reruns the whole initial load.
	 */
	RequestFailView.ClickListener clickListener = new RequestFailView.ClickListener() {
		@Override
		public void refreshDatas() {
			initData();
		}
	};

	private void showContentView() {
		mFailView.setVisibility(View.GONE);
		mTabLayout.setVisibility(View.VISIBLE);
	}

	private void hideContentView() {
		mFailView.setVisibility(View.VISIBLE);
		mTabLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 请求最新数据
	 */
	public void requestData(String type) {
		mWaitDialog.onShow();
		requestTabData(handler, type);
	}
	
	/**
	 * Each created fragment refreshes itself first, then the header shows the cached income
	 * snapshot with a 元 suffix, for example 12.5 becomes "12.5元".
	 */
	public void changeIncome() {
		if (mTelFragment!=null) {
			mTelFragment.changeIncome();
		}
		if (mAliPayFragment!=null) {
			mAliPayFragment.changeIncome();
		}
		if (mQQFragment!=null) {
			mQQFragment.changeIncome();
		}
        // show income
        double currentMoney = IncomeLoader.getInstance(mContext).getMemorySnapshot().getMoney();
        mTreasureText.setText(currentMoney + "元");
    }
	/**
	 * Drops the references this view holds; every method that uses these fields must not be called
	 * after this one.
	 */
	public void clear() {
		mContext=null;
		mView=null; 
		mTabLayout=null; 
		mTelCharge=null;
		mAliPay=null;
		mStore=null;
		mQQ=null;
		mTelFragment=null;
		mAliPayFragment=null;
		mQQFragment=null;
		if (showViews!=null) {
			showViews.clear();
			showViews=null;
		}
		mWaitDialog=null;
		mFailView=null;
		mTreasureText=null;
		mHistoryImage=null;
	}
}
