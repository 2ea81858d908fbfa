/*
 * Stand-in for the IM SDK's UI kit of one user: its services, the intents of the stand-in IM
 * screen (com.alibaba.mobileim.kit.ImStandInActivity) and the total unread count.
 */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.kit.ImStandInActivity;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {

    private final String mUserId;
    private final String mAppKey;
    private final YWIMCore mCore;
    private final IYWContactService mContactService = new IYWContactService();
    private final IYWLoginService mLoginService = new IYWLoginService();

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
        mCore = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    /**
     * 会话列表界面
     */
    public Intent getConversationActivityIntent() {
        return ImStandInActivity.newIntent(SysUtil.getApplication(), mUserId, mAppKey, null);
    }

    /**
     * 和 userId 的聊天界面；会话 id 就是对方的 userId
     */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return ImStandInActivity.newIntent(SysUtil.getApplication(), mUserId, mAppKey, userId);
    }

    public int getUnreadCount() {
        return mCore.getConversationService().getAllUnreadCount();
    }
}
