/*
 * Paged loader for income detail records built on FenYeMapLoader2: the request comes from
 * IncomeTaskCenter.getIncomeDetailTask, the page index and page size go to the server as
 * start_page and size, and each item object becomes an IncomeDetailBean. getInstance caches one
 * instance, and release clears that cache so the next getInstance builds a new loader.
 */
package com.lf.coupon.logic.money;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;

import org.json.JSONObject;

public class IncomeDetailLoader extends FenYeMapLoader2<IncomeDetailBean>{

	private Context mContext;
	private static IncomeDetailLoader mIncomeDetailLoader;
	
	public static IncomeDetailLoader getInstance(Context context) {
		if (mIncomeDetailLoader == null) {
			mIncomeDetailLoader = new IncomeDetailLoader(context);
		}
		return mIncomeDetailLoader;
	}
	/**
	 * The constructor is public, so an instance made directly is separate from the cached one.
	 */
	public IncomeDetailLoader(Context context) {
		super(context);
		mContext = context.getApplicationContext();
	}
	
	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask downloadTask = IncomeTaskCenter.getIncomeDetailTask(mContext);
		return downloadTask;
	}

	@Override
	protected String getPageIndexNameOnWeb() {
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
	
	@Override
	public void release() {
		super.release();
		mContext = null;
		// Clearing the static reference makes the next getInstance call create a fresh loader.
		mIncomeDetailLoader = null;
	}
}
