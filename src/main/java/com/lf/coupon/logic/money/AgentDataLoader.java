/*
 * Fetches the invitation share figures from one fixed endpoint through the NetLoader base and
 * keeps the reply's "data" object for later reads. getInstance creates one shared instance the
 * first time it is called, and the constructor sets the refresh time to None. parse stores the
 * result, and callers read it through getResult after a load has finished.
 */
package com.lf.coupon.logic.money;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import org.json.JSONObject;

/**
 * 代理信息的加载器
 */
public class AgentDataLoader extends NetLoader{
	private JSONObject json;
	private static AgentDataLoader mAgentDataLoader;
	
	public static AgentDataLoader getInstance(Context context){
		if(mAgentDataLoader == null){
			// Only the first caller's context builds the instance; contexts passed on later calls
			// are ignored.
			mAgentDataLoader = new AgentDataLoader(context); 
		}
		return mAgentDataLoader;
	}
	
	private AgentDataLoader(Context context) {
		super(context);
		// The shared static App.mContext is set to the application context before it is attached
		// to the refresh bean.
		App.mContext = context.getApplicationContext();
		NetRefreshBean netRefreshBean = new NetRefreshBean(NetEnumRefreshTime.None);
		netRefreshBean.setContext(App.mContext);
		setRefreshTime(netRefreshBean);
	}

	@Override
	public DownloadCheckTask initDownloadTask() {
		DownloadCheckTask downloadTask = new DownloadCheckTask();
		downloadTask.mIsSimple = true;
		downloadTask.mUrl = "http://api.coupon-shop.example/taobao/shopShare.json";
		downloadTask.addParams("method", "getShareMoneyAndNum");
		downloadTask.addParams("order_from", "邀请好友");
		return downloadTask;
	}

	@Override
	public String parse(String json, Object... objects) {
		try {
			JSONObject object = new JSONObject(json);
			// The "data" value is read as a string and parsed again as JSON; if either step
			// throws, json keeps its earlier value and parse still returns "OK".
			this.json = new JSONObject(object.getString("data"));
		} catch (Exception e){
		}
		return "OK";
	}
	
	/**
	 * Returns null until a parse has succeeded at least once.
	 */
	public JSONObject getResult(){
		return json;
	}
	
}
