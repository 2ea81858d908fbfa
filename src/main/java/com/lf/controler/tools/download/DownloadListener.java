package com.lf.controler.tools.download;

import java.io.InputStream;

/**
 * 下载过程的回调, 在下载线程中调用。
 * onDownloadOver 的 flag: -3 成功(is 为返回内容), -4 网络出错, -5 服务器出错或任务无效(is 为 null)。
 */
public interface DownloadListener {

    void onDownloadStart(DownloadTask task);

    void onDownloadRefresh(DownloadTask task, int countSize);

    void onDownloadOver(int flag, DownloadTask task, InputStream is);

    void onDownloadPause(DownloadTask task);
}
