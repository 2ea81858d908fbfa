/*
 * Builds a download task from a base URL and ordered parameters. getRequestUrl first checks that
 * every required key has a non-empty GET value, returning null if one does not so that
 * DownloadCenter fails the task. Otherwise it appends the GET parameters raw, with '?' or '&' as
 * needed. getPostBody form-encodes the POST parameters, or defers to the base task when there are
 * none.
 */
package com.lf.controler.tools.download;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带参数的下载任务: GET 参数按加入的顺序原样接在地址后面, POST 参数以表单提交。
 * addMustParams 指定的参数为空时任务直接失败。
 */
public class DownloadCheckTask extends DownloadTask {

    /**
     * LinkedHashMap keeps insertion order; adding an existing key replaces its value but keeps its
     * first position.
     */
    private LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, String> mPostParams = new LinkedHashMap<String, String>();
    private ArrayList<String> mMustParams = new ArrayList<String>();

    /**
     * The value goes into the URL exactly as given, so callers must encode any characters that
     * have meaning in a query string.
     */
    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public void addPostParams(String key, String value) {
        mPostParams.put(key, value);
    }

    public void addMustParams(String key) {
        mMustParams.add(key);
    }

    public LinkedHashMap<String, String> getParams() {
        return mParams;
    }

    @Override
    String getRequestUrl() {
        // Required keys are checked only against the GET parameters; a missing, null or empty
        // value for any of them cancels the request.
        for (String key : mMustParams) {
            String value = mParams.get(key);
            if (value == null || value.length() == 0) {
                return null;
            }
        }
        StringBuilder url = new StringBuilder(mUrl);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            // A null value drops the parameter entirely, while an empty value still appends
            // "key=".
            if (entry.getValue() == null) {
                continue;
            }
            char last = url.charAt(url.length() - 1);
            if (url.indexOf("?") < 0) {
                url.append('?');
            } else if (last != '?' && last != '&') {
                url.append('&');
            }
            url.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return url.toString();
    }

    @Override
    String getPostBody() {
        // With no POST parameters, the base task decides the body, which may be null and so make
        // the request a GET.
        if (mPostParams.isEmpty()) {
            return super.getPostBody();
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mPostParams.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // Unlike GET parameters, keys and values here are URL-encoded, so a space becomes
                // '+' and '&' becomes %26.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is wrapped only to satisfy the checked exception.
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
