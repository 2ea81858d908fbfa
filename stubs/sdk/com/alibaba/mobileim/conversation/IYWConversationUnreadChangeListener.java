/*
 * Stand-in for the IM SDK's unread listener: called when a message arrives or a conversation is
 * read.
 */
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {

    void onUnreadChange();
}
