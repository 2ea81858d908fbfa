/*
 * Reads a goods item's id and type from JSON. Both keys are required, so a missing one makes the
 * constructor throw JSONException.
 */
package com.lf.mm.control.exchange.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可兑换的商品。类型见 ExchangeConsts：3 实物，5 话费，6 支付宝，7 Q币
 */
public class GoodsBean {
	private String mId;
	private String mType;

	public GoodsBean(JSONObject json) throws JSONException {
		mId = json.getString("id");
		mType = json.getString("type");
	}

	public String getmId() {
		return mId;
	}

	public String getmType() {
		return mType;
	}
}
