/*
 * Lets the user submit an invite code and shows the reward when binding succeeds. A code comes
 * either from the invite_code extra, which is submitted at once, or from the text field via the
 * submit button. bindCode posts it with the user id through the shared BindInviteCodeLoader. The
 * result comes back as a broadcast on the loader's action, caught by the receiver registered in
 * init and unregistered in onDestroy. Success opens a dialog with the reward amount, and closing
 * that dialog ends the activity; failure clears the field and toasts the server message.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.BindInviteCodeLoader;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.CustomToastShow;
import com.lf.view.tools.ScreenParameter;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;
import com.umeng.analytics.MobclickAgent;

public class BindInviteCodeActivity extends Activity implements View.OnClickListener {
	private View mSubmitBtn;
	private View mBack;
	private EditText mNumberEditText;
	private WaitDialog mWaitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(this, "activity_invitecode"));
		// init must run before bindCode, because it finds the text field and registers the
		// receiver that catches the result broadcast.
		init();
		String inviteCode = getIntent().getStringExtra("invite_code");
		if (inviteCode != null && inviteCode.length() > 0) {
			mNumberEditText.setText(inviteCode);
			bindCode(inviteCode);
		}
		DataCollect.getInstance(this).addEvent(this, App.string("collect_agent_open_bind_activity"), "open");
	}
	
	private void init() {
		mSubmitBtn = findViewById(App.id("tv_commit"));
		mNumberEditText = (EditText) findViewById(App.id("activity_bindinvitecode_number_tip"));
		mSubmitBtn.setOnClickListener(this);
		mBack = findViewById(App.id("activity_bindphone_back"));
		mBack.setOnClickListener(this);
		
		IntentFilter intentFilter = new IntentFilter();
		// Filters on the loader's own action string, the same one onReceive compares against.
		intentFilter.addAction(BindInviteCodeLoader.getInstance(this, CouponAccountManager.getInstance(this).getCouponUser()).getAction());
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering keeps a second pass through here from
		// unregistering again.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		super.onDestroy();
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public
		void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BindInviteCodeLoader.getInstance(BindInviteCodeActivity.this, CouponAccountManager.getInstance(BindInviteCodeActivity.this).getCouponUser()).getAction())) {
				// baseloader_status carries the load outcome; a missing extra counts as failure.
				boolean status = intent.getBooleanExtra("baseloader_status", false);
				if (status) {
					mWaitDialog.onCancle();
					
					// The amount is read back from the loader after success and shown in the
					// double's string form, so five prints as 5.0.
					double money = BindInviteCodeLoader.getInstance(BindInviteCodeActivity.this, CouponAccountManager.getInstance(BindInviteCodeActivity.this).getCouponUser()).getMoney();
					showRewardDialog(money + "");
					DataCollect.getInstance(BindInviteCodeActivity.this).addEvent(BindInviteCodeActivity.this, App.string("collect_agent_bind"), "bind_success");
				} else {
					mWaitDialog.onCancle();
					// Clearing the field makes the user type a code again before the next submit.
					mNumberEditText.setText("");
					String msg = intent.getStringExtra("message");
					CustomToastShow.showToast(BindInviteCodeActivity.this,msg, Toast.LENGTH_SHORT);
				}
			}
			
		}
	};
	
	@Override
	public
	void onClick(View v) {
		if (v == mBack) {
			finish();
		} else if (v == mSubmitBtn) {
			// Empty input shows a toast instead of sending a request.
			if (!(mNumberEditText.getText().toString() == null || mNumberEditText.getText().toString().equals(""))) {
				String inviteCode = mNumberEditText.getText().toString();
				bindCode(inviteCode);
			} else {
				CustomToastShow.showToast(this,getString(RTool.string(this, "invitate_code_empty")), Toast.LENGTH_SHORT);
			}
			
		}
	}
	
	/**
	 * One WaitDialog is reused across submissions, and the receiver cancels it on either outcome.
	 */
	private void bindCode(String inviteCode) {
		if (mWaitDialog == null) {
			mWaitDialog = new WaitDialog(this, "正在提交...", true, true);
		}
		mWaitDialog.onShow();
		BindInviteCodeLoader bindInviteLoader = BindInviteCodeLoader.getInstance(BindInviteCodeActivity.this, CouponAccountManager.getInstance(BindInviteCodeActivity.this).getCouponUser());
		LoadParam loadParam = new LoadParam();
		loadParam.addPostParams("code", inviteCode);
		loadParam.addPostParams("user_id", CouponAccountManager.getInstance(this).getCouponUser().getUser_id());
		bindInviteLoader.addLoadParam(loadParam);
		bindInviteLoader.loadResource();
	}
	
	/**
	 * Both the close icon and any dismissal of the dialog finish the activity, so the reward is
	 * the last thing this screen shows.
	 */
	public void showRewardDialog(String money) {
		View xmlLayout = LayoutInflater.from(this).inflate(RTool.layout(this, "dialog_invite_reward_money"), null);
		TextView tv = (TextView) xmlLayout.findViewById(RTool.id(this, "tv_money"));
		tv.setText(money);
		xmlLayout.findViewById(RTool.id(this, "iv_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final Dialog dialogContr = new Dialog(this);
		Window window = dialogContr.getWindow();
		// requestFeature has to come before the dialog's content is set, or the framework throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dra = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(dra);
		// The dialog takes nine tenths of the display width with integer rounding down; for
		// example, 1080 pixels gives 972.
		int dialogWidth = ScreenParameter.getDisplayWidthAndHeight(this)[0];
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(dialogWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		para.gravity = Gravity.CENTER;
		dialogContr.setContentView(xmlLayout, para);
		dialogContr.show();
		
		dialogContr.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}
}
