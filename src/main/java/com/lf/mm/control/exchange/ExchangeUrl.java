/*
 * Holds the absolute HTTP endpoints that ExchangeImpl calls. Each request method appends its own
 * parameters after a '?', so none of these constants may carry a query string of its own.
 */
package com.lf.mm.control.exchange;

class ExchangeUrl {
	/**
	 * 兑换虚拟商品
	 */
	public static final String EXCHANGE_VIRTUAL_GOODS_URL = "http://www.shop.example/LafengOrderReturn/taoBaoOrderAdd.json";
	/**
	 * 兑换实物
	 */
	public static final String EXCHANGE_RATES_URL = "http://www.shop.example/LafengOrderReturn/addOrderForm.json";
	/**
	 * 兑换列表
	 */
	public static final String EXCHANGE_LIST_URL = "http://www.shop.example/LafengOrderReturn/getOrderForm.json";
	/**
	 * 获取所有兑换商品
	 */
	public static final String GET_ALL_EXCHANGE_URL = "http://www.shop.example/LafengOrderReturn/getAllShop.json";
	/**
	 * 兑换商品详情
	 */
	public static final String GET_EXCHANGE_BY_ID_URL = "http://www.shop.example/LafengOrderReturn/getProductById.json";
}
