/*
 * Shared plumbing for the loaders. load hands a task to DownloadCenter, turns a successful reply
 * stream into a string and passes it to the callback on the main thread, with null for any other
 * outcome. sendResult then announces the outcome as a broadcast under the loader's action,
 * carrying every GET parameter of the request plus a status flag. addUniversalParam adds device
 * and app values to a task.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.DeviceData;
import com.lf.controler.tools.SoftwareData;
import com.lf.controler.tools.StringUtil;
import com.lf.controler.tools.download.DownloadCenter;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 加载器共用的方法: 通用参数、请求和结果广播
 */
public class LoadUtils {

    /**
     * Created on the first load and kept for all later calls; it posts to the main looper so
     * callbacks run on the UI thread.
     */
    private static Handler mMainHandler;

    /**
     * 加上设备和应用的通用参数
     */
    public static void addUniversalParam(Context context, DownloadCheckTask task) {
        // Values come from DeviceData and SoftwareData; templateVersion is read from the meta-data
        // named update.
        task.addParams("imei", DeviceData.getImei(context));
        task.addParams("packageName", context.getPackageName());
        task.addParams("market", SoftwareData.getMetaData("market", context));
        task.addParams("version", SoftwareData.getVersionName(context));
        task.addParams("template", SoftwareData.getMetaData("template", context));
        task.addParams("templateVersion", SoftwareData.getMetaData("update", context));
    }

    interface OnLoadOver {
        /**
         * 在主线程回调
         *
         * @param body 返回的内容, 失败时为 null
         */
        void onLoadOver(String body);
    }

    /**
     * The listener runs on the download thread, so the stream is read there and only the callback
     * is posted to the main thread.
     */
    static void load(Context context, DownloadCheckTask task, final OnLoadOver onLoadOver) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        DownloadCenter.getInstance(context).start(task, new DownloadListener() {
            @Override
            public void onDownloadStart(DownloadTask task) {
            }

            @Override
            public void onDownloadRefresh(DownloadTask task, int countSize) {
            }

            @Override
            public void onDownloadOver(int flag, DownloadTask task, InputStream is) {
                String body = null;
                // Only flag -3 carries a reply; network or server errors and a failed read all
                // reach the callback as null.
                if (flag == -3) {
                    try {
                        body = StringUtil.from(is);
                    } catch (IOException e) {
                        body = null;
                    }
                }
                final String result = body;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadOver.onLoadOver(result);
                    }
                });
            }

            @Override
            public void onDownloadPause(DownloadTask task) {
            }
        });
    }

    /**
     * 发出加载结果的广播: baseloader_status, 失败时的 message, 以及请求的每个 GET 参数
     */
    static void sendResult(Context context, String action, DownloadCheckTask task, boolean success, String message) {
        Intent intent = new Intent(action);
        // GET parameters go in first, so a parameter named baseloader_status or message is
        // overwritten by the extras below.
        for (Map.Entry<String, String> entry : task.getParams().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("baseloader_status", success);
        // On success no message extra is added, even when one is passed.
        if (!success) {
            intent.putExtra("message", message);
        }
        context.sendBroadcast(intent);
    }
}
