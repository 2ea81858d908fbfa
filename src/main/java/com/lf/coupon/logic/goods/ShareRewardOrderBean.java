/*
 * Holds one reward order row for display: goods name, image and price, the reward amount, the
 * creation time as text and a status code.
 */
package com.lf.coupon.logic.goods;

/**
 * 分享有赏/邀请好友的订单，由 fastjson 按属性名解析
 */
public class ShareRewardOrderBean {
    /**
     * Kept as text in that format; nothing here turns it into a date.
     */
    private String create_time; //yyyy-MM-dd HH:mm:ss.0
    private String goods_image;
    private String goods_name;
    private double share_money; //分享奖励
    private double goods_price;
    /**
     * Any other value from the server is stored as is; the class does no range check.
     */
    private int status; //0 待收货，1 已到账，2 已失效

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getShare_money() {
        return share_money;
    }

    public void setShare_money(double share_money) {
        this.share_money = share_money;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
