/*
 * Paged loader for one user's income detail records of type 10 only. Unlike IncomeDetailLoader it
 * has no cached instance, and the user id is fixed when the loader is built. It takes the shared
 * detail task and adds user_id and type to it.
 */
package com.lf.coupon.logic.money;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeLoader;

import org.json.JSONObject;

/**
 * 返利收益明细：用户收益的明细  10为返利，20为红包 30为兑换
 */
public class RebateIncomeDetailLoader extends FenYeLoader<IncomeDetailBean>{
	private Context mContext;
	private String mUserId; // 用户ID

	public RebateIncomeDetailLoader(Context context, String userId) {
		super(context);
		mContext = context.getApplicationContext();
		mUserId = userId;
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask downloadTask = IncomeTaskCenter.getIncomeDetailTask(mContext);
		downloadTask.addParams("user_id", mUserId);
		// 10 matches IncomeLoader.INCOME_TYPE_FANLI.
		downloadTask.addParams("type", "10");// 10为返利
		return downloadTask;
	}

	@Override
	protected String getPageIndexNameOnWeb() {
		// Uses the same paging parameter names as IncomeDetailLoader.
		return "start_page";
	}

	@Override
	protected String getPageCountNameOnWeb() {
		return "size";
	}

	@Override
	public IncomeDetailBean onParseBean(JSONObject itemObj) {
		IncomeDetailBean incomeDetailBean = new IncomeDetailBean(itemObj);
		return incomeDetailBean;
	}
}
