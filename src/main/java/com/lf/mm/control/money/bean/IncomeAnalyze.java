/*
 * Groups income records into seven daily buckets ending today. Each bucket is labelled "MM/dd" and
 * sums the money of the records created on that day.
 */
package com.lf.mm.control.money.bean;

import com.lf.coupon.logic.money.IncomeDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomeAnalyze {

	public static List<IncomeDayDetail> toDayDetails(List<IncomeDetailBean> list) throws ParseException{
		List<IncomeDayDetail> result = new  ArrayList<IncomeDayDetail>();
		// A null list gives an empty result, while an empty list still gives seven buckets with
		// nothing added.
		if(list!=null){
			SimpleDateFormat oriSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.0");
			SimpleDateFormat formatSdf = new SimpleDateFormat("MM/dd");
			// i runs from 6 down to 0, so the first bucket is six days before today and the last
			// is today.
			for(int i = 6;i>=0;i--){
				IncomeDayDetail incomeDayDetail = new IncomeDayDetail();
				Calendar calendar=Calendar.getInstance(); 
				calendar.setTime(new Date());
				calendar.add(Calendar.DATE, -i);
				incomeDayDetail.setTime(formatSdf.format(calendar.getTime()));
				result.add(incomeDayDetail);
			}
			for(IncomeDetailBean detail:list){
				for(IncomeDayDetail dayDetail:result){
					// Only month and day are compared, and records outside the seven days match no
					// bucket. An unparseable create_time throws ParseException out of the method.
					String time = formatSdf.format(oriSdf.parse(detail.getCreate_time()));
					if(dayDetail.getTime().equals(time)){
						dayDetail.addData(detail);
						dayDetail.setValue(dayDetail.getValue()+ detail.getMoney());
					}
				}
			}
		}
		
		return result;
	}
}
