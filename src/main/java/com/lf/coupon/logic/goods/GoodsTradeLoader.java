/*
 * Sends the rebate user-binding request to shopRebateUserBind.json through one shared NetLoader
 * and reduces the reply to a status string. initDownloadTask builds a new task on each call from
 * the stored context. release clears both the context and the shared instance, so code after
 * release should get a new loader through getInstance.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.coupon.logic.data.LocalConsts;
import com.mobi.tool.RTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品返利用户绑定
 */
public class GoodsTradeLoader extends NetLoader {

	private static GoodsTradeLoader mGoodsTradeLoader;
	private Context mContext;

	private GoodsTradeLoader(Context context) {
		super(context);
		// Keeps the caller's context itself; initDownloadTask needs it for the appkey resource and
		// the universal parameters.
		mContext = context;

	}

	public static GoodsTradeLoader getInstance(Context context) {
		if (mGoodsTradeLoader == null) {
			mGoodsTradeLoader = new GoodsTradeLoader(context);
		}
		return mGoodsTradeLoader;
	}

	@Override
	public String parse(String onTimeResult, Object... objects) {
		// Result is OK only for status ok; any other status, malformed JSON or a missing key
		// leaves it empty.
		String success = "";
		try {
			JSONObject jsonObject = new JSONObject(onTimeResult);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				success = "OK";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	public DownloadCheckTask initDownloadTask() {
		DownloadCheckTask mDownloadTask = new DownloadCheckTask();
		// 设置请求URL地址
		mDownloadTask.mIsSimple = true;
		mDownloadTask.mUrl = LocalConsts.HOST + "/taobao/shopRebateUserBind.json";
		mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
		mDownloadTask.addParams("appKey", mContext.getString(RTool.string(mContext, "appkey")));
		LoadUtils.addUniversalParam(mContext, mDownloadTask);
		return mDownloadTask;
	}

	@Override
	public void release() {
		super.release();
		mGoodsTradeLoader = null;
		mContext = null;
	}
}
