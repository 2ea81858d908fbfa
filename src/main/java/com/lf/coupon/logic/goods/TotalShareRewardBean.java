/*
 * Plain holder for a total share reward amount and a count, filled by TotalShareRewardLoader
 * through fastjson from the keys share_money and num.
 */
package com.lf.coupon.logic.goods;

/**
 * 只有返利金额，数量
 */
public class TotalShareRewardBean {

    private double share_money;
    private int num;

    public double getShare_money() {
        return share_money;
    }

    public void setShare_money(double share_money) {
        this.share_money = share_money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
