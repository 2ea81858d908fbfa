/*
 * Groups one day's income records with a date label and a total. The total is stored exactly as
 * passed to setValue and is never summed from the records added through addData. Whoever groups
 * the records must therefore set the total as well.
 */
package com.lf.mm.control.money.bean;

import com.lf.coupon.logic.money.IncomeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的收入：日期（MM/dd）、当天的明细和合计
 */
public class IncomeDayDetail {
	private String time;
	private double value;
	private List<IncomeDetailBean> datas = new ArrayList<IncomeDetailBean>();

	public IncomeDayDetail() {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void addData(IncomeDetailBean detail) {
		datas.add(detail);
	}
}
