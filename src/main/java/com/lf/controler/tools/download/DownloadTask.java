package com.lf.controler.tools.download;

/**
 * 一个下载任务: 地址、请求方式和 cookie 的处理方式。
 * cookieStatus 为 1 时保存服务器返回的 cookie 到 cookiePath, 为 2 时把 cookiePath 里的 cookie 带上。
 */
public class DownloadTask {

    public String mId;
    public String mTag;
    public String mUrl;
    /** 简单请求: 返回文本, 不是文件下载 */
    public boolean mIsSimple;
    public boolean isPost;
    /** POST 的内容, 形如 "&a=1&b=2" */
    public String queryString;
    public String cookiePath;
    public int cookieStatus;

    /**
     * 真正请求的地址
     */
    String getRequestUrl() {
        return mUrl;
    }

    /**
     * POST 的内容, 没有时为 null
     */
    String getPostBody() {
        return isPost ? (queryString == null ? "" : queryString) : null;
    }
}
