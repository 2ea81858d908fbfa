/*
 * Home screen with a search entry, an unread-message badge and a child HomeContentFragment.
 * onActivityCreated attaches or recovers the child, then registers a receiver for login, logout,
 * not-login and income actions. Each such broadcast and each onResume runs refreshAccount, which
 * sets the badge from the login state and tells the child to update. The receiver is removed in
 * onDestroyView.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.activity.fragment.HomeContentFragment;
import com.activity.view.tools.MessageView;
import com.lf.app.App;
import com.lf.chat.ChatMsgManager;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

public class HomeFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

	private HomeContentFragment mHomeContentFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(App.layout("qq_activity_home"), null);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(App.id("home_layout_search")).setOnClickListener(this);
		
		FragmentManager fm = getChildFragmentManager();
		// On a fresh start the child is added. After a state restore the FragmentManager has
		// already recreated it, so it is looked up instead; adding it again would stack a second
		// copy.
		if (savedInstanceState == null) {
			mHomeContentFragment = new HomeContentFragment();
			// commitAllowingStateLoss lets the commit go through even after state has been saved,
			// though such a transaction can be lost on restore.
			fm.beginTransaction().add(RTool.id(getActivity(), "home_layout_coupons"),mHomeContentFragment).commitAllowingStateLoss();
		} else {
			mHomeContentFragment = (HomeContentFragment) fm.findFragmentById(RTool.id(getActivity(), "home_layout_coupons"));
		}
		
		getView().findViewById(RTool.id(getActivity(), "fragment_me_msgnum")).setOnClickListener(this);
		DataCollect.getInstance(getContext()).addEvent(getContext(),App.string("collect_home_recommend"));
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login_success");
		intentFilter.addAction("login_fail");
		intentFilter.addAction("logout_success");
		intentFilter.addAction("logout_fail");
		intentFilter.addAction("not_login");
		intentFilter.addAction("com.lf.income.refresh");
		// IncomeLoader's own action is heard alongside the fixed action names.
		intentFilter.addAction(IncomeLoader.getInstance(getActivity()).getAction());
		getActivity().registerReceiver(mAccountBr, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAccount();
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == App.id("home_layout_search")){
			Intent intent = new Intent();
			intent.setClass(getContext(), SearchActivity.class);
			startActivity(intent);
		}else if(RTool.id(getActivity(), "fragment_me_msgnum") == view.getId()){
	    	ChatMsgManager.getInstance(getActivity()).openChat(getActivity());
			DataCollect.getInstance(getActivity()).addEvent(getActivity(), App.string("collect_me_click_msg"));
	    }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getContext().unregisterReceiver(mAccountBr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases all GoodsListLoader data, not just one query's.
		GoodsListLoader.getInstance(App.mContext).release();
	}

	/**
	 * Uses both the view and mHomeContentFragment, so it only works after onActivityCreated.
	 * Logged-out users get a hidden badge.
	 */
	public void refreshAccount() {
		MessageView messageView = (MessageView) getView().findViewById(RTool.id(getActivity(), "fragment_me_msgnum"));
		if(CouponAccountManager.getInstance(getActivity()).isLogin()){
			messageView.setVisibility(View.VISIBLE);
			messageView.setMessageNum(ChatMsgManager.getInstance(getActivity()).getUnReadMsg(getContext()));
		}else{
			messageView.setVisibility(View.GONE);
		}
		mHomeContentFragment.notifyData();
	}
	
	
	BroadcastReceiver mAccountBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches call refreshAccount, so every registered action has the same effect.
			if (intent.getAction().equals("com.lf.income.refresh") || intent.getAction().equals(IncomeLoader.getInstance(getActivity()).getAction())) {
				refreshAccount();
			}else{
				refreshAccount();
			}
		}
	};
	
	
	/**
	 * During a drag, the swipe layout of the fragment in home_layout_coupons is disabled so the
	 * drag cannot start a pull-to-refresh; it is enabled again on release or cancel. Returning
	 * false leaves the event to the touched view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			CouponsFragment fragment1 = (CouponsFragment) getChildFragmentManager().findFragmentById(App.id("home_layout_coupons"));
			fragment1.getSwipeRefreshLayout().setEnabled(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			CouponsFragment fragment2 = (CouponsFragment) getChildFragmentManager().findFragmentById(App.id("home_layout_coupons"));
			fragment2.getSwipeRefreshLayout().setEnabled(true);
			break;
		}
		return false;
	}

}
