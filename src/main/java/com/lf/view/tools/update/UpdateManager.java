/*
 * Checks for a newer build and installs it. checkUpdate runs the given request through
 * DownloadCenter and parses the JSON reply in the download callback. It then posts to the main
 * looper, where it either shows the update dialog or, for manual checks only, toasts the outcome.
 * Choosing update downloads the package to a file and opens the system installer on it. mReleased,
 * set by release, turns every later posted result into a no-op, and mDialog holds at most one
 * dialog because each new one dismisses the last.
 */
package com.lf.view.tools.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lf.controler.tools.StringUtil;
import com.lf.controler.tools.download.DownloadCenter;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadTask;
import com.mobi.tool.RTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 检查更新: 服务器的 version_code 比本应用的高时弹窗提示, 用户点更新后下载安装包并打开安装界面。
 * 服务器返回 {"status":"ok","data":{"version_code":..,"version_name":..,"url":..,"info":..}}
 */
public class UpdateManager {

    /**
     * The flag value onDownloadOver reports for a finished download; any other flag is handled as
     * a failure.
     */
    private static final int FLAG_SUCCESS = -3;

    private Context mContext;
    /**
     * Bound to the main looper, so results from the download callbacks touch views and toasts on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private boolean mReleased;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * @param auto true 为自动检查(只在有新版本时提示), false 为用户手动检查(也提示检查中、已是最新版本和失败)
     */
    public void checkUpdate(DownloadCheckTask task, final boolean auto) {
        // Automatic checks stay silent until there is an update to offer.
        if (!auto) {
            toast("check_update_check");
        }
        DownloadCenter.getInstance(mContext).start(task, new SimpleListener() {
            @Override
            public void onDownloadOver(int flag, DownloadTask task, InputStream is) {
                JSONObject data = null;
                boolean ok = false;
                if (flag == FLAG_SUCCESS) {
                    try {
                        JSONObject json = JSON.parseObject(StringUtil.from(is));
                        // A reply counts as successful only when status is exactly "ok"; a parse
                        // error or a missing status falls through to the failure branch.
                        ok = "ok".equals(json.getString("status"));
                        data = json.getJSONObject("data");
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                final boolean success = ok;
                final JSONObject result = data;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mReleased) {
                            return;
                        }
                        if (!success) {
                            if (!auto) {
                                toast("check_update_fail");
                            }
                        } else if (result != null && result.getIntValue("version_code") > getVersionCode()) {
                            showUpdateDialog(result);
                        } else if (!auto) {
                            toast("check_update_high_version");
                        }
                    }
                });
            }
        });
    }

    /**
     * Call when the owner goes away: results still in flight are then ignored and any open dialog
     * is closed.
     */
    public void release() {
        mReleased = true;
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared after dismissing, so a second call does nothing.
            mDialog = null;
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive server code offers an
            // update.
            return 0;
        }
    }

    private void showUpdateDialog(final JSONObject data) {
        // Closes a dialog from an earlier check, so only one stays open.
        dismissDialog();
        View view = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "base_layout_update_dialog"), null);
        ((TextView) view.findViewById(RTool.id(mContext, "update_dialog_text_title"))).setText(
                mContext.getString(RTool.string(mContext, "check_update_title")) + " " + data.getString("version_name"));
        ((TextView) view.findViewById(RTool.id(mContext, "update_dialog_text_message"))).setText(data.getString("info"));
        TextView update = (TextView) view.findViewById(RTool.id(mContext, "update_dialog_text_button"));
        update.setText(RTool.string(mContext, "check_update_btn_update"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                download(data.getString("url"), data.getIntValue("version_code"));
            }
        });
        View cancel = view.findViewById(RTool.id(mContext, "update_dialog_text_cancel"));
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Built on mContext, so that context must be able to host a window for show to work.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * 下载安装包到应用的外部文件目录(没有时用缓存目录), 完成后打开安装界面
     */
    private void download(String url, int versionCode) {
        toast("down_status_begin");
        File dir = mContext.getExternalFilesDir(null);
        // The file is named by version code, for example update_12.apk; the cache directory is
        // used when getExternalFilesDir returns null.
        final File apk = new File(dir != null ? dir : mContext.getCacheDir(), "update_" + versionCode + ".apk");
        DownloadTask task = new DownloadTask();
        task.mUrl = url;
        DownloadCenter.getInstance(mContext).start(task, new SimpleListener() {
            @Override
            public void onDownloadOver(int flag, DownloadTask task, InputStream is) {
                boolean ok = false;
                if (flag == FLAG_SUCCESS) {
                    try {
                        // The whole body is read into memory and written in one call; an
                        // IOException at any step leaves ok false and the failure toast is shown.
                        apk.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(apk);
                        out.write(StringUtil.readAll(is));
                        out.close();
                        ok = true;
                    } catch (IOException e) {
                        ok = false;
                    }
                }
                final boolean success = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mReleased) {
                            return;
                        }
                        if (success) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // NEW_TASK is added because mContext need not be an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            toast("down_status_fail");
                        }
                    }
                });
            }
        });
    }

    private void toast(String name) {
        Toast.makeText(mContext, RTool.string(mContext, name), Toast.LENGTH_SHORT).show();
    }

    /**
     * 只关心 onDownloadOver 的监听
     */
    private abstract static class SimpleListener implements DownloadListener {
        @Override
        public void onDownloadStart(DownloadTask task) {
        }

        @Override
        public void onDownloadRefresh(DownloadTask task, int countSize) {
        }

        @Override
        public void onDownloadPause(DownloadTask task) {
        }
    }
}
