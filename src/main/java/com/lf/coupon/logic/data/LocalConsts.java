/*
 * Holds the server host and code version shared by the loaders, and builds the task that fetches
 * the update package.
 */
package com.lf.coupon.logic.data;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.mobi.tool.RTool;

public class LocalConsts {
    public static final String HOST = "http://www.coupon-app.example";
    /**
     * 加密的密钥
     */
    public static String APP_KEY_EXCHANGE = "";

    /**
     * Sent as the codeVersion parameter by the goods tasks and loaders.
     */
    public static final int CODE_VERSION = 1;

    /**
     * 拉取更新包的任务
     */
    public static DownloadCheckTask getUpdateDownloadTask(Context appContext) {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = HOST + "/money/moneyGetApk.json";
        // The id value is read from the string resource named update_id, resolved by name through
        // RTool.
        mDownloadTask.addParams("id", "" + appContext.getResources().getString(RTool.string(appContext, "update_id")));
        mDownloadTask.addMustParams("id");
        return mDownloadTask;
    }

}
