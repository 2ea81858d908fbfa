/*
 * Loads pages of share reward order records from the shopShare endpoint with method=select and
 * converts each JSON item into a ShareRewardOrderBean through fastjson. getInstance hands out a
 * shared instance until release clears it, but the public constructor also allows separate
 * instances. The base class is used raw, so items are typed as Object.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.mobi.tool.RTool;

import org.json.JSONObject;

/**
 * 分享佣金记录的加载器
 */
public class ShareRewardOrderLoader extends FenYeMapLoader2 {
    private static ShareRewardOrderLoader mShareRewardOrderLoader;
    private Context mContext;
    private String mStatus;

    public static ShareRewardOrderLoader getInstance(Context context) {
        if (mShareRewardOrderLoader == null) {
            mShareRewardOrderLoader = new ShareRewardOrderLoader(context);
        }
        return mShareRewardOrderLoader;
    }

    public ShareRewardOrderLoader(Context context) {
        super(context);

        // The application context is kept, so the long-lived shared instance does not hold on to
        // an activity.
        mContext = context.getApplicationContext();
    }


    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;// 简单模式

        task.mUrl = "http://www.coupon-server.example/taobao/shopShare.json";
        task.addParams("codeVersion", "1");
        task.addParams("appKey", mContext.getString(RTool.string(mContext, "appkey")));

        // method=select is added after the universal params. TotalShareRewardLoader calls the same
        // endpoint with a different method value.
        LoadUtils.addUniversalParam(mContext, task);
        task.addParams("method", "select");
        return task;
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
    public Object onParseBean(JSONObject jsObject) {

        // The item is written back to JSON text and read again by fastjson, which fills
        // ShareRewardOrderBean from the matching keys.
        return JSON.parseObject(jsObject.toString(), ShareRewardOrderBean.class);

    }

    @Override
    public void release() {
        // The context is cleared before super.release, so initDownloadTask must not run on this
        // instance afterwards.
        mContext = null;
        mShareRewardOrderLoader = null;
        super.release();
    }
}
