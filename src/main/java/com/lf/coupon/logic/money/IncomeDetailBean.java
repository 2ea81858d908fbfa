/*
 * Reads one income record's amount and creation time from JSON. A missing or non-numeric money
 * becomes 0, and a missing create_time becomes an empty string.
 */
package com.lf.coupon.logic.money;

import org.json.JSONObject;

/**
 * 一条收入明细
 */
public class IncomeDetailBean {
    private double money;
    private String create_time; //yyyy-MM-dd HH:mm:ss.0

    public IncomeDetailBean(JSONObject json) {
        money = json.optDouble("money", 0);
        create_time = json.optString("create_time");
    }

    public double getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
