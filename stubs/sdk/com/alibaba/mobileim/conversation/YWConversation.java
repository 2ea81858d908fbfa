/*
 * Stand-in for the IM SDK's conversation with one contact: its id is the contact's user id; it
 * keeps its messages in memory and counts the delivered ones not yet read.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

    private final IYWConversationService mService;
    private final String mId;
    private final List<YWMessage> mMessages = new ArrayList<YWMessage>();
    private final MessageSender mSender = new MessageSender();
    private int mUnreadCount;

    YWConversation(IYWConversationService service, String id) {
        mService = service;
        mId = id;
    }

    public String getConversationId() {
        return mId;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public MessageSender getMessageSender() {
        return mSender;
    }

    public List<YWMessage> getMessages() {
        return mMessages;
    }

    /**
     * 标为已读；原来有未读时通知未读数变化
     */
    public void markRead() {
        if (mUnreadCount > 0) {
            mUnreadCount = 0;
            mService.fireUnreadChange();
        }
    }

    void receive(YWMessage message) {
        mMessages.add(message);
        mUnreadCount++;
    }

    public class MessageSender {

        /**
         * 放进会话。本地消息（setIsLocal）算对方发的，其他算自己发的；不计未读
         */
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            message.mAuthorId = message.mIsLocal ? mId : mService.getUserId();
            mMessages.add(message);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
