/*
 * Singleton NetLoader that requests a Taobao share token and keeps it in tkl. initDownloadTask
 * builds the request with method=select, the app key from App.string and the shared parameters
 * from LoadUtils. parse walks data, then tbk_tpwd_create_response, then data, to model. getTKL
 * returns the value stored by the last successful parse.
 */
package com.lf.coupon.logic.goods.share;

import android.content.Context;
import android.util.Log;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import org.json.JSONObject;

public class TaoKouLingLoader extends NetLoader {
	private static TaoKouLingLoader mTaoKouLingLoader;

	private Context mContext;

	private String tkl;

	public static TaoKouLingLoader getInstance(Context context) {
		if (mTaoKouLingLoader == null) {
			mTaoKouLingLoader = new TaoKouLingLoader(context);
		}
		return mTaoKouLingLoader;
	}
	
	private TaoKouLingLoader(Context context) {
		super(context);
		// Keeps the application context rather than the passed one, so the long-lived singleton
		// does not hold the caller's context.
		this.mContext = context.getApplicationContext();
		NetRefreshBean netRefreshBean = new NetRefreshBean(NetEnumRefreshTime.None);
		netRefreshBean.setContext(this.mContext);
		setRefreshTime(netRefreshBean);
	}
	
	@Override
	public DownloadCheckTask initDownloadTask() {
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = "http://api.shop-service.example/taobao/countersign.json";
		task.addParams("method", "select");
		//appKey
		task.addParams("appKey", App.string("appkey"));
		// Appends the shared parameters to the task before it is returned.
		LoadUtils.addUniversalParam(mContext, task);
		return task;
	}
	
	/**
	 * Reads the token from data.tbk_tpwd_create_response.data.model.
	 * */
	@Override
	public String parse(String result, Object... objects) {
		try {
			JSONObject msgJson = new JSONObject(result);
			// Read as text and parsed again, so data works as a nested object or as a JSON string.
			String data = msgJson.getString("data");
			JSONObject dataJson = new JSONObject(data);
			JSONObject createResponse = dataJson.getJSONObject("tbk_tpwd_create_response");

			JSONObject responseData = createResponse.getJSONObject("data");

			// If any level is missing, the JSONException is logged and tkl keeps its previous
			// value, null before the first success.
			tkl = responseData.getString("model");
		} catch (Exception e) {
			Log.i("ccc", "淘口令Exception   "+e.toString());
			
		}
		// Returns null in both paths; the token is exposed only through getTKL.
		return null;
	}

	
	public String getTKL() {
		return tkl;
	}
	
}
