/*
 * Loads the recommended categories from classes_top.json in pages named by start_page and size,
 * parsing each item into a ClassifyBean. Unlike AllClassifyLoader it extends FenYeLoader and has a
 * public constructor with no shared instance, so each caller creates its own loader.
 */
package com.lf.coupon.logic.classify;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeLoader;

import org.json.JSONObject;

/**
 * @description 推荐类商品
 */

public class RecommendLoader extends FenYeLoader<ClassifyBean> {

    public RecommendLoader(Context context) {
        super(context);
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask downloadCheckTask = ClassifyTaskCenter.getRecommendTask();
        return downloadCheckTask;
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
    public ClassifyBean onParseBean(JSONObject jsonObject) {
        ClassifyBean classifyBean = new ClassifyBean();
        try {
            // A parse failure yields null for this item rather than throwing to the caller.
            classifyBean.parseJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            classifyBean = null;
        }

        return classifyBean;
    }
}
