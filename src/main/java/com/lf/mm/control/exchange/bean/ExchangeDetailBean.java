/*
 * Reads one exchange record from JSON into strings exposed through getters. Keys read with
 * getString are required, and a missing one makes the constructor throw JSONException: type,
 * status, order_time, product_format and number. Other absent keys become empty strings.
 */
package com.lf.mm.control.exchange.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条兑换记录（兑换历史和聊天中的兑换消息用同样的 JSON）
 */
public class ExchangeDetailBean {
	private String type; //3 实物，5 话费，6 支付宝，7 Q币
	private String status; //兑换成功、兑换失败、审核中
	private String orderTime; //yyyy-MM-dd HH:mm:ss
	private String orderFinishTime; //yyyy-MM-dd HH:mm:ss
	private String failReason;
	private String productFormat;
	private String address; //充值账号或收货地址
	private String orderName;
	private String desc;
	private String price;
	private String number; //数量
	private String imgUrl;

	public ExchangeDetailBean(JSONObject json) throws JSONException {
		type = json.getString("type");
		status = json.getString("status");
		orderTime = json.getString("order_time");
		// finish_time is the one optional field that stays null rather than empty when absent,
		// which lets callers tell an unfinished order apart.
		orderFinishTime = json.optString("finish_time", null);
		failReason = json.optString("fail_reason");
		productFormat = json.getString("product_format");
		address = json.optString("address");
		orderName = json.optString("order_name");
		desc = json.optString("desc");
		price = json.optString("price");
		number = json.getString("number");
		imgUrl = json.optString("img_url");
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderFinishTime() {
		return orderFinishTime;
	}

	public String getFailReason() {
		return failReason;
	}

	public String getProductFormat() {
		return productFormat;
	}

	public String getAddess() {
		return address;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
