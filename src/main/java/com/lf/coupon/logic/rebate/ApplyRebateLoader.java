/*
 * Submits a rebate application to the server and turns the JSON reply into one RebateRecord. One
 * shared loader is handed out by getInstance, which overwrites the stored LoadParam on every call,
 * so initDownloadTask builds the request from the params of the most recent caller.
 * initDownloadTask takes the apply task from RebateTaskUrl and copies each post param onto it, and
 * onParseBean fills the record field by field. release drops the shared instance so the next
 * getInstance builds a fresh one.
 */
package com.lf.coupon.logic.rebate;

import android.content.Context;
import android.util.Log;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRebateLoader extends BeanNetLoader {
    private Context mContext;
    private LoadParam mLoadParam;

    private static ApplyRebateLoader mApplyRebateLoader;

    /**
     * Only the first call's context is kept; later calls reuse that instance and its context and
     * only replace the load params.
     */
    public static ApplyRebateLoader getInstance(Context context, LoadParam loadParam) {
        if (mApplyRebateLoader == null) {
            mApplyRebateLoader = new ApplyRebateLoader(context, loadParam);
        }
        // the next request posts the params given now
        mApplyRebateLoader.mLoadParam = loadParam;
        return mApplyRebateLoader;
    }

    private ApplyRebateLoader(Context context, LoadParam loadParam) {
        super(context, null);
        mContext = context;
        mLoadParam = loadParam;
    }

    @Override
    public Object onParseBean(JSONObject json) {
        // Fields are set in order, so a missing or mistyped key stops filling at that key and the
        // partly filled record is still returned; for example, if "status" is absent, id through
        // update_time are set and status keeps its default 0.
        RebateRecord rebateRecord = new RebateRecord();
        try {
            rebateRecord.setId(json.getInt("id"));
            rebateRecord.setUser_id(json.getString("user_id"));
            rebateRecord.setOrder_num(json.getString("order_num"));
            rebateRecord.setIcon_url(json.getString("icon_url"));
            rebateRecord.setGoods_name(json.getString("goods_name"));
            rebateRecord.setGoods_price(json.getDouble("goods_price"));
            rebateRecord.setCreate_time(json.getString("create_time"));
            rebateRecord.setUpdate_time(json.getString("update_time"));
            rebateRecord.setStatus(json.getInt("status"));
            rebateRecord.setApp_key(json.getString("app_key"));
            rebateRecord.setFailure_info(json.getString("failure_info")); //申请失败后台返回的错误信息
        } catch (JSONException e) {
            Log.d("ApplyRebateLoader", "解析异常--->" + e.toString());
            e.printStackTrace();
        }
        return rebateRecord;
    }

    @Override
    public DownloadCheckTask initDownloadTask() {
        DownloadCheckTask downloadCheckTask = RebateTaskUrl.getApplyRebateTask(mContext);
        //添加post params
        Map<String, String> map = mLoadParam.getPostParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            downloadCheckTask.addPostParams(entry.getKey(), entry.getValue());
        }

        return downloadCheckTask;
    }


    @Override
    public void release() {
        mContext = null;
        // Clearing the static reference makes the next getInstance create a new loader with the
        // context passed then.
        mApplyRebateLoader = null;
        super.release();
    }
}
