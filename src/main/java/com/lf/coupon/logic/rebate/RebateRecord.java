/*
 * Holds one rebate record: order and goods details, application status, failure reason and the
 * list of ordered items as RebateOrder entries. It is filled through setters by a loader, or
 * directly from a server JSON object by the JSON constructor. That constructor applies the exact
 * opposite of the skip test in RebateRecordFenYeLoader.onParseBean, but instead of producing null
 * it leaves a skipped record at its default values. Numeric fields start at zero, so an unfilled
 * record reads as zero.
 */
package com.lf.coupon.logic.rebate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateRecord {
    private int id;
    private String user_id;
    private String order_num; //订单编号
    private String icon_url; //图片
    private String goods_name; //商品名
    private double goods_price = 0.00;
    private String create_time;
    private String update_time;

    private int status = 0;
    private String app_key;
    private String failure_info; //申请失败原因
    private String msg_id;

    /**
     * Stays null unless setAuction_infos is called; ApplyRebateLoader never sets it, while both
     * JSON parsers set a list, possibly empty.
     */
    private ArrayList<RebateOrder> auction_infos; //返利订单列表
    private double rebate_money; //返利金额

    private String pub_app_key;
    private String from_where;
    private int order_status = 0; //订单状态
    private String buyer_id;//购买人id
    private int is_show = 0;//是否显示这个订单
    private int is_true;//订单是否有效

    public RebateRecord() {
    }

    /**
     * Fills every field only when the entry is not one with an empty msg_id and status 2; for
     * example, msg_id "" with status 2 keeps all defaults, while msg_id "" with status 1 is
     * filled. A missing or mistyped key throws partway, leaving the fields set so far and the rest
     * at defaults.
     */
    public RebateRecord(JSONObject json) {
        try {
            // These reads also throw when msg_id or status is absent, in which case nothing is
            // filled.
            if (json.getString("msg_id") == null || json.getString("msg_id").length() != 0 || json.getInt("status") != 2) {
                setApp_key(json.getString("app_key"));
                setIcon_url(json.getString("icon_url"));

                // The list is read as text and reparsed as a JSONArray; an empty string yields an
                // empty list.
                String string_auction_infos = json.getString("auction_infos"); //订单列表
                ArrayList<RebateOrder> auction_infoList = new ArrayList<>();
                if (string_auction_infos != null && string_auction_infos.length() > 0) {
                    JSONArray auction_infos = new JSONArray(string_auction_infos);
                    for (int i = 0; i < auction_infos.length(); i++) {
                        // Each element must be a JSON object; a ClassCastException from this cast
                        // is not caught by the JSONException handler.
                        JSONObject auction_info = (JSONObject) auction_infos.get(i);
                        RebateOrder rebateOrder = new RebateOrder();
                        rebateOrder.setDetail_order_id(auction_info.getString("detail_order_id"));
                        rebateOrder.setAuction_id(auction_info.getString("auction_id"));
                        rebateOrder.setReal_pay(auction_info.getString("real_pay"));
                        // The item picture URL is the record's icon_url used as a prefix plus the
                        // item's auction_pict_url, e.g. "prefix/" and "a.jpg" give "prefix/a.jpg".
                        rebateOrder.setAuction_pict_url(json.getString("icon_url") + auction_info.getString("auction_pict_url"));
                        rebateOrder.setAuction_title(auction_info.getString("auction_title"));
                        rebateOrder.setAuction_amount(auction_info.getString("auction_amount"));
                        auction_infoList.add(rebateOrder);
                    }
                }
                // Set even when empty, so after this point getAuction_infos returns a list, not
                // null.
                setAuction_infos(auction_infoList);

                setBuyer_id(json.getString("buyer_id"));
                setCreate_time(json.getString("create_time"));
                setFailure_info(json.getString("failure_info"));
                setFrom_where(json.getString("from_where"));
                setGoods_name(json.getString("goods_name"));
                setGoods_price(json.getDouble("goods_price"));
                setId(json.getInt("id"));
                setIs_show(json.getInt("is_show"));
                setMsg_id(json.getString("msg_id"));
                setOrder_num(json.getString("order_num"));
                setOrder_status(json.getInt("order_status"));
                setPub_app_key(json.getString("pub_app_key"));
                setRebate_money(json.getDouble("rebate_money"));
                setStatus(json.getInt("status"));
                setUpdate_time(json.getString("update_time"));
                setUser_id(json.getString("user_id"));
                setIs_true(json.getInt("is_true"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getFailure_info() {
        return failure_info;
    }

    public void setFailure_info(String failure_info) {
        this.failure_info = failure_info;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public ArrayList<RebateOrder> getAuction_infos() {
        return auction_infos;
    }

    public void setAuction_infos(ArrayList<RebateOrder> auction_infos) {
        this.auction_infos = auction_infos;
    }

    public double getRebate_money() {
        return rebate_money;
    }

    public void setRebate_money(double rebate_money) {
        this.rebate_money = rebate_money;
    }

    public String getPub_app_key() {
        return pub_app_key;
    }

    public void setPub_app_key(String pub_app_key) {
        this.pub_app_key = pub_app_key;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }
}
