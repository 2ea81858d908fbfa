/*
 * Holds income amounts per type together with the current balance and the total earned. Every
 * setter rounds its value to two decimals, half-up, through BigDecimal, so the getters always
 * return rounded values.
 */
package com.lf.coupon.logic.money;

import java.math.BigDecimal;

/**
 * 收益类
 */
public class IncomeSnapshot {
	/**
	 * flMoney, hbMoney and dhMoney hold the totals for types 10, 20 and 30.
	 */
	private double flMoney;
	private double hbMoney;
	private double dhMoney;
	/**
	 * money includes type-30 amounts, while historyMoney leaves them out.
	 */
	private double money;
	private double historyMoney;
	
	public double getHistoryMoney() {
		return historyMoney;
	}
	public void setHistoryMoney(double history) {
		// new BigDecimal(double) uses the exact binary value, so 2.675 (stored as slightly less)
		// rounds to 2.67.
		historyMoney = new BigDecimal(history).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public void setMoney(double money) {
		this.money = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getMoney() {
		return money;
	}
	public double getFlMoney() {
		return flMoney;
	}
	public void setFlMoney(double flMoney) {
		this.flMoney = new BigDecimal(flMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getHbMoney() {
		return hbMoney;
	}
	public void setHbMoney(double hbMoney) {
		this.hbMoney = new BigDecimal(hbMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getDhMoney() {
		return dhMoney;
	}
	public void setDhMoney(double dhMoney) {
		this.dhMoney = new BigDecimal(dhMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
