/*
 * Keeps the user's income totals as an IncomeSnapshot, filled in two ways: a server load sums
 * every income record by type, and ADD_INCOME events from ControlManager add single amounts to the
 * snapshot held in memory. The constructor sets refresh per Activity and registers the event
 * listener. setUserId must be called before a load, because initDownloadTask reads mUserId. Each
 * local change sends the INCOME_REFRESH broadcast.
 */
package com.lf.coupon.logic.money;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetRefreshBean;
import com.lf.controler.tools.download.helper.Result;
import com.lf.coupon.logic.manager.ControlManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeLoader extends BeanNetLoader{
	/**
	 * Broadcast action sent after every changeIncome call.
	 */
	public static final String INCOME_REFRESH = "com.lf.income.refresh";
	/**
	 * Type codes as they appear in income records and in ADD_INCOME payloads.
	 */
	public static final int INCOME_TYPE_FANLI = 10;
	public static final int INCOME_TYPE_HONGBAO = 20;
	public static final int INCOME_TYPE_DUIHUAN = 30;
	
	private static IncomeLoader mIncomeLoader;
	private Context mContext;
	private IncomeSnapshot mIncomeSnapshot;
	private String mUserId;
	
	public static IncomeLoader getInstance(Context context) {
		if (mIncomeLoader == null) {
			// The new IncomeSnapshot becomes the base loader's bean, which computeIncome later
			// gets back through get().
			mIncomeLoader = new IncomeLoader(context, new IncomeSnapshot());
		}
		return mIncomeLoader;
	}
	
	public void initIncomeChangeListener(){
		// 初始化使用收益变化的监听
		ControlManager.getInstance(mContext).bindListener(ControlManager.ADD_INCOME, new ControlManager.ChangeListener() {
			@Override
			public void onChange(String json) {
				try {
					// The payload must carry "type" and "money"; if either is missing or
					// malformed, the error is printed and the event is dropped.
					JSONObject jsonObj = new JSONObject(json);
					int type = jsonObj.getInt("type");
					double money = jsonObj.getDouble("money");
					changeIncome(type, money);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 收益变化了
	 * @param type 类型，10为返利订单收益,20为红包的收益,30为兑换的收益.
	 * @param money
	 */
	public void changeIncome(int type, double money){
		// Creates a zero-filled snapshot when none exists, so the sums below never start from
		// null.
		getMemorySnapshot();
		// 总收益处理 (兑换不计入总收益, 与 computeIncome 一致)
		if(type!=INCOME_TYPE_DUIHUAN){
			// Example: type 30 with money 5 adds 5 to money and dhMoney but leaves historyMoney as
			// it was.
			mIncomeSnapshot.setHistoryMoney((mIncomeSnapshot.getHistoryMoney()+money));
		}
		
		// The balance grows for every type, including unknown codes, which change no per-type
		// field.
		mIncomeSnapshot.setMoney((mIncomeSnapshot.getMoney()+money));
		
		// 各项收益处理
		if(type==INCOME_TYPE_FANLI){
			mIncomeSnapshot.setFlMoney(mIncomeSnapshot.getFlMoney()+money);
		}else if(type==INCOME_TYPE_HONGBAO){
			mIncomeSnapshot.setHbMoney(mIncomeSnapshot.getHbMoney()+money);
		}else if(type==INCOME_TYPE_DUIHUAN){
			mIncomeSnapshot.setDhMoney(mIncomeSnapshot.getDhMoney()+money);
		}
		
		// 弹吐司，并发布变化的广播
		if(money>0){
			Toast.makeText(mContext, "收益增加 "+money, Toast.LENGTH_SHORT).show();
		}
		mContext.sendBroadcast(new Intent(INCOME_REFRESH));
	}
	
	/**
	 * 设置用户ID
	 * @param userId
	 */
	public void setUserId(String userId) {
		mUserId = userId;
	}
	
	/**
	 * 从内存中取收益快照
	 * @return
	 */
	public IncomeSnapshot getMemorySnapshot(){
		if(mIncomeSnapshot==null){
			mIncomeSnapshot = new IncomeSnapshot();
			mIncomeSnapshot.setDhMoney(0);
			mIncomeSnapshot.setFlMoney(0);
			mIncomeSnapshot.setHbMoney(0);
			mIncomeSnapshot.setMoney(0);
			mIncomeSnapshot.setHistoryMoney(0);
		}
		return mIncomeSnapshot;
	}
	
	private IncomeLoader(Context context, Object bean) {
		super(context, bean);
		mContext = context.getApplicationContext();
		NetRefreshBean netRefreshBean = new NetRefreshBean(NetEnumRefreshTime.Activity);
		netRefreshBean.setContext(mContext);
		setRefreshTime(netRefreshBean);
		initIncomeChangeListener();
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		// mUserId is read when the task is built, so it is null if setUserId has not been called.
		DownloadCheckTask downloadTask = IncomeTaskCenter.getIncomeTask(mContext,mUserId);
		return downloadTask;
	}

	@Override
	protected Result<Object> onParse(String json) {
		Result<Object> ret = new Result<Object>();
		ret.mBean = new ArrayList<Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				String dataString = jsonObject.getString("data");
				// A "data" value that is the text "null" still counts as success, with mBean left
				// as an empty list.
				if (!"null".equals(dataString)) {
					ret.mBean = computeIncome(jsonObject.getJSONArray("data"));
				}
				ret.mIsSuccess = true;
			} else {
				ret.mIsSuccess = false;
				ret.mMessage = jsonObject.getString("message");
			}
		} catch (Exception e) {
			ret.mIsSuccess = false;
			ret.mMessage = e.toString();
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 处理收益的数据
	 * @param array
	 */
	private IncomeSnapshot computeIncome(JSONArray array){
		double dhMoney = 0, flMoney = 0, hbMoney = 0, otherMoney = 0;
		// 提取数据
		IncomeSnapshot incomeBean = (IncomeSnapshot) get();
		try {
			int len = array.length();
			JSONObject json = null;
			int type;
			double itemMoney = 0;
			for (int index = 0; index < len; index++) {
				json = array.getJSONObject(index);
				type = json.getInt("type");
				itemMoney = json.getDouble("money");
				if(type==INCOME_TYPE_FANLI){
					flMoney+=itemMoney;
				}else if(type==INCOME_TYPE_HONGBAO){
					hbMoney+=itemMoney;
				}else if(type==INCOME_TYPE_DUIHUAN){
					dhMoney+=itemMoney;
				}else{
					otherMoney+=itemMoney;
				}	
			}
			
			// Example: type 10 worth 3.5, type 20 worth 1, type 30 worth -2 and type 40 worth 0.5
			// give history 5.0 and money 3.0.
			double history = flMoney+hbMoney+otherMoney;
			double money = history+dhMoney;
			// 收益计算完后，设置快照
			incomeBean.setDhMoney(dhMoney);
			incomeBean.setFlMoney(flMoney);
			incomeBean.setHbMoney(hbMoney);
			incomeBean.setMoney(money);
			incomeBean.setHistoryMoney(history);
		} catch (Exception e) {
			// One bad record resets every total to zero, and the sums already made are discarded.
			incomeBean.setDhMoney(0);
			incomeBean.setFlMoney(0);
			incomeBean.setHbMoney(0);
			incomeBean.setMoney(0);
			incomeBean.setHistoryMoney(0);
		}
		// Later changeIncome calls add to these server totals.
		mIncomeSnapshot = incomeBean;// 设置缓存
		return incomeBean;
	}
}
