/*
 * Wraps NetLoader so that a JSON reply becomes one stored object. NetLoader hands the body to
 * parse, which runs onParse; onParse checks status and passes the data object to onParseBean, the
 * override point. On success the stored bean is replaced and "OK" is returned so NetLoader reports
 * success. On failure the message goes to NetLoader through setMessage and null is returned, so
 * the earlier bean stays.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import org.json.JSONObject;

/**
 * 返回一个对象的加载器。get() 在第一次加载成功前返回构造时给的对象, 之后返回解析出的对象;
 * 加载失败时保留原来的对象。
 */
public abstract class BeanNetLoader extends NetLoader {

    private Object mBean;

    public BeanNetLoader(Context context, Object bean) {
        super(context);
        mBean = bean;
    }

    /**
     * 把 data 对象解析成结果, 默认就是 data 本身
     */
    public Object onParseBean(JSONObject data) {
        return data;
    }

    /**
     * status 为 ok 时用 data 对象调用 onParseBean, 否则失败并带上 message
     */
    protected Result<Object> onParse(String body) {
        Result<Object> ret = new Result<Object>();
        try {
            JSONObject jo = new JSONObject(body);
            // getString throws when status is missing; the catch below turns that into a failure
            // whose message is the exception text.
            if ("ok".equals(jo.getString("status"))) {
                ret.mBean = onParseBean(jo.getJSONObject("data"));
                ret.mIsSuccess = true;
            } else {
                ret.mIsSuccess = false;
                ret.mMessage = jo.optString("message");
            }
        } catch (Exception e) {
            ret.mIsSuccess = false;
            ret.mMessage = e.toString();
        }
        return ret;
    }

    @Override
    public String parse(String body, Object... objs) {
        Result<Object> result = onParse(body);
        if (result.mIsSuccess) {
            // NetLoader treats any non-empty string as success, so "OK" only serves as that
            // marker.
            mBean = result.mBean;
            return "OK";
        }
        setMessage(result.mMessage);
        return null;
    }

    public Object get() {
        return mBean;
    }
}
