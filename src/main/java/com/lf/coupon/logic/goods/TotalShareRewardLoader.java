/*
 * Fetches one user's total share reward amount and count and parses the single JSON object into a
 * TotalShareRewardBean with fastjson. Each instance is bound to the user_id given at construction
 * and is not shared through a static field.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.mobi.tool.RTool;

import org.json.JSONObject;

/**
 * 获取用户返利总记录的加载器
 */
public class TotalShareRewardLoader extends BeanNetLoader {
    private Context mContext;
    private String mUser_id;

    public TotalShareRewardLoader(Context context, String user_id) {
        super(context, new TotalShareRewardBean());
        mContext = context.getApplicationContext();
        mUser_id = user_id;

    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;// 简单模式

        task.mUrl = "http://www.coupon-server.example/taobao/shopShare.json";
        task.addParams("codeVersion", "1");
        task.addParams("appKey", mContext.getString(RTool.string(mContext, "appkey")));
        LoadUtils.addUniversalParam(mContext, task);
        // On top of the common params, order_from, method=getShareMoneyAndNum and the user's id
        // are sent to the same shopShare endpoint used by ShareRewardOrderLoader.
        task.addParams("order_from", "分享有赏");
        task.addParams("method", "getShareMoneyAndNum");
        task.addParams("user_id", mUser_id);

        return task;
    }


    @Override
    public Object onParseBean(JSONObject jsObject) {

        return JSON.parseObject(jsObject.toString(), TotalShareRewardBean.class);

    }


    @Override
    public void release() {
        // This clears both the context and the user id, which initDownloadTask needs, so create a
        // new loader rather than reusing this one.
        mContext = null;
        mUser_id = null;
        super.release();
    }


}
