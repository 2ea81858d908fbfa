/*
 * Builds the request tasks for the three rebate endpoints: applying, listing and deleting. Each
 * task is marked simple, and the apply and delete tasks also get the shared universal parameters
 * from LoadUtils.
 */
package com.lf.coupon.logic.rebate;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;

public class RebateTaskUrl {

    public static DownloadCheckTask getApplyRebateTask(Context context) {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        //提交申请
        task.mUrl = "https://www.coupon-service.example/taobao/shopRebateAdd.json?time=" + System.currentTimeMillis() + "&";
        LoadUtils.addUniversalParam(context, task); //公共参数
        return task;
    }

    public static DownloadCheckTask getRebateRecordTask(Context context) {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        //获取返利记录
        task.mUrl = "https://www.coupon-service.example/taobao/shopRebateGet.json";
        return task;

    }

    public static DownloadCheckTask delRebateTask(Context context) {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        task.mUrl = "https://www.coupon-service.example/taobao/shopRebateDel.json";
        LoadUtils.addUniversalParam(context, task);
        return task;
    }
}
