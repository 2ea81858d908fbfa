/*
 * Welcome screen that sets MainActivity as its target, starts an account login and waits for the
 * result through a broadcast receiver. On success the receiver loads income data for the logged-in
 * user. For each of the three login actions it marks the "login" load step done.
 */
package com.activity.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.activity.MainActivity;
import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.activity.BaseWelcomeActivity;

/**
 * 开启界面 
 */
public class WelcomeActivity extends BaseWelcomeActivity{
	
    BroadcastReceiver mAccountBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only success loads income; the fail and not-login actions still fall through to mark
			// the step done.
			if( intent.getAction().equals("login_success") ){
				IncomeLoader.getInstance(WelcomeActivity.this).setUserId(
						CouponAccountManager.getInstance(WelcomeActivity.this).getCouponUser().getUser_id());
				IncomeLoader.getInstance(WelcomeActivity.this).loadResource();
			}
			
			loadProgressDone("login");
		}
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(App.layout("qq_activity_welcome"));
		
		setGoToClass(MainActivity.class.getName(), new Bundle());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login_success");
		intentFilter.addAction("login_fail");
		intentFilter.addAction("not_login");
		// Registered before login() is called, so a result broadcast sent during login reaches the
		// receiver.
		registerReceiver(mAccountBr, intentFilter);
		
		// This name must match the one passed to loadProgressDone in the receiver.
		addLoadProgressName("login");
		CouponAccountManager.getInstance(this).login();
		
		SoftwareData.userOpen(this);
	}
    
    @Override
	protected void onDestroy() {
		unregisterReceiver(mAccountBr);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		DataCollect.getInstance(this).onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		DataCollect.getInstance(this).onPause(this);
		super.onPause();
	}
}
