/*
 * Plain holder for one sub-order of a rebate record, filled field by field through setters. Every
 * value, including the paid amount and quantity, is stored as the raw string given, with no
 * parsing or checks. The no-argument constructor leaves each field null until its setter runs, so
 * callers that read before setting get null.
 */
package com.lf.coupon.logic.rebate;

/**
 * 返利记录中的一个淘宝子订单
 */
public class RebateOrder {
    private String detail_order_id; //子订单号
    private String auction_id; //商品id
    private String real_pay; //实付金额
    private String auction_pict_url; //商品图片
    private String auction_title; //商品名
    private String auction_amount; //数量

    public RebateOrder() {
    }

    public void setDetail_order_id(String detail_order_id) {
        this.detail_order_id = detail_order_id;
    }

    public void setAuction_id(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getAuction_pict_url() {
        return auction_pict_url;
    }

    public void setAuction_pict_url(String auction_pict_url) {
        this.auction_pict_url = auction_pict_url;
    }

    public String getAuction_title() {
        return auction_title;
    }

    public void setAuction_title(String auction_title) {
        this.auction_title = auction_title;
    }

    public void setAuction_amount(String auction_amount) {
        this.auction_amount = auction_amount;
    }
}
