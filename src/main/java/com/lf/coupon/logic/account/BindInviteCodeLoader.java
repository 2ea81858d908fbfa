/*
 * Binds an invite code to the current user. A caller gets the singleton, passes the code through
 * addLoadParam, and starts the load; initDownloadTask copies those POST parameters onto the
 * userFriend task. onParse checks the reply status and, on "ok", calls onParseBean, which stores
 * the code as the user's friend code, records friend_money for getMoney, sends the
 * BIND_INVITECODE_SUCCESS broadcast and logs a collection event.
 */
package com.lf.coupon.logic.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.Result;
import com.lf.tools.datacollect.DataCollect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInviteCodeLoader extends BeanNetLoader {

	private Context mContext;
	private LoadParam mLoadParam;
	/**
	 * Set only by a successful onParseBean; stays 0 until then.
	 */
	private double money;

	private static BindInviteCodeLoader mBindInviteCodeLoader;

	/**
	 * The couponUser argument is used only when the instance is first created.
	 */
	public static BindInviteCodeLoader getInstance(Context context, CouponUser couponUser) {
		if (mBindInviteCodeLoader == null)
			mBindInviteCodeLoader = new BindInviteCodeLoader(context, couponUser);

		return mBindInviteCodeLoader;
	}

	private BindInviteCodeLoader(Context context, CouponUser couponUser) {
		super(context, couponUser);
		mContext = context;
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask task = AccountTaskUrl.bindInviteCodeTask(mContext);
		/**
		 * 参数
		 */
		if (mLoadParam != null) {
			// Without a LoadParam the request carries only the builder's parameters.
			for (Map.Entry<String, String> entry : mLoadParam.getPostParams().entrySet()) {
				task.addPostParams(entry.getKey(), entry.getValue());
			}
		}

		return task;
	}

	/**
	 * Must be called before loading: onParseBean reads the "code" parameter from this object.
	 */
	public void addLoadParam(LoadParam loadParam) {
		mLoadParam = loadParam;
	}

	/**
	 * Success needs status "ok" and a readable data object; any other status copies the server
	 * message, and any exception, such as a missing key, marks failure with the exception text.
	 */
	@Override
	protected Result<Object> onParse(String jsonString) {
		Result<Object> ret = new Result<Object>();
		List<Object> data = new ArrayList<Object>();
		ret.mBean = data;
		try {
			JSONObject jo = new JSONObject(jsonString);
			// 根据解析的数据，设置未成功
			String status = jo.getString("status");
			if ("ok".equals(status)) {
				String objectData = jo.getString("data");
				if (objectData != null) {
					ret.mBean = onParseBean(jo.getJSONObject("data"));
					ret.mIsSuccess = true;
				} else {
					ret.mIsSuccess = false;
				}
			} else {
				ret.mIsSuccess = false;
				ret.mMessage = jo.getString("message");
			}
		} catch (Exception e) {
			ret.mIsSuccess = false;
			ret.mMessage = e.toString();
			e.printStackTrace();
		}
		return ret;
	}
	
	
	
	public double getMoney() {
		return money;
	}

	@Override
	public Object onParseBean(JSONObject object) {
		Log.i("ccc", "object   " + object.toString());
		CouponUser couponUser = (CouponUser) get();
		try {
			// If addLoadParam was never called this throws a NullPointerException, which the
			// JSONException catch does not handle, so it reaches onParse's catch and the result is
			// marked failed.
			String invitation_code = mLoadParam.getPostParams().get("code");
			couponUser.setFriend_code(invitation_code);
			// A missing friend_money throws after the friend code is already set, skipping the
			// broadcast and event, yet the user is still returned and onParse reports success.
			money = object.getDouble("friend_money");
			// Read only for the log line below.
			String friend_code = CouponAccountManager.getInstance(mContext).getCouponUser().getFriend_code();
			mContext.sendBroadcast(new Intent(AccountBroadcastConstants.BIND_INVITECODE_SUCCESS));
			DataCollect.getInstance(mContext).addEvent(mContext, App.string("collect_agent_bind_success"), "success");
			Log.i("ccc", "bind success  " + invitation_code + "   " + friend_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return couponUser;
	}

}
