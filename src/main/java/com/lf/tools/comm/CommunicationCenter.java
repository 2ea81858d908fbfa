/*
 * Wraps one shared IM session: a lazily created singleton initializes the IM SDK per process, logs
 * a user in and routes custom pushed messages to registered handler centers. initOnApplication
 * must run before login, and login must run before logout or before the kit getters return
 * anything non-null. Handlers registered through handlerMsg sit in a map that the push listener
 * reads on each message, so they take effect whether added before or after login.
 */
package com.lf.tools.comm;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户沟通 中心
 */
public class CommunicationCenter {

    public static final String APP_KEY = "YOUR_APP_KEY";
    private CommunicationCenter(Context context) {
        mContext = context;
    }

    private Context mContext = null;
    private YWIMKit mIMKit;
    private static CommunicationCenter mCommCenter = null;
    /** 每个安装者(按 MsgHandler 的类)一个处理中心, 后装的替换同一安装者先装的 */
    private Map<Class<?>, MsgHandlerCenter> mMsgHandlerCenters = new HashMap<Class<?>, MsgHandlerCenter>();
    private YWIMCore imCore;
    private CommNotify mCommNotify = null;
    private IYWPushListener mPushListener = null;
    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static CommunicationCenter getInstance(Context context){
        if (mCommCenter == null ) {
            mCommCenter = new CommunicationCenter(context);
        }
        return mCommCenter;
    }

    /**
     * 初始化
     */
    public void initOnApplication(Context application,String processName) {

        SysUtil.setApplication(application);
        // The TCMS service process only needs the application set, so the SDK is not initialized
        // there; YWAPI.init runs only in the main process.
        if (SysUtil.isTCMSServiceProcess(application)) {
            return;
        }
        if (SysUtil.isMainProcess()) {
            YWAPI.init((Application) application, APP_KEY);
        }

    }
    public void initCustomView(PointCutEnum pointCutEnum,Class<? extends BaseAdvice> baseAdvice){
        AdviceBinder.bindAdvice(pointCutEnum, baseAdvice);
    }

    public void initNotify(CommNotify commNotify) {
        mCommNotify = commNotify;
    }
    public YWIMKit getYWIMKit() {
        return mIMKit;
    }

    public YWIMCore getYWIMCore() {
        return imCore;
    }
    /**
     * 登录 客服中心
     */
    public void login(String userName,String psd) {
        if (imCore != null) {
            // 再次登录: 先去掉上次的推送监听, 否则每条推送都处理两遍
            imCore.getConversationService().removePushListener(mPushListener);
        }

        // Each login replaces the kit and core with ones for this user, so getYWIMKit and
        // getYWIMCore then return the new session's objects.
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userName, APP_KEY);
        imCore = YWAPI.createIMCore(userName,APP_KEY);
        imCore.addConnectionListener(new IYWConnectionListener() {
            @Override
            public void onReConnected() {
            }

            @Override
            public void onDisconnect(int code, String info) {
            }

            @Override
            public void onReConnecting() {

            }
        });
        // The listener is kept in mPushListener so the next login can remove it.
        imCore.getConversationService().addPushListener(mPushListener = new IYWPushListener() {
            @Override
            public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {
                // 收到自定义消息
                if (ywMessage.getSubType() == 66) {
                    String msg = ywMessage.getMessageBody().getContent();
                    for (MsgHandlerCenter msgHandlerCenter : mMsgHandlerCenters.values()) {
                        msgHandlerCenter.handlerCmdMsg(msg);
                    }
                }
            }
            @Override
            public void onPushMessage(YWTribe ywTribe, YWMessage ywMessage) {
                YWConversation conversation = imCore.getConversationService().getTribeConversation(ywTribe.getTribeId());
                conversation.getUnreadCount();
            }
        });
        imCore.getConversationService().addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
            @Override
            public void onUnreadChange() {
                imCore.getConversationService().getAllUnreadCount();
            }
        });
        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userName,
                psd);

        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errCode, String description) {
                // A failed login shows a long toast through the context stored at creation;
                // success and progress are ignored.
                Toast.makeText(mContext,"onError",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 消息处理 自定义消息
     */
    public void handlerMsg(MsgHandler msgHandler) {

        // Registering a second handler of the same class replaces the earlier center, while
        // handlers of other classes all stay active.
        mMsgHandlerCenters.put(msgHandler.getClass(), new MsgHandlerCenter(mContext,msgHandler));
    }
    public void logout(IWxCallback callback) {
        // mIMKit is null until login has run, so calling this first throws a NullPointerException.
        IYWLoginService loginService = mIMKit.getLoginService();
        loginService.logout(callback);
    }

    /**
     * CommNotify
     */
    public interface CommNotify {
        public void onNewMsg(MsgBean msgBean);
    }

}
