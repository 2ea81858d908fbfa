/*
 * Stand-in for the IM SDK's conversation creator: returns the conversation with that user id,
 * adding a new one to the list the first time.
 */
package com.alibaba.mobileim.conversation;

public class YWConversationCreater {

    private final IYWConversationService mService;

    YWConversationCreater(IYWConversationService service) {
        mService = service;
    }

    public YWConversation createConversationIfNotExist(String userId) {
        for (YWConversation conversation : mService.conversations()) {
            if (conversation.getConversationId().equals(userId)) {
                return conversation;
            }
        }
        YWConversation conversation = new YWConversation(mService, userId);
        mService.conversations().add(conversation);
        return conversation;
    }

    public YWConversation createConversationIfNotExist(EServiceContact contact) {
        return createConversationIfNotExist(contact.getUserId());
    }
}
