/*
 * Hosts the phone-binding flow. It starts with BindPhoneFragment in the content area and, through
 * that fragment's listener callbacks, swaps in a success or failure fragment. Intent extras adjust
 * the screen: change set to change_phone retitles it for a new number, and canskip shows a skip
 * button that, like back, just finishes.
 */
package com.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.activity.fragment.BindPhoneFailFragment;
import com.activity.fragment.BindPhoneFragment;
import com.activity.fragment.BindPhoneSuccessFragment;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

public class BindPhoneActivity extends FragmentActivity implements BindPhoneFragment.BindPhoneFragmentListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(this, "activity_bindphone"));
		String change = getIntent().getStringExtra("change");//是否是更换新手机号
		if (change != null && change.equals("change_phone")) {
			((TextView) findViewById(RTool.id(this, "strategy_activity_title"))).setText("绑定新手机");
		}
		findViewById(RTool.id(this, "activity_bindphone_back")).setOnClickListener(mOnClickListener);
		FragmentManager fm = getSupportFragmentManager();
		// A restored activity gets its fragment back from saved state, so adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			fm.beginTransaction().add(RTool.id(this, "activity_bindphone_content"),
					BindPhoneFragment.newInstance())
					.commit();
		}
		if (getIntent().getBooleanExtra("canskip", false)) {
			findViewById(RTool.id(this, "activity_bindphone_skip")).setOnClickListener(mOnClickListener);
		} else {
			findViewById(RTool.id(this, "activity_bindphone_skip")).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared by back and skip; both close the activity without setting a result.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == RTool.id(BindPhoneActivity.this, "activity_bindphone_back") ||
					v.getId() == RTool.id(BindPhoneActivity.this, "activity_bindphone_skip")) {
				finish();
			}
		}
	};
	
	@Override
	public void bindPhoneSuccess() {
		// Success is recorded through DataCollect.onceEvent before the form is replaced; the
		// failure path logs nothing.
		DataCollect.getInstance(this).onceEvent(this, getString(RTool.string(this, "statistics_bindphone_success")));
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(RTool.id(this, "activity_bindphone_content"),
				BindPhoneSuccessFragment.newInstance())
				.commit();
	}
	
	@Override
	public void bindPhoneFail() {
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(RTool.id(this, "activity_bindphone_content"),
				BindPhoneFailFragment.newInstance())
				.commit();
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
