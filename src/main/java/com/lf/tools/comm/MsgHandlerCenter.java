/*
 * Parses a raw message body into a MsgBean on the calling thread, then posts it to the main looper
 * for the one handler given at construction.
 */
package com.lf.tools.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 把收到的自定义消息包成 MsgBean，转到主线程交给 MsgHandler
 */
public class MsgHandlerCenter {

    private MsgHandler mMsgHandler;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MsgHandlerCenter(Context context, MsgHandler msgHandler) {
        mMsgHandler = msgHandler;
    }

    public void handlerCmdMsg(String body) {
        // The bean is built before posting, so the Runnable only carries the finished result.
        final MsgBean bean = new MsgBean(body);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMsgHandler.handlerMsg(bean);
            }
        });
    }
}
