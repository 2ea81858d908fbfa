/*
 * Singleton that fetches lists of entries keyed by list id and keeps them in memory for views to
 * read. load reuses one EntryLoader per id and sends the id as a request parameter. The loader's
 * parse refills the same ArrayList that get hands out, so adapters holding that list see new data
 * in place. The request reads app id, URL and user id from the fields set by init, setUrl and
 * setUserId at the time the task is built. goTo turns an entry's intent description into an Intent
 * and starts it.
 */
package com.lf.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lf.chat.view.ActicityChatRow;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 入口管理: 按列表 id 从入口地址加载入口, 加载完发出 getAction() 的广播(带 id 和 baseloader_status);
 * goTo 打开入口的目标。
 */
public class EntryManager {

    private static EntryManager mEntryManager;
    private Context mContext;
    private String mAppId;
    private String mUrl;
    private String mUserId;
    /**
     * Each list is created once, then only cleared and refilled and never replaced, so references
     * handed out stay valid.
     */
    private HashMap<String, ArrayList<Entry>> mEntries = new HashMap<String, ArrayList<Entry>>();
    /**
     * Keeps one loader per list id, so repeated loads for the same id go through the same loader
     * instance.
     */
    private HashMap<String, EntryLoader> mLoaders = new HashMap<String, EntryLoader>();

    private EntryManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static EntryManager getInstance(Context context) {
        if (mEntryManager == null) {
            mEntryManager = new EntryManager(context);
        }
        return mEntryManager;
    }

    public void init(String appId) {
        mAppId = appId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 加载一个列表的入口
     */
    public void load(String id) {
        EntryLoader loader = mLoaders.get(id);
        if (loader == null) {
            loader = new EntryLoader(id);
            mLoaders.put(id, loader);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        loader.loadWithParams(params);
    }

    /**
     * 已加载的入口, 没有时为空列表
     */
    public ArrayList<Entry> get(String id) {
        // Storing a new empty list here gives callers a stable reference even before any load has
        // finished.
        ArrayList<Entry> entries = mEntries.get(id);
        if (entries == null) {
            entries = new ArrayList<Entry>();
            mEntries.put(id, entries);
        }
        return entries;
    }

    public String getAction() {
        // The broadcast action is the loader class name. Receivers such as Banner filter on it,
        // then check the id extra to tell the lists apart.
        return EntryLoader.class.getName();
    }

    /**
     * 打开入口的目标
     */
    public void goTo(Context context, Entry entry) {
        try {
            Intent intent = ActicityChatRow.createIntent(entry.getIntent());
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("EntryManager", "goTo " + entry.getIntent() + ": " + e);
        }
    }

    private class EntryLoader extends NetLoader {

        private String mId;

        EntryLoader(String id) {
            super(mContext);
            mId = id;
        }

        @Override
        protected DownloadCheckTask initDownloadTask() {
            DownloadCheckTask task = new DownloadCheckTask();
            task.mIsSimple = true;
            task.mUrl = mUrl;
            task.addParams("appId", mAppId);
            task.addParams("user_id", mUserId);
            LoadUtils.addUniversalParam(mContext, task);
            return task;
        }

        @Override
        public String parse(String body, Object... objs) {
            try {
                JSONObject json = new JSONObject(body);
                // A status other than "ok" returns null without touching the list, so the earlier
                // entries stay visible. A missing status key throws and also ends in null.
                if (!"ok".equals(json.getString("status"))) {
                    return null;
                }
                JSONArray data = json.getJSONArray("data");
                // Filling the list returned by get rather than a new one keeps adapters pointing
                // at live data.
                ArrayList<Entry> entries = get(mId);
                entries.clear();
                for (int i = 0; i < data.length(); i++) {
                    entries.add(new Entry(data.getJSONObject(i)));
                }
                return "OK";
            } catch (Exception e) {
                // Because the list was cleared before the loop, a malformed element partway
                // through leaves it partly refilled.
                return null;
            }
        }
    }
}
