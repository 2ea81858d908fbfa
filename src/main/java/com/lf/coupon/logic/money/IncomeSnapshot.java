package com.lf.coupon.logic.money;

import java.math.BigDecimal;

/**
 * 收益类
 */
public class IncomeSnapshot {
	private double flMoney;
	private double hbMoney;
	private double dhMoney;
	private double money;
	private double historyMoney;
	
	public double getHistoryMoney() {
		return historyMoney;
	}
	public void setHistoryMoney(double history) {
		BigDecimal historya = new BigDecimal(history);
		historyMoney = historya.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public void setMoney(double money) {
		BigDecimal moneya = new BigDecimal(money);
		this.money = moneya.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getMoney() {
		return money;
	}
	public double getFlMoney() {
		return flMoney;
	}
	public void setFlMoney(double flMoney) {
		BigDecimal flMoneya = new BigDecimal(flMoney);
		this.flMoney = flMoneya.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getHbMoney() {
		return hbMoney;
	}
	public void setHbMoney(double hbMoney) {
		BigDecimal hbMoneya = new BigDecimal(hbMoney);
		this.hbMoney = hbMoneya.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public double getDhMoney() {
		return dhMoney;
	}
	public void setDhMoney(double dhMoney) {
		BigDecimal dhMoneya = new BigDecimal(dhMoney);
		this.dhMoney = dhMoneya.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
