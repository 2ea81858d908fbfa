/*
 * Holds one entry's text, image and intent description as read from JSON, and any missing key
 * becomes an empty string. The constructor is package-private, so only this package builds
 * entries.
 */
package com.lf.entry;

import org.json.JSONObject;

/**
 * 一个入口: 图片、文字, 以及点击后打开的 intent(JSON, 格式见 ActicityChatRow.createIntent)
 */
public class Entry {

    private String mText;
    private String mImage;
    private String mIntent;

    Entry(JSONObject json) {
        mText = json.optString("text");
        mImage = json.optString("image");
        mIntent = json.optString("intent");
    }

    public String getText() {
        return mText;
    }

    public String getImage() {
        return mImage;
    }

    public String getIntent() {
        return mIntent;
    }
}
