/*
 * Singleton NetLoader that downloads the customer-service config and keeps its online state and
 * rest-time text. The constructor sets App.mContext, which initDownloadTask then uses to add the
 * appKey parameter. parse fills a new OlineInfo, which callers read through getOlineInfo once a
 * load has finished.
 */
package com.lf.chat;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.controler.tools.download.helper.NetRefreshBean;
import com.mobi.tool.RTool;

import org.json.JSONObject;

public class OnLineTimeLoader extends NetLoader {

	private OlineInfo mOlineInfo;
	
	private static OnLineTimeLoader mOnLineTimeLoader;
	
	public static OnLineTimeLoader getInstance(Context context){
		
		if (mOnLineTimeLoader == null) {
			mOnLineTimeLoader = new OnLineTimeLoader(context);
		}
		return mOnLineTimeLoader;
	}
	
	private OnLineTimeLoader(Context context) {
		super(context);

		// Overwrites App.mContext with no null check. initDownloadTask reads it later to get the
		// appkey string.
		App.mContext = context.getApplicationContext();
		
		NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.None);
		
		refreshBean.setContext(App.mContext);
		setRefreshTime(refreshBean);
	}

	@Override
	public DownloadCheckTask initDownloadTask() {
		DownloadCheckTask downloadCheckTask = new DownloadCheckTask();
		downloadCheckTask.mIsSimple = true;
		downloadCheckTask.mUrl = "http://config.example/AppConfig/taobao/customer_service.json";
		downloadCheckTask.addParams("appKey", App.mContext.getString(RTool.string(App.mContext, "appkey")));
		return downloadCheckTask;
	}
	
	class OlineInfo {
		public String text;
		public String status;	
	}

	@Override
	public String parse(String result, Object... objects) {
		// Each parse replaces the previous info. If the JSON lacks config, online_state or
		// rest_time_text, the catch leaves those fields null, yet "OK" is still returned.
		mOlineInfo = new OlineInfo();
		
		try {
			// 网络返回的原始数据
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonInfo = jsonObject.getJSONObject("config");
			mOlineInfo.status = jsonInfo.getString("online_state");
			mOlineInfo.text = jsonInfo.getString("rest_time_text");			
		} catch (Exception e) {
			
		}
	
		return "OK";
	}
	
	/**
	 * Returns null until parse has run at least once.
	 */
	public OlineInfo getOlineInfo() {
		return mOlineInfo;		
	}
}
