/*
 * Fetches the share link from shareUrl.json through one shared BeanNetLoader, with refresh timing
 * in the Activity mode. onParseBean stores share_url in mShareUrl and returns it; getShareUrl
 * later reads that stored value. release clears the shared instance before the base release runs.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetRefreshBean;
import com.lf.coupon.logic.data.LocalConsts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取分享链接的Loader
 *
 */
public class GoodsShareLoader extends BeanNetLoader {
    private static GoodsShareLoader mGoodsShareLoader;
    /**
     * Holds the last non-empty share_url; it stays null until a parse finds one, and a later empty
     * or missing value does not overwrite it.
     */
    private String mShareUrl;

    /**
     * The refresh bean gets the application context rather than the caller's context.
     */
    private GoodsShareLoader(Context context, Object bean) {
        super(context, bean);
        NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.Activity);
        refreshBean.setContext(context.getApplicationContext());
        setRefreshTime(refreshBean);
    }

    public static GoodsShareLoader getInstance(Context context) {
        if (mGoodsShareLoader == null) {
            // The bean argument is always null for this loader.
            mGoodsShareLoader = new GoodsShareLoader(context, null);
        }
        return mGoodsShareLoader;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return getShareConfigTask();
    }

    @Override
    public Object onParseBean(JSONObject jsonObject) {
        try {
            String shareUrl = jsonObject.getString("share_url");
            if (shareUrl != null && shareUrl.length() != 0) {
                mShareUrl = shareUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the previously stored link, possibly null, when the reply lacks share_url or it
        // is empty.
        return mShareUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * 拉取分享链接的任务
     */
    public DownloadCheckTask getShareConfigTask() {
        DownloadCheckTask mDownloadTask = new DownloadCheckTask();
        // 设置请求URL地址
        mDownloadTask.mIsSimple = true;
        // No parameters are added; the request is the fixed URL alone.
        mDownloadTask.mUrl = LocalConsts.HOST + "/AppConfig/taobao/shareUrl.json";

        return mDownloadTask;
    }

    @Override
    public void release() {
        mGoodsShareLoader = null;
        super.release();
    }
}
