/*
 * Bridges calls from a WebView page's JavaScript into Android: the page can send broadcasts with
 * string extras, open any URI through a view intent, hand over its HTML, or signal a coupon claim,
 * all through the context passed in. The isAlive flag gates every bridge method, so after
 * setIsAlive(false) each call returns without doing anything.
 */
package com.lf.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.List;

public class JavaScriptObject {

    public  static final String BROADCAST_HTML_SOURCE =
            "COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE";
    public  static final String BROADCAST_RECEIVE_COUPON = "BROADCAST_RECEIVE_COUPON";
    /**
     * When false, showHtmlSource drops the page HTML instead of broadcasting it.
     */
    private boolean mNeedSendHtml = true;

    private Context mContext = null;
    private boolean isAlive = true;
    public JavaScriptObject(Context context){
        mContext = context;
    }
    public JavaScriptObject(Context context,boolean needSendHtml){
        mContext = context;
        mNeedSendHtml = needSendHtml;
    }
    public void setIsAlive(boolean alive) {
        isAlive = alive;
    }

    /**
     * 发送广播
     * @param broadCastName 广播别名
     * @param params  参数不能有空格，参数必须放置 格式 key:value
     */
    @JavascriptInterface
    public void execSendBroadCast(String broadCastName,String params) {

        if ( TextUtils.isEmpty(broadCastName) || (!isAlive) ) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(broadCastName);
        // the page's broadcasts reach this app's own receivers only
        intent.setPackage(mContext.getPackageName());
        try {
            if ( ! TextUtils.isEmpty(params) ) {

                String[] paramsStr = params.split(",");
                List<String> paramsArr = Arrays.asList(paramsStr);
                for (String p : paramsArr) {
                    String[] dataArr = p.split(":");
                    intent.putExtra(dataArr[0], dataArr[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * 打开Activity
     * @param actInfo ,根据 Intent 打开具体的页面 。如app 内部则使用 appScheme 方式
     * 如：http://部分，则使用 网页 scheme
     */
    @JavascriptInterface
    public void execOpenActivity(String actInfo) {

        if ((!isAlive)||TextUtils.isEmpty(actInfo) ) {
            return;
        }

        // The URI's scheme decides which activity resolves, so an app scheme opens an in-app page
        // and an http link opens a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actInfo));
        mContext.startActivity(intent);
    }

    /**
     * 获取网页 html 数据
     * 并通过广播返回.
     */
    @JavascriptInterface
    public void showHtmlSource(String html) {
        Log.i("ccc","html");
        // Android 7.0 以上系统，不再发送
        if ( Build.VERSION.SDK_INT < 24 ) {
            if ((!isAlive)
                    || (!mNeedSendHtml)) {
                return;
            }
            // The extra uses the action string as its key, so receivers read the HTML under
            // BROADCAST_HTML_SOURCE.
            Intent intent = new Intent(BROADCAST_HTML_SOURCE);
            intent.putExtra(BROADCAST_HTML_SOURCE, html);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     *
     * 领取优惠券
     */
    @JavascriptInterface
    public void receiveCoupon() {
        if ((!isAlive)) {
            return;
        }
        Intent intent = new Intent(BROADCAST_RECEIVE_COUPON);
        mContext.sendBroadcast(intent);
    }

}
