package com.lf.switcher;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.coupon.logic.data.LocalConsts;

import org.json.JSONObject;

/**
 * 开关配置: 从服务器的配置中加载, 位置变化后重新加载
 */
public class Switcher extends NetLoader {

    private static Switcher mSwitcher;
    private JSONObject mConfig = new JSONObject();

    private Switcher(Context context) {
        super(context);
    }

    public static Switcher getInstance(Context context) {
        if (mSwitcher == null) {
            mSwitcher = new Switcher(context);
        }
        return mSwitcher;
    }

    public void load() {
        loadResource();
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        task.mUrl = LocalConsts.HOST + "/entrance/config.json";
        LoadUtils.addUniversalParam(getContext(), task);
        return task;
    }

    @Override
    public String parse(String body, Object... objs) {
        try {
            mConfig = new JSONObject(body).getJSONObject("data");
            return "OK";
        } catch (Exception e) {
            return null;
        }
    }
}
