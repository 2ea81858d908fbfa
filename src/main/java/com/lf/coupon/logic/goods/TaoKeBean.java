/*
 * Data holder for one rebate product from the server, with prices and the rebate amount kept as
 * strings and the share reward as a double.
 */
package com.lf.coupon.logic.goods;

/**
 * 淘宝客商品
 */
public class TaoKeBean {
    /**
     * A long, so ids beyond the int range fit, unlike seller_id, which is an int.
     */
    private long num_iid; //商品id
    private String title;
    private String pict_url; //主图
    /**
     * Has a setter but no getter, like seller_id, user_type, provcity, reserve_price and volume,
     * so these can be filled but not read from outside.
     */
    private String[] previewimage; //小图列表
    private String item_url; //商品链接
    private String nick; //店铺名
    private int seller_id;
    private int user_type; //0 淘宝，1 天猫
    private String provcity;
    /**
     * Prices are strings, unlike share_money, so they need converting before arithmetic.
     */
    private String reserve_price; //原价
    private String zk_final_price; //折后价
    private int volume; //销量
    private String tkRate; //返利金额（元）
    private String from_where;
    private double share_money; //分享奖励

    public long getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(long num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public void setPreviewimage(String[] previewimage) {
        this.previewimage = previewimage;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getTkRate() {
        return tkRate;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public double getShare_money() {
        return share_money;
    }

    public void setShare_money(double share_money) {
        this.share_money = share_money;
    }
}
