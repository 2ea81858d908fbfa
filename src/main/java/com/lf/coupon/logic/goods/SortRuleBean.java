/*
 * Holds a numeric from–to range with type, rule and sort strings.
 */
package com.lf.coupon.logic.goods;

public class SortRuleBean {

    private double from;
    private double to;
    private String type;
    private String rule;
    private String sort;

}
