/*
 * Reads one price option from JSON as strings. id, price and pay_price are required and throw
 * JSONException when missing, while a missing name becomes an empty string. Nothing is parsed into
 * numbers here.
 */
package com.lf.mm.control.exchange.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的一个价格规格：mPrice 为面值（整数），mPayPrice 为实际支付（含手续费，小数）
 */
public class GoodsSelectorElementBean {
	private String mId;
	private String mName;
	private String mPrice;
	private String mPayPrice;

	public GoodsSelectorElementBean(JSONObject json) throws JSONException {
		mId = json.getString("id");
		mName = json.optString("name");
		mPrice = json.getString("price");
		mPayPrice = json.getString("pay_price");
	}

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public String getmPrice() {
		return mPrice;
	}

	public String getmPayPrice() {
		return mPayPrice;
	}
}
