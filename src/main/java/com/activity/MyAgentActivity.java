/*
 * Hosts MyAgentFragment under a fixed title, with a back button that finishes the activity and a
 * how-to-use button that opens a web page and logs an analytics event. The fragment is added only
 * on first creation; after recreation the fragment manager restores it. A one-time success dialog
 * is driven by the need_show_success flag in the app_info preferences.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.activity.fragment.MyAgentFragment;
import com.lf.app.App;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.CommonDialog;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

import java.util.HashMap;

/**
 * 我的代理
 */
public class MyAgentActivity extends FragmentActivity
{
	/**
	 * The same tag is used to create the success dialog and to cancel it from its listener.
	 */
	private final String DIALOG_TAG = "agent_success_dialog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(this, "qq_activity_my_income"));
		((TextView) findViewById(App.id("tv_exchange"))).setText("如何使用");
		((TextView) findViewById(App.id("tv_title"))).setText("我的代理");
		FragmentManager fm = getSupportFragmentManager();
		// Skipping the add when state is restored avoids stacking a second MyAgentFragment on the
		// restored one.
		if (savedInstanceState == null) {
			fm.beginTransaction().add(RTool.id(this, "activity_content"),new MyAgentFragment()).commit();
		}

		findViewById(RTool.id(this, "image_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(RTool.id(this, "tv_exchange")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAgentActivity.this, WebActivity_old.class);
				intent.putExtra("title", App.string("fragment_underline_web_title_1"));
				intent.putExtra("showUri", App.string("share_friends_how_to_use"));
				startActivity(intent);
				DataCollect.getInstance(MyAgentActivity.this).addEvent(MyAgentActivity.this, App.string("collect_agent"), "how_use");
			}
		});
		SharedPreferences sp = getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// An absent flag reads as -1 and 0 means already shown, so only a stored 1 shows the
		// dialog.
		int need = sp.getInt("need_show_success", -1);
		if(need == 1){
			showSuccess();
			// The flag is reset right after showing, so the dialog appears once each time the flag
			// is set to 1.
			sp.edit().putInt("need_show_success", 0).commit();
		}
		DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent"), "open_agent_activity");
	}

	private void showSuccess(){
		// Reuses the update-dialog layout, filling its title, message and button with the
		// agent-success strings.
		View dialogXml = LayoutInflater.from(this).inflate(RTool.layout(this, "base_layout_update_dialog"), null);

		HashMap<Integer, String> idAndValues = new HashMap<>();
		idAndValues.put(RTool.id(this, "update_dialog_text_title"), App.string("activity_agent_success_title"));
		idAndValues.put(RTool.id(this, "update_dialog_text_message"), App.string("activity_agent_success_content"));
		idAndValues.put(RTool.id(this, "update_dialog_text_button"),App.string("activity_agent_success_button"));
		CommonDialog dialog = DialogManager.getDialogManager().init(this, dialogXml, idAndValues, DIALOG_TAG, mSuccessDialogListener);
		dialog.onShow();
	}
	private DialogClickListener mSuccessDialogListener = new DialogClickListener() {

		@Override
		public void onDialogItemClick(View view,
									  String dialogId) {
			// Only the single button closes the dialog; clicks on other views are ignored.
			if (view.getId() == RTool.id(MyAgentActivity.this, "update_dialog_text_button")) {
				DialogManager.getDialogManager().onCancel(MyAgentActivity.this, DIALOG_TAG);
			}
		}
	};
}
