/*
 * Stand-in for the Baichuan trade SDK's open type; only H5 is used.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
