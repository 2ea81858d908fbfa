/*
 * Stand-in for the IM SDK's customer-service contact: its conversation is the one with userId
 * (the group id does not change it).
 */
package com.alibaba.mobileim.conversation;

public class EServiceContact {

    private final String mUserId;

    public EServiceContact(String userId, int groupId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
