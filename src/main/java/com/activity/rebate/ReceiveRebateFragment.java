/*
 * Shows a rebate screen that, once the user is logged in, hosts three child pages in one container
 * and switches among them with three tabs. In onActivityCreated a logged-out user gets a login
 * dialog instead: the home button finishes the activity, and the login button shows a wait dialog
 * and starts a login. The account receiver, registered at that point, closes the wait dialog on
 * any of its four actions and calls init on login_success, but only if init has not run yet and
 * the fragment is between onResume and onStop; onResume calls it after a login that ended while
 * the fragment was stopped. init creates the pages (or keeps those restored with the activity),
 * binds the tab views and sets mIsInit so it runs only once. The tab click listener then keeps
 * exactly one page shown and one tab's text and line activated.
 */
package com.activity.rebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.lf.view.tools.WaitDialog;
import com.mobi.tool.RTool;

import java.util.HashMap;

public class ReceiveRebateFragment extends Fragment{
	/**
	 * 界面初始化成功
	 */
	private boolean mIsInit;
	/**
	 * 是否对用户可见
	 */
	private boolean mIsVisible;
	/**
	 * Key under which the login dialog is shown and later cancelled through DialogManager; both
	 * calls must pass this same value or the cancel will not match.
	 */
	private String mDialog_RebateLogin = "Dialog_RebateLogin";
	/**
	 * Created in onCreateView, shown just before a login attempt and cancelled by mAccountBr when
	 * any account broadcast arrives.
	 */
	private WaitDialog mWaitDialog;

	/**
	 * Tab indicator views, null until init runs; the click listener and init always activate
	 * exactly one text/line pair and deactivate the other two.
	 */
	View line1, text1;
	View line2, text2;
	View line3, text3;
	
	/**
	 * Pages created by init and null before it; the tab listener is attached only inside init,
	 * after they exist.
	 */
	TotalFragment totalFragment;
	WaitRebateFragment waitRebateFragment;
	RebateDoneFragment rebateDoneFragment;
    
	private View mView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Kept in a field because init looks up the tab views and tab layouts in it later, so init
		// must run after onCreateView.
		mView = inflater.inflate(RTool.layout(getActivity(), "fragment_rebate_main"), null);
		
		mWaitDialog = new WaitDialog(getActivity(),getActivity().getString(RTool.string(getActivity(), "app_loading_text")),true,false);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Registered here and unregistered only in onDestroy, so broadcasts are still received
		// while the fragment is stopped; the upload actions only close the wait dialog.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login_success");
		intentFilter.addAction("login_fail");
		intentFilter.addAction("upload_success");
		intentFilter.addAction("upload_fail");
		getActivity().registerReceiver(mAccountBr, intentFilter);
		
		// When logged out, the tabs are not built here; init is left to mAccountBr after a
		// successful login. When logged in, init runs at once unless it already has.
		if(!CouponAccountManager.getInstance(getActivity()).isLogin()) {
			//用户未登录
			View xmlLayout = LayoutInflater.from(getActivity()).inflate(RTool.layout(getActivity(), "dialog_account_rebate_login"), null);
			// Maps each dialog button id to the label text shown on it.
			HashMap<Integer, String> idAndContents = new HashMap<Integer, String>();
			idAndContents.put(RTool.id(getActivity(), "dialog_account_logout_home"), getString(RTool.string(getActivity(), "layout_rebate_home")));
			idAndContents.put(RTool.id(getActivity(), "dialog_account_logout_login"), getString(RTool.string(getActivity(), "layout_rebate_login")));
			DialogManager.getDialogManager().onShow(getActivity(), xmlLayout, idAndContents,mDialog_RebateLogin, mDialogClickListener);
		} else if(!mIsInit) {
			init();
		}
	}
	
	DialogClickListener mDialogClickListener = new DialogClickListener() {
		
		@Override
		public void onDialogItemClick(View view, String dialogId) {
			// The home button closes the dialog and finishes the hosting activity rather than
			// staying on a screen that needs login.
			if(view.getId() == RTool.id(getActivity(), "dialog_account_logout_home")) {
				//取消去授权，关闭当前页面
				DialogManager.getDialogManager().onCancel(getActivity(),mDialog_RebateLogin);
				getActivity().finish();
			} else if(view.getId() == RTool.id(getActivity(), "dialog_account_logout_login")) {
				// A login is started only if the user is still logged out; the dialog is closed in
				// either case.
				if(!CouponAccountManager.getInstance(getActivity()).isLogin()) {
					mWaitDialog.onShow();
					CouponAccountManager.getInstance(getActivity()).loginTaoBao(getActivity());
				}
				DialogManager.getDialogManager().onCancel(getActivity(), mDialog_RebateLogin);
			}
		}
	};
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each branch shows one page and hides the other two in a single transaction, then
			// activates only the matching tab.
			if(RTool.id(getActivity(), "layout_1") == v.getId()) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.show(totalFragment);
				ft.hide(waitRebateFragment);
				ft.hide(rebateDoneFragment);
				ft.commit();
				
				text1.setActivated(true);
				line1.setActivated(true);
				
				text2.setActivated(false);
				line2.setActivated(false);
				
				text3.setActivated(false);
				line3.setActivated(false);
			} else if(RTool.id(getActivity(), "layout_2") == v.getId()) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(totalFragment);
				ft.show(waitRebateFragment);
				ft.hide(rebateDoneFragment);
				ft.commit();
				
				text1.setActivated(false);
				line1.setActivated(false);
				
				text2.setActivated(true);
				line2.setActivated(true);
				
				text3.setActivated(false);
				line3.setActivated(false);
			} else if(RTool.id(getActivity(), "layout_3") == v.getId()) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(totalFragment);
				ft.hide(waitRebateFragment);
				ft.show(rebateDoneFragment);
				ft.commit();
				
				text1.setActivated(false);
				line1.setActivated(false);
				
				text2.setActivated(false);
				line2.setActivated(false);
				
				text3.setActivated(true);
				line3.setActivated(true);
			}
		}
	};
	
	BroadcastReceiver mAccountBr = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the four registered actions ends the wait dialog, whether the login or upload
			// succeeded or failed.
			if(mWaitDialog != null) {
				mWaitDialog.onCancle();
			}
			if(intent.getAction().equals("login_success")) {
				// init builds the pages only once, and only while the fragment is resumed and not
				// yet stopped.
				if(!mIsInit && mIsVisible) {
					init();
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// mIsVisible stays true from here until onStop or onDestroy and gates the init call in
		// mAccountBr; a login that succeeded while the fragment was stopped gets its init here.
		mIsVisible = true;
		if(!mIsInit && CouponAccountManager.getInstance(getActivity()).isLogin()) {
			init();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		mIsVisible = false;
	}
	
	public void init() {
		// All three pages go into the same container in one transaction with only the first shown,
		// matching the tab state set at the end of init. Pages restored with a recreated activity
		// are found again by their tags and kept.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		totalFragment = (TotalFragment) fm.findFragmentByTag("rebate_total");
		waitRebateFragment = (WaitRebateFragment) fm.findFragmentByTag("rebate_wait");
		rebateDoneFragment = (RebateDoneFragment) fm.findFragmentByTag("rebate_done");
		if(totalFragment == null) {
			totalFragment = new TotalFragment();
			ft.add(RTool.id(getActivity(), "fragment_rebate_main_content"), totalFragment, "rebate_total");
			
			waitRebateFragment = new WaitRebateFragment();
			ft.add(RTool.id(getActivity(), "fragment_rebate_main_content"), waitRebateFragment, "rebate_wait");
			
			rebateDoneFragment = new RebateDoneFragment();
			ft.add(RTool.id(getActivity(), "fragment_rebate_main_content"), rebateDoneFragment, "rebate_done");
		}
		ft.show(totalFragment);
		ft.hide(waitRebateFragment);
		ft.hide(rebateDoneFragment);
		ft.commit();
		
		// These views are looked up in mView rather than the activity, so they come from this
		// fragment's layout.
		line1 = mView.findViewById(RTool.id(getActivity(), "tab_line1"));
		text1 = mView.findViewById(RTool.id(getActivity(), "tab_text1"));
		
		line2 = mView.findViewById(RTool.id(getActivity(), "tab_line2"));
		text2 = mView.findViewById(RTool.id(getActivity(), "tab_text2"));
		
		line3 = mView.findViewById(RTool.id(getActivity(), "tab_line3"));
		text3 = mView.findViewById(RTool.id(getActivity(), "tab_text3"));
		
		mView.findViewById(RTool.id(getActivity(), "layout_1")).setOnClickListener(mOnClickListener);
		mView.findViewById(RTool.id(getActivity(), "layout_2")).setOnClickListener(mOnClickListener);
		mView.findViewById(RTool.id(getActivity(), "layout_3")).setOnClickListener(mOnClickListener);
		
		text1.setActivated(true);
		line1.setActivated(true);
		
		text2.setActivated(false);
		line2.setActivated(false);
		
		text3.setActivated(false);
		line3.setActivated(false);
		
		// Once set, onActivityCreated, onResume and mAccountBr all skip init, so the pages are never
		// added twice.
		mIsInit = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mIsVisible = false;
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(mAccountBr);
	}
}
