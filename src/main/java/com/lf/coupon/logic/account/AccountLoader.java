/*
 * Runs the login request and fills a shared CouponUser from the reply. A caller gets the single
 * instance through getInstance, BeanNetLoader then asks initDownloadTask for the request, and
 * hands the parsed data object to onParseBean, which writes every user field onto the bean passed
 * in at construction. release clears the singleton so the next getInstance builds a fresh loader.
 */
package com.lf.coupon.logic.account;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoader extends BeanNetLoader {

	private Context mContext;
	private LoadParam mLoadParam;

	/**
	 * Process-wide single instance, kept until release sets it back to null.
	 */
	private static AccountLoader mAccountLoader;

	/**
	 * The arguments only matter on the first call; later calls return the existing loader with its
	 * original context, bean and LoadParam.
	 */
	public static AccountLoader getInstance(Context context, Object bean, LoadParam loadParam) {
		if (mAccountLoader == null)
			mAccountLoader = new AccountLoader(context, bean, loadParam);

		return mAccountLoader;
	}

	private AccountLoader(Context context, Object bean, LoadParam loadParam) {
		super(context, bean);
		mContext = context;
		mLoadParam = loadParam;
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask task = AccountTaskUrl.getAccountTask(mContext);

		// Copies every entry from getParams as a POST parameter, so mLoadParam must be non-null
		// before the task is built.
		for (Map.Entry<String, String> entry : mLoadParam.getParams().entrySet()) {
			task.addPostParams(entry.getKey(), entry.getValue());
		}
		return task;
	}

	@Override
	public Object onParseBean(JSONObject jsonObject) {
		// The bean given at construction is updated in place rather than replaced.
		CouponUser couponUser = (CouponUser) get();
		// Keys are read in order, so a missing key stops at that field: earlier fields keep their
		// new values, later ones keep their old values, and the same bean is still returned.
		try {
			couponUser.setUser_id(jsonObject.getString("user_id"));
			couponUser.setName(jsonObject.getString("name"));
			couponUser.setSex(jsonObject.getInt("sex"));
			couponUser.setPhone(jsonObject.getString("phone"));
			couponUser.setIcon_url(jsonObject.getString("icon_url"));
			couponUser.setFriend_code(jsonObject.getString("friend_code"));
			couponUser.setBirthday(jsonObject.getString("birthday"));
			couponUser.setCreate_time(jsonObject.getString("create_time"));
			couponUser.setInvitation_code(jsonObject.getString("invitation_code"));
			couponUser.setQq_app_id(jsonObject.getString("qq_app_id"));
			couponUser.setWechat_app_id(jsonObject.getString("wechat_app_id"));
			couponUser.setUnionid(jsonObject.getString("unionid"));
			couponUser.setEasemob_password(jsonObject.getString("easemob_password"));
			couponUser.setTaobao_id(jsonObject.getString("taobao_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return couponUser;
	}

	@Override
	public void release() {
		mContext = null;
		// Dropping the static reference lets getInstance create a new loader after release.
		mAccountLoader = null;
		super.release();
	}
}
