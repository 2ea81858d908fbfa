/*
 * Asks the server whether coupons have expired, through one shared NetLoader instance.
 * initDownloadTask builds the request to shopCouponInvalid.json with code version, app key and the
 * universal parameters from LoadUtils, and parse reduces the JSON reply to a result string.
 * release clears the stored context and the shared instance, so the next getInstance call builds a
 * new loader.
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
 * 检查优惠券是否失效
 */
public class CheckCouponPeriodLoader extends NetLoader {
    public static CheckCouponPeriodLoader mCheckCouponPeriodLoader;
    private Context mContext;

    /**
     * Keeps the caller's context itself, not its application context, until release.
     */
    private CheckCouponPeriodLoader(Context context) {
        super(context);
        mContext = context;
    }

    public static CheckCouponPeriodLoader getInstance(Context context) {
        if (mCheckCouponPeriodLoader == null) {
            mCheckCouponPeriodLoader = new CheckCouponPeriodLoader(context);
        }
        return mCheckCouponPeriodLoader;
    }

    @Override
    public String parse(String onTimeResult, Object... objects) {
        // Result is OK only when status equals ok; any other status, malformed JSON or a missing
        // status key leaves the empty string.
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
        return getCouponPeriodTask(mContext);
    }

    @Override
    public void release() {
        super.release();
        mContext = null;
        // Clearing the static reference lets getInstance create a fresh loader with a live context
        // later.
        mCheckCouponPeriodLoader = null;
    }

    /**
     * 优惠券失效检查的任务
     *
     * @param context
     */
    public DownloadCheckTask getCouponPeriodTask(Context context) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = LocalConsts.HOST + "/taobao/shopCouponInvalid.json";
        mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
        // The app key comes from the string resource named app_key, whereas GoodsTaskUrl reads one
        // named appkey.
        mDownloadTask.addParams("appKey", context.getResources().getString(RTool.string(context, "app_key")));
        LoadUtils.addUniversalParam(context, mDownloadTask);
        return mDownloadTask;
    }
}
