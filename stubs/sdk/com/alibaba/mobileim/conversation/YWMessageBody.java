/*
 * Stand-in for the IM SDK's message body: the message's text (custom messages carry JSON).
 */
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
