/*
 * Stand-in for the IM SDK's contact model: a user id and app key (no profile).
 */
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class Contact implements IYWContact {

    private final String mUserId;
    private final String mAppKey;

    public Contact(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }

    @Override
    public String getShowName() {
        return mUserId;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }
}
