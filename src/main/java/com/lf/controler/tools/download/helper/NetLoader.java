/*
 * Runs one request at a time for a subclass. loadWithParams builds the task from initDownloadTask
 * and the given parameter maps, marks the loader busy and waits for LoadUtils to call back on the
 * main thread. The body then goes to parse, and a non-empty result means success; status and
 * message are updated and a broadcast named by getAction() reports the outcome. During parse, a
 * subclass can set the failure text through setMessage.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络加载器: 请求 initDownloadTask 给出的任务, 用 parse 解析返回内容(返回非空即成功),
 * 然后在主线程发出 getAction() 的广播。
 */
public abstract class NetLoader {

    public static enum EnumLoadingStatus {
        UnLoad, Loading, LoadSuccess, LoadFail
    }

    private Context mContext;
    private NetRefreshBean mRefreshBean;
    /**
     * Also the guard against overlapping loads; release only resets this value.
     */
    private EnumLoadingStatus mStatus = EnumLoadingStatus.UnLoad;
    private String mMessage;

    public NetLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    protected abstract DownloadCheckTask initDownloadTask();

    /**
     * @return 非空表示解析成功
     */
    public abstract String parse(String body, Object... objs);

    public void loadResource() {
        loadWithParams(null, null);
    }

    public void loadWithParams(HashMap<String, String> params) {
        loadWithParams(params, null);
    }

    public void loadWithParams(HashMap<String, String> params, HashMap<String, String> postParams) {
        // Calls made while a request is pending are dropped, not queued.
        if (mStatus == EnumLoadingStatus.Loading) {
            return;
        }
        final DownloadCheckTask task = initDownloadTask();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                task.addParams(entry.getKey(), entry.getValue());
            }
        }
        if (postParams != null) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                task.addPostParams(entry.getKey(), entry.getValue());
            }
        }
        // Set after the task is built, so an exception in initDownloadTask leaves the status
        // unchanged.
        mStatus = EnumLoadingStatus.Loading;
        LoadUtils.load(mContext, task, new LoadUtils.OnLoadOver() {
            @Override
            public void onLoadOver(String body) {
                // Reset before parse so a message from an earlier load is not reused; parse may
                // overwrite it through setMessage.
                mMessage = "加载失败";
                String ret = null;
                if (body != null) {
                    try {
                        // parse gets only the body; its extra arguments are empty here.
                        ret = parse(body);
                    } catch (Exception e) {
                        mMessage = e.toString();
                    }
                }
                // Example: parse returning "" counts as failure, the same as null.
                boolean success = ret != null && ret.length() > 0;
                mStatus = success ? EnumLoadingStatus.LoadSuccess : EnumLoadingStatus.LoadFail;
                LoadUtils.sendResult(mContext, getAction(), task, success, mMessage);
            }
        });
    }

    /**
     * 解析失败时的提示
     */
    void setMessage(String message) {
        mMessage = message;
    }

    public String getAction() {
        return getClass().getName();
    }

    public void release() {
        mStatus = EnumLoadingStatus.UnLoad;
    }

    protected Context getContext() {
        return mContext;
    }

    protected void setRefreshTime(NetRefreshBean refreshBean) {
        mRefreshBean = refreshBean;
    }
}
