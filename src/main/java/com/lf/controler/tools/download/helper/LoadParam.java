/*
 * Holds the GET and POST parameters of one load; the loaders copy them into the request, and
 * FenYeMapLoader2 also keys its page state on the GET map's contents.
 */
package com.lf.controler.tools.download.helper;

import java.util.HashMap;

/**
 * 一次加载的参数: GET 参数和 POST 参数
 */
public class LoadParam {

    private HashMap<String, String> mParams = new HashMap<String, String>();
    private HashMap<String, String> mPostParams = new HashMap<String, String>();

    public void addParams(String key, String value) {
        // Adding the same key again replaces the earlier value.
        mParams.put(key, value);
    }

    public void addPostParams(String key, String value) {
        mPostParams.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it affect this LoadParam.
     */
    public HashMap<String, String> getParams() {
        return mParams;
    }

    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    @Override
    public String toString() {
        return "LoadParam{params=" + mParams + ", postParams=" + mPostParams + "}";
    }
}
