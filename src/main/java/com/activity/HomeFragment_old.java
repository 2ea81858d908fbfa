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

	/**
	 * One id both requests the entry list from EntryManager and filters its broadcasts in
	 * mReceiver, so a change here moves both together.
	 */
	private String ENTRY_LIST_ID = "7";
	
	/**
	 * Every action it is registered for, whether login, logout, income refresh or the IncomeLoader
	 * action, ends in refreshAccount; the branches differ only in which action they match.
	 */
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
		// Inflated with a null parent, so the root's layout params are not taken from the
		// container.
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

		// The loader must exist before the filter is built because its action is added to it, and
		// mReceiver reads mRecommendLoader as soon as it runs.
		mRecommendLoader = new RecommendLoader(App.mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GoodsListLoader.getInstance(App.mContext).getAction());
		intentFilter.addAction(mRecommendLoader.getAction());
		intentFilter.addAction(EntryManager.getInstance(App.mContext).getAction());
		// Registered on getContext(), the same context onDestroyView unregisters it from.
		getContext().registerReceiver(mReceiver, intentFilter);

		// The cast assumes the layout holds a CouponsFragment under this id; onTouch looks it up
		// again the same way.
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
		// Starts the coupon list loading under the "recommend" key, with the classify id passed as
		// a string parameter.
		couponFragment.goToLoad("recommend", loadParam);

		DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_home_recommend"));

		ListView listRecommend = (ListView) getView().findViewById(App.id("home_list_recommend"));
		// The adapter is built over what the loader holds right now; when the load finishes,
		// mReceiver notifies this adapter and reinitialises it.
		RecommendAdapter recommendAdapter = new RecommendAdapter(getContext(), mRecommendLoader.get());
		listRecommend.setAdapter(recommendAdapter);

		// The load is started only after the adapter is attached, so the completion broadcast
		// always finds an adapter to update.
		mRecommendLoader.loadResource();

		GridView gridEntry = (GridView) getView().findViewById(App.id("home_grid_entry"));
		// Shows the entries EntryManager already holds, then requests a reload; mReceiver swaps in
		// a fresh adapter when the broadcast for this id arrives.
		GridEntryAdapter gridEntryAdapter = new GridEntryAdapter(getContext(), EntryManager.getInstance(App.mContext).get(ENTRY_LIST_ID));
		gridEntry.setAdapter(gridEntryAdapter);

		EntryManager.getInstance(App.mContext).load(ENTRY_LIST_ID);

		Banner banner = (Banner) getView().findViewById(RTool.id(getActivity(), "home_banner"));
		// Lets onTouch pause the coupon list's pull-to-refresh while the banner is dragged.
		banner.setOnTouchListener(this);

		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("login_success");
		intentFilter1.addAction("login_fail");
		intentFilter1.addAction("logout_success");
		intentFilter1.addAction("logout_fail");
		intentFilter1.addAction("not_login");
		intentFilter1.addAction("com.lf.income.refresh");
		intentFilter1.addAction(IncomeLoader.getInstance(getActivity()).getAction());
		// Registered on the Activity, which is also where onDestroyView unregisters it.
		getActivity().registerReceiver(mAccountBr, intentFilter1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reports visible only once the view exists, and refreshes only then, because
		// refreshAccount writes to views created in onActivityCreated.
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
		// A tap on the avatar has no action. The search bar opens SearchActivity and the rebate
		// area opens RebateOrderActivity.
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
			// When recommendations finish loading, it refreshes the list and then starts one
			// GoodsListLoader request per ClassifyBean, using that bean's id as classify_id. Three
			// beans mean three requests.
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
				// ENTRY_LIST_ID.equals(id) is false when the "id" extra is missing, so broadcasts
				// for other lists or with no id are ignored.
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
		// Each receiver is unregistered from the same context it was registered on, with the view
		// its broadcasts update.
		super.onDestroyView();
		getContext().unregisterReceiver(mReceiver);
		getActivity().unregisterReceiver(mAccountBr);
	}

	@Override
	public void onDestroy() {
		// The shared GoodsListLoader instance is released along with the recommend loader.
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
