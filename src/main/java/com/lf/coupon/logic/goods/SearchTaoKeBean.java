/*
 * Plain data holder for one search result item, with a getter and a setter per field and no other
 * logic. Prices and rates are kept as strings, while share_money is a double.
 */
package com.lf.coupon.logic.goods;

public class SearchTaoKeBean {

    private String price;


    private String openId;
    private String picUrl;
    private String title;
    private String tkRate;
    /**
     * Numeric here, while price and tkRate stay as text.
     */
    private double share_money;

    public double getShare_money() {
        return share_money;
    }

    public void setShare_money(double share_money) {
        this.share_money = share_money;
    }

    private String from_where;

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public String getTkRate() {
        return tkRate;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    /**
     * Starts true, unlike mall (false) and need_share (0), so a new bean reports istk() as true
     * until setIstk(false) is called.
     */
    private boolean istk = true;
    private boolean mall;

    private int need_share;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean istk() {
        return istk;
    }

    public void setIstk(boolean istk) {
        this.istk = istk;
    }

    public boolean isMall() {
        return mall;
    }

    public void setMall(boolean mall) {
        this.mall = mall;
    }

    public int getNeed_share() {
        return need_share;
    }

    public void setNeed_share(int need_share) {
        this.need_share = need_share;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
