/*
 * Sends the rebate deletion request and reduces the server's JSON reply to a status string.
 * getInstance keeps one shared loader, and release clears it together with the held context.
 */
package com.lf.coupon.logic.rebate;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class DelRebateLoader extends NetLoader {
    private Context mContext;

    public static DelRebateLoader mDelRebateLoader;

    public static DelRebateLoader getInstance(Context context) {
        if (mDelRebateLoader == null) {
            mDelRebateLoader = new DelRebateLoader(context);
        }
        return mDelRebateLoader;
    }

    private DelRebateLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String parse(String data, Object... params) {
        // Becomes "OK" only when the reply's status field equals "ok" exactly; any other status, a
        // missing status or unparsable data leaves the empty string.
        String result = ""; //返回值 解析之后返回的是一个字符串
        try {
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            if ("ok".equals(status)) {
                result = "OK";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DownloadCheckTask initDownloadTask() {
        // This class adds no request parameters of its own; the task carries only what
        // RebateTaskUrl puts on it.
        return RebateTaskUrl.delRebateTask(mContext);
    }

    @Override
    public void release() {
        super.release();
        mContext = null;
        mDelRebateLoader = null;
    }
}
