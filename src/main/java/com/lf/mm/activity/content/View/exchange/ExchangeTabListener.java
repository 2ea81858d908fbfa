/*
 * Callback contract for asking for fresh data of one exchange type.
 */
package com.lf.mm.activity.content.View.exchange;

public interface ExchangeTabListener {
	/**
	 * 请求指定类型的数据
	 */
	public void requestData(String type);
}
