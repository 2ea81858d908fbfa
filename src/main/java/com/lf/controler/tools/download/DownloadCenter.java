/*
 * Runs download tasks on a background thread pool. For each task, start calls onDownloadStart,
 * builds the URL from the task, escapes it, optionally redirects it to the coupon.server host, and
 * performs the HTTP request. Then it reports onDownloadOver once with success (the body as an
 * in-memory stream), a network error, or a server error. request can also send a cookie saved in
 * the task's cookie file, or save the Set-Cookie values from the response into it, depending on
 * cookieStatus.
 */
package com.lf.controler.tools.download;

import android.content.Context;

import com.lf.controler.tools.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程执行下载任务, 每个任务结束时回调一次 onDownloadOver。
 * 设置了系统属性 coupon.server (如 http://127.0.0.1:8090) 时, 所有请求都发到该地址, 路径和参数不变。
 */
public class DownloadCenter {

    /**
     * These result codes are passed as the first argument of onDownloadOver.
     */
    private static final int FLAG_SUCCESS = -3;
    private static final int FLAG_NET_ERROR = -4;
    private static final int FLAG_SERVER_ERROR = -5;

    private static DownloadCenter mDownloadCenter;

    /**
     * A cached pool gives each concurrent task its own thread, and daemon threads do not keep the
     * JVM running.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DownloadCenter");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DownloadCenter() {
    }

    public static synchronized DownloadCenter getInstance(Context context) {
        if (mDownloadCenter == null) {
            mDownloadCenter = new DownloadCenter();
        }
        return mDownloadCenter;
    }

    /**
     * Both listener callbacks run on the pool thread, not the main thread, so UI work inside them
     * has to be posted back.
     */
    public void start(final DownloadTask task, final DownloadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart(task);
                String url = task.getRequestUrl();
                // A null URL means the task refused to build one, for example when
                // DownloadCheckTask is missing a required parameter; this is reported as a server
                // error.
                if (url == null) {
                    listener.onDownloadOver(FLAG_SERVER_ERROR, task, null);
                    return;
                }
                byte[] body;
                try {
                    // The URL is escaped first and then redirected, so the path passed on to the
                    // override server is already escaped.
                    body = request(task, toServer(escape(url)));
                } catch (IOException e) {
                    listener.onDownloadOver(FLAG_NET_ERROR, task, null);
                    return;
                }
                // A null body comes from a non-200 response.
                if (body == null) {
                    listener.onDownloadOver(FLAG_SERVER_ERROR, task, null);
                } else {
                    // The body is already fully read and the connection finished, so the listener
                    // receives a plain in-memory stream.
                    listener.onDownloadOver(FLAG_SUCCESS, task, new ByteArrayInputStream(body));
                }
            }
        });
    }

    /**
     * @return 返回的内容, 服务器出错时为 null
     */
    private byte[] request(DownloadTask task, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both connecting and reading give up after 15 seconds and throw an IOException, which
        // start reports as a network error.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        File cookieFile = task.cookiePath == null ? null : new File(task.cookiePath);
        // With cookieStatus 2, the saved cookie file is sent as the Cookie header if it exists.
        if (task.cookieStatus == 2 && cookieFile != null && cookieFile.exists()) {
            conn.setRequestProperty("Cookie", StringUtil.from(new FileInputStream(cookieFile)));
        }
        String post = task.getPostBody();
        // The request becomes a form POST only when the task supplies a body; otherwise it is a
        // GET.
        if (post != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(post.getBytes("UTF-8"));
            out.close();
        }
        // Any status other than 200, such as 404 or 500, yields null, and the body is not read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        byte[] body = StringUtil.readAll(conn.getInputStream());
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String c : header.getValue()) {
                    // Only the name=value part before the first ';' of each Set-Cookie is kept,
                    // joined with "; "; for example, "a=1; Path=/" and "b=2" become "a=1; b=2".
                    cookie.append(cookie.length() > 0 ? "; " : "").append(c.split(";")[0]);
                }
            }
        }
        // With cookieStatus 1, the cookie file is overwritten, but only when the response actually
        // set a cookie.
        if (task.cookieStatus == 1 && cookieFile != null && cookie.length() > 0) {
            cookieFile.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(cookieFile);
            out.write(cookie.toString().getBytes("UTF-8"));
            out.close();
        }
        return body;
    }

    /**
     * 参数是原样拼接的, 这里只转义地址中不允许出现的字符(中文、空格等), 已转义的部分不变
     */
    static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Masking gives the unsigned byte value, so non-ASCII bytes fall in the 0x80 to 0xff
            // range and get escaped.
            int c = b & 0xff;
            // Control characters, space, DEL, every non-ASCII byte and the listed characters are
            // escaped, while '%' is not, so existing %XX sequences stay as they are. For example,
            // "a b" becomes "a%20b", and a Chinese character becomes three %XX groups, one for
            // each UTF-8 byte.
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /**
     * coupon.server 设置时换掉地址的协议和主机
     */
    static String toServer(String url) {
        // The system property is read on every request, so changing it affects later downloads
        // without a restart.
        String server = System.getProperty("coupon.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }
}
