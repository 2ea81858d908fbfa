/*
 * Merges two paged goods sources into one list and reports the outcome through app-wide
 * broadcasts. loadResource and refreshResource write the search word, sort and source into the two
 * LoadParam objects and start one loader. The receiver registered in the constructor hears either
 * loader finish, rebuilds mDatas from both loaders' current lists, and then broadcasts
 * LOAD_SUCCESS, LOAD_DONE or LOAD_FAIL. Callers read getDatas after LOAD_SUCCESS and call release
 * when finished, which unregisters the receiver and drops the singleton.
 */
package com.lf.coupon.logic.goods.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.coupon.logic.goods.TaoKeGoodsListLoader;

import java.util.ArrayList;

public class CouponIntegrationManager {

	/**
	 * Action names this class broadcasts; listeners must register for these exact strings.
	 */
	public static final String LOAD_SUCCESS = "load_success";
	
	public static final String LOAD_FAIL =  "load_fail";
	
	public static final String LOAD_DONE = "load_done";
	
	public static CouponIntegrationManager mCouponIntegrationManager;
	
	private Context mContext;
	
	/**
	 * The same instance is passed on every load and every get, so each loader is always asked
	 * about one parameter set.
	 */
	private LoadParam mCouponLoadParam;
	
	private LoadParam mTaokeLoadParam;
	
	private ArrayList<TaokeGoodsAndCouponBean> mDatas;
	
	public static CouponIntegrationManager  getInstance( Context context){
		// Created lazily; the context from the first call is kept for the instance's whole life
		// and later contexts are ignored.
		if(mCouponIntegrationManager ==null){
			mCouponIntegrationManager = new CouponIntegrationManager(context);
		}
		return mCouponIntegrationManager;
	}
	
	private CouponIntegrationManager(Context context){
		mContext = context;
		mCouponLoadParam = new LoadParam();
		mTaokeLoadParam = new LoadParam();
		mDatas = new ArrayList<TaokeGoodsAndCouponBean>();
		// One filter holds both loaders' actions, so one receiver handles completion of either
		// loader.
		IntentFilter intentFilter = new IntentFilter(GoodsListLoader.getInstance(context).getAction());
		intentFilter.addAction(TaoKeGoodsListLoader.getInstance(context).getAction());
		context.registerReceiver(mBroadcastReceive, intentFilter);
		
	}
	
	// Merges coupon goods and taoke goods into one list whenever either loader finishes
	BroadcastReceiver   mBroadcastReceive = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as false and is reported as LOAD_FAIL.
			boolean status = intent.getBooleanExtra("baseloader_status", false);
			if(status){
				ArrayList<GoodsBean> couponList = GoodsListLoader.getInstance(context)
						.get(mCouponLoadParam);
				ArrayList<TaoKeBean> taokeList = TaoKeGoodsListLoader.getInstance(mContext).get(mTaokeLoadParam);
				// The list is rebuilt from scratch each time, coupon rows first: 20 coupon goods
				// and 5 taoke goods give 25 rows, the first 20 flagged isCoupon true.
				mDatas.clear();
				for(GoodsBean bean:couponList){
					TaokeGoodsAndCouponBean goodsBean = new TaokeGoodsAndCouponBean();
					goodsBean.setGoodsBean(bean);
					goodsBean.setIsCoupon(true);
					mDatas.add(goodsBean);
				}
				for(TaoKeBean bean :taokeList){
					TaokeGoodsAndCouponBean taokeBean = new TaokeGoodsAndCouponBean();
					taokeBean.setTaokeBean(bean);
					taokeBean.setIsCoupon(false);
					mDatas.add(taokeBean);
				}
				mContext.sendBroadcast(new Intent(LOAD_SUCCESS));
				// LOAD_DONE follows LOAD_SUCCESS only when the taoke loader reports its last page
				// for mTaokeLoadParam.
				if(TaoKeGoodsListLoader.getInstance(mContext).isReachBottom(mTaokeLoadParam)){
					 mContext.sendBroadcast(new Intent(LOAD_DONE));  
				}
				
			}else{
				mContext.sendBroadcast(new Intent(LOAD_FAIL));
			}
		}
	};

	public void loadResource(String name,String sort,String fromWhere){
		mCouponLoadParam.addParams("word", name);
		mCouponLoadParam.addParams("sort", sort);
		mCouponLoadParam.addParams("from_where", fromWhere);
		
		// The taoke side only gets the word, so sort and source affect coupon goods only.
		mTaokeLoadParam.addParams("word", name);
		// Coupon goods first; once they run out, continue with taoke goods
		if(!GoodsListLoader.getInstance(mContext).isReachBottom(mCouponLoadParam)){
			// Each call starts only one loader; its result comes back through the receiver, not a
			// return value.
			GoodsListLoader.getInstance(mContext).loadResource(mCouponLoadParam);
		}else{
			TaoKeGoodsListLoader.getInstance(mContext).loadResource(mTaokeLoadParam);
		}
		
	}
	
	public void refreshResource(String name,String sort,String fromWhere){
		mCouponLoadParam.addParams("word", name);
		mCouponLoadParam.addParams("sort", sort);
		mCouponLoadParam.addParams("from_where", fromWhere);
		
		mTaokeLoadParam.addParams("word", name);
		// Only the coupon loader is refreshed here; the taoke loader is not touched.
		GoodsListLoader.getInstance(mContext).refreshResource(mCouponLoadParam);
	}
	private void loadMore(){
		// Copies the coupon search word so the taoke page matches the current search.
		mTaokeLoadParam.addParams("word", mCouponLoadParam.getParams().get("word"));
		TaoKeGoodsListLoader.getInstance(mContext).loadResource(mTaokeLoadParam);
	}
	public ArrayList<TaokeGoodsAndCouponBean> getDatas() {
		
		// Returns the live list, which the receiver clears and refills, so callers see each
		// rebuild.
		return mDatas;
	}

	public void release() {
		if(mDatas!=null){
			mDatas.clear();
		}
		// Must run before mContext is nulled, since unregistering needs it.
		mContext.unregisterReceiver(mBroadcastReceive);
		GoodsListLoader.getInstance(mContext).release();
		TaoKeGoodsListLoader.getInstance(mContext).release();
		mContext = null;
		// Clearing the static makes the next getInstance build a new manager and register a fresh
		// receiver.
		mCouponIntegrationManager = null;
	}

	
}
