/*
 * Builds the account screen: onActivityCreated makes this fragment the click listener for every
 * row, registers mAccountBr for account and income broadcasts, then calls refreshView, which
 * onResume calls again. refreshView reads the shared CouponAccountManager user, the in-memory
 * IncomeSnapshot and the app_info preferences to fill the avatar, name, unread count, balance,
 * bound phone, invite labels and agent prompt. onClick tells rows apart by view id and routes each
 * one to a dialog, activity, web page, update check or chat. The receiver is registered in
 * onActivityCreated and unregistered in onDestroyView, so getView() is expected to be non-null
 * whenever it fires.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.rebate.MyIncomeActivity;
import com.activity.view.tools.MessageView;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.lf.app.App;
import com.lf.chat.ChatMsgManager;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.data.LocalConsts;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.money.IncomeSnapshot;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.imagecache.CircleImageView;
import com.lf.view.tools.update.UpdateManager;
import com.mobi.tool.RTool;

import java.util.HashMap;

/**
 * 我的
 */
public class MeFragment extends Fragment implements View.OnClickListener {

	private PopupWindow mSharePop;

	/**
	 * Created on the first update tap and released in onDestroy, so it stays null if the user
	 * never asks for an update.
	 */
	private UpdateManager mUpdateManager;

	/**
	 * Shown when a login starts and cancelled by mAccountBr on any non-income broadcast, so both
	 * login_success and login_fail dismiss it.
	 */
	private WaitDialog mWaitDialog;

	/**
	 * Shows either the bound phone number or the binding reward prompt, as chosen in refreshView.
	 */
	private TextView mBindPhoneText;

	/**
	 * Each tag is used both to show its dialog and to cancel it through DialogManager, so the two
	 * uses must keep the same string.
	 */
	private String TAG_CLIPBOARD_BINDPHONE = "tag_clipboard_bind_phone";
	private String TAG_CLIPBOARD_NEED_BINDPHONE = "tag_clipboard_need_bind_phone";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the fragment manager attaches the returned view itself.
		return inflater.inflate(App.layout("qq_activity_me"), null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ids come from either App.id or RTool.id; both look resource names up at runtime, so a
		// renamed layout id is not caught at compile time.
		getView().findViewById(App.id("me_layout_income")).setOnClickListener(this);
		getView().findViewById(App.id("me_image_head")).setOnClickListener(this);
		getView().findViewById(App.id("me_text_name")).setOnClickListener(this);

		getView().findViewById(App.id("me_layout_coupon")).setOnClickListener(this);
		getView().findViewById(App.id("me_layout_cart")).setOnClickListener(this);
		getView().findViewById(App.id("me_layout_order")).setOnClickListener(this);
		getView().findViewById(App.id("me_layout_share")).setOnClickListener(this);
		getView().findViewById(App.id("me_layout_feedback")).setOnClickListener(this);
		getView().findViewById(App.id("fragment_myaccount_bindphone_layout")).setOnClickListener(this);
		getView().findViewById(App.id("me_layout_update")).setOnClickListener(this);
		getView().findViewById(RTool.id(getActivity(), "fragment_me_msgnum")).setOnClickListener(this);
		getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_bindinvite_layout")).setOnClickListener(this);

		mBindPhoneText = (TextView) getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_bindphone_des"));
		mWaitDialog = new WaitDialog(getActivity(), getString(RTool.string(getActivity(), "fragment_myaccount_wait")), true, false);

		TextView versionText = (TextView) getView().findViewById(App.id("me_text_version_channel"));
		// The label is the version name, a space, then the channel read through
		// SoftwareData.getMetaData, e.g. "1.2 channelA".
		String channel = SoftwareData.getMetaData("UMENG_CHANNEL", getActivity());
		versionText.setText(SoftwareData.getVersionName(App.mContext) + " " + channel);

		// Only when agent_switch is exactly "0" are the share row and the invite-code binding row
		// hidden; any other value leaves both visible.
		if (App.string("agent_switch").equals("0")) {
			getView().findViewById(RTool.id(getActivity(), "me_layout_share")).setVisibility(View.GONE);
			getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_bindinvite_layout")).setVisibility(View.GONE);
		}
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("login_success");
		intentFilter2.addAction("login_fail");
		intentFilter2.addAction("upload_success");
		intentFilter2.addAction("upload_fail");
		intentFilter2.addAction("logout_success");
		intentFilter2.addAction("logout_fail");
		intentFilter2.addAction("not_login");
		intentFilter2.addAction("com.lf.income.refresh");
		// The loader's own action is registered with the fixed refresh action, so a finished
		// income load updates the balance through mAccountBr.
		intentFilter2.addAction(IncomeLoader.getInstance(getActivity()).getAction());
		// Registered on the host activity, not on the fragment, which is why onDestroyView must
		// unregister it on the same activity.
		getActivity().registerReceiver(mAccountBr, intentFilter2);
		refreshView();
	}

	@Override
	public void onClick(View view) {
		// Logged out: show the wait dialog and start the login, which mAccountBr closes when a
		// result broadcast arrives. Logged in: show a quit/cancel dialog tagged mDialog_Logout and
		// handled by mDialogClickListener.
		if (view.getId() == App.id("me_image_head") || view.getId() == App.id("me_text_name")) {
			if (!CouponAccountManager.getInstance(getActivity()).isLogin()) {
				mWaitDialog.onShow();
				CouponAccountManager.getInstance(getActivity()).loginTaoBao(getActivity());
			} else {
				View xmlLayout = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "dialog_account_logout"), null);
				HashMap<Integer, String> idAndContents = new HashMap<Integer, String>();
				idAndContents.put(RTool.id(getActivity(), "dialog_account_logout_quit"), getString(RTool.string(getActivity(), "dialog_account_logout")));
				idAndContents.put(RTool.id(getActivity(), "dialog_account_logout_cancel"), getString(RTool.string(getActivity(), "dialog_account_logout_cancel")));
				DialogManager.getDialogManager().onShow(getActivity(), xmlLayout, idAndContents, mDialog_Logout, mDialogClickListener);
			}
		} else if (view.getId() == App.id("me_layout_coupon")) {
			// The coupon, cart and order rows all go through showWeb, which checks the trade SDK's
			// login rather than CouponAccountManager.
			showWeb("https://h5.m.taobao.com/awp/coupon/list.htm", App.string("me_coupon"));
		} else if (view.getId() == App.id("me_layout_cart")) {
			showWeb("https://h5.m.taobao.com/mlapp/cart.html", App.string("me_cart"));
		} else if (view.getId() == App.id("me_layout_order")) {
			showWeb("http://h5.m.taobao.com/mlapp/olist.html", App.string("me_order"));
		} else if (view.getId() == App.id("me_layout_feedback")) {
			// The return value is ignored, so nothing is shown when no app can handle the
			// group-join request.
			joinQQGroup("3i6ivHSErrgUDKZRdGPHl6IaN8PSTDFy");
		} else if (view.getId() == App.id("me_layout_income")) {
			Intent i = new Intent(getActivity(), MyIncomeActivity.class);
			startActivity(i);
		} else if (view.getId() == App.id("me_layout_update")) {
			if (mUpdateManager == null) {
				mUpdateManager = new UpdateManager(getActivity());
			}
			mUpdateManager.checkUpdate(LocalConsts.getUpdateDownloadTask(getActivity()), false);
		} else if (RTool.id(getActivity(), "fragment_myaccount_bindphone_layout") == view.getId()) {
			// Three cases: a non-empty phone opens the already-bound dialog; no phone but a
			// non-empty user id opens BindPhoneActivity; otherwise a login-first toast is shown.
			// This branch checks the user id instead of isLogin().
			if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone() != null && CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone().length() != 0) {
				showBindedDialog();
			} else if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id() != null && CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id().length() >
					0) {
				Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(), getString(RTool.string(getActivity(), "fragment_myaccount_loginfirst")), Toast.LENGTH_SHORT).show();
			}
		} else if (RTool.id(getActivity(), "fragment_me_msgnum") == view.getId()) {
			ChatMsgManager.getInstance(getActivity()).openChat(getActivity());
			DataCollect.getInstance(getActivity()).addEvent(getActivity(), App.string("collect_me_click_msg"));
		} else if (RTool.id(getActivity(), "me_layout_share") == view.getId()) {
			// The first tap sets need_show_agent_point from its default 1 to -1, so the next
			// refreshView hides the prompt; this happens before the login check, so even a
			// logged-out tap clears it.
			SharedPreferences sp = getActivity().getSharedPreferences("app_info", Context.MODE_PRIVATE);
			int need = sp.getInt("need_show_agent_point", 1);
			if (need == 1) {
				sp.edit().putInt("need_show_agent_point", -1).commit();
			}
			// A logged-in user with a phone goes to MyAgentActivity if an invitation code exists,
			// otherwise to the agent application page; a logged-in user without a phone gets the
			// bind-phone dialog.
			if (CouponAccountManager.getInstance(getActivity()).isLogin()) {
				if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone() != null && CouponAccountManager.getInstance(getActivity()).getCouponUser()
						.getPhone().length() != 0) {
					String inViteCode = CouponAccountManager.getInstance(getActivity()).getCouponUser().getInvitation_code();
					if (inViteCode != null && inViteCode.length() > 0) {
						Intent i = new Intent(getActivity(), MyAgentActivity.class);
						startActivity(i);
						DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_myagent"), "click");
					} else {
						//跳转到代理业务页面
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("title", "申请代理");
						bundle.putString("showUri", "https://www.partner-site.example/web/coupon_activity/partner/index.html");
						intent.putExtras(bundle);
						intent.setClass(getContext(), WebActivity.class);
						startActivity(intent);
						DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent"), "open_apply");
						DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_apply"), "click");
					}
				} else {
					showBindPhoneDialog();
				}
			} else {
				Toast.makeText(getActivity(), getString(RTool.string(getActivity(), "fragment_myaccount_loginfirst")), Toast.LENGTH_SHORT).show();
			}
		} else if (RTool.id(getActivity(), "fragment_myaccount_bindinvite_layout") == view.getId()) {
			if (CouponAccountManager.getInstance(getActivity()).isLogin()) {
				String friendCode = CouponAccountManager.getInstance(getActivity()).getCouponUser().getFriend_code();
				// Binding opens only while the friend code is null or empty; once a code is bound
				// the tap does nothing, and refreshView already shows the code.
				if (friendCode == null || friendCode.length() <= 0 ) {
					Intent i = new Intent(getContext(), BindInviteCodeActivity.class);
					startActivity(i);
				}
			} else {
				Toast.makeText(getActivity(), getString(RTool.string(getActivity(), "fragment_myaccount_loginfirst")), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Gated on AlibcLogin's own state, so a user logged in through CouponAccountManager can still
	 * be refused here. The title is sent as both the title and the from extra.
	 */
	public void showWeb(String url, String title) {
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		if (!alibcLogin.isLogin()) {
			Toast.makeText(App.mContext, App.string("cart_unlogin"), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AliWebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("from", title);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up changes made in the activities this screen opens,
		// such as a newly bound phone or invite code.
		refreshView();
	}

	/**
	 * Uses getView() throughout, so it may only run while the view exists, between
	 * onActivityCreated and onDestroyView.
	 */
	private void refreshView() {
		CircleImageView imageView = ((CircleImageView) getView().findViewById(App.id("me_image_head")));
		TextView textView = ((TextView) getView().findViewById(App.id("me_text_name")));

		IncomeSnapshot income = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
		TextView balance = (TextView) getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_balance"));
		// The balance comes from the loader's memory snapshot, so it shows whatever was last
		// loaded until the loader's broadcast triggers a redraw.
		balance.setText(getString(RTool.string(getActivity(), "coupon_money_me_all")) + " " + income.getMoney());

		MessageView messageView = (MessageView) getView().findViewById(RTool.id(getActivity(), "fragment_me_msgnum"));

		if (CouponAccountManager.getInstance(getActivity()).isLogin()) {
			// The head image is released in both branches before a new picture or the default
			// drawable is set.
			imageView.release();
			imageView.setImagePath(CouponAccountManager.getInstance(getActivity()).getCouponUser().getIcon_url());
			textView.setText(CouponAccountManager.getInstance(getActivity()).getCouponUser().getName());
			messageView.setVisibility(View.VISIBLE);
			messageView.setMessageNum(ChatMsgManager.getInstance(getActivity()).getUnReadMsg(getContext()));
		} else {
			messageView.setVisibility(View.GONE);
			imageView.release();
			imageView.setImageDrawable(App.drawable("qq_image_default_head"));
			textView.setText(App.string("me_default_nick"));
		}

		// The phone check uses the stored user regardless of login state; a bound phone is shown
		// in a muted color with its arrow hidden, while the reward prompt uses the main color.
		if (CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone() != null && CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone()
				.length() > 0) {
			mBindPhoneText.setText(CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone());
			mBindPhoneText.setTextColor(getResources().getColor(RTool.color(getActivity(), "module_1_text_2")));
			getView().findViewById(RTool.id(getActivity(), "fragment_account_bindphone_arrow")).setVisibility(View.INVISIBLE);
		} else {
			mBindPhoneText.setText(RTool.string(getActivity(), "fragment_myaccount_bindphone_reward"));
			mBindPhoneText.setTextColor(getResources().getColor(RTool.color(getActivity(), "main")));
		}
		String inViteCode = CouponAccountManager.getInstance(getActivity()).getCouponUser().getInvitation_code();
		TextView inviteTv = (TextView) getView().findViewById(App.id("me_tv_share"));
		// A non-empty invitation code switches the share row's label from me_share to me_agent,
		// matching the MyAgentActivity branch in onClick.
		if (inViteCode != null && inViteCode.length() > 0) {
			inviteTv.setText(App.string("me_agent"));
		} else {
			inviteTv.setText(App.string("me_share"));
		}

		String friendCode = CouponAccountManager.getInstance(getActivity()).getCouponUser().getFriend_code();
		if (friendCode != null && friendCode.length() > 0) {
			getView().findViewById(RTool.id(getActivity(), "fragment_account_bindinvite_arrow")).setVisibility(View.INVISIBLE);
			TextView code = (TextView) getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_bindinvite_des"));
			code.setText(friendCode);
		}

		// The prompt is visible only while the stored value is 1, which is the default before the
		// share row is first tapped.
		SharedPreferences sp = getActivity().getSharedPreferences("app_info", Context.MODE_PRIVATE);
		int need = sp.getInt("need_show_agent_point", 1);
		if (need == 1) {
			getView().findViewById(App.id("fragment_myaccount_profit_prompt")).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(App.id("fragment_myaccount_profit_prompt")).setVisibility(View.GONE);
		}
	}

	/**
	 * Income actions redraw only the balance. Every other registered action cancels the wait
	 * dialog and runs a full refreshView; login_success also first sets the new user id on
	 * IncomeLoader and starts a load, whose completion returns here as the loader's action.
	 */
	BroadcastReceiver mAccountBr = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lf.income.refresh") || intent.getAction().equals(IncomeLoader.getInstance(getActivity()).getAction())) {
				IncomeSnapshot income = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
				TextView balance = (TextView) getView().findViewById(RTool.id(getActivity(), "fragment_myaccount_balance"));
				balance.setText(getString(RTool.string(getActivity(), "coupon_money_me_all")) + " " + income.getMoney());
			} else {
				if (intent.getAction().equals("login_success")) {
					IncomeLoader.getInstance(getActivity()).setUserId(CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
					IncomeLoader.getInstance(getActivity()).loadResource();
				}
				mWaitDialog.onCancle();
				refreshView();
			}
		}
		;
	};

	/**
	 * Shows the current phone with close and change buttons; the change button opens
	 * BindPhoneActivity with the extra change=change_phone.
	 */
	public void showBindedDialog() {
		View xmlLayout = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "dialog_phone_has_binded"), null);
		TextView phone = (TextView) xmlLayout.findViewById(RTool.id(getActivity(), "text_phone"));
		phone.setText(CouponAccountManager.getInstance(getActivity()).getCouponUser().getPhone());
		HashMap<Integer, String> idAndContents = new HashMap<Integer, String>();
		idAndContents.put(RTool.id(getActivity(), "dialog_clipboard_search_first"), getString(RTool.string(getActivity(), "dialog_phone_has_binded_close")));
		idAndContents.put(RTool.id(getActivity(), "dialog_clipboard_search_second"), getString(RTool.string(getActivity(), "dialog_phone_has_binded_new")));
		DialogManager.getDialogManager().onShow(getActivity(), xmlLayout, idAndContents, TAG_CLIPBOARD_BINDPHONE, mBindedDialogClickListener);
	}

	/**
	 * Offered when an agent action needs a phone; the second button opens BindPhoneActivity
	 * without the change extra.
	 */
	public void showBindPhoneDialog() {
		View xmlLayout = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "dialog_need_bindphone"), null);
		HashMap<Integer, String> idAndContents = new HashMap<Integer, String>();
		idAndContents.put(RTool.id(getActivity(), "dialog_clipboard_search_first"), getString(RTool.string(getActivity(), "activity_agent_need_bindphone_1")));
		idAndContents.put(RTool.id(getActivity(), "dialog_clipboard_search_second"), getString(RTool.string(getActivity(), "activity_agent_need_bindphone_2")));
		DialogManager.getDialogManager().onShow(getActivity(), xmlLayout, idAndContents, TAG_CLIPBOARD_NEED_BINDPHONE, mNeedBindClickListener);
	}

	/**
	 * Tag used to show the logout dialog in onClick and to cancel it in mDialogClickListener.
	 */
	private String mDialog_Logout = "Dialog_Logout";

	DialogClickListener mBindedDialogClickListener = new DialogClickListener() {

		@Override
		public void onDialogItemClick(View view, String dialogId) {
			if (view.getId() == RTool.id(getActivity(), "dialog_clipboard_search_first")) {
				DialogManager.getDialogManager().onCancel(getActivity(), TAG_CLIPBOARD_BINDPHONE);
			} else if (view.getId() == RTool.id(getActivity(), "dialog_clipboard_search_second")) {
				Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
				intent.putExtra("change", "change_phone");
				// The dialog is cancelled before the activity starts, so it is gone when the user
				// returns.
				DialogManager.getDialogManager().onCancel(getActivity(), TAG_CLIPBOARD_BINDPHONE);
				getActivity().startActivity(intent);
			}
		}
	};

	DialogClickListener mNeedBindClickListener = new DialogClickListener() {

		@Override
		public void onDialogItemClick(View view, String dialogId) {
			if (view.getId() == RTool.id(getActivity(), "dialog_clipboard_search_first")) {
				DialogManager.getDialogManager().onCancel(getActivity(), TAG_CLIPBOARD_NEED_BINDPHONE);
			} else if (view.getId() == RTool.id(getActivity(), "dialog_clipboard_search_second")) {
				Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
				DialogManager.getDialogManager().onCancel(getActivity(), TAG_CLIPBOARD_NEED_BINDPHONE);
				getActivity().startActivity(intent);
			}
		}
	};

	DialogClickListener mDialogClickListener = new DialogClickListener() {

		@Override
		public void onDialogItemClick(View view, String dialogId) {
			if (view.getId() == RTool.id(getActivity(), "dialog_account_logout_quit")) {
				// After logout the dialog is closed; the view is redrawn later, when the
				// logout_success broadcast reaches mAccountBr.
				CouponAccountManager.getInstance(getActivity()).loginOut(getActivity());
				DialogManager.getDialogManager().onCancel(getActivity(), mDialog_Logout);
			} else if (view.getId() == RTool.id(getActivity(), "dialog_account_logout_cancel")) {
				DialogManager.getDialogManager().onCancel(getActivity(), mDialog_Logout);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver in onActivityCreated; each view creation registers once,
		// so each destruction unregisters once.
		getActivity().unregisterReceiver(mAccountBr);
	}

	public void onDestroy() {
		super.onDestroy();
		// Released only if an update check ever created it.
		if (mUpdateManager != null) {
			mUpdateManager.release();
		}
	}

	/****************
	 *
	 * 发起添加群流程。
	 *
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended as-is to the end of an already URL-encoded inner address carried in
		// the URI.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			// Any exception from startActivity, such as no app handling the URI, is caught and
			// turned into a false result.
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

}
