/*
 * Builds fresh download tasks for the two category endpoints on LocalConsts.HOST: the full
 * category list and the recommended top categories. Each call creates a new DownloadCheckTask, so
 * one caller's changes to a task do not reach another loader.
 */
package com.lf.coupon.logic.classify;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.coupon.logic.data.LocalConsts;

public class ClassifyTaskCenter {
    /**
     * 主页分类商品
     */
    private static final String CLASSIFY_URL = LocalConsts.HOST + "/AppConfig/classes.json";
    /**
     * Used by getRecommendTask, which RecommendLoader calls; CLASSIFY_URL serves
     * AllClassifyLoader.
     */
    private static final String CLASSIFY_TOP_URL = LocalConsts.HOST + "/AppConfig/taobao/classes_top.json";

    /**
     * 拉取分类标题
     */
    public static DownloadCheckTask getClassificationTask() {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = CLASSIFY_URL;
        return mDownloadTask;
    }

    /**
     * 拉取推荐的分类标题
     */
    public static DownloadCheckTask getRecommendTask() {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        mDownloadTask.mUrl = CLASSIFY_TOP_URL;
        return mDownloadTask;
    }
}
