/*
 * Shows coupon goods in a two-column paged list and, for keyword searches, adds taoke goods after
 * the coupon pages run out. A caller first hands a LoadParam to goToLoad or goToLoadBySort, which
 * builds a new adapter from whatever GoodsListLoader already holds for it. Paging (onLoad) and
 * pull-to-refresh (onRefresh) only ask the loaders for data. Results come back through mReceiver,
 * which rebuilds taokeAndCouponList and notifies the adapter. mParam and mTaokeLp key the loaders'
 * caches and are released in onDestroy.
 */
package com.activity;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.coupon.logic.goods.TaoKeGoodsListLoader;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.FenYeAdapter;
import com.my.coupon.adapter.CouponAdapter;

import java.util.ArrayList;

/**
 * One instance serves as listener for the adapter's paging and item clicks, the swipe layout, the
 * top button and the list's scrolling.
 */
public class CouponsFragment extends Fragment implements FenYeAdapter.OnLoadListener, AdapterView.OnItemClickListener, 
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener{

	private SwipeRefreshLayout mGoodsSwipeLayout;
	/**
	 * Query for the coupon list; it is null until goToLoad or goToLoadBySort runs, and onRefresh
	 * and the receiver do nothing with the loader while it is null.
	 */
	private LoadParam mParam;
	/**
	 * Replaced on every goToLoad or goToLoadBySort call, after the previous adapter has been
	 * released.
	 */
	private CouponAdapter mCouponAdapter;
	

	private SwipeRefreshLayout.OnRefreshListener mRefreshRecommendListener = new SwipeRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh(){
			TaoKeGoodsListLoader.getInstance(App.mContext).refreshResource(mParam);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return View.inflate(getContext(), App.layout("qq_layout_coupons_list"), null);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The receiver hears both loaders' actions and stays registered until onDestroyView, so
		// registering here and unregistering there must stay paired with the view's lifetime.
		IntentFilter filter = new IntentFilter();
		filter.addAction(GoodsListLoader.getInstance(App.mContext).getAction());
		filter.addAction(TaoKeGoodsListLoader.getInstance(App.mContext).getAction());
		getContext().registerReceiver(mReceiver, filter);
		
		// Pull-to-refresh goes to this fragment's onRefresh, which reloads coupons rather than
		// taoke goods.
		mGoodsSwipeLayout = (SwipeRefreshLayout) getView().findViewById(App.id("search_layout_swipe"));
		mGoodsSwipeLayout.setOnRefreshListener(this);
		
		// The button's visibility is switched by onScroll.
		getView().findViewById(App.id("search_button_top")).setOnClickListener(this);
	}

	/**
	 * Called by the adapter when the user pages past the end; it marks the footer as loading and
	 * asks for the next coupon page, whose result arrives in mReceiver.
	 */
	@Override
	public void onLoad() {
		mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_LOADING);
		GoodsListLoader.getInstance(App.mContext).loadResource(mParam);
	}
	
	
	
	/**
	 * Assigns the coupon query object itself, so both loaders share one LoadParam, including its
	 * word and from_where entries; refreshResource starts the taoke results from the first page.
	 */
	private void requestTaoKe() {
		mTaokeLp = mParam;
		TaoKeGoodsListLoader.getInstance(App.mContext).refreshResource(mTaokeLp);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(GoodsListLoader.getInstance(App.mContext).getAction())) {
				if (mParam!=null) {
					// The list is rebuilt on each broadcast from what the loader returns for
					// mParam, not appended to, so the adapter mirrors the loader's data.
					ArrayList<GoodsBean> goodslist = GoodsListLoader.getInstance(App.mContext).get(mParam);
					
					taokeAndCouponList.clear();
					for(GoodsBean bean:goodslist){
						TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
						taokeAndGoodsBean.setGoodsBean(bean);
						taokeAndGoodsBean.setIsCoupon(true);
						taokeAndCouponList.add(taokeAndGoodsBean);
					}
					mCouponAdapter.notifyDataSetChanged();
					
					SwipeRefreshLayout swipe = (SwipeRefreshLayout) CouponsFragment.this.getView().findViewById(App.id("search_layout_swipe"));
					swipe.setRefreshing(false);
					
					// The extra defaults to false, so a broadcast without it counts as a failure.
					boolean status = intent.getBooleanExtra("baseloader_status", false);
					// The bottom check comes before the status check, so an exhausted list shows
					// the loaded footer even when status is false.
					if (GoodsListLoader.getInstance(App.mContext).isReachBottom(mParam)) {
						mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_LOADED);
						// Coupons exhausted for a keyword search: continue with taoke goods
						String word = mParam.getParams().get("word");
						// For example, word "shoes" starts a taoke request; a missing or empty
						// word just ends the list.
						if (word!=null&&word.length()>0) {
							requestTaoKe();
						}
					}else if (!status) {
						mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_FAILED);
					}
				}
			}else if (TaoKeGoodsListLoader.getInstance(App.mContext).getAction().equals(intent.getAction())) {
				// Taoke broadcasts are handled only after requestTaoKe has set mTaokeLp.
				if (mTaokeLp!=null) {
					boolean status = intent.getBooleanExtra("baseloader_status", false);
					if (status) {
						// The list is rebuilt with all coupon goods first and taoke goods after:
						// 10 coupons and 20 taoke items give coupons at positions 0-9 and taoke at
						// 10-29. onItemClick goes by each entry's isCoupon flag, not by position.
						taokeAndCouponList.clear();
						
						ArrayList<GoodsBean> goodslist = GoodsListLoader.getInstance(App.mContext).get(mParam);
						
						for(GoodsBean bean:goodslist){
							TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
							taokeAndGoodsBean.setGoodsBean(bean);
							taokeAndGoodsBean.setIsCoupon(true);
							taokeAndCouponList.add(taokeAndGoodsBean);
						}
						
						ArrayList<TaoKeBean> taokelist = TaoKeGoodsListLoader.getInstance(App.mContext).get(mTaokeLp);
						// Taoke entries are added only when the receiving context is a
						// SearchActivity; in any other host the list holds coupons only.
						if ((Activity)context instanceof SearchActivity) {
							for(TaoKeBean bean:taokelist){
								TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
								taokeAndGoodsBean.setTaokeBean(bean);
								taokeAndGoodsBean.setIsCoupon(false);
								taokeAndCouponList.add(taokeAndGoodsBean);
							}
						}
						
						mCouponAdapter.notifyDataSetChanged();
						// the last page of taoke goods ends the list
						if (TaoKeGoodsListLoader.getInstance(App.mContext).isReachBottom(mTaokeLp)) {
							if (mCouponAdapter!=null) {
								mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_LOADED);
							}
						}
					}else {
						mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_FAILED);
					}
				}
			}
		}

	};

	/**
	 * Set only by requestTaoKe; null means no taoke request has been made.
	 */
	private LoadParam mTaokeLp;
	/**
	 * Created in goToLoad or goToLoadBySort and handed to the adapter. The code clears and refills
	 * this same instance instead of replacing it, so the adapter keeps reading the current data.
	 */
	private ArrayList<TaokeGoodsAndCouponBean> taokeAndCouponList;
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes taokeAndCouponList directly, the same list the adapter was built
		// with.
		TaokeGoodsAndCouponBean bean = taokeAndCouponList.get(position);
		if(bean.isCoupon()){
			GoodsBean goodsBean = bean.getGoodsBean();
			Intent intent = new Intent();
			intent.setClass(getContext(), AliWebActivity.class);
			Bundle bundle = new Bundle();
			// Coupon goods are passed whole as fastjson JSON under "goods", with an empty title.
			bundle.putString("goods", JSON.toJSONString(goodsBean));
			bundle.putString("title", "");
			intent.putExtras(bundle);
			startActivity(intent);
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), App.string("click_goods_detail"), goodsBean.getFrom_where());
		}else{
			TaoKeBean taokeBean = bean.getTaokeBean();
			// Taoke goods are passed as separate string extras; the numeric id and share money
			// become strings by concatenation with "".
			Intent intent = new Intent(getContext(), AliWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "商品详情");
			bundle.putString("url", taokeBean.getItem_url());
			bundle.putString("goods_image", taokeBean.getPict_url());
			bundle.putString("goods_id", taokeBean.getNum_iid() + "");
			bundle.putString("goods_name", taokeBean.getTitle());
			bundle.putString("tkRate", taokeBean.getTkRate());
			bundle.putString("from_where", taokeBean.getFrom_where());
			bundle.putString("share_money", taokeBean.getShare_money() + "");
			bundle.putString("coupons_money", taokeBean.getZk_final_price());
			bundle.putString("istk", "0");
			bundle.putString("need_share", "0");
			intent.putExtras(bundle);
			startActivity(intent);
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), App.string("click_goods_detail"), taokeBean.getFrom_where());
		}
	}

	@Override
	public void onRefresh() {
		// With no query there is nothing to reload, so the spinner stops at once. Otherwise it
		// keeps spinning until the coupon branch of mReceiver stops it.
		if (mParam == null) {
			((SwipeRefreshLayout)getView().findViewById(App.id("search_layout_swipe"))).setRefreshing(false);
			return;
		}
		// The list is emptied before the refresh and refilled when the coupon broadcast comes
		// back.
		taokeAndCouponList.clear();
		mCouponAdapter.setLoadType(FenYeAdapter.LOAD_TYPE_LOADING);
		GoodsListLoader.getInstance(App.mContext).refreshResource(mParam);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in onActivityCreated.
		getContext().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each loader's cache is released only for a query this fragment actually set.
		if (mParam != null) {
			GoodsListLoader.getInstance(App.mContext).release(mParam);
		}
		if (mTaokeLp != null) {
			TaoKeGoodsListLoader.getInstance(App.mContext).release(mTaokeLp);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == App.id("search_button_top")) {
			((ListView)getView().findViewById(App.id("search_grid_coupons"))).setSelection(0);
		}
	}

	/**
	 * Needs the view to exist, since the list is found through getView(). Writes from_where into
	 * the caller's param and fills the list from goods already cached for it. An empty cache gives
	 * an empty list until the adapter's onLoad fetches data.
	 */
	public void goToLoad(String from,LoadParam param) {
		param.addParams("from_where", from);
		mParam = param;
		
		ListView gridView = (ListView)getView().findViewById(App.id("search_grid_coupons"));
		
		if (mCouponAdapter != null) {
			mCouponAdapter.release();
		}
		
		if(taokeAndCouponList == null){
			taokeAndCouponList = new ArrayList<>();
		}
		taokeAndCouponList.clear();
		
		ArrayList<GoodsBean> goodslist = GoodsListLoader.getInstance(App.mContext).get(mParam);
		
		for(GoodsBean bean:goodslist){
			TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
			taokeAndGoodsBean.setGoodsBean(bean);
			taokeAndGoodsBean.setIsCoupon(true);
			taokeAndCouponList.add(taokeAndGoodsBean);
		}
		
		mCouponAdapter = new CouponAdapter(getActivity(), taokeAndCouponList);
		
		mCouponAdapter.setColumnCount(2);
		mCouponAdapter.setPaddingDp(6);
		mCouponAdapter.setOnLoadListener(this);
		mCouponAdapter.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		
		gridView.setAdapter(mCouponAdapter);


		// Logs show_coupons with the source, or "from_null" when from is null or empty.
		if (from!=null&&from.length()>0) {
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", from);
		}else {
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", "from_null");
		}
	}

	/**
	 * Does the same steps as goToLoad but logs no show_coupons event.
	 */
	public void goToLoadBySort(String from,LoadParam param) {
		param.addParams("from_where", from);
		mParam = param;
		
		ListView gridView = (ListView)getView().findViewById(App.id("search_grid_coupons"));
		
		if (mCouponAdapter != null) {
			mCouponAdapter.release();
		}
		
		if(taokeAndCouponList == null){
			taokeAndCouponList = new ArrayList<>();
		}
		taokeAndCouponList.clear();
		
		ArrayList<GoodsBean> goodslist = GoodsListLoader.getInstance(App.mContext).get(mParam);
		
		for(GoodsBean bean:goodslist){
			TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
			taokeAndGoodsBean.setGoodsBean(bean);
			taokeAndGoodsBean.setIsCoupon(true);
			taokeAndCouponList.add(taokeAndGoodsBean);
		}
		
		mCouponAdapter = new CouponAdapter(CouponsFragment.this.getActivity(), taokeAndCouponList);
		
		mCouponAdapter.setColumnCount(2);
		mCouponAdapter.setPaddingDp(6);
		mCouponAdapter.setOnLoadListener(this);
		mCouponAdapter.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		
		gridView.setAdapter(mCouponAdapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 6 shows the top button; indexes 0 to 5 hide it.
		if (firstVisibleItem>5) {
			getView().findViewById(App.id("search_button_top")).setVisibility(View.VISIBLE);
		}else {
			getView().findViewById(App.id("search_button_top")).setVisibility(View.GONE);
		}
	}
	
	public LoadParam getLoadParam() {
		return mParam;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}
	
	public ListView getListView(){
		return (ListView) getView().findViewById(App.id("search_grid_coupons"));
	}
	
	public SwipeRefreshLayout getSwipeRefreshLayout(){
		return (SwipeRefreshLayout) getView().findViewById(App.id("search_layout_swipe"));
	}
	
}
