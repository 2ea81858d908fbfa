/*
 * Builds the home tab: it inflates the layout, adds a header view to the coupon list of the child
 * CouponsFragment, and binds a recommendation list, an entry grid and a banner. Data arrives
 * through two receivers registered in onActivityCreated and unregistered in onDestroyView. mReceiver
 * reacts to loader broadcasts by refreshing the recommendation list and entry grid. mAccountBr
 * reacts to login and income broadcasts by calling refreshAccount, which repaints the avatar and
 * rebate amount. Every view and loader these receivers touch is assigned in onActivityCreated
 * before the receivers are registered, so that order must be kept.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.rebate.RebateOrderActivity;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.coupon.logic.classify.RecommendLoader;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.money.IncomeSnapshot;
import com.lf.entry.EntryManager;
import com.lf.entry.helper.Banner;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.imagecache.CircleImageView;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.GridEntryAdapter;
import com.my.coupon.adapter.RecommendAdapter;

import java.util.ArrayList;

public class HomeFragment_old extends Fragment implements View.OnClickListener, View.OnTouchListener {

	private String ENTRY_LIST_ID = "7";
	
	BroadcastReceiver mAccountBr = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lf.income.refresh")) {
				refreshAccount();
			} else if (intent.getAction().equals(IncomeLoader.getInstance(getActivity()).getAction())) {
				refreshAccount();
			} else {
				refreshAccount();
			}
		}

	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(App.layout("qq_activity_home"), null);
		return view;
	}

	/**
	 * Header attached to the coupon list in onActivityCreated; mReceiver looks up the entry grid
	 * through it when entries reload.
	 */
	View headView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getView().findViewById(App.id("home_layout_search")).setOnClickListener(this);

		mRecommendLoader = new RecommendLoader(App.mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GoodsListLoader.getInstance(App.mContext).getAction());
		intentFilter.addAction(mRecommendLoader.getAction());
		intentFilter.addAction(EntryManager.getInstance(App.mContext).getAction());
		getContext().registerReceiver(mReceiver, intentFilter);

		CouponsFragment couponFragment = (CouponsFragment) getChildFragmentManager().findFragmentById(App.id("home_layout_coupons"));

		headView = View.inflate(getContext(), App.layout("qq_layout_home_head"), null);

		couponFragment.getListView().addHeaderView(headView);

		mHeadImage = (CircleImageView) headView.findViewById(App.id("home_image_head"));
		mHeadImage.setOnClickListener(this);

		mRebateValue = (TextView) headView.findViewById(App.id("tv_rebate_value"));

		mRebateLayout = headView.findViewById(App.id("layout_rebate"));
		mRebateLayout.setOnClickListener(this);

		final LoadParam loadParam = new LoadParam();
		loadParam.addParams("classify_id", "8");
		couponFragment.goToLoad("recommend", loadParam);

		DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_home_recommend"));

		ListView listRecommend = (ListView) getView().findViewById(App.id("home_list_recommend"));
		RecommendAdapter recommendAdapter = new RecommendAdapter(getContext(), mRecommendLoader.get());
		listRecommend.setAdapter(recommendAdapter);

		mRecommendLoader.loadResource();

		GridView gridEntry = (GridView) getView().findViewById(App.id("home_grid_entry"));
		GridEntryAdapter gridEntryAdapter = new GridEntryAdapter(getContext(), EntryManager.getInstance(App.mContext).get(ENTRY_LIST_ID));
		gridEntry.setAdapter(gridEntryAdapter);

		EntryManager.getInstance(App.mContext).load(ENTRY_LIST_ID);

		Banner banner = (Banner) getView().findViewById(RTool.id(getActivity(), "home_banner"));
		banner.setOnTouchListener(this);

		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("login_success");
		intentFilter1.addAction("login_fail");
		intentFilter1.addAction("logout_success");
		intentFilter1.addAction("logout_fail");
		intentFilter1.addAction("not_login");
		intentFilter1.addAction("com.lf.income.refresh");
		intentFilter1.addAction(IncomeLoader.getInstance(getActivity()).getAction());
		getActivity().registerReceiver(mAccountBr, intentFilter1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser && getView() != null);
		if (isVisibleToUser && getView() != null) {
			refreshAccount();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAccount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != mHeadImage.getId()) {
			if (v.getId() == App.id("home_layout_search")) {
				Intent intent = new Intent();
				intent.setClass(getContext(), SearchActivity.class);
				startActivity(intent);
			} else if (v.getId() == mRebateLayout.getId()) {
				Intent it = new Intent(getContext(), RebateOrderActivity.class);
				getContext().startActivity(it);
			}
		}
	}


	/**
	 * Logged in: shows the user's icon and, if IncomeLoader has an in-memory snapshot, its amount
	 * as "¥<amount>元". Without a snapshot the previous text stays. Logged out: default avatar and
	 * "¥0.0元". The image is released before each new one is set.
	 */
	public void refreshAccount() {
		if (CouponAccountManager.getInstance(getActivity()).isLogin()) {
			mHeadImage.release();
			mHeadImage.setImagePath(CouponAccountManager.getInstance(getActivity()).getCouponUser().getIcon_url());
			// 更新钱数
			IncomeSnapshot incomeSnapshot = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
			if (incomeSnapshot != null) {
				mRebateValue.setText("¥" + incomeSnapshot.getFlMoney() + "元");
			}
		} else {
			mHeadImage.release();
			mHeadImage.setImageDrawable(App.drawable("qq_image_default_head"));
			mRebateValue.setText("¥0.0元");
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(mRecommendLoader.getAction())) {
				ListView listRecommend = (ListView) HomeFragment_old.this.getView().findViewById(App.id("home_list_recommend"));
				RecommendAdapter recommendAdapter = ((RecommendAdapter) listRecommend.getAdapter());
				recommendAdapter.notifyDataSetChanged();
				recommendAdapter.initParam();
				ArrayList<ClassifyBean> beans = mRecommendLoader.get();
				for (ClassifyBean bean : beans) {
					LoadParam loadParam = new LoadParam();
					loadParam.addParams("classify_id", bean.getId());
					GoodsListLoader.getInstance(App.mContext).loadResource(loadParam);
				}
			} else if (intent.getAction().equals(EntryManager.getInstance(App.mContext).getAction())) {
				String id = intent.getStringExtra("id");
				if (ENTRY_LIST_ID.equals(id)) {
					EntryManager.getInstance(App.mContext).get(ENTRY_LIST_ID);
					GridView gridEntry = (GridView) headView.findViewById(App.id("home_grid_entry"));
					GridEntryAdapter gridEntryAdapter = new GridEntryAdapter(getContext(), EntryManager.getInstance(App.mContext).get(ENTRY_LIST_ID));
					gridEntry.setAdapter(gridEntryAdapter);
				}
			}
		}
	};

	private TextView mRebateValue;

	private View mRebateLayout;

	private CircleImageView mHeadImage;

	private RecommendLoader mRecommendLoader;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getContext().unregisterReceiver(mReceiver);
		getActivity().unregisterReceiver(mAccountBr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRecommendLoader.release();
		GoodsListLoader.getInstance(App.mContext).release();
	}

	/**
	 * While the banner is dragged (ACTION_MOVE) the coupon fragment's SwipeRefreshLayout is
	 * disabled, so the drag does not start a pull-to-refresh. It is enabled again on UP or CANCEL.
	 * Returning false leaves the event to the banner itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CouponsFragment couponFragment;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			couponFragment = (CouponsFragment) getChildFragmentManager().findFragmentById(App.id("home_layout_coupons"));
			couponFragment.getSwipeRefreshLayout().setEnabled(true);
			break;
		case MotionEvent.ACTION_MOVE:
			couponFragment = (CouponsFragment) getChildFragmentManager().findFragmentById(App.id("home_layout_coupons"));
			couponFragment.getSwipeRefreshLayout().setEnabled(false);
			break;
		}
		return false;
	}

}
