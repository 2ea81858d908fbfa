/*
 * Pages through goods search results from getShopList.json using the task from
 * GoodsTaskUrl.getGoodsTask, deserializing each item into a GoodsBean with fastjson. Text passed
 * to addAction is appended to the base action, so this loader's identifier can differ from the one
 * the base class gives.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;

import org.json.JSONObject;

/**
 * 搜索列表操作的loader
 *
 */
public class ClipboardSearchLoader extends FenYeMapLoader2<GoodsBean> {

    private static ClipboardSearchLoader mClipboardSearchLoader;
    private Context mContext;
    /**
     * Grows with every addAction call and is not reset by release; repeated calls concatenate, for
     * example "a" then "b" gives a suffix of "ab".
     */
    private StringBuilder mActionString;
    private String TAG = "SearchFenyeLoader";

    private ClipboardSearchLoader(Context context) {
        super(context);
        // Stores the application context so the shared instance does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        mActionString = new StringBuilder();
    }

    public static ClipboardSearchLoader getInstance(Context context) {
        if (mClipboardSearchLoader == null) {
            mClipboardSearchLoader = new ClipboardSearchLoader(context);
        }
        return mClipboardSearchLoader;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask downloadCheckTask = GoodsTaskUrl.getGoodsTask(mContext);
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
    public GoodsBean onParseBean(JSONObject jsonObject) {
        // No try/catch here, unlike GoodsListLoader, so an exception from fastjson reaches the
        // caller.
        GoodsBean goodsBean = JSON.parseObject(jsonObject.toString(), GoodsBean.class);
        return goodsBean;
    }

    /**
     * 获取loader的标识，区别loader
     *
     * @return String
     */
    @Override
    public String getAction() {
        return super.getAction() + mActionString.toString();
    }

    //获取action时，在其末添加
    public void addAction(String str) {
        mActionString.append(str);
    }

    @Override
    public void release() {
        super.release();
        mContext = null;
        mClipboardSearchLoader = null;

    }
}
