/*
 * Loads the invited-friends list page by page and hands back each item's JSON object unchanged.
 * One shared instance is created lazily from the first caller's context. The paging base class
 * drives the requests and asks this class for four things: the task, the names of the page index
 * and page size parameters, and how to turn each item into a bean.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.coupon.logic.account.AccountTaskUrl;

import org.json.JSONObject;

/**
 * 分页加载邀请的好友(friend_name, create_time, friend_icon)
 */
public class UnderLineLoader extends FenYeMapLoader2<JSONObject> {

    private static UnderLineLoader mUnderLineLoader;
    private Context mContext;

    private UnderLineLoader(Context context) {
        super(context);
        // Keeps the application context so the long-lived singleton does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public static UnderLineLoader getInstance(Context context) {
        if (mUnderLineLoader == null) {
            mUnderLineLoader = new UnderLineLoader(context);
        }
        return mUnderLineLoader;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        // Reuses the task built for binding invite codes and adds method=friendList to it.
        DownloadCheckTask task = AccountTaskUrl.bindInviteCodeTask(mContext);
        task.addParams("method", "friendList");
        return task;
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
    public JSONObject onParseBean(JSONObject item) {
        return item;
    }
}
