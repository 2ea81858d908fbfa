/*
 * Stand-in for the IM SDK's tribe (group) model; the stand-in IM has no tribes.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

    private long mTribeId;

    public long getTribeId() {
        return mTribeId;
    }
}
