/*
 * Data holder for one coupon product, with a getter and setter for each field. Prices and money
 * amounts are doubles, counts are ints, and links, ids and times stay as the strings received.
 */
package com.lf.coupon.logic.goods;

/**
 * 优惠券商品。fastjson 按属性名（即字段名）读写，AliWebActivity 从其 JSON 中按这些名字取值，
 * 所以属性名不可改；没有 istk 属性（表示优惠券商品）。
 */
public class GoodsBean {
    private String id;
    private String goods_id;
    private String goods_name; //商品名
    private String goods_image; //商品图片
    private double goods_price; //原价
    private int goods_sales; //销量
    private String goods_type;
    private String goods_link;
    private String goods_info_url;
    private String promote_links; //推广链接
    /**
     * SearchCouponByIdLoader parses a reply as this class only when its data has a coupons_id
     * property.
     */
    private String coupons_id;
    private String coupons_link; //领券链接
    private String coupons_denomination; //券面额说明
    private double coupons_money; //券后价
    private int coupons_num; //券总量
    private int coupons_residual; //券剩余量
    /**
     * Held as an int, unlike the double money fields around it.
     */
    private int cut_money; //券减去的金额
    private double commission;
    private double income_ratio;
    /**
     * start_time and end_time stay as raw strings; this class does no date parsing.
     */
    private String start_time;
    private String end_time;
    private String shop_id;
    private String shop_name;
    private String shop_type; //天猫/淘宝
    private String shop_wang;
    private String from_where;
    private int need_share;
    private double share_money; //分享奖励
    private double rebate_money; //收货返利

    /**
     * The public no-argument constructor and the setters let fastjson build and fill instances.
     */
    public GoodsBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(int goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_link() {
        return goods_link;
    }

    public void setGoods_link(String goods_link) {
        this.goods_link = goods_link;
    }

    public String getGoods_info_url() {
        return goods_info_url;
    }

    public void setGoods_info_url(String goods_info_url) {
        this.goods_info_url = goods_info_url;
    }

    public String getPromote_links() {
        return promote_links;
    }

    public void setPromote_links(String promote_links) {
        this.promote_links = promote_links;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getCoupons_link() {
        return coupons_link;
    }

    public void setCoupons_link(String coupons_link) {
        this.coupons_link = coupons_link;
    }

    public String getCoupons_denomination() {
        return coupons_denomination;
    }

    public void setCoupons_denomination(String coupons_denomination) {
        this.coupons_denomination = coupons_denomination;
    }

    public double getCoupons_money() {
        return coupons_money;
    }

    public void setCoupons_money(double coupons_money) {
        this.coupons_money = coupons_money;
    }

    public int getCoupons_num() {
        return coupons_num;
    }

    public void setCoupons_num(int coupons_num) {
        this.coupons_num = coupons_num;
    }

    public int getCoupons_residual() {
        return coupons_residual;
    }

    public void setCoupons_residual(int coupons_residual) {
        this.coupons_residual = coupons_residual;
    }

    public int getCut_money() {
        return cut_money;
    }

    public void setCut_money(int cut_money) {
        this.cut_money = cut_money;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getIncome_ratio() {
        return income_ratio;
    }

    public void setIncome_ratio(double income_ratio) {
        this.income_ratio = income_ratio;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_wang() {
        return shop_wang;
    }

    public void setShop_wang(String shop_wang) {
        this.shop_wang = shop_wang;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public int getNeed_share() {
        return need_share;
    }

    public void setNeed_share(int need_share) {
        this.need_share = need_share;
    }

    public double getShare_money() {
        return share_money;
    }

    public void setShare_money(double share_money) {
        this.share_money = share_money;
    }

    public double getRebate_money() {
        return rebate_money;
    }

    public void setRebate_money(double rebate_money) {
        this.rebate_money = rebate_money;
    }
}
