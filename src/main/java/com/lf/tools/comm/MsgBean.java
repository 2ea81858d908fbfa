package com.lf.tools.comm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天自定义消息（subType 66）的内容：{"do_what":"...","content":...}
 */
public class MsgBean {

    private String mDowhat = "";
    private String mContent;

    /**
     * @param body 消息体。不是 JSON 时 do_what 为 ""，内容为整个消息体
     */
    public MsgBean(String body) {
        mContent = body;
        try {
            JSONObject json = new JSONObject(body);
            mDowhat = json.optString("do_what");
            if (json.has("content")) {
                mContent = json.optString("content");
            }
        } catch (JSONException e) {
            // 不是 JSON：do_what 为 ""，内容为整个消息体
        }
    }

    /**
     * 消息要做的事，例如 shop_income、shop_rebate、shop_exchange
     */
    public String getDowhat() {
        return mDowhat;
    }

    /**
     * 消息的内容（文本；是对象时为其 JSON 文本），没有 content 时为整个消息体
     */
    public String getContent() {
        return mContent;
    }
}
