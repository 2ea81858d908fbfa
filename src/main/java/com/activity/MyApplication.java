/*
 * Initialises SDKs and services at application start, but only in the app's main process, found by
 * comparing the current process name with the package name. That process starts the trade SDK
 * asynchronously and starts location updates. It also registers a receiver that reloads Switcher
 * on each location broadcast, sets the exchange app key, and gives EntryManager and Push the same
 * entrance URL. Finally it sets up CommunicationCenter with three custom chat views. Every other
 * process runs only the base App initialisation.
 */
package com.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.activity.view.Push;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.lf.app.App;
import com.lf.chat.ChattingOperationCustom;
import com.lf.chat.ChattingUICustom;
import com.lf.chat.ConversationListUICustom;
import com.lf.controler.tools.location.Location;
import com.lf.coupon.logic.data.LocalConsts;
import com.lf.entry.EntryManager;
import com.lf.switcher.Switcher;
import com.lf.tools.comm.CommunicationCenter;
import com.mobi.tool.RTool;

public class MyApplication extends App {


    @Override
    public void onCreate() {
        super.onCreate();
        if (getPackageName().equals(getCurProcessName(App.mContext))) {
            AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    //初始化成功
                    Log.d("CouponApplication", "初始化失败onSuccess");
                }

                @Override
                public void onFailure(int code, String msg) {
                    //初始化失败，可以根据code和msg判断是但钱初始化失败，请根据接口文档中的错误码说明做解决方案并对用户进行提示
                    Log.d("CouponApplication", "初始化失败,错误码=" + code + " / 错误消息=" + msg);
                }
            });
            Location.getInstance(this).start();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Location.getInstance(App.mContext).getAction());
            registerReceiver(mReceiver, filter);
            LocalConsts.APP_KEY_EXCHANGE = getString(RTool.string(this, "appkey_exchange"));
            EntryManager.getInstance(this).init("YOUR_ENTRY_APP_ID");

            String url = "http://www.entry-service.example/entrance/getEntrance.json";
            EntryManager.getInstance(this).setUrl(url);
            Push.getInstance(App.mContext).init(url, "5");
            CommunicationCenter.getInstance(this).initOnApplication(this, getCurProcessName(this));
            CommunicationCenter.getInstance(this).initCustomView(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustom.class);
            CommunicationCenter.getInstance(this).initCustomView(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
            CommunicationCenter.getInstance(this).initCustomView(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustom.class);
        }

    }

    /**
     * Reloads Switcher each time a location broadcast arrives and ignores any other action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Location.getInstance(App.mContext).getAction())) {
                Switcher.getInstance(App.mContext).load();
            }
        }
    };

    /**
     * Finds this process's name by matching its pid against the running processes ActivityManager
     * reports. Returns null when nothing matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
