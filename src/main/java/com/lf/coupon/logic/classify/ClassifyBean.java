/*
 * Product category read from one JSON object by parseJson and then exposed read-only.
 */
package com.lf.coupon.logic.classify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */
public class ClassifyBean {
    private String id; //分类id，即 classify_id
    private String name;
    private String icon; //图标地址
    private String des; //点击后搜索用的关键字

    public ClassifyBean() {
    }

    public void parseJson(JSONObject json) throws JSONException {
        // id and name are required and throw JSONException when missing; icon and des fall back to
        // an empty string.
        id = json.getString("id");
        name = json.getString("name");
        icon = json.optString("icon");
        des = json.optString("des");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDes() {
        return des;
    }
}
