/*
 * Stand-in for the Baichuan (shop) sign-in: signed out until showLogin, which signs in one local
 * user at once and answers onSuccess; logout signs out and answers onSuccess. The state is kept in
 * memory. getSession() is never null; its fields are empty while signed out.
 */
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static AlibcLogin sInstance;
    private final Session mSession = new Session();
    private boolean mLogin;

    public static synchronized AlibcLogin getInstance() {
        if (sInstance == null) {
            sInstance = new AlibcLogin();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public Session getSession() {
        return mSession;
    }

    public void showLogin(AlibcLoginCallback callback) {
        mSession.openId = "tb_local_1";
        mSession.nick = "本地用户";
        mSession.avatarUrl = "http://img.example.com/avatar/tb_local_1.png";
        mLogin = true;
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        mSession.openId = "";
        mSession.nick = "";
        mSession.avatarUrl = "";
        mLogin = false;
        callback.onSuccess(0);
    }

    /**
     * 登录用户的信息
     */
    public static class Session {
        public String openId = "";
        public String nick = "";
        public String avatarUrl = "";

        @Override
        public String toString() {
            return "Session{openId='" + openId + "', nick='" + nick + "', avatarUrl='" + avatarUrl + "'}";
        }
    }
}
