/*
 * Keeps one process-wide CouponUser and runs login, profile upload and logout for it, reporting
 * each outcome as a broadcast. Login starts either from a user_id saved in the "coupon"
 * preferences or from the Alibaba login session's openId. Both paths register
 * mAccountBroadcastReceiver once on the application context, then ask AccountLoader to load. On
 * success, that receiver saves the id, uploads the session nick and avatar if name or icon is
 * empty, calls ControlManager.loginComm and may bind an invite code. The two boolean flags record
 * which receivers are registered, so logout and release unregister only those.
 */
package com.lf.coupon.logic.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lf.app.App;
import com.lf.controler.tools.ApkUtil;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.manager.ControlManager;
import com.lf.entry.EntryManager;
import com.lf.tools.datacollect.DataCollect;

public class CouponAccountManager {
	private Context mContext;
	private CouponUser mCouponUser;
	/**
	 * Shared instance; release() sets it to null so the next getInstance builds a new manager.
	 */
	private static CouponAccountManager mCouponAccountManager;
	/**
	 * True while mAccountBroadcastReceiver is registered; it guards against registering twice and
	 * against unregistering a receiver that is not registered, which Android rejects with
	 * IllegalArgumentException.
	 */
	private boolean mAccountBroadcastInit;
	private boolean mUploadBroadcastInit;
	
	/**
	 * Request parameters for the saved user_id path; they are also passed to every AccountLoader
	 * lookup in the receiver, logout and release.
	 */
	LoadParam mAccountLp = null;
	LoadParam mUploadLp = null;

	private CouponAccountManager(Context context) {
		mContext = context;
		mCouponUser=new CouponUser();
	}

	/**
	 * Creates the manager lazily; later calls ignore their context argument, so the first caller's
	 * context is kept.
	 */
	public static CouponAccountManager getInstance(Context context) {
		if (mCouponAccountManager == null) {
			mCouponAccountManager = new CouponAccountManager(context);
		}
		return mCouponAccountManager;
	}
	/**
	 * Only the saved-id path runs here; Taobao login is started through loginTaoBao.
	 */
	public void login() {
		loginSelfServer();
	}
	private void loginSelfServer() {
		// An empty user_id is both the default for a missing key and the value written on logout,
		// so it means no account and NOT_LOGIN is sent instead.
		SharedPreferences sp = mContext.getSharedPreferences("coupon", Activity.MODE_PRIVATE);
		String user_id = sp.getString("user_id", "");
		if (!user_id.equals("")) {
			// mAccountLp is built only on the pass that registers the receiver; later calls reuse
			// it.
			if (!mAccountBroadcastInit) {
				mAccountLp = new LoadParam();
				mAccountLp.addParams("user_id", user_id);
				IntentFilter intentFilter = new IntentFilter(
						AccountLoader.getInstance(mContext, mCouponUser, mAccountLp).getAction());
				// Registered on the application context so that loginOut and release can
				// unregister it from the same context.
				mContext.getApplicationContext().registerReceiver(mAccountBroadcastReceiver, intentFilter);
				mAccountBroadcastInit = true;
			}
			AccountLoader.getInstance(mContext, mCouponUser, mAccountLp).loadResource();
		} else {
			// 跳转到登录界面
			mContext.sendBroadcast(new Intent(AccountBroadcastConstants.NOT_LOGIN));
		}
	}
	/**
	 * Reads mCouponUser after AccountLoader broadcasts, so every value used here is whatever that
	 * loader wrote into the shared bean.
	 */
	BroadcastReceiver mAccountBroadcastReceiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing status extra counts as failure.
			boolean status=intent.getBooleanExtra("baseloader_status", false);
			if(intent.getAction().equals(AccountLoader.getInstance(mContext, mCouponUser, mAccountLp).getAction())){
				if(status){
					// Order on success: give the id to EntryManager, send LOGIN_SUCCESS, fill in a
					// missing profile, log in to chat, then save user_id so a later login() can
					// take the saved-id path.
					EntryManager.getInstance(mContext).setUserId(mCouponUser.getUser_id());
					SharedPreferences sp=mContext.getSharedPreferences("coupon", Activity.MODE_PRIVATE);
					mContext.sendBroadcast(new Intent(AccountBroadcastConstants.LOGIN_SUCCESS));
					// A missing name or a missing icon triggers the upload; for example, name
					// "Tom" with an empty icon_url still uploads.
					if((mCouponUser.getName()==null||mCouponUser.getName().length()<=0)||
							(mCouponUser.getIcon_url()==null||mCouponUser.getIcon_url().length()<=0)){
						uploadUserInfo();
					}
					//登录 环信
					ControlManager.getInstance(mContext).loginComm(mCouponUser.getUser_id(), 
							mCouponUser.getEasemob_password());
					sp.edit().putString("user_id", mCouponUser.getUser_id()).commit();
					String inviteCode=ApkUtil.getApkInfo(mContext);
					String user_inviteCode=mCouponUser.getFriend_code();
					Log.i("ccc", "inviteCode  "+inviteCode+"   "+user_inviteCode);
					// Binds only when the APK yields a non-empty code and the account has no
					// friend_code yet; for example, APK code "A1" with friend_code "" binds, while
					// any existing friend_code skips the step.
					if(inviteCode!=null&&inviteCode.length()>0&&(user_inviteCode==null||user_inviteCode.equals(""))){
						BindInviteCodeLoader bindInviteLoader=BindInviteCodeLoader.getInstance(mContext, 
								CouponAccountManager.getInstance(mContext).getCouponUser());
						LoadParam loadParam=new LoadParam();
						loadParam.addPostParams("code", inviteCode);
						loadParam.addPostParams("user_id", CouponAccountManager.getInstance(mContext).getCouponUser().getUser_id());
						bindInviteLoader.addLoadParam(loadParam);
						bindInviteLoader.loadResource();
						// Records an auto-bind event each time a bind request is sent.
						DataCollect.getInstance(mContext).addEvent(mContext,
								App.string("collect_agent_auto_bind"), "star");
					}
				}else{
					mContext.sendBroadcast(new Intent(AccountBroadcastConstants.LOGIN_FAIL));
				}
			} 
		}
	};
	/**
	 * With an Alibaba session and a known user id, only a missing profile is uploaded. With a
	 * session but no id, the account is loaded by taobao_id. With no session, the Alibaba login UI
	 * is shown and the same load runs after it succeeds.
	 */
	public void loginTaoBao(Context context) {
		
		// begin login
		/*-----------阿里登录------------*/
		if (AlibcLogin.getInstance().isLogin()) {
			if(mCouponUser.getUser_id()!=null&&mCouponUser.getUser_id().length()>0){
				if((mCouponUser.getName()==null||mCouponUser.getName().length()<=0)||
						(mCouponUser.getIcon_url()==null||mCouponUser.getIcon_url().length()<=0)){
					uploadUserInfo();
				}
			}else{
				// The taobao_id parameter is built only on the pass that registers the receiver.
				LoadParam lp=null;
				if (!mAccountBroadcastInit) {
					lp = new LoadParam();
					lp.addParams("taobao_id", AlibcLogin.getInstance().getSession().openId);
					IntentFilter intentFilter = new IntentFilter(
							AccountLoader.getInstance(mContext, mCouponUser, lp).getAction());
					mContext.getApplicationContext().registerReceiver(mAccountBroadcastReceiver, intentFilter);
					mAccountBroadcastInit = true;
				}
				AccountLoader.getInstance(mContext, mCouponUser, lp).loadResource();
			}
		} else {
			// 用户登录淘宝，会弹出淘宝的登录界面
			AlibcLogin alibcLogin = AlibcLogin.getInstance();
			// onSuccess reads openId from the current AlibcLogin session rather than from its
			// result argument.
			alibcLogin.showLogin(new AlibcLoginCallback() {
				private static final long serialVersionUID = 1L;

				@Override
				public void onSuccess(int result) {
					// 授权成功后得到openId、openSId、nickName、avatarUrl
					LoadParam lp=null;
					if (!mAccountBroadcastInit) {
						lp = new LoadParam();
						Log.i("ccc", "session "+AlibcLogin.getInstance().getSession().toString());
						lp.addParams("taobao_id", AlibcLogin.getInstance().getSession().openId);
						IntentFilter intentFilter = new IntentFilter(
								AccountLoader.getInstance(mContext, mCouponUser, lp).getAction());
						mContext.getApplicationContext().registerReceiver(mAccountBroadcastReceiver, intentFilter);
						mAccountBroadcastInit = true;
					}
					AccountLoader.getInstance(mContext, mCouponUser, lp).loadResource();
				}

				@Override
				public void onFailure(int code, String msg) {
					// 授权失败
					Toast.makeText(mContext, "登录失败 ", Toast.LENGTH_LONG).show();
					// Sends the same LOGIN_FAIL broadcast as a failed AccountLoader result.
					mContext.sendBroadcast(new Intent(AccountBroadcastConstants.LOGIN_FAIL));
				}
			});
		}
	}
	/**
	 * Sends the Alibaba session's nick and avatarUrl for the current user id. The parameters are
	 * captured only when the receiver is first registered, and later calls reload with those
	 * values until logout or release resets the flag.
	 */
	private void uploadUserInfo() {
		if(!mUploadBroadcastInit){
			mUploadLp = new LoadParam();
			mUploadLp.addParams("user_id", mCouponUser.getUser_id());
			mUploadLp.addParams("name", AlibcLogin.getInstance().getSession().nick);
			mUploadLp.addParams("icon_url", AlibcLogin.getInstance().getSession().avatarUrl);
			IntentFilter intentFilter = new IntentFilter(
					UploadUserInfoLoader.getInstance(mContext, mCouponUser, mUploadLp).getAction());
			mContext.getApplicationContext().registerReceiver(mUploadBroadcastReceiver, intentFilter);
			mUploadBroadcastInit = true;
		}
		UploadUserInfoLoader.getInstance(mContext, mCouponUser, mUploadLp).loadResource();
	}
	/**
	 * Only relays the result as UPLOAD_SUCCESS or UPLOAD_FAIL; the user fields are updated by the
	 * loader's parse.
	 */
	BroadcastReceiver mUploadBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean status = intent.getBooleanExtra("baseloader_status", false);
			if (intent.getAction().equals(UploadUserInfoLoader.getInstance(mContext,
					mCouponUser, mUploadLp).getAction())) {
				if (status) {
					Log.d("CouponAccountManager", "mCouponUser---name"+mCouponUser.getName());
					mContext.sendBroadcast(new Intent(AccountBroadcastConstants.UPLOAD_SUCCESS));
				}else{
					mContext.sendBroadcast(new Intent(AccountBroadcastConstants.UPLOAD_FAIL));
				}
			}
		}
	};
	
	public CouponUser getCouponUser(){
		return mCouponUser;
	}
	/**
	 * Logged in means user_id, name and icon_url are all non-empty, so an account without an
	 * avatar counts as logged out and autoLogin will call loginTaoBao again.
	 */
	public boolean isLogin() {
		if((mCouponUser.getUser_id()!=null&&mCouponUser.getUser_id().length()>0)&&
				(mCouponUser.getName()!=null&&mCouponUser.getName().length()>0)&&
				(mCouponUser.getIcon_url()!=null&&mCouponUser.getIcon_url().length()>0)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Does nothing without an Alibaba session.
	 */
	public void autoLogin(){
		if (AlibcLogin.getInstance().isLogin()){
			if(!isLogin()){
				loginTaoBao(mContext);
			}
		} 
	}
	/**
	 * After Alibaba logout succeeds, clears the saved user_id and every CouponUser field, sends
	 * LOGOUT_SUCCESS, unregisters the receivers and releases both loaders; the manager itself
	 * stays usable.
	 */
	public void loginOut(Activity context) {
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		alibcLogin.logout(new AlibcLoginCallback() {
			@Override
			public void onSuccess(int result) {
				SharedPreferences sp = mContext.getSharedPreferences("coupon", Activity.MODE_PRIVATE);
				sp.edit().putString("user_id", "").commit();
				mCouponUser.setUser_id("");
				mCouponUser.setName("");
				mCouponUser.setSex(0);
				mCouponUser.setPhone("");
				mCouponUser.setIcon_url("");
				mCouponUser.setFriend_code("");
				mCouponUser.setBirthday("");
				mCouponUser.setCreate_time("");
				mCouponUser.setInvitation_code("");
				mCouponUser.setQq_app_id("");
				mCouponUser.setWechat_app_id("");
				mCouponUser.setUnionid("");
				mCouponUser.setEasemob_password("");
				mCouponUser.setTaobao_id("");
				mContext.sendBroadcast(new Intent(AccountBroadcastConstants.LOGOUT_SUCCESS));
				// Resetting the flags makes the next login register the receivers again.
				if(mAccountBroadcastInit){
					mContext.getApplicationContext().unregisterReceiver(mAccountBroadcastReceiver);
					mAccountBroadcastInit = false;
				}
				if(mUploadBroadcastInit){
					mContext.getApplicationContext().unregisterReceiver(mUploadBroadcastReceiver);
					mUploadBroadcastInit = false;
				}
				AccountLoader.getInstance(mContext, mCouponUser, mAccountLp).release();
				// UploadUserInfoLoader.release clears its shared instance, so the next upload
				// builds a loader with new parameters.
				UploadUserInfoLoader.getInstance(mContext, mCouponUser, mUploadLp).release();
				Toast.makeText(mContext, "退出登录成功 ", Toast.LENGTH_SHORT)
				.show();
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(mContext, "退出登录失败 " + code + msg, Toast.LENGTH_SHORT)
						.show();
				mContext.sendBroadcast(new Intent(AccountBroadcastConstants.LOGOUT_FAIL));
			}
		});
	}
	
	/**
	 * Does the same teardown as logout without touching the Alibaba session or preferences, then
	 * drops the singleton and nulls its fields; this instance is unusable afterwards, and
	 * getInstance builds a new one.
	 */
	public void release() {
		if (mAccountBroadcastInit) {
			mContext.getApplicationContext().unregisterReceiver(mAccountBroadcastReceiver);
			mAccountBroadcastInit = false;
		}
		if(mUploadBroadcastInit){
			mContext.getApplicationContext().unregisterReceiver(mUploadBroadcastReceiver);
			mUploadBroadcastInit = false;
		}
		AccountLoader.getInstance(mContext, mCouponUser, mAccountLp).release();
		UploadUserInfoLoader.getInstance(mContext, mCouponUser, mUploadLp).release();
		mCouponAccountManager=null;
		mCouponUser=null;
		mContext=null;
	}


}
