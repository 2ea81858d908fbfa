/*
 * Stand-in for the IM SDK's core of one user: its conversation service. There is no connection,
 * so connection listeners are never called. deliver() is the stand-in's way in for a message from
 * the IM server: it goes to the core last made by YWAPI.createIMCore (the signed-in user).
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.IYWConnectionListener;

public class YWIMCore {

    static YWIMCore sCurrent;
    private final IYWConversationService mConversationService;

    YWIMCore(String userId, String appKey) {
        mConversationService = new IYWConversationService(userId, appKey);
    }

    /**
     * 不会断线，监听不会被调用
     */
    public void addConnectionListener(IYWConnectionListener listener) {
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    /**
     * 像 IM 服务器那样送来一条消息：放进和 fromUserId 的会话（未读加一），
     * 交给已注册的推送监听，再通知未读数变化。
     */
    public static void deliver(String fromUserId, YWMessage message) {
        sCurrent.mConversationService.deliver(fromUserId, message);
    }
}
