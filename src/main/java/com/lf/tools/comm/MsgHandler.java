/*
 * Receives each MsgBean that MsgHandlerCenter posts to the main looper.
 */
package com.lf.tools.comm;

/**
 * 自定义消息的处理者，在主线程被调用
 */
public interface MsgHandler {
    public void handlerMsg(MsgBean bean);
}
