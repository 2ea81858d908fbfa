/*
 * Stand-in for the Baichuan trade SDK's show params: a plain holder, the stand-in always opens H5.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public OpenType openType;
    public boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
