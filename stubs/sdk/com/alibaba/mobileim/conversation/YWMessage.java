/*
 * Stand-in for the IM SDK's message: sub type, body and author (the setters are on
 * lib.model.message.Message). The stand-in IM sets the author when the message is sent or
 * delivered.
 */
package com.alibaba.mobileim.conversation;

public abstract class YWMessage {

    protected long mMsgId;
    protected int mSubType;
    protected boolean mNeedSave;
    protected boolean mIsLocal;
    protected String mAuthorId;
    protected final YWMessageBody mBody = new YWMessageBody();

    public int getSubType() {
        return mSubType;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public String getAuthorId() {
        return mAuthorId;
    }
}
