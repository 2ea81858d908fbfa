/*
 * Sends statistics to the server and turns the reply into "OK" or an empty string. getInstance
 * shares one instance, held in a public static field, until release clears it along with the
 * context. initDownloadTask builds the request from codeVersion, the appKey string resource and
 * the universal params from LoadUtils.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;
import com.mobi.tool.RTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据的上传
 */
public class ServerStatisticLoader extends NetLoader {
    private Context mContext;
    public static ServerStatisticLoader mServerStatisticLoader;

    public static ServerStatisticLoader getInstance(Context context) {
        if (mServerStatisticLoader == null) {
            mServerStatisticLoader = new ServerStatisticLoader(context);
        }
        return mServerStatisticLoader;
    }

    private ServerStatisticLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String parse(String jsonStr, Object... objects) {
        // Defaults to empty, so invalid JSON, a missing status key or any status other than
        // exactly "ok" all yield "". For example, {"status":"OK"} yields "" because equals is
        // case-sensitive.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            String code = json.getString("status");
            if ("ok".equals(code)) {
                result = "OK";
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }

    @Override
    public DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;// 简单模式
        task.mUrl = "http://www.coupon-server.example/statistics/taobaoUserActionStatistic.json";
        task.addParams("codeVersion", "1");
        task.addParams("appKey", mContext.getString(RTool.string(mContext, "appkey")));
        LoadUtils.addUniversalParam(mContext, task);
        return task;
    }

    @Override
    public void release() {
        super.release();
        // After this, initDownloadTask would dereference a null context, so this instance must not
        // be reused; getInstance will create a new one.
        mContext = null;
        mServerStatisticLoader = null;
    }
}
