/*
 * Builds preconfigured DownloadCheckTask requests for the account endpoints: login, user-info
 * upload, verification, phone binding and invite-code binding. Each builder creates a new task,
 * marks it simple, sets the endpoint URL, adds codeVersion=1 and the appKey read from the string
 * resource named "appkey", then lets LoadUtils add its shared parameters. Callers such as the
 * loaders then add their own POST parameters to the returned task.
 */
package com.lf.coupon.logic.account;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.coupon.logic.data.AppPath;
import com.mobi.tool.RTool;

/**
 * 用户相关接口任务
 */
public class AccountTaskUrl {

	/**
	 * Only the login task sets a cookie path and cookieStatus 1, so cookies for the session are
	 * handled at AppPath's cookie location; the other tasks do not set these fields.
	 */
	public static DownloadCheckTask getAccountTask(Context context) {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		// The time value is taken when the task is built, so each call gives a different URL; the
		// trailing "&" leaves the query string open for further parameters.
		downloadTask.mUrl = "https://api.service.example/taobao/shopUserLogin.json?time=" + System.currentTimeMillis() + "&";
		downloadTask.cookiePath = AppPath.getCookiePath(context);
		downloadTask.cookieStatus = 1;
		downloadTask.addParams("codeVersion", "1");
		downloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}

	public static DownloadCheckTask getUploadUserInfoTask(Context context) {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		// Same setup as the login task but without cookie settings.
		downloadTask.mUrl = "https://api.service.example/taobao/shopUserUpd.json?time=" + System.currentTimeMillis() + "&";
		downloadTask.addParams("codeVersion", "1");
		downloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
	
	/**
	 * Unlike the other builders, this URL has no time value and no trailing "&".
	 */
	public static DownloadCheckTask getVerifyTask(Context context) {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		downloadTask.mUrl = "https://api.service.example/taobao/obtainGet.json";
		downloadTask.addParams("codeVersion", "1");
		downloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
	
	public static DownloadCheckTask bindPhoneTask(Context context){
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		downloadTask.mUrl = "https://api.service.example/taobao/shopUserPhone.json?time=" + System.currentTimeMillis() + "&";
		downloadTask.addParams("codeVersion", "1");
		downloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
	
	public static DownloadCheckTask bindInviteCodeTask(Context context){
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		// Shares the userFriend endpoint; the method parameter set below selects the friend-add
		// action.
		downloadTask.mUrl = "https://api.service.example/taobao/userFriend.json?time=" + System.currentTimeMillis() + "&";
		downloadTask.addParams("codeVersion", "1");
		// Sent with every invite-code request, before the caller's own POST parameters are added.
		downloadTask.addParams("method", "friendAdd");
		downloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
		LoadUtils.addUniversalParam(context, downloadTask);
		return downloadTask;
	}
	
}
