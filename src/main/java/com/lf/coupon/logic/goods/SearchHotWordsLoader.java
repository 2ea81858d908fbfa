/*
 * Loads the entrance configuration from config.json and keeps its data field as a JSONObject that
 * getResult returns. One shared instance is used, with refresh timing NetEnumRefreshTime.None.
 * loadResource passes the plain and post parameters of a LoadParam to loadWithParams.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.controler.tools.download.helper.NetRefreshBean;
import com.lf.coupon.logic.data.LocalConsts;

import org.json.JSONObject;

/**
 * 拉取热搜字段loader
 *
 */
public class SearchHotWordsLoader extends NetLoader {
    /**
     * Holds the last parsed data object; it is null until a parse succeeds and keeps its old value
     * when a later parse fails.
     */
    private JSONObject json;
    private static SearchHotWordsLoader mSearchHotWordsLoader;
    private SearchHotWordsLoader(Context context) {
        super(context);
        NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.None);
        // Unlike most loaders here it passes the given context as is, not the application context.
        refreshBean.setContext(context);
        setRefreshTime(refreshBean);
    }
    public static SearchHotWordsLoader getInstance(Context context){
        if (mSearchHotWordsLoader == null){
            mSearchHotWordsLoader = new SearchHotWordsLoader(context);
        }
        return mSearchHotWordsLoader;
    }

    public void loadResource(LoadParam param) {
        loadWithParams(param.getParams(), param.getPostParams());
    }
    /**
     * 创建下载任务
     *
     */
    @Override
    public DownloadCheckTask initDownloadTask() {
        DownloadCheckTask checkTask = new DownloadCheckTask();
        checkTask.mIsSimple = true;
        checkTask.mUrl = LocalConsts.HOST + "/entrance/config.json";
        LoadUtils.addUniversalParam(getContext(), checkTask);
        return checkTask;
    }

    /**
     * 解析结果中的data字段
     * @param onTimeResult
     *            下载下来的结果
     */
    @Override
    public String parse(String onTimeResult, Object... objParams) {
        try {
            JSONObject jsonObject = new JSONObject(onTimeResult);
            // data is read as text and parsed again, so it must hold a JSON object or JSON object
            // text; any failure is swallowed silently.
            json = new JSONObject(jsonObject.getString("data"));
        } catch (Exception e) {
        }

        // Always returns OK whether or not parsing succeeded, so a null getResult is the only sign
        // of failure.
        return "OK";
    }
    public JSONObject getResult(){
        return json;
    }
}
