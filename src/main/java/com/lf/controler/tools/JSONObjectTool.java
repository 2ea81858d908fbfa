/*
 * Wraps a JSONObject so callers can choose between reads that throw on a missing key and reads
 * that fall back to a given default.
 */
package com.lf.controler.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带默认值读取的 JSONObject 包装
 */
public class JSONObjectTool {

    private JSONObject mJson;

    /**
     * This throws JSONException if the text is not a valid JSON object.
     */
    public JSONObjectTool(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public JSONObjectTool(JSONObject json) {
        mJson = json;
    }

    public String getString(String key) throws JSONException {
        // Unlike the two-argument version, this throws when the key is missing.
        return mJson.getString(key);
    }

    /**
     * key 不存在时返回 def
     */
    public String getString(String key, String def) {
        return mJson.optString(key, def);
    }

    /**
     * key 不存在或不是数组时返回 def
     */
    public JSONArray getJSONArray(String key, JSONArray def) {
        // optJSONArray returns null for a missing key or a non-array value, and both cases give
        // def.
        JSONArray array = mJson.optJSONArray(key);
        return array == null ? def : array;
    }
}
