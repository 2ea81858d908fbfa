/*
 * Loads a list page by page for each set of GET parameters, keeping a Page of items, counters, end
 * flag and status for each parameter map. loadResource skips when a load is running or the end was
 * reached; refreshResource installs a fresh Page that reuses the old list and starts from the
 * first page. load builds the task from initDownloadTask, the parameters and the paging values.
 * LoadUtils then calls back on the main thread, where items are parsed through onParseBean and a
 * broadcast named by getAction() is sent. Callers read results through get, isReachBottom and
 * getLoadingStatus, passing an equal LoadParam.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分页加载器: 每组 GET 参数(按内容区分)各有一个列表、页码、是否到底和加载状态。
 * 每次加载下一页并追加到同一个列表; 返回的条数少于每页条数时到底。
 */
public abstract class FenYeMapLoader2<T> {

    private Context mContext;
    private NetRefreshBean mRefreshBean;
    /**
     * Items asked for per request; a reply with fewer items than this marks the end.
     */
    private int mPageCount = 36;
    /** 0: 页码参数为已加载的条数; 1: 页码参数为起始页加上已加载的页数 */
    private int mStartMethod = 0;
    /**
     * Base page number, added to the count of loaded pages when mStartMethod is 1.
     */
    private int mStartIndex = 0;
    /**
     * Keys are copies of the GET maps, so later edits to a LoadParam do not move its entry;
     * lookups match by map contents.
     */
    private HashMap<HashMap<String, String>, Page<T>> mPages = new HashMap<HashMap<String, String>, Page<T>>();

    /**
     * itemCount counts every item in the replies, including ones onParseBean turned down, while
     * list holds only the accepted ones.
     */
    private static class Page<T> {
        ArrayList<T> list = new ArrayList<T>();
        int itemCount;
        int pageCount;
        boolean bottom;
        NetLoader.EnumLoadingStatus status = NetLoader.EnumLoadingStatus.UnLoad;
    }

    public FenYeMapLoader2(Context context) {
        mContext = context.getApplicationContext();
    }

    protected abstract DownloadCheckTask initDownloadTask();

    protected abstract String getPageIndexNameOnWeb();

    protected abstract String getPageCountNameOnWeb();

    /**
     * @return null 时忽略这一条
     */
    public abstract T onParseBean(JSONObject item);

    /**
     * Gets or creates the Page; get(LoadParam) also goes through here, so reading unknown
     * parameters creates an empty entry.
     */
    private Page<T> page(LoadParam lp) {
        Page<T> page = mPages.get(lp.getParams());
        if (page == null) {
            page = new Page<T>();
            mPages.put(new HashMap<String, String>(lp.getParams()), page);
        }
        return page;
    }

    /**
     * 加载下一页
     */
    public void loadResource(LoadParam lp) {
        Page<T> page = page(lp);
        // A call while a load is running, or after the end was reached, does nothing.
        if (page.status != NetLoader.EnumLoadingStatus.Loading && !page.bottom) {
            load(lp, page, false);
        }
    }

    /**
     * 从第一页重新加载, 成功后替换列表的内容
     */
    public void refreshResource(LoadParam lp) {
        // The new Page reuses the old list, so lists already handed out by get stay the same
        // object; the old items remain until the refresh succeeds.
        Page<T> page = new Page<T>();
        Page<T> old = mPages.get(lp.getParams());
        if (old != null) {
            page.list = old.list;
        }
        // Replacing the entry makes any reply still pending for the old Page find a different Page
        // and be dropped.
        mPages.put(new HashMap<String, String>(lp.getParams()), page);
        load(lp, page, true);
    }

    private void load(LoadParam lp, final Page<T> page, final boolean refresh) {
        // Copied now so the callback checks the entry that existed when the request began, even if
        // the LoadParam changes later.
        final HashMap<String, String> key = new HashMap<String, String>(lp.getParams());
        final DownloadCheckTask task = initDownloadTask();
        for (Map.Entry<String, String> entry : lp.getParams().entrySet()) {
            task.addParams(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : lp.getPostParams().entrySet()) {
            task.addPostParams(entry.getKey(), entry.getValue());
        }
        // Example: after two pages of 36 items, method 0 sends 72 and method 1 with start index 1
        // sends 3.
        int index = mStartMethod == 0 ? page.itemCount : mStartIndex + page.pageCount;
        task.addParams(getPageIndexNameOnWeb(), String.valueOf(index));
        task.addParams(getPageCountNameOnWeb(), String.valueOf(mPageCount));
        page.status = NetLoader.EnumLoadingStatus.Loading;
        LoadUtils.load(mContext, task, new LoadUtils.OnLoadOver() {
            @Override
            public void onLoadOver(String body) {
                // Drops replies for a Page that was refreshed or released meanwhile; no status
                // change or broadcast follows.
                if (mPages.get(key) != page) {
                    return;
                }
                String message = "加载失败";
                boolean success = false;
                if (body != null) {
                    try {
                        JSONObject jo = new JSONObject(body);
                        if ("ok".equals(jo.getString("status"))) {
                            String data = jo.optString("data");
                            // A data value that is not array text, such as an object or a missing
                            // key, counts as an empty page, which also sets bottom.
                            JSONArray array = data.startsWith("[") ? new JSONArray(data) : new JSONArray();
                            // Cleared only after the reply was accepted, so a failed refresh keeps
                            // the old items on screen.
                            if (refresh) {
                                page.list.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                // A bad item is skipped alone; the rest of the page still loads.
                                try {
                                    T bean = onParseBean(array.getJSONObject(i));
                                    if (bean != null) {
                                        page.list.add(bean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            page.itemCount += array.length();
                            page.pageCount++;
                            // Example: with 36 per page, a reply of 20 items sets bottom; exactly
                            // 36 leaves it false, so the next call asks again.
                            page.bottom = array.length() < mPageCount;
                            success = true;
                        } else {
                            message = jo.optString("message");
                        }
                    } catch (Exception e) {
                        message = e.toString();
                    }
                }
                page.status = success ? NetLoader.EnumLoadingStatus.LoadSuccess : NetLoader.EnumLoadingStatus.LoadFail;
                // The broadcast carries the request's GET parameters, paging ones included, so
                // receivers can tell which parameter set finished.
                LoadUtils.sendResult(mContext, getAction(), task, success, message);
            }
        });
    }

    /**
     * 这组参数已加载的列表, 始终是同一个对象
     */
    public ArrayList<T> get(LoadParam lp) {
        return page(lp).list;
    }

    public ArrayList<T> get() {
        return get(new LoadParam());
    }

    /**
     * Unlike get, this and getLoadingStatus do not create an entry for unknown parameters.
     */
    public boolean isReachBottom(LoadParam lp) {
        Page<T> page = mPages.get(lp.getParams());
        return page != null && page.bottom;
    }

    public NetLoader.EnumLoadingStatus getLoadingStatus(LoadParam lp) {
        Page<T> page = mPages.get(lp.getParams());
        return page == null ? NetLoader.EnumLoadingStatus.UnLoad : page.status;
    }

    /**
     * The action is the runtime class name, so each subclass broadcasts under its own action.
     */
    public String getAction() {
        return getClass().getName();
    }

    /**
     * Removing the entry also makes a pending reply for these parameters be dropped.
     */
    public void release(LoadParam lp) {
        mPages.remove(lp.getParams());
    }

    public void release() {
        mPages.clear();
    }

    protected void setRefreshTime(NetRefreshBean refreshBean) {
        mRefreshBean = refreshBean;
    }

    /**
     * Read at the next request; pages already loaded keep the counts they had.
     */
    protected void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    protected void setStartMethod(int startMethod) {
        mStartMethod = startMethod;
    }

    protected void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }
}
