/*
 * Hosts a NewExchangeView inside the activity layout and keeps its income figure current. The view
 * is built and initialised in onCreate, and tab requests from ExchangeTabListener are forwarded to
 * it. A receiver for "com.lf.income.refresh" calls changeIncome until onDestroy removes it.
 * DataCollect is told of each resume and pause.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.lf.mm.activity.content.View.exchange.ExchangeTabListener;
import com.lf.mm.activity.content.View.exchange.NewExchangeView;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

public class ExchangeActivity extends FragmentActivity implements ExchangeTabListener {

	NewExchangeView mExchangeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(this, "activity_exchange"));

		RelativeLayout layout = (RelativeLayout) findViewById(RTool.id(this, "layout"));

		// The view is created before the receiver is registered, since onReceive calls into it.
		mExchangeView = new NewExchangeView(this);
		mExchangeView.initData();
		layout.addView(mExchangeView.getView());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lf.income.refresh");
		registerReceiver(mAccountBr, intentFilter);
	}

	BroadcastReceiver mAccountBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.lf.income.refresh")) {
				mExchangeView.changeIncome();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registration in onCreate.
		unregisterReceiver(mAccountBr);
		super.onDestroy();
	}

	@Override
	public void requestData(String type) {
		mExchangeView.requestData(type);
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
