/*
 * Joins a ShareBean's non-empty title, content and url with newlines into a new bean that carries
 * only that text. It hands that bean to LocalShareTool for the chosen platform, then notifies the
 * listener if one is given.
 */
package com.lf.tools.share;

import android.app.Activity;
import android.content.Context;

import com.activity.view.tools.LocalShareTool;

/**
 * 分享: 把标题、正文和链接拼成一段文字, 用 intent 交给对应平台的 app (见 LocalShareTool)
 */
public class ShareManager {

    /**
     * 分享已交给平台 app 时回调
     */
    public interface ShareListener {
        public void onShare(SharePlatform platform);
    }

    private static ShareManager mInstance;

    public static ShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    public void directShare(Activity activity, ShareBean bean, SharePlatform platform, ShareListener listener) {
        StringBuilder text = new StringBuilder();
        // Null or empty parts are skipped, and a newline goes only between kept parts. For
        // example, title "Hi", null content and url "u" give "Hi\nu".
        for (String part : new String[]{bean.getTitle(), bean.getContent(), bean.getUrl()}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        ShareBean textBean = new ShareBean();
        textBean.setContent(text.toString());
        LocalShareTool.shareText(activity, textBean, platform);
        if (listener != null) {
            listener.onShare(platform);
        }
    }
}
