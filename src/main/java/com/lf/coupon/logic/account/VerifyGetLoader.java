/*
 * Requests the verification task and discards the reply, since parse always returns "OK".
 */
package com.lf.coupon.logic.account;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetLoader;

public class VerifyGetLoader extends NetLoader{

	private Context mContext;
	public VerifyGetLoader(Context context) {
		super(context);
		// Keeps the application context rather than the caller's.
		mContext=context.getApplicationContext();
	}

	@Override
	public String parse(String jsonStr, Object... objects) {
		 return "OK";
	}

	@Override
	public DownloadCheckTask initDownloadTask() {
		return AccountTaskUrl.getVerifyTask(mContext);
	}

}
