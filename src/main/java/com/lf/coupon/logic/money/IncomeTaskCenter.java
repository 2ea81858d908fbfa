/*
 * Builds the download tasks for the two income endpoints, one for totals and one for detail
 * records. Both mark the task as simple, send codeVersion 1 and the appKey string resource, then
 * let LoadUtils add the common parameters. The detail task has no user or paging parameters of its
 * own; each loader adds them.
 */
package com.lf.coupon.logic.money;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.mobi.tool.RTool;

/**
 * 和收益相关的任务获取
 */
public class IncomeTaskCenter {
	
	/**
	 * 总额的结果
	 */
	private static final String INCOME_URL="https://api.coupon-shop.example/taobao/shopIncomeMoneyGet.json"; 
	
	/**
	 * Shared by both paged detail loaders, which add their own user, type and page parameters.
	 */
	private static final String INCOME_DETAIL_URL="https://api.coupon-shop.example/taobao/shopIncomeGet.json"; 
	
	public static DownloadCheckTask getIncomeTask(Context context, String userId) {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		downloadTask.mUrl = INCOME_URL;
		// userId is passed as given, even when it is null.
		downloadTask.addParams("user_id",userId);
		downloadTask.addParams("codeVersion","1");
		// The "appkey" resource is looked up by name at runtime through RTool.
		downloadTask.addParams("appKey",context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
	
	public static DownloadCheckTask getIncomeDetailTask(Context context) {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		downloadTask.mUrl = INCOME_DETAIL_URL;
		downloadTask.addParams("codeVersion","1");
		downloadTask.addParams("appKey",context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
}
