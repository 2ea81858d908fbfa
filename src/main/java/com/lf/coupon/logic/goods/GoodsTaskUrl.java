/*
 * Builds goods-related download tasks on LocalConsts.HOST. Each method returns a new
 * DownloadCheckTask carrying the code version and the appkey string resource. getCouponById,
 * getGoodsTask and getRecommendTaoBaoKeTask also add the universal parameters from LoadUtils;
 * getClassificationTask does not. getClassificationTask and getGoodsTask target the same shop-list
 * URL and differ only in those universal parameters.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.coupon.logic.data.LocalConsts;
import com.mobi.tool.RTool;

public class GoodsTaskUrl {
    /**
     * 商品列表链接
     */
    private static final String SEARCH_GOODS_URL = LocalConsts.HOST + "/taobao/getShopList.json";

    public static DownloadCheckTask getClassificationTask(Context context) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
        // Here the key is read through getResources().getString; the other methods call
        // context.getString for the same resource.
        mDownloadTask.addParams("appKey", context.getResources().getString(RTool.string(context, "appkey")));
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = SEARCH_GOODS_URL;

        return mDownloadTask;
    }

    /**
     * 拉取详情商品的任务
     *
     * @param context
     */
    public static DownloadCheckTask getCouponById(Context context) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        // Only common parameters are set here; no goods id is added to this task.
        mDownloadTask.mUrl = LocalConsts.HOST + "/taobao/getShopByGoodsId.json";
        mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
        mDownloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
        LoadUtils.addUniversalParam(context, mDownloadTask);
        return mDownloadTask;
    }

    /**
     * 拉取列表商品的任务
     *
     * @param context
     */
    public static DownloadCheckTask getGoodsTask(Context context) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = SEARCH_GOODS_URL;
        mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
        mDownloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
        LoadUtils.addUniversalParam(context, mDownloadTask);
        return mDownloadTask;
    }

    /**
     * 淘宝客接口
     *
     * @param context
     */
    public static DownloadCheckTask getRecommendTaoBaoKeTask(Context context) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        // Same parameters as getGoodsTask, sent to the getShopListByTbk endpoint.
        mDownloadTask.mUrl = LocalConsts.HOST + "/taobao/getShopListByTbk.json";
        mDownloadTask.addParams("codeVersion", LocalConsts.CODE_VERSION + "");
        mDownloadTask.addParams("appKey", context.getString(RTool.string(context, "appkey")));
        LoadUtils.addUniversalParam(context, mDownloadTask);
        return mDownloadTask;
    }
}
