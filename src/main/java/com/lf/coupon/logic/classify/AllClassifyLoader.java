/*
 * Loads the category list page by page, using the shared request from ClassifyTaskCenter for
 * classes.json. Paging is sent as the start_page and size parameters. Each JSON item becomes a
 * ClassifyBean. One instance is shared through getInstance.
 */
package com.lf.coupon.logic.classify;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;

import org.json.JSONObject;

/**
 * @description 分类总管理
 */

public class AllClassifyLoader extends FenYeMapLoader2<ClassifyBean> {

    public static AllClassifyLoader mAllClassifyLoader;

    private AllClassifyLoader(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared instance on first call; later calls return it and ignore their
     * context argument.
     */
    public static AllClassifyLoader getInstance(Context context) {
        if (mAllClassifyLoader == null) {
            mAllClassifyLoader = new AllClassifyLoader(context);
        }
        return mAllClassifyLoader;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask downloadCheckTask = ClassifyTaskCenter.getClassificationTask();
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
            // Any exception while parsing makes this item come back as null instead of a
            // half-filled bean.
            classifyBean.parseJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            classifyBean = null;
        }

        return classifyBean;
    }
}
