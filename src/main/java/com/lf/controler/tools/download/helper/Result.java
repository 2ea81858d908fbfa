package com.lf.controler.tools.download.helper;

/**
 * 一次解析的结果
 */
public class Result<T> {

    public T mBean;
    public boolean mIsSuccess;
    /** 失败时的提示, 随广播的 message 发出 */
    public String mMessage;
}
