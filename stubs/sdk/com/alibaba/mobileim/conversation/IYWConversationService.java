/*
 * Stand-in for the IM SDK's conversation service of one user: the conversations in memory, the
 * push and unread listeners, and deliver(), which takes a message in as the IM server would.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {

    private final String mUserId;
    private final String mAppKey;
    private final List<YWConversation> mConversations = new ArrayList<YWConversation>();
    private final List<IYWPushListener> mPushListeners = new ArrayList<IYWPushListener>();
    private final List<IYWConversationUnreadChangeListener> mUnreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();
    private final YWConversationCreater mCreater = new YWConversationCreater(this);

    public IYWConversationService(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public void addPushListener(IYWPushListener listener) {
        mPushListeners.add(listener);
    }

    public void removePushListener(IYWPushListener listener) {
        mPushListeners.remove(listener);
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.add(listener);
    }

    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.remove(listener);
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : mConversations) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    public List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(mConversations);
    }

    public YWConversationCreater getConversationCreater() {
        return mCreater;
    }

    public YWConversation getTribeConversation(long tribeId) {
        return mCreater.createConversationIfNotExist("tribe" + tribeId);
    }

    /**
     * 收到 fromUserId 发来的消息：放进和他的会话（未读加一），交给推送监听，再通知未读数变化
     */
    public void deliver(String fromUserId, YWMessage message) {
        message.mAuthorId = fromUserId;
        mCreater.createConversationIfNotExist(fromUserId).receive(message);
        Contact contact = new Contact(fromUserId, mAppKey);
        for (IYWPushListener listener : new ArrayList<IYWPushListener>(mPushListeners)) {
            listener.onPushMessage(contact, message);
        }
        fireUnreadChange();
    }

    String getUserId() {
        return mUserId;
    }

    List<YWConversation> conversations() {
        return mConversations;
    }

    void fireUnreadChange() {
        for (IYWConversationUnreadChangeListener listener : new ArrayList<IYWConversationUnreadChangeListener>(mUnreadListeners)) {
            listener.onUnreadChange();
        }
    }
}
