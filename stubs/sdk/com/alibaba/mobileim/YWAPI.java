/*
 * Stand-in for the IM SDK's entry class: an in-memory IM with no server. Each user id gets one kit
 * (YWIMKit) holding one core (YWIMCore); createIMCore also makes that core the one that
 * YWIMCore.deliver hands messages to.
 */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();

    /**
     * 没有服务器要连，不用初始化
     */
    public static void init(Application application, String appKey) {
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = sKits.get(appKey + "/" + userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(appKey + "/" + userId, kit);
        }
        return kit;
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        YWIMCore core = getIMKitInstance(userId, appKey).getIMCore();
        YWIMCore.sCurrent = core;
        return core;
    }
}
