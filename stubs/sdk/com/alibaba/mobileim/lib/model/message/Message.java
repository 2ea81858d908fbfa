/*
 * Stand-in for the IM SDK's message model: the YWMessage the app builds and sends.
 */
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;

public class Message extends YWMessage {

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }

    public void setContent(String content) {
        mBody.setContent(content);
    }

    public void setNeedSave(boolean needSave) {
        mNeedSave = needSave;
    }

    public void setIsLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }
}
