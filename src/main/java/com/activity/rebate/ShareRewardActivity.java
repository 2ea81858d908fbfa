/*
 * Shows the current user's share-reward totals above a three-page list that a tab bar switches
 * between. onCreate creates a loader for the logged-in user's id and places three
 * ShareRewardFragment pages in a ViewPager. It keeps the pager, the tab bar and the scrollable
 * header helper in step: a swipe updates the tab highlight and the scroll container, and a tab
 * click moves the pager. The loader is started at the end of onCreate, and its result broadcast is
 * handled only between onResume and onPause, where it fills in the total money and share count.
 * The loader is released in onDestroy.
 */
package com.activity.rebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.activity.view.tools.ScrollableHelper;
import com.activity.view.tools.ScrollableLayout;
import com.activity.view.tools.ScrollableLoadMorePagerFragment;
import com.activity.view.tools.TabLayout;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.TotalShareRewardBean;
import com.lf.coupon.logic.goods.TotalShareRewardLoader;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.ShareRewardPagerAdapter;

import java.util.ArrayList;

public class ShareRewardActivity extends FragmentActivity{
	private TextView mTotalMoney;
	private TextView mSpreadNum;
	private TabLayout mTabLayout;
	private TotalShareRewardLoader mTotalShareRewardLoader;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(this, "activity_sharereward"));
		findViewById(RTool.id(this, "activity_sharereward_back")).setOnClickListener(mOnClickListener);
		findViewById(RTool.id(this, "activity_sharereward_playrule")).setOnClickListener(mOnClickListener);
		
		// The loader is tied to the current account's user id, and its action string also serves
		// as the broadcast filter in onResume.
		mTotalShareRewardLoader = new TotalShareRewardLoader(this,CouponAccountManager.getInstance(this).getCouponUser().getUser_id());
		
		mTotalMoney = (TextView) findViewById(RTool.id(this, "activity_sharereward_totalmoney"));
		mSpreadNum = (TextView) findViewById(RTool.id(this, "activity_sharereward_spreadnum"));
		mTabLayout = (TabLayout) findViewById(RTool.id(this, "activity_sharereward_tablayout"));
		
		ScrollableLayout scrollableLayout = (ScrollableLayout) findViewById(RTool.id(this, "activity_sharereward_scrolllayout"));
		final ScrollableHelper scrollableHelper = scrollableLayout.getHelper();
		final ViewPager contentViewPager = (ViewPager) findViewById(RTool.id(this, "activity_sharereward_content"));
		final ArrayList<ScrollableLoadMorePagerFragment> contentFragmentList = new ArrayList<ScrollableLoadMorePagerFragment>();
		// Page order must match the tab labels below: index 0 is the default instance, and indexes
		// 1 and 2 are created with arguments "0" and "1".
		ShareRewardFragment totalFragment = new ShareRewardFragment();
		ShareRewardFragment waitFragment = ShareRewardFragment.newInstance("0");
		ShareRewardFragment arrivedAccountFragment = ShareRewardFragment.newInstance("1");
		contentFragmentList.add(totalFragment);
		contentFragmentList.add(waitFragment);
		contentFragmentList.add(arrivedAccountFragment);
		
		ShareRewardPagerAdapter shareRewardPagerAdapter = new ShareRewardPagerAdapter(contentFragmentList, getSupportFragmentManager());
		contentViewPager.setAdapter(shareRewardPagerAdapter);
		// A limit of 3 with three pages keeps every page alive while another is shown, so none
		// reloads when revisited.
		contentViewPager.setOffscreenPageLimit(3);
		// Header scrolling starts bound to page 0, matching refreshView(0) below.
		scrollableHelper.setCurrentScrollableContainer(contentFragmentList.get(0));

		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The header scroll follows the visible page's content, and the tab highlight
				// follows swipes as well as tab clicks.
				scrollableHelper.setCurrentScrollableContainer(contentFragmentList.get(position));
				mTabLayout.refreshView(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Labels are added in page order, so a tab's index equals its pager position, which the
		// tab click listener relies on.
		String[] tabNames = {getString(RTool.string(this, "activity_sharereward_total")),getString(RTool.string(this, "activity_sharereward_waitdelivery")),getString(RTool.string(this, "activity_sharereward_arrivedaccount"))};
		
		for(int i=0;i<tabNames.length;i++) {
			mTabLayout.addTab(tabNames[i]);
		}
		mTabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
			
			@Override
			public void onTabItemClick(int position) {
				// Changing the current item fires onPageSelected, which updates the tab highlight
				// and scroll container.
				contentViewPager.setCurrentItem(position);
			}
		});
		mTabLayout.refreshView(0);
		
		mTotalShareRewardLoader.loadResource();
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == RTool.id(ShareRewardActivity.this, "activity_sharereward_back")) {
				finish();
			} else if(v.getId() == RTool.id(ShareRewardActivity.this, "activity_sharereward_playrule")) {
				Intent intent = new Intent(ShareRewardActivity.this,WebActivity_old.class);
				intent.putExtra("title", getString(RTool.string(ShareRewardActivity.this,
						"activity_sharereward_playrule")));
				intent.putExtra("showUri", getString(RTool.string(ShareRewardActivity.this, "share_reward_rule")));
				startActivity(intent);
			}
		}
	};

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(mTotalShareRewardLoader.getAction())) {
				boolean status = intent.getBooleanExtra("baseloader_status", false);
				if(status && intent.getStringExtra("method").equals("getShareMoneyAndNum")) {
					TotalShareRewardBean totalShareRewardBean = (TotalShareRewardBean) mTotalShareRewardLoader.get();
					String spreadFormat = getString(RTool.string(ShareRewardActivity.this,"activity_sharereward_sharesuccess"));
					mSpreadNum.setText(String.format(spreadFormat, totalShareRewardBean.getNum()));
					mTotalMoney.setText(totalShareRewardBean.getShare_money()+"");
				}
			}
		}
	}; 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so loader results are applied only while
		// the activity is in the foreground.
		IntentFilter intentFilter = new IntentFilter(mTotalShareRewardLoader.getAction());
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onDestroy() {
		mTotalShareRewardLoader.release();
		super.onDestroy();
	}
	
}
