/*
 * Binds a phone number to the user and copies the confirmed number onto the CouponUser passed in.
 * Unlike the other account loaders it is created directly, not kept as a singleton. A caller sets
 * POST parameters with addLoadParam, initDownloadTask adds them to the phone-binding task, and
 * onParse turns the reply into a Result, calling onParseBean only when the status is "ok".
 */
package com.lf.coupon.logic.account;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneLoader extends BeanNetLoader {

	private Context mContext;
	private LoadParam mLoadParam;

	public BindPhoneLoader(Context context, CouponUser couponUser) {
		super(context, couponUser);
		mContext = context;
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask task = AccountTaskUrl.bindPhoneTask(mContext);
		/**
		 * 参数
		 */
		if (mLoadParam != null) {
			for (Map.Entry<String, String> entry : mLoadParam.getPostParams().entrySet()) {
				task.addPostParams(entry.getKey(), entry.getValue());
			}
		}

		return task;
	}

	public void addLoadParam(LoadParam loadParam) {
		mLoadParam = loadParam;
	}

	@Override
	protected Result<Object> onParse(String jsonString) {
		Result<Object> ret = new Result<Object>();
		List<Object> data = new ArrayList<Object>();
		ret.mBean = data;
		try {
			JSONObject jo = new JSONObject(jsonString);
			// 根据解析的数据，设置未成功
			String status = jo.getString("status");
			// Any status other than "ok" fails with the server's message; parse errors fail with
			// the exception text.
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

	@Override
	public Object onParseBean(JSONObject jsonObject) {

		// Only the phone field is updated; a missing phone key leaves the old value and the result
		// still counts as success.
		CouponUser couponUser = (CouponUser) get();
		try {
			couponUser.setPhone(jsonObject.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return couponUser;
	}

}
