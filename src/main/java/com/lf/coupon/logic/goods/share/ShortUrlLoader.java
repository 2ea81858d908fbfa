/*
 * Singleton NetLoader that asks a fixed endpoint, with method=select, for a short link and keeps
 * it in shortUrl. Refresh time is None. After a load, parse stores data.short_link and callers
 * read it through getShortUrl.
 */
package com.lf.coupon.logic.goods.share;

import android.content.Context;
import android.util.Log;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import org.json.JSONObject;

public class ShortUrlLoader extends NetLoader{
	private static ShortUrlLoader mShortUrlLoader;
	
	private String shortUrl;
	
	
	public static ShortUrlLoader getInstance(Context context) {
		if (mShortUrlLoader == null) {
			mShortUrlLoader = new ShortUrlLoader(context);
		}
		return mShortUrlLoader;
	}
	
	private ShortUrlLoader(Context context) {
		super(context);
		// Sets the global App.mContext to the application context, which also backs the refresh
		// setting below.
		App.mContext = context.getApplicationContext();
		NetRefreshBean netRefreshBean = new NetRefreshBean(NetEnumRefreshTime.None);
		netRefreshBean.setContext(App.mContext);
		setRefreshTime(netRefreshBean);

	}
	
	@Override
	public DownloadCheckTask initDownloadTask() {
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = "http://api.shop-service.example/projectadmin/link";
		task.addParams("method", "select");
		return task;
	}
	
	/**
	 * Reads data.short_link from the response.
	 * */
	@Override
	public String parse(String result, Object... objects) {
		try {
			JSONObject msgJson = new JSONObject(result);
			
			// getString coerces a nested object to text, so this works whether data arrives as an
			// object or as a JSON string.
			JSONObject data = new JSONObject(msgJson.getString("data"));

			// On any parse error or missing key the exception is swallowed and shortUrl keeps its
			// previous value, null before the first success.
			shortUrl = data.getString("short_link");

			Log.i("ccc", "shortUrl   "+shortUrl);
			
		} catch (Exception e) {
			
		}
		// Returns null in both paths; the link is exposed only through getShortUrl.
		return null;
	}


	public String getShortUrl() {
		return shortUrl;
	}

}
